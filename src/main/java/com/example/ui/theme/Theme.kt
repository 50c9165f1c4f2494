/*
 * Combines the palette, corner shapes and typography from the sibling files into one MaterialTheme
 * for the app. MecanicoLivreTheme always passes the single light color scheme, so no dark variant
 * is selected here.
 */
@file:JvmName("ThemeKt")

package com.example.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.dp

/**
 * The bright VerdeLivre is tertiary with PretoPainel on top, while the darker VerdeProfundo is
 * primary with white on top. Any role left out keeps the lightColorScheme default.
 */
private val MecanicoLivreLightColorScheme =
    lightColorScheme(
        primary = VerdeProfundo,
        onPrimary = Branco,
        primaryContainer = VerdeMintSurface,
        onPrimaryContainer = VerdeProfundo,
        secondary = PretoPainel,
        onSecondary = Branco,
        secondaryContainer = CinzaNevoa,
        onSecondaryContainer = PretoPainel,
        tertiary = VerdeLivre,
        onTertiary = PretoPainel,
        tertiaryContainer = VerdeMintSurface,
        onTertiaryContainer = VerdeProfundo,
        background = CanvasClaro,
        onBackground = TextoPrincipalClaro,
        surface = Branco,
        onSurface = TextoPrincipalClaro,
        surfaceVariant = CinzaNevoa,
        onSurfaceVariant = TextoSecundarioClaro,
        error = StatusVermelho,
        onError = Branco,
        outline = BordaClaro,
        outlineVariant = CinzaNevoa,
    )

/**
 * Radii grow by size: 12, 18, 24 and 28 dp. extraSmall is not set, so it keeps the Material
 * default.
 */
val MecanicoLivreShapes =
    Shapes(
        small = RoundedCornerShape(12.dp),
        medium = RoundedCornerShape(18.dp),
        large = RoundedCornerShape(24.dp),
        extraLarge = RoundedCornerShape(28.dp),
    )

/** Whether the panels are drawn dark; MecanicoLivreTheme is always light and provides no other value. */
val LocalIsDarkTheme = staticCompositionLocalOf { false }

@Composable
fun MecanicoLivreTheme(content: @Composable () -> Unit) {
    // Any composable inside content that reads MaterialTheme.colorScheme, shapes or typography
    // gets these values instead of the library defaults.
    MaterialTheme(
        colorScheme = MecanicoLivreLightColorScheme,
        shapes = MecanicoLivreShapes,
        typography = MecanicoLivreTypography,
        content = content,
    )
}

/*
 * Formats numbers as Brazilian Portuguese text and supplies branding visuals for Compose screens.
 * The three formatters share one pt-BR locale and build a fresh NumberFormat on each call, so they
 * can be called from anywhere without shared formatter state. neonGlow paints stacked translucent
 * rounded rectangles behind its content. BrandWordmark and BrandSymbolBadge draw the brand name
 * and logo with theme colors.
 */
package com.example.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.R
import com.example.ui.theme.Branco
import com.example.ui.theme.PretoPainel
import com.example.ui.theme.SoraFont
import com.example.ui.theme.VerdeLivre
import com.example.ui.theme.VerdeProfundo
import java.text.NumberFormat
import java.util.Locale
import kotlin.ranges.coerceIn

/**
 * pt-BR groups thousands with a dot and uses a comma for decimals.
 */
private val ptBrLocale = Locale.Builder().setLanguage("pt").setRegion("BR").build()

/**
 * Minimum and maximum fraction digits are set to the same value, so the output always has exactly
 * two or zero decimals. For example, 1234.56 gives "R$ 1.234,56" with cents and "R$ 1.235"
 * without.
 */
fun formatBrl(value: Double, showCents: Boolean = false): String {
    val formatter = NumberFormat.getNumberInstance(ptBrLocale).apply {
        minimumFractionDigits = if (showCents) 2 else 0
        maximumFractionDigits = if (showCents) 2 else 0
    }
    return "R$ ${formatter.format(value)}"
}

fun formatPoints(points: Int): String {
    // Grouping follows the locale, so 12500 becomes "12.500 pts".
    val formatter = NumberFormat.getIntegerInstance(ptBrLocale)
    return "${formatter.format(points)} pts"
}

fun formatKm(km: Int): String {
    val formatter = NumberFormat.getIntegerInstance(ptBrLocale)
    return "${formatter.format(km)} km"
}

fun Modifier.neonGlow(
    color: Color,
    cornerRadius: Dp = 16.dp,
    spread: Dp = 8.dp,
    alpha: Float = 0.20f
): Modifier = this.drawBehind {
    val spreadPx = spread.toPx()
    val cornerPx = cornerRadius.toPx()
    // Layers are drawn from smallest to largest. With the default spread of 8dp and alpha of 0.20,
    // the extra grows by 2.67, 5.33 and then 8dp, while the alpha falls from 0.152 to 0.104 to
    // 0.056. Overlapping layers therefore build up to the strongest glow near the edge.
    val layers = 3
    for (i in 1..layers) {
        val fraction = i.toFloat() / layers.toFloat()
        val extra = spreadPx * fraction
        val layerAlpha = (alpha * (1f - fraction * 0.72f)).coerceIn(0f, 1f)
        // The top edge moves up by 0.85·extra and the height grows by 1.8·extra, so the bottom
        // extends 0.95·extra. This makes the glow slightly heavier below the content.
        drawRoundRect(
            color = color.copy(alpha = layerAlpha),
            topLeft = Offset(-extra, -extra * 0.85f),
            size = Size(size.width + extra * 2f, size.height + extra * 1.8f),
            cornerRadius = CornerRadius(cornerPx + extra * 0.5f, cornerPx + extra * 0.5f),
        )
    }
}

@Composable
fun BrandWordmark(
    onDark: Boolean,
    fontSize: TextUnit = 15.sp,
    modifier: Modifier = Modifier
) {
    // onDark swaps both text colors so the wordmark stays legible on light or dark backgrounds.
    val mainColor = if (onDark) Branco else PretoPainel
    val accentColor = if (onDark) VerdeLivre else VerdeProfundo
    Text(
        text = buildAnnotatedString {
            withStyle(SpanStyle(color = mainColor, fontWeight = FontWeight.Bold)) {
                append("Mecânico ")
            }
            withStyle(SpanStyle(color = accentColor, fontWeight = FontWeight.Bold)) {
                append("Livre")
            }
        },
        fontFamily = SoraFont,
        fontSize = fontSize,
        letterSpacing = (-0.3f).sp,
        modifier = modifier,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}

@Composable
fun BrandSymbolBadge(
    size: Dp = 36.dp,
    cornerRadius: Dp = 11.dp,
    modifier: Modifier = Modifier
) {
    // The clip comes before the background, so both the dark fill and the cropped logo take the
    // rounded shape.
    Box(
        modifier = modifier
            .size(size)
            .clip(RoundedCornerShape(cornerRadius))
            .background(PretoPainel),
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(R.drawable.ic_ml_brand_logo),
            contentDescription = stringResource(R.string.logo_desc),
            contentScale = ContentScale.Crop,
            modifier = Modifier.matchParentSize()
        )
    }
}

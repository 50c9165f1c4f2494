/*
 * Builds two font families from bundled resources and a Material 3 Typography that the theme
 * installs. Sora carries the display, headline and title styles and labelLarge. Inter carries body
 * text and the smaller labels, each with tabular figures turned on.
 */
@file:JvmName("TypeKt")

package com.example.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.example.R

/**
 * All five entries load the same R.font.sora resource, each declared under a different weight. A
 * request for any of these weights therefore resolves to that one file.
 */
val SoraFont = FontFamily(
    Font(R.font.sora, weight = FontWeight.Normal),
    Font(R.font.sora, weight = FontWeight.Medium),
    Font(R.font.sora, weight = FontWeight.SemiBold),
    Font(R.font.sora, weight = FontWeight.Bold),
    Font(R.font.sora, weight = FontWeight.ExtraBold),
)

/**
 * Inter declares no ExtraBold, and none of the Inter styles below asks for it.
 */
val InterFont = FontFamily(
    Font(R.font.inter, weight = FontWeight.Normal),
    Font(R.font.inter, weight = FontWeight.Medium),
    Font(R.font.inter, weight = FontWeight.SemiBold),
    Font(R.font.inter, weight = FontWeight.Bold),
)

// Alternate names that map to the two font families above.
val ChakraPetchFont = SoraFont
val JetBrainsMonoFont = InterFont

/**
 * displayMedium and headlineLarge are not set, so they keep Material defaults and not these fonts.
 * Sizes step down from 26 sp to 9.5 sp, with line height near 1.2 to 1.4 times the size; for
 * example, 31/26 ≈ 1.19. Negative letter spacing tightens only the larger Sora styles, from -0.5
 * sp at 26 sp to -0.1 sp at 15 sp. Every Inter style sets the OpenType "tnum" feature, which gives
 * each digit the same advance width so numbers line up in columns.
 */
val MecanicoLivreTypography = Typography(
    displayLarge = TextStyle(
        fontSize = 26.sp,
        fontWeight = FontWeight.ExtraBold,
        fontFamily = SoraFont,
        letterSpacing = (-0.5).sp,
        lineHeight = 31.sp,
    ),
    displaySmall = TextStyle(
        fontSize = 21.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = SoraFont,
        letterSpacing = (-0.3).sp,
        lineHeight = 26.sp,
    ),
    headlineMedium = TextStyle(
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = SoraFont,
        letterSpacing = (-0.25).sp,
        lineHeight = 23.sp,
    ),
    headlineSmall = TextStyle(
        fontSize = 15.5.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = SoraFont,
        letterSpacing = (-0.15).sp,
        lineHeight = 20.sp,
    ),
    titleLarge = TextStyle(
        fontSize = 15.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = SoraFont,
        letterSpacing = (-0.1).sp,
        lineHeight = 19.sp,
    ),
    titleMedium = TextStyle(
        fontSize = 13.5.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = SoraFont,
        lineHeight = 18.sp,
    ),
    titleSmall = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = SoraFont,
        lineHeight = 16.sp,
    ),
    bodyLarge = TextStyle(
        fontSize = 13.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = InterFont,
        fontFeatureSettings = "tnum",
        lineHeight = 18.sp,
    ),
    bodyMedium = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = InterFont,
        fontFeatureSettings = "tnum",
        lineHeight = 17.sp,
    ),
    bodySmall = TextStyle(
        fontSize = 10.5.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = InterFont,
        fontFeatureSettings = "tnum",
        lineHeight = 14.5.sp,
    ),
    labelLarge = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = SoraFont,
        lineHeight = 15.sp,
    ),
    labelMedium = TextStyle(
        fontSize = 10.5.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = InterFont,
        fontFeatureSettings = "tnum",
        lineHeight = 13.5.sp,
    ),
    labelSmall = TextStyle(
        fontSize = 9.5.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = InterFont,
        fontFeatureSettings = "tnum",
        lineHeight = 12.sp,
    ),
)

/**
 * Styles of the HUD panels: small spaced-out capitals above a value (eyebrow, the Sora
 * specialEyebrow for highlighted panels), their body text and their large title.
 */
object HudTypo {
    val eyebrow = TextStyle(fontSize = 10.sp, fontWeight = FontWeight.Bold, fontFamily = InterFont, letterSpacing = 1.2.sp)
    val specialEyebrow = TextStyle(fontSize = 10.sp, fontWeight = FontWeight.ExtraBold, fontFamily = SoraFont, letterSpacing = 1.5.sp)
    val bodyMedium = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.Normal, fontFamily = InterFont, lineHeight = 18.sp)
    val titleLarge = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold, fontFamily = SoraFont, lineHeight = 25.sp)
}

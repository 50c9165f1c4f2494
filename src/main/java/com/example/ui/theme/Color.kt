/*
 * Defines the app's palette as top-level Compose colors written as ARGB hex, where the first byte
 * is alpha, and then gives several of them extra alias names. Tinted surfaces and borders reuse a
 * base color's RGB at a lower alpha so the layer beneath shows through.
 */
@file:JvmName("ColorKt")

package com.example.ui.theme

import androidx.compose.ui.graphics.Color

// ── Paleta ──────────────────────────────────
val VerdeLivre = Color(0xFF00E676)
val VerdeProfundo = Color(0xFF00A653)
val PretoPainel = Color(0xFF0B100E)
val PretoPainelSurface = Color(0xFF141C19)
val PretoPainelElevated = Color(0xFF1D2824)
val Branco = Color(0xFFFFFFFF)
val CinzaNevoa = Color(0xFFE8EDEA)
val CanvasClaro = Color(0xFFF4F7F5)
val StatusAmbar = Color(0xFFFFB300)
val StatusVermelho = Color(0xFFFF3B30)
val VerdeMintSurface = Color(0xFFE6F8EE)
/**
 * Alpha is 0x4D, or 77/255 (about 30%), over VerdeProfundo's RGB.
 */
val VerdeProfundoBorder = Color(0x4D00A653)
val AmbarSurface = Color(0xFFFFF6DE)
/**
 * Alpha 0x66 is 102/255 (about 40%); VermelhoBorder and VerdeLivreBorder use the same opacity.
 */
val AmbarBorder = Color(0x66FFB300)
val VermelhoSurface = Color(0xFFFFECEA)
val VermelhoBorder = Color(0x66FF3B30)
val BordaClaro = Color(0xFFDCE4DF)
/**
 * Points at PretoPainel, so editing that constant also changes light-theme body text.
 */
val TextoPrincipalClaro = PretoPainel
val TextoSecundarioClaro = Color(0xFF52605A)
val TextoSutilClaro = Color(0xFF7D8B85)
val TextoPrincipalEscuro = Branco
val TextoSecundarioEscuro = Color(0xFFA8B5AE)
val TextoSutilEscuro = Color(0xFF6F7E77)
/**
 * White at 0x1F (31/255, about 12%); the Bright variant below uses 0x38 (about 22%).
 */
val BordaPainelEscuro = Color(0x1FFFFFFF)
val BordaPainelEscuroBright = Color(0x38FFFFFF)
/**
 * Alpha 0x26 is 38/255 (about 15%), shared with AmbarDim and VermelhoDim.
 */
val VerdeLivreDim = Color(0x2600E676)
val VerdeLivreBorder = Color(0x6600E676)
val AmbarDim = Color(0x26FFB300)
val VermelhoDim = Color(0x26FF3B30)

// ── Aliases ───────────────────────────
val NitroGreen = VerdeLivre
val TurboOrange = StatusVermelho
val XRayCyan = VerdeLivre
val WarningAmber = StatusAmbar
val NitroGreenDim = VerdeLivreDim
val NitroGreenBorder = VerdeLivreBorder
val TurboOrangeDim = VermelhoDim
val TurboOrangeBorder = VermelhoBorder
val XRayCyanDim = VerdeLivreDim
val XRayCyanBorder = VerdeLivreBorder
val WarningAmberDim = AmbarDim
val WarningAmberBorder = AmbarBorder

val DarkGarageCanvas = PretoPainel
val DarkGarageSurface = PretoPainelSurface
val DarkGarageSurfaceElevated = PretoPainelElevated
val DarkGarageBorder = BordaPainelEscuro
val DarkGarageBorderBright = BordaPainelEscuroBright

/**
 * These point at the dark-theme text colors, not the light ones the color scheme uses.
 */
val TextPrimary = TextoPrincipalEscuro
val TextSecondary = TextoSecundarioEscuro
val TextMuted = TextoSutilEscuro

// ── Colours named only by the screens ───────────
val DarkGarageSurfaceCard = PretoPainelSurface
val HudBrand = PretoPainel
val amareloAlerta = StatusAmbar
val bgPage = CanvasClaro
val bianchiSubtleBorder = BordaClaro
val chumboPainel = Color(0xFF2B3430)
val chumboTexto = Color(0xFF3A4641)
val criticalRed = StatusVermelho
val criticalBorder = VermelhoBorder
val mostazaDamero = Color(0xFFE0A800)
val policeBlue = Color(0xFF1E5BD8)
val policeBorder = Color(0x661E5BD8)
val pretoSuave = Color(0xFF1F2724)
val retroAmberAccent = Color(0xFFFFA000)
val slate = Color(0xFF475569)
val slateMuted = Color(0xFF94A3B8)
val textoSubtituloClaro = TextoSecundarioClaro
val urgentPulsingRed = StatusVermelho
val verifiedCheckGreen = VerdeLivre
val warningOrange = Color(0xFFFF8A00)

/**
 * The amber of a critical rule: the bright StatusAmbar on dark panels, a darker amber that stays
 * readable on light ones.
 */
fun criticalRuleAmber(isDark: Boolean): Color = if (isDark) StatusAmbar else Color(0xFFB37800)

/*
 * The lower-case names under which the screens import the palette and the font families. They sit
 * in a file of their own because on the JVM a getter such as getVerdeLivre() would clash with the
 * capitalised name's in the same file.
 */
@file:JvmName("ThemeAliasesKt")

package com.example.ui.theme

val verdeLivre = VerdeLivre
val verdeProfundo = VerdeProfundo
val pretoPainel = PretoPainel
val pretoPainelSurface = PretoPainelSurface
val pretoPainelElevated = PretoPainelElevated
val branco = Branco
val cinzaNevoa = CinzaNevoa
val canvasClaro = CanvasClaro
val statusAmbar = StatusAmbar
val statusVermelho = StatusVermelho
val verdeMintSurface = VerdeMintSurface
val verdeProfundoBorder = VerdeProfundoBorder
val ambarSurface = AmbarSurface
val ambarBorder = AmbarBorder
val vermelhoSurface = VermelhoSurface
val vermelhoBorder = VermelhoBorder
val bordaClaro = BordaClaro
val textoPrincipalClaro = TextoPrincipalClaro
val textoSecundarioClaro = TextoSecundarioClaro
val textoSutilClaro = TextoSutilClaro
val textoSecundarioEscuro = TextoSecundarioEscuro
val bordaPainelEscuro = BordaPainelEscuro
val verdeLivreDim = VerdeLivreDim
val verdeLivreBorder = VerdeLivreBorder
val vermelhoDim = VermelhoDim
val nitroGreen = NitroGreen
val xRayCyan = XRayCyan
val warningAmber = WarningAmber
val nitroGreenDim = NitroGreenDim
val nitroGreenBorder = NitroGreenBorder
val xRayCyanDim = XRayCyanDim
val xRayCyanBorder = XRayCyanBorder
val warningAmberBorder = WarningAmberBorder
val darkGarageCanvas = DarkGarageCanvas
val darkGarageSurface = DarkGarageSurface
val darkGarageSurfaceElevated = DarkGarageSurfaceElevated
val darkGarageBorder = DarkGarageBorder
val textPrimary = TextPrimary
val textSecondary = TextSecondary
val textMuted = TextMuted

val soraFont = SoraFont
val interFont = InterFont
val chakraPetchFont = ChakraPetchFont
val jetBrainsMonoFont = JetBrainsMonoFont

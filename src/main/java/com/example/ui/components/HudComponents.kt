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
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.ui.graphics.vector.ImageVector
import com.example.ui.theme.BordaClaro
import com.example.ui.theme.InterFont
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.ui.platform.testTag
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material.icons.filled.ElectricBolt
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.example.data.AppMode
import com.example.data.Veiculo
import com.example.ui.theme.*
import androidx.compose.animation.core.tween
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import com.example.ui.theme.branco
import com.example.ui.theme.interFont
import com.example.ui.theme.soraFont
import com.example.ui.theme.textoPrincipalClaro
import com.example.ui.theme.textoSecundarioClaro
import com.example.ui.theme.textoSubtituloClaro
import com.example.ui.theme.textoSutilClaro
import com.example.ui.theme.verdeProfundo
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.ReceiptLong
import androidx.compose.material.icons.outlined.Build
import androidx.compose.material.icons.outlined.DirectionsCar
import androidx.compose.material.icons.outlined.ElectricBolt
import androidx.compose.material.icons.outlined.Groups
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.ReceiptLong
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.ui.draw.shadow
import com.example.data.BottomTab
import com.example.ui.theme.bordaPainelEscuro
import com.example.ui.theme.pretoPainel
import com.example.ui.theme.statusVermelho
import com.example.ui.theme.textoSecundarioEscuro
import com.example.ui.theme.verdeLivre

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

/*
 * Two stateless Compose elements built on theme colors and fonts: a bordered rounded card surface
 * and a small capsule label. HudCard wraps caller content in a Surface whose shape, colors and
 * border come from its parameters, and adds the neonGlow modifier first when a glow color is
 * given. HudPillBadge places an optional icon before a single-line text, both drawn in the accent
 * color.
 */
@Composable
fun HudCard(
    modifier: Modifier = Modifier,
    containerColor: Color = Branco,
    borderColor: Color = BordaClaro,
    borderWidth: Dp = 1.dp,
    cornerRadius: Dp = 20.dp,
    glowColor: Color? = null,
    content: @Composable () -> Unit
) {
    // The glow is chained onto the caller's modifier only when glowColor is set, passing the
    // card's cornerRadius with a fixed spread of 7.dp and alpha of 0.16f. With null, the modifier
    // passes through unchanged.
    val finalModifier = if (glowColor != null) {
        modifier.neonGlow(color = glowColor, cornerRadius = cornerRadius, spread = 7.dp, alpha = 0.16f)
    } else {
        modifier
    }

    // Shadow elevation is 2.dp only when containerColor equals the Branco default. Any other
    // container color gets no shadow.
    Surface(
        modifier = finalModifier,
        shape = RoundedCornerShape(cornerRadius),
        color = containerColor,
        shadowElevation = if (containerColor == Branco) 2.dp else 0.dp,
        border = BorderStroke(borderWidth, borderColor)
    ) {
        content()
    }
}

@Composable
fun HudPillBadge(
    text: String,
    accentColor: Color,
    backgroundColor: Color,
    modifier: Modifier = Modifier,
    useMono: Boolean = false,
    icon: ImageVector? = null
) {
    // RoundedCornerShape clamps its radius to half the smaller side, so 999.dp makes the clip,
    // background and border a full capsule. The border uses the accent color at 25% alpha.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(999.dp))
            .background(backgroundColor)
            .border(0.8.dp, accentColor.copy(alpha = 0.25f), RoundedCornerShape(999.dp))
            .padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // When icon is null only the text is laid out, and spacedBy adds no gap, since it spaces
        // only between children.
        if (icon != null) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                tint = accentColor,
                modifier = Modifier.size(11.dp)
            )
        }
        // useMono true selects InterFont, otherwise SoraFont. maxLines = 1 keeps the badge one
        // line tall.
        Text(
            text = text,
            fontFamily = if (useMono) InterFont else SoraFont,
            fontWeight = FontWeight.SemiBold,
            fontSize = 9.5.sp,
            color = accentColor,
            maxLines = 1
        )
    }
}

/*
 * Draws a tappable pill-shaped button with a one-line label and a round arrow badge at the far
 * end. The caller supplies the label, click handler, colors and height, and may attach a test tag.
 */
// Pill-shaped action button: single-line label plus a circular arrow badge, with an optional test tag.
@Composable
fun PillActionButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    containerColor: Color = PretoPainel,
    contentColor: Color = Branco,
    arrowCircleColor: Color = VerdeLivre,
    arrowTint: Color = PretoPainel,
    height: Dp = 48.dp,
    testTagName: String? = null
) {
    // Clip comes before background and clickable, so both the fill and the touch ripple stay
    // inside the pill. A 999dp radius is larger than any half-height, so the ends are fully round.
    // The padding comes after clickable, so the padded edges still take taps.
    Row(
        modifier = modifier
            .height(height)
            .clip(RoundedCornerShape(999.dp))
            .background(containerColor)
            .clickable(onClick = onClick)
            .padding(start = 18.dp, end = 6.dp)
            .then(if (testTagName != null) Modifier.testTag(testTagName) else Modifier),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // SpaceBetween puts this spacer at the start and the badge at the end, with equal gaps on
        // either side of the label. The label therefore starts at least 24dp in (18dp padding plus
        // 6dp).
        Spacer(modifier = Modifier.width(6.dp))
        // The label is held to one line and ends with an ellipsis when it does not fit.
        Text(
            text = text,
            color = contentColor,
            fontSize = 12.5.sp,
            fontFamily = SoraFont,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // The badge diameter follows the height: the default 48dp gives 36dp, which leaves 6dp
        // above and below, the same as the 6dp end padding.
        Box(
            modifier = Modifier
                .size(height - 12.dp)
                .clip(CircleShape)
                .background(arrowCircleColor),
            contentAlignment = Alignment.Center
        ) {
            // A null content description leaves the arrow out for accessibility services, so only
            // the label text is announced.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowForward,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = arrowTint
            )
        }
    }
}

/*
 * Renders the app's top header for the active vehicle in one of two layouts, chosen by
 * compactLandscape: a single dark row for compact landscape, or a light two-row block with a full
 * vehicle card. Both layouts read the same inputs. activeVeiculo drives the status colour, the
 * label and the points badge; appMode switches the mode pill's icon, text and colours;
 * pendingSosCount only adds a red dot in driver mode. Taps change no data here: a vehicle pick
 * goes out through onSelectVeiculo and a mode tap through onToggleAppMode, so the header only
 * changes when the caller passes back a new activeVeiculo or appMode. The one piece of local state
 * is the vehicle menu's expanded flag.
 */
/**
 * Top bar showing the active vehicle, its points and the driver/workshop toggle.
 * With [compactLandscape] a slimmer dark single-row layout is used instead.
 */
@Composable
fun MecanicoLivreHeader(
    activeVeiculo: Veiculo,
    veiculos: List<Veiculo>,
    appMode: AppMode,
    pendingSosCount: Int,
    onSelectVeiculo: (String) -> Unit,
    onToggleAppMode: () -> Unit,
    modifier: Modifier = Modifier,
    compactLandscape: Boolean = false
) {
    // Local open/closed flag for the vehicle menu. It is declared before the layout branch, so
    // both layouts share it, and if compactLandscape flips while the menu is open, the other
    // layout shows it open too. Only a tap on the selector chip or card sets it to true. Only the
    // menu's onDismiss callback sets it back to false; the onSelect path does not reset it here.
    var expanded by remember { mutableStateOf(false) }
    // Animated background for the mode pill, used only by the full layout. When appMode changes,
    // the colour fades between the dark panel colour (workshop mode) and the light grey (driver
    // mode) instead of jumping.
    val modeContainer by animateColorAsState(
        if (appMode == AppMode.OFICINA) pretoPainel else cinzaNevoa,
        label = "modeBg"
    )
    // Animated icon and text colour for the mode pill in the full layout. It is paired with
    // modeContainer so the foreground fades together with the background and stays readable during
    // the transition.
    val modeContent by animateColorAsState(
        if (appMode == AppMode.OFICINA) verdeLivre else textoPrincipalClaro,
        label = "modeColor"
    )

    // Compact landscape path. It draws a dark, slim single row and returns early, so none of the
    // full layout below is composed in this mode. Its mode pill picks colours directly rather than
    // from the animated values, so here the colours switch instantly.
    if (compactLandscape) {
        // The outer Column exists only to stack the content row above the bottom divider. The
        // caller's modifier is applied here, so sizing or placement from outside wraps the divider
        // as well.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .background(pretoPainel)
        ) {
            // SpaceBetween pushes three groups apart: the brand on the left, the vehicle chip in
            // the middle and the badges on the right.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 5.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The brand mark is drawn smaller here (28.dp, corner 8.dp) than in the full
                    // layout (34.dp, corner 10.dp) to fit the slim row.
                    BrandSymbolBadge(size = 28.dp, cornerRadius = 8.dp)
                    Column {
                        // onDark = true is passed because this row sits on the dark panel
                        // background.
                        BrandWordmark(onDark = true, fontSize = 12.5.sp)
                        // The subtitle depends only on appMode. It is capped at one line so the
                        // row height stays fixed.
                        Text(
                            text = if (appMode == AppMode.OFICINA) "Painel da Oficina" else "Seu carro cuidado. Você livre.",
                            color = textoSecundarioEscuro,
                            fontSize = 8.sp,
                            fontFamily = interFont,
                            maxLines = 1
                        )
                    }
                }

                // The chip and VehicleDropdownMenu share this Box, so the menu's layout parent is
                // the chip rather than the whole header row.
                Box {
                    // Modifier order matters here. clip comes before background and clickable, so
                    // the fill and the touch ripple follow the pill shape. padding comes after
                    // clickable, so the padded area is part of the touch target. The border turns
                    // green while expanded is true, to show the menu is open.
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape(999.dp))
                            .background(pretoPainelSurface)
                            .border(1.dp, if (expanded) verdeLivre else bordaPainelEscuro, RoundedCornerShape(999.dp))
                            .clickable { expanded = true }
                            .padding(horizontal = 10.dp, vertical = 4.dp)
                            .testTag("vehicle_selector_button"),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A 7.dp status dot: green when revisaoEmDia is true, amber when it is
                        // false.
                        Box(
                            modifier = Modifier
                                .size(7.dp)
                                .clip(CircleShape)
                                .background(if (activeVeiculo.revisaoEmDia) verdeLivre else statusAmbar)
                        )
                        // The model and id are joined into one line. For example, modelo "Onix"
                        // and id "ABC1D23" give "Onix • ABC1D23". A long result is cut with an
                        // ellipsis at one line.
                        Text(
                            text = "${activeVeiculo.modelo} • ${activeVeiculo.id}",
                            color = branco,
                            fontSize = 10.sp,
                            fontFamily = soraFont,
                            fontWeight = FontWeight.SemiBold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        // The arrow carries the selector's content description, so screen readers
                        // announce the chip as the vehicle selector.
                        Icon(
                            Icons.Filled.KeyboardArrowDown,
                            contentDescription = stringResource(R.string.vehicle_selector_desc),
                            modifier = Modifier.size(14.dp),
                            tint = textoSecundarioEscuro
                        )
                    }

                    // It receives the full list and the active id so it can mark the current
                    // vehicle. The chosen vehicle's id is passed straight to onSelectVeiculo; the
                    // header does not change activeVeiculo itself.
                    VehicleDropdownMenu(
                        expanded = expanded,
                        onDismiss = { expanded = false },
                        veiculos = veiculos,
                        activeVeiculoId = activeVeiculo.id,
                        onSelectVeiculo = onSelectVeiculo
                    )
                }

                // Right-hand cluster holding the points badge and the mode toggle.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The points badge is read-only: it has no clickable. Its testTag matches the
                    // full layout's badge, so tests find it in either mode.
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape(999.dp))
                            .background(verdeLivreDim)
                            .border(1.dp, verdeLivreBorder, RoundedCornerShape(999.dp))
                            .padding(horizontal = 8.dp, vertical = 4.dp)
                            .testTag("header_points_badge"),
                        horizontalArrangement = Arrangement.spacedBy(3.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            Icons.Filled.ElectricBolt,
                            contentDescription = null,
                            modifier = Modifier.size(11.dp),
                            tint = verdeLivre
                        )
                        // The value shown is whatever formatPoints returns for pontosGaragem.
                        Text(
                            text = formatPoints(activeVeiculo.pontosGaragem),
                            color = verdeLivre,
                            fontSize = 10.sp,
                            fontFamily = interFont,
                            fontWeight = FontWeight.Bold
                        )
                    }

                    // The pill fills green in workshop mode and uses the elevated dark colour in
                    // driver mode. A tap only calls onToggleAppMode; appMode must come back
                    // changed from the caller before this pill flips.
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape(999.dp))
                            .background(if (appMode == AppMode.OFICINA) verdeLivre else pretoPainelElevated)
                            .border(1.dp, bordaPainelEscuro, RoundedCornerShape(999.dp))
                            .clickable { onToggleAppMode() }
                            .padding(horizontal = 8.dp, vertical = 4.dp)
                            .testTag("header_mode_toggle"),
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The icon and the label switch together on appMode: a tool icon for
                        // workshop mode, a car icon for driver mode.
                        Icon(
                            imageVector = if (appMode == AppMode.OFICINA) Icons.Filled.Build else Icons.Filled.DirectionsCar,
                            contentDescription = stringResource(R.string.mode_toggle_desc),
                            modifier = Modifier.size(11.dp),
                            tint = if (appMode == AppMode.OFICINA) pretoPainel else branco
                        )
                        Text(
                            text = stringResource(if (appMode == AppMode.OFICINA) R.string.mode_workshop else R.string.mode_driver),
                            color = if (appMode == AppMode.OFICINA) pretoPainel else branco,
                            fontSize = 9.sp,
                            fontFamily = soraFont,
                            fontWeight = FontWeight.SemiBold
                        )
                        // The alert dot appears only when both conditions hold. For example,
                        // pendingSosCount = 2 in driver mode shows the dot, but the same count in
                        // workshop mode shows nothing. A count of 0 never shows it. The number
                        // itself is never displayed.
                        if (appMode != AppMode.OFICINA && pendingSosCount > 0) {
                            Box(
                                modifier = Modifier
                                    .size(5.dp)
                                    .clip(CircleShape)
                                    .background(statusVermelho)
                            )
                        }
                    }
                }
            }

            // The divider separates the dark bar from the content below it.
            HorizontalDivider(thickness = 1.dp, color = bordaPainelEscuro)
        }
        // The early return keeps the full layout from also being composed in compact mode.
        return
    }

    // Full layout. statusBarsPadding keeps the content below the system status bar; the compact
    // path adds no such inset. The outer padding is applied after it, so both spacings add up.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(canvasClaro)
            .statusBarsPadding()
            .padding(horizontal = 14.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The first row holds the brand on the left and the badges on the right.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the brand group all width left over after the badges, so the badges
            // never shrink and the tagline ellipsizes instead.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(9.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                BrandSymbolBadge(size = 34.dp, cornerRadius = 10.dp)
                Column {
                    BrandWordmark(onDark = false, fontSize = 15.sp)
                    // In workshop mode the subtitle is a fixed literal in the deep green colour.
                    // In driver mode it is the app_tagline resource.
                    Text(
                        text = if (appMode == AppMode.OFICINA) "Oficina credenciada • Apex Tech" else stringResource(R.string.app_tagline),
                        color = if (appMode == AppMode.OFICINA) verdeProfundo else textoSecundarioClaro,
                        fontSize = 9.5.sp,
                        fontFamily = interFont,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }

            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This badge uses the light-theme colours but keeps the same testTag as the
                // compact badge.
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(999.dp))
                        .background(verdeMintSurface)
                        .border(1.dp, verdeProfundoBorder, RoundedCornerShape(999.dp))
                        .padding(horizontal = 8.dp, vertical = 5.dp)
                        .testTag("header_points_badge"),
                    horizontalArrangement = Arrangement.spacedBy(3.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        Icons.Filled.ElectricBolt,
                        contentDescription = null,
                        modifier = Modifier.size(12.dp),
                        tint = verdeProfundo
                    )
                    Text(
                        text = formatPoints(activeVeiculo.pontosGaragem),
                        color = verdeProfundo,
                        fontSize = 10.sp,
                        fontFamily = interFont,
                        fontWeight = FontWeight.Bold
                    )
                }

                // Background, icon and text colours come from the animated values above; the
                // border switches at once. The dark border in workshop mode matches the dark fill.
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(999.dp))
                        .background(modeContainer)
                        .border(1.dp, if (appMode == AppMode.OFICINA) pretoPainel else bordaClaro, RoundedCornerShape(999.dp))
                        .clickable { onToggleAppMode() }
                        .padding(horizontal = 8.dp, vertical = 5.dp)
                        .testTag("header_mode_toggle"),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The tint uses modeContent, so the icon fades in step with the pill
                    // background.
                    Icon(
                        imageVector = if (appMode == AppMode.OFICINA) Icons.Filled.Build else Icons.Filled.DirectionsCar,
                        contentDescription = stringResource(R.string.mode_toggle_desc),
                        modifier = Modifier.size(12.dp),
                        tint = modeContent
                    )
                    Text(
                        text = stringResource(if (appMode == AppMode.OFICINA) R.string.mode_workshop else R.string.mode_driver),
                        color = modeContent,
                        fontSize = 9.5.sp,
                        fontFamily = soraFont,
                        fontWeight = FontWeight.SemiBold
                    )
                    // The same rule as the compact dot (driver mode and a count above zero), drawn
                    // slightly larger at 6.dp.
                    if (appMode != AppMode.OFICINA && pendingSosCount > 0) {
                        Box(
                            modifier = Modifier
                                .size(6.dp)
                                .clip(CircleShape)
                                .background(statusVermelho)
                        )
                    }
                }
            }
        }

        // As in the compact layout, the card and the menu share a parent Box, here aligned
        // TopStart.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            // The whole card opens the menu. It is clipped to the same 16.dp shape it draws, so
            // the ripple stays inside the rounded corners. The border turns deep green while the
            // menu is open.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .clickable { expanded = true }
                    .testTag("vehicle_selector_button"),
                shape = RoundedCornerShape(16.dp),
                color = branco,
                border = BorderStroke(1.dp, if (expanded) verdeProfundo else bordaClaro),
                shadowElevation = 1.5.dp
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 11.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        modifier = Modifier.weight(1f),
                        horizontalArrangement = Arrangement.spacedBy(9.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A 30.dp icon tile whose surface and icon tint switch on revisaoEmDia:
                        // mint and green when up to date, amber when not.
                        Box(
                            modifier = Modifier
                                .size(30.dp)
                                .clip(RoundedCornerShape(10.dp))
                                .background(if (activeVeiculo.revisaoEmDia) verdeMintSurface else ambarSurface),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                imageVector = Icons.Filled.DirectionsCar,
                                contentDescription = stringResource(R.string.vehicle_selector_desc),
                                modifier = Modifier.size(16.dp),
                                tint = if (activeVeiculo.revisaoEmDia) verdeProfundo else statusAmbar
                            )
                        }

                        // weight(1f) lets the text column take the width left beside the icon tile
                        // and the trailing arrow.
                        Column(modifier = Modifier.weight(1f)) {
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(6.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The model name has weight(1f), so a long name is the part that
                                // ellipsizes and the id chip beside it keeps its full width.
                                Text(
                                    text = activeVeiculo.modelo,
                                    modifier = Modifier.weight(1f),
                                    color = textoPrincipalClaro,
                                    fontSize = 12.sp,
                                    fontFamily = soraFont,
                                    fontWeight = FontWeight.Bold,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1
                                )
                                // The id is drawn as a small grey chip. Its background and padding
                                // come after clip, so the chip has rounded corners.
                                Text(
                                    text = activeVeiculo.id,
                                    modifier = Modifier
                                        .clip(RoundedCornerShape(6.dp))
                                        .background(cinzaNevoa)
                                        .padding(horizontal = 5.dp, vertical = 1.dp),
                                    color = textoSecundarioClaro,
                                    fontSize = 9.5.sp,
                                    fontFamily = interFont,
                                    fontWeight = FontWeight.SemiBold
                                )
                            }
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(4.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The status icon follows the same revisaoEmDia switch as the
                                // tile: a check when up to date, a warning otherwise.
                                Icon(
                                    imageVector = if (activeVeiculo.revisaoEmDia) Icons.Filled.CheckCircle else Icons.Filled.Warning,
                                    contentDescription = null,
                                    modifier = Modifier.size(11.dp),
                                    tint = if (activeVeiculo.revisaoEmDia) verdeProfundo else statusAmbar
                                )
                                // Only the status words and the colour depend on revisaoEmDia.
                                // Both branches append formatKm(kmAtual) after a bullet.
                                Text(
                                    text = if (activeVeiculo.revisaoEmDia) {
                                        "Revisão em dia • ${formatKm(activeVeiculo.kmAtual)}"
                                    } else {
                                        "Revisão pendente • ${formatKm(activeVeiculo.kmAtual)}"
                                    },
                                    color = if (activeVeiculo.revisaoEmDia) verdeProfundo else statusAmbar,
                                    fontSize = 10.sp,
                                    fontFamily = interFont,
                                    fontWeight = FontWeight.Medium
                                )
                            }
                        }
                    }

                    // The trailing arrow repeats the selector description for screen readers, like
                    // the compact chip's arrow.
                    Icon(
                        Icons.Filled.KeyboardArrowDown,
                        contentDescription = stringResource(R.string.vehicle_selector_desc),
                        modifier = Modifier.size(18.dp),
                        tint = textoSutilClaro
                    )
                }
            }

            // This is the same menu call as in the compact layout, sharing the expanded flag, the
            // selected id and onSelectVeiculo.
            VehicleDropdownMenu(
                expanded = expanded,
                onDismiss = { expanded = false },
                veiculos = veiculos,
                activeVeiculoId = activeVeiculo.id,
                onSelectVeiculo = onSelectVeiculo
            )
        }
    }
}

/**
 * Menu shadcn de Seleção de Veículos
 */
@Composable
private fun VehicleDropdownMenu(
    expanded: Boolean,
    onDismiss: () -> Unit,
    veiculos: List<Veiculo>,
    activeVeiculoId: String,
    onSelectVeiculo: (String) -> Unit
) {
    // DropdownMenu draws its content in a popup only while expanded is true. onDismissRequest
    // fires on an outside tap or back press and resets the header's flag.
    DropdownMenu(
        expanded = expanded,
        onDismissRequest = onDismiss,
        shape = RoundedCornerShape(16.dp),
        containerColor = branco
    ) {
        // Each vehicle gets one entry, in list order. An empty list opens an empty menu.
        veiculos.forEach { item ->
            val isActive = item.id == activeVeiculoId
            // isActive is a plain string comparison, so every vehicle whose id equals
            // activeVeiculoId is highlighted. On click, the menu closes first and then the chosen
            // id goes to the caller, so the popup is already dismissed when the caller changes the
            // active vehicle.
            DropdownMenuItem(
                text = {
                    Column(modifier = Modifier.padding(vertical = 2.dp)) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(6.dp)
                        ) {
                            // The active entry's model turns verdeProfundo, matching the Verified
                            // leading icon, while other entries use the regular text color.
                            Text(
                                text = item.modelo,
                                color = if (isActive) verdeProfundo else textoPrincipalClaro,
                                fontSize = 12.sp,
                                fontFamily = soraFont,
                                fontWeight = FontWeight.Bold
                            )
                            // The plate appears beside the model in secondary color. The same id
                            // also forms the entry's test tag, vehicle_option_ followed by the id.
                            Text(
                                text = item.id,
                                color = textoSecundarioClaro,
                                fontSize = 10.sp,
                                fontFamily = interFont,
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                        // The second line joins category, formatted km and formatted points with
                        // bullets. Unlike the header, it adds no "km" or "pts" units, and it reads
                        // each vehicle's own kmAtual rather than kmValue.
                        Text(
                            text = "${item.categoria} • ${formatKm(item.kmAtual)} • ${formatPoints(item.pontosGaragem)}",
                            color = textoSecundarioClaro,
                            fontSize = 10.sp,
                            fontFamily = interFont
                        )
                    }
                },
                onClick = {
                    onDismiss()
                    onSelectVeiculo(item.id)
                },
                modifier = Modifier.testTag("vehicle_option_${item.id}"),
                leadingIcon = {
                    Icon(
                        imageVector = if (isActive) Icons.Filled.Verified else Icons.Filled.DirectionsCar,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = if (isActive) verdeProfundo else textoSutilClaro
                    )
                }
            )
        }
    }
}

/*
 * Draws the app's five-tab bottom navigation bar and reports taps through onSelectTab, leaving the
 * caller to own and update the selected tab. The tab list is built once per composition from
 * string resources and the app mode, then rendered in one of two layouts: a flat full-width strip
 * when compactLandscape is true, or a floating rounded bar otherwise. Both layouts share the same
 * rules for the selected highlight, the red SOS styling and a small red alert dot, so changes to
 * those rules need to be made in both loops.
 */
/**
 * Stateless: the selected tab comes from activeTab and a tap only calls onSelectTab, so the
 * highlight moves only after the caller passes a new activeTab. Alert state comes from
 * hasActiveSos and pendingWorkshopAlerts, and compactLandscape picks the layout.
 */
@Composable
fun MecanicoLivreBottomBar(
    activeTab: BottomTab,
    appMode: AppMode,
    hasActiveSos: Boolean,
    pendingWorkshopAlerts: Int,
    onSelectTab: (BottomTab) -> Unit,
    modifier: Modifier = Modifier,
    compactLandscape: Boolean = false
) {
    // The last tab keeps the ORDENS identity in every mode; only its label changes, to the panel
    // text in OFICINA mode and the orders text otherwise.
    val navPanelLabel = stringResource(
        if (appMode == AppMode.OFICINA) R.string.nav_panel else R.string.nav_orders
    )
    // Each icon pair holds the filled icon first, used when the tab is selected, and the outlined
    // icon second, used when it is not.
    val panelIcons = if (appMode == AppMode.OFICINA) {
        Icons.Filled.Build to Icons.Outlined.Build
    } else {
        Icons.Filled.ReceiptLong to Icons.Outlined.ReceiptLong
    }
    // List order fixes the left-to-right order in both layouts. Each Triple holds the tab, its
    // label and its icon pair, and is destructured in the loops below.
    val tabs = listOf(
        Triple(BottomTab.INICIO, stringResource(R.string.nav_home), Icons.Filled.Home to Icons.Outlined.Home),
        Triple(BottomTab.GARAGEM, stringResource(R.string.nav_garage), Icons.Filled.DirectionsCar to Icons.Outlined.DirectionsCar),
        Triple(BottomTab.SOS, stringResource(R.string.nav_sos), Icons.Filled.ElectricBolt to Icons.Outlined.ElectricBolt),
        Triple(BottomTab.COMUNIDADE, stringResource(R.string.nav_community), Icons.Filled.Groups to Icons.Outlined.Groups),
        Triple(BottomTab.ORDENS, navPanelLabel, panelIcons)
    )

    // Compact layout: a flat strip with a top divider, no shadow or navigation-bar inset, smaller
    // icons and a visible label on every tab.
    if (compactLandscape) {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .background(pretoPainel),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            HorizontalDivider(color = bordaPainelEscuro, thickness = 1.dp)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 4.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                tabs.forEach { (tab, label, icons) ->
                    val isActive = activeTab == tab
                    val activeBg = if (tab == BottomTab.SOS) statusVermelho else verdeLivre
                    val activeContent = if (tab == BottomTab.SOS) branco else pretoPainel
                    // The dot shows for SOS while an SOS is active, or for ORDENS only in OFICINA
                    // mode with at least one pending alert. For example, pendingWorkshopAlerts = 3
                    // in OFICINA mode marks ORDENS, while the same count in any other mode marks
                    // nothing.
                    val showDanger = (tab == BottomTab.SOS && hasActiveSos) ||
                        (tab == BottomTab.ORDENS && appMode == AppMode.OFICINA && pendingWorkshopAlerts > 0)

                    // A 999.dp corner radius is larger than half the chip height, so the shape is
                    // drawn as a full pill whatever the label length. The test tag uses the tab's
                    // route, for example "nav_tab_" followed by that route.
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape(999.dp))
                            .background(if (isActive) activeBg else Color.Transparent)
                            .clickable { onSelectTab(tab) }
                            .padding(horizontal = 12.dp, vertical = 5.dp)
                            .testTag("nav_tab_${tab.route}"),
                        horizontalArrangement = Arrangement.spacedBy(5.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Box(contentAlignment = Alignment.TopStart) {
                            Icon(
                                imageVector = if (isActive) icons.first else icons.second,
                                contentDescription = label,
                                modifier = Modifier.size(15.dp),
                                tint = if (isActive) activeContent else textoSecundarioEscuro
                            )
                            // The dot is hidden on the selected tab, so selecting SOS or ORDENS
                            // drops its dot even while the alert condition still holds.
                            if (showDanger && !isActive) {
                                Box(
                                    modifier = Modifier
                                        .size(6.dp)
                                        .align(Alignment.TopEnd)
                                        .clip(CircleShape)
                                        .background(statusVermelho)
                                )
                            }
                        }
                        // In the compact strip every tab shows its label; selection only switches
                        // the colors and raises the weight from Medium to Bold.
                        Text(
                            text = label,
                            color = if (isActive) activeContent else textoSecundarioEscuro,
                            fontFamily = soraFont,
                            fontWeight = if (isActive) FontWeight.Bold else FontWeight.Medium,
                            fontSize = 9.5.sp,
                            maxLines = 1
                        )
                    }
                }
            }
        }
        // Returning here keeps the floating bar below from also being composed in compact mode.
        return
    }

    // Floating rounded bar with shadow and border.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(horizontal = 14.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        // Shadow, clip and border all use the same 32.dp shape so their outlines match. The
        // background is pretoPainel at 96% opacity, so content behind the bar shows faintly
        // through it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(elevation = 12.dp, shape = RoundedCornerShape(32.dp), ambientColor = pretoPainel, spotColor = pretoPainel)
                .clip(RoundedCornerShape(32.dp))
                .background(pretoPainel.copy(alpha = 0.96f))
                .border(1.dp, bordaPainelEscuro, RoundedCornerShape(32.dp))
                .padding(horizontal = 6.dp, vertical = 5.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            tabs.forEach { (tab, label, icons) ->
                val isActive = activeTab == tab
                val activeBg = if (tab == BottomTab.SOS) statusVermelho else verdeLivre
                val activeContent = if (tab == BottomTab.SOS) branco else pretoPainel
                val showDanger = (tab == BottomTab.SOS && hasActiveSos) ||
                    (tab == BottomTab.ORDENS && appMode == AppMode.OFICINA && pendingWorkshopAlerts > 0)
                // An active SOS keeps the SOS icon red even when another tab is selected; every
                // other unselected icon is white at 72% opacity.
                val inactiveColor = when {
                    tab == BottomTab.SOS && hasActiveSos -> statusVermelho
                    else -> branco.copy(alpha = 0.72f)
                }

                // minimumInteractiveComponentSize enlarges the touch target of small chips without
                // changing their drawn size. animateContentSize springs the width change when a
                // tab gains or loses its label and its horizontal padding moves between 11.dp and
                // 13.dp.
                Row(
                    modifier = Modifier
                        .minimumInteractiveComponentSize()
                        .animateContentSize(spring(stiffness = 400f))
                        .clip(RoundedCornerShape(999.dp))
                        .background(if (isActive) activeBg else Color.Transparent)
                        .clickable { onSelectTab(tab) }
                        .padding(
                            horizontal = if (isActive) 13.dp else 11.dp,
                            vertical = 9.dp
                        )
                        .testTag("nav_tab_${tab.route}"),
                    horizontalArrangement = Arrangement.spacedBy(5.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(contentAlignment = Alignment.TopStart) {
                        Icon(
                            imageVector = if (isActive) icons.first else icons.second,
                            contentDescription = label,
                            modifier = Modifier.size(19.dp),
                            tint = if (isActive) activeContent else inactiveColor
                        )
                        // Here the dot gets a 1.dp ring in the bar color, which separates it from
                        // the icon it overlaps.
                        if (showDanger && !isActive) {
                            Box(
                                modifier = Modifier
                                    .size(7.dp)
                                    .align(Alignment.TopEnd)
                                    .clip(CircleShape)
                                    .background(statusVermelho)
                                    .border(1.dp, pretoPainel, CircleShape)
                            )
                        }
                    }
                    // Only the selected tab shows its text, so unselected tabs are icon-only.
                    // Screen readers still get each tab's label through the icon's
                    // contentDescription.
                    if (isActive) {
                        Text(
                            text = label,
                            color = activeContent,
                            fontFamily = soraFont,
                            fontWeight = FontWeight.Bold,
                            fontSize = 11.sp,
                            maxLines = 1
                        )
                    }
                }
            }
        }
    }
}



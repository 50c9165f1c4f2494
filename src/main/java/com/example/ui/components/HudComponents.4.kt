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
package com.example.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material.icons.filled.ElectricBolt
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.R
import com.example.data.AppMode
import com.example.data.Veiculo
import com.example.ui.theme.*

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
                        selectedId = activeVeiculo.id,
                        onSelect = onSelectVeiculo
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
                selectedId = activeVeiculo.id,
                onSelect = onSelectVeiculo
            )
        }
    }
}

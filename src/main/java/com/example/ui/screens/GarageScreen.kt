/*
 * Builds the garage screen from the UI state. It derives the selected part, the priority part and
 * a verified count from the active vehicle's X-ray parts, and keeps the sub-tab, shop category and
 * dialog visibility as saveable local state. All of this goes to GarageScreenContent. While the dialog flag is set, a fullscreen garage dialog is drawn on top,
 * reusing the same callbacks, some wrapped to update local state.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.example.data.CarroceriaTipo
import com.example.data.CategoriaLoja
import com.example.data.ItemLojaGaragem
import com.example.data.PecaRaioX
import com.example.data.SistemaRaioX
import com.example.data.StatusPecaRaioX
import com.example.ui.MecanicoLivreUiState
import com.example.ui.components.FullscreenGarageDialog
import com.example.ui.theme.canvasClaro
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Radar
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.R
import com.example.ui.components.Garage3DStage
import com.example.ui.theme.amareloAlerta
import com.example.ui.theme.bordaPainelEscuro
import com.example.ui.theme.branco
import com.example.ui.theme.interFont
import com.example.ui.theme.pretoPainel
import com.example.ui.theme.pretoPainelElevated
import com.example.ui.theme.pretoPainelSurface
import com.example.ui.theme.soraFont
import com.example.ui.theme.textoSecundarioEscuro
import com.example.ui.theme.verdeLivre
import com.example.ui.theme.verdeLivreBorder
import com.example.ui.theme.verdeLivreDim
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material.icons.filled.Warning
import com.example.ui.components.HudPillBadge
import com.example.ui.theme.ambarSurface
import com.example.ui.theme.statusAmbar
import com.example.ui.theme.textoPrincipalClaro
import com.example.ui.theme.textoSecundarioClaro
import com.example.ui.theme.verdeMintSurface
import com.example.ui.theme.verdeProfundo
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.vector.ImageVector
import com.example.ui.components.HudCard
import com.example.ui.theme.bordaClaro
import com.example.ui.theme.mostazaDamero
import com.example.ui.theme.statusVermelho
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import com.example.ui.theme.chumboPainel
import com.example.ui.theme.chumboTexto
import androidx.compose.material.icons.rounded.Build
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Description
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.FilterChip
import androidx.compose.ui.text.style.TextAlign
import com.example.ui.theme.HudBrand
import com.example.ui.theme.HudTypo
import com.example.ui.theme.ambarBorder
import com.example.ui.theme.bgPage
import com.example.ui.theme.bianchiSubtleBorder
import com.example.ui.theme.criticalBorder
import com.example.ui.theme.criticalRed
import com.example.ui.theme.policeBlue
import com.example.ui.theme.policeBorder
import com.example.ui.theme.pretoSuave
import com.example.ui.theme.slate
import com.example.ui.theme.slateMuted
import com.example.ui.theme.verdeProfundoBorder
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.HorizontalDivider
import com.example.ui.components.PillActionButton
import com.example.ui.theme.cinzaNevoa
import com.example.ui.theme.textoSutilClaro
import com.example.data.CustomizacaoVeiculo
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.ElectricBolt
import androidx.compose.material.icons.filled.Lock
import com.example.ui.components.formatPoints
import androidx.compose.material.icons.filled.OilBarrel
import androidx.compose.material.icons.filled.Speed

// Garage layout with its sub-tabs and shop, plus the optional fullscreen garage dialog.
@Composable
fun GarageScreen(
    state: MecanicoLivreUiState,
    onToggleXRay: (Boolean?) -> Unit,
    onSelectSystem: (SistemaRaioX) -> Unit,
    onSelectCarroceria: (CarroceriaTipo) -> Unit,
    onPurchaseOrEquipItem: (ItemLojaGaragem) -> Unit,
    onActionFromTelemetry: (PecaRaioX) -> Unit,
    modifier: Modifier = Modifier
) {
    val pecas = state.pecasRaioXDoVeiculoAtivo
    // first() throws on an empty list, so the active vehicle must have at least one X-ray part; an
    // unmatched selected system falls back to that first part.
    val pecaSelecionada = pecas.find { it.sistema == state.selectedSistemaRaioX } ?: pecas.first()
    val pecaPrioritaria = pecas.find { it.sistema == SistemaRaioX.OLEO_FILTROS } ?: pecas.first()
    // For example, statuses VERIFICADO, VERIFICADO and any other status give 2.
    val globalVerificado = pecas.count { it.status == StatusPecaRaioX.VERIFICADO }

    // rememberSaveable keeps these choices across configuration changes such as rotation, not only
    // across recompositions.
    val garageSubTab = rememberSaveable { mutableStateOf(GarageSubTab.TELEMETRIA) }
    val shopCategory = rememberSaveable { mutableStateOf(CategoriaLoja.DECAIS) }
    val isFullscreenGarageOpen = rememberSaveable { mutableStateOf(false) }

    // The constraints give the available width in pixels, which is passed down as maxWidthPx.
    BoxWithConstraints(modifier = modifier
        .fillMaxSize()
        .background(canvasClaro)) {
        GarageScreenContent(
            state = state,
            onToggleXRay = onToggleXRay,
            onSelectSystem = onSelectSystem,
            activeSubTab = garageSubTab,
            onSelectCarroceria = onSelectCarroceria,
            onPurchaseOrEquipItem = onPurchaseOrEquipItem,
            onActionFromTelemetry = onActionFromTelemetry,
            isFullscreenGarageOpen = isFullscreenGarageOpen,
            pecas = pecas,
            verifiedCount = globalVerificado,
            activeShopCategory = shopCategory,
            oleoPeca = pecaPrioritaria,
            selectedPeca = pecaSelecionada
        )
    }

    if (isFullscreenGarageOpen.value) {
        // Picking a system in the dialog also resets the sub-tab to telemetry, so the selection is
        // shown there after closing; a telemetry action closes the dialog before forwarding the
        // part.
        FullscreenGarageDialog(
            state = state,
            onToggleXRay = onToggleXRay,
            onSelectSystem = {
                onSelectSystem(it)
                garageSubTab.value = GarageSubTab.TELEMETRIA
            },
            onSelectCarroceria = onSelectCarroceria,
            onPurchaseOrEquipItem = onPurchaseOrEquipItem,
            onDismiss = { isFullscreenGarageOpen.value = false },
            onActionFromTelemetry = { peca ->
                isFullscreenGarageOpen.value = false
                onActionFromTelemetry(peca)
            }
        )
    }
}

/*
 * Renders the garage card for the active vehicle, plus a small label/value row helper. GarageItem
 * only reads MecanicoLivreUiState. User choices leave through the onToggleXRay, onSelectCarroceria
 * and onSelectSystem callbacks, while the two MutableState holders supplied by the caller,
 * activeSubTab and isFullscreenGarageOpen, are written directly. Tapping a system on the 3D stage
 * reports it and also switches the sub-tab to TELEMETRIA. A single flag, isXRayActive, drives the
 * card border, the highlighted pill and the button colors together, so they always agree.
 */
/**
 * The pills send an explicit false or true to onToggleXRay, while the full-width button sends null
 * and carries no target value, so the caller must derive the new state from the current one.
 * Because activeSubTab and isFullscreenGarageOpen are written here, their holders are shared with
 * whoever created them.
 */
@Composable
internal fun LazyItemScope.GarageItem(
    state: MecanicoLivreUiState,
    pecas: List<PecaRaioX>,
    onSelectSystem: (SistemaRaioX) -> Unit,
    activeSubTab: MutableState<GarageSubTab>,
    isFullscreenGarageOpen: MutableState<Boolean>,
    onToggleXRay: (Boolean?) -> Unit,
    onSelectCarroceria: (CarroceriaTipo) -> Unit,
) {
    // Border width and color both follow the X-ray flag: 1.5dp in the green accent when it is on,
    // 1dp in the dark border color when it is off. Clip comes before background so the fill is
    // rounded, and padding comes after border so the content sits inside the outline.
    Column(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(24.dp)).background(pretoPainel).border(if (state.isXRayActive) 1.5.dp else 1.dp, if (state.isXRayActive) verdeLivre else bordaPainelEscuro, RoundedCornerShape(24.dp)).padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the title column all width the mode pills leave free, so a long
            // model name is cut with an ellipsis on one line instead of pushing the pills out.
            Column(modifier = Modifier.weight(1f)) {
                Text(state.activeVeiculo.marca.uppercase(), color = verdeLivre, fontSize = 9.sp, fontFamily = interFont, fontWeight = FontWeight.SemiBold, letterSpacing = 1.sp)
                // The template joins model and year with a bullet, so a model "X" from year 2020
                // shows as "X • 2020".
                Text(text = "${state.activeVeiculo.modelo} • ${state.activeVeiculo.ano}", color = branco, fontSize = 14.sp, fontFamily = soraFont, fontWeight = FontWeight.Bold, overflow = TextOverflow.Ellipsis, maxLines = 1)
            }
            // A 999dp corner radius exceeds half of any realistic height, which turns the
            // container and each pill into a full capsule.
            Row(modifier = Modifier.clip(RoundedCornerShape(999.dp)).background(pretoPainelSurface).border(1.dp, bordaPainelEscuro, RoundedCornerShape(999.dp)).padding(2.dp), horizontalArrangement = Arrangement.spacedBy(2.dp), verticalAlignment = Alignment.Top) {
                // Highlighted (white fill, dark text) only while X-ray is off. Tapping it always
                // calls onToggleXRay(false), even when this mode is already selected.
                Box(modifier = Modifier.clip(RoundedCornerShape(999.dp)).background(if (!state.isXRayActive) branco else Color.Transparent).clickable { onToggleXRay(false) }.padding(horizontal = 9.dp, vertical = 4.dp).testTag("garage_mode_normal_pill"), contentAlignment = Alignment.TopStart) { Text(text = stringResource(R.string.garage_mode_normal), color = if (!state.isXRayActive) pretoPainel else textoSecundarioEscuro, fontSize = 9.5.sp, fontFamily = soraFont, fontWeight = FontWeight.Bold) }
                // Mirror of the normal pill: green fill when X-ray is on, and a tap always sends
                // true.
                Box(modifier = Modifier.clip(RoundedCornerShape(999.dp)).background(if (state.isXRayActive) verdeLivre else Color.Transparent).clickable { onToggleXRay(true) }.padding(horizontal = 9.dp, vertical = 4.dp).testTag("garage_mode_xray_pill"), contentAlignment = Alignment.TopStart) { Text(text = stringResource(R.string.garage_mode_xray), color = if (state.isXRayActive) pretoPainel else textoSecundarioEscuro, fontSize = 9.5.sp, fontFamily = soraFont, fontWeight = FontWeight.Bold) }
            }
        }

        // While the fullscreen garage is open, a placeholder takes the inline 3D stage's place.
        if (isFullscreenGarageOpen.value) {
            // Uses the stage's 254dp height so the card keeps its size when the fullscreen view
            // opens or closes.
            Box(modifier = Modifier.fillMaxWidth().height(254.dp).clip(RoundedCornerShape(14.dp)).background(pretoPainelSurface), contentAlignment = Alignment.Center) {
                Text(text = "Garagem 3D em tela cheia", color = verdeLivre, fontSize = 11.sp, fontFamily = soraFont)
            }
        } else {
            // The tap handler reports the system before moving the sub-tab to TELEMETRIA. The
            // fullscreen click only ever sets the flag to true; nothing in this card sets it back
            // to false.
            Garage3DStage(carroceria = state.activeCustomizacao.carroceria, isXRayActive = state.isXRayActive, pecas = pecas, selectedSystem = state.selectedSistemaRaioX, pincaItem = state.activePincaItem, decalItem = state.activeDecalItem, underglowItem = state.activeUnderglowItem, onSelectSystem = { sistema -> onSelectSystem(sistema); activeSubTab.value = GarageSubTab.TELEMETRIA }, modifier = Modifier.fillMaxWidth().height(254.dp), onExpandFullScreen = { isFullscreenGarageOpen.value = true })
        }

        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
            // One equal-weight chip per enum entry, in declaration order. Adding an entry adds a
            // chip and narrows every chip.
            CarroceriaTipo.entries.forEach { tipo ->
                val selected = state.activeCustomizacao.carroceria == tipo
                // The test tag is built from the lowercased entry name, so an entry named AB gets
                // the tag "body_style_ab".
                Column(modifier = Modifier.weight(1f).clip(RoundedCornerShape(12.dp)).background(if (selected) verdeLivreDim else pretoPainelSurface).border(1.dp, if (selected) verdeLivre else bordaPainelEscuro, RoundedCornerShape(12.dp)).clickable { onSelectCarroceria(tipo) }.padding(horizontal = 6.dp, vertical = 7.dp).testTag("body_style_${tipo.name.lowercase()}"), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top) {
                    Text(text = tipo.label, color = if (selected) verdeLivre else branco, fontSize = 10.sp, fontFamily = soraFont, fontWeight = FontWeight.Bold, overflow = TextOverflow.Ellipsis, maxLines = 1)
                    Text(text = tipo.sublabel, color = textoSecundarioEscuro, fontSize = 8.5.sp, fontFamily = interFont, maxLines = 1)
                }
            }
        }

        // Sends null rather than a value, so this one button both switches X-ray on and off. Its
        // colors invert with the flag.
        Button(onClick = { onToggleXRay(null) }, modifier = Modifier.fillMaxWidth().height(42.dp).testTag("toggle_xray_button"), shape = RoundedCornerShape(999.dp), colors = ButtonDefaults.buttonColors(containerColor = if (state.isXRayActive) verdeLivre else pretoPainelElevated, contentColor = if (state.isXRayActive) pretoPainel else verdeLivre), border = BorderStroke(1.dp, verdeLivreBorder)) {
            Icon(Icons.Default.Radar, contentDescription = null, modifier = Modifier.size(16.dp))
            Spacer(modifier = Modifier.width(6.dp))
            // The label switches between the active text and the activate text, using the same
            // flag as the colors.
            Text(text = if (state.isXRayActive) stringResource(R.string.garage_xray_active) else stringResource(R.string.garage_xray_activate), fontFamily = soraFont, fontWeight = FontWeight.Bold, fontSize = 11.5.sp)
        }
    }
}

/**
 * The label and optional flag stack on the left and take the remaining width; the value stays
 * right-aligned at its natural width.
 */
@Composable
private fun KV(k: String, v: String, flag: String?) {
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
        Column(modifier = Modifier.weight(1f)) {
            Text(k, color = textoSecundarioEscuro, fontSize = 11.sp, fontFamily = interFont)
            // When flag is null the second line is not emitted at all, so the row is shorter than
            // a flagged one.
            flag?.let { Text(it, color = amareloAlerta, fontSize = 9.sp, fontFamily = interFont, fontWeight = FontWeight.SemiBold) }
        }
        Text(v, color = branco, fontSize = 12.sp, fontFamily = interFont, fontWeight = FontWeight.Bold)
    }
}

/**
 * Holds the same three fields that KV takes, with flag nullable in the same way.
 */
data class DashInfo(val k: String, val v: String, val flag: String?)

/*
 * Builds the top row of the garage screen from the UI state and a verified-item count passed in by
 * the caller. A weighted left group holds a circular shield icon above nothing but beside two
 * stacked text lines, the first built from the active vehicle id. The right side is a pill badge
 * whose text, colours and icon all switch on whether the count equals four. The function only
 * reads its inputs and keeps no state.
 */
// Header row of the garage screen: the shield icon, the record title with its rule text,
// and the badge with the count of verified items out of four.
@Composable
internal fun GarageHeaderRow(state: MecanicoLivreUiState, verifiedCount: Int) {
    // SpaceBetween puts the badge at the far right edge, with the weighted inner row filling the
    // gap.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 13.dp, vertical = 11.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives this group only the width left after the badge is measured, so a long
        // title is squeezed here rather than the badge.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Clip comes before background so the mint fill is painted inside the circle; swapping
            // them would paint a square behind the icon.
            Box(
                modifier = Modifier
                    .size(34.dp)
                    .clip(CircleShape)
                    .background(verdeMintSurface),
                contentAlignment = Alignment.Center
            ) {
                // A null contentDescription makes accessibility services skip this icon, since the
                // title beside it carries the meaning.
                Icon(
                    Icons.Filled.Shield,
                    contentDescription = null,
                    tint = verdeProfundo,
                    modifier = Modifier.size(17.dp)
                )
            }
            Column {
                Text(
                    "Prontuário • ${state.activeVeiculoId}",
                    color = textoPrincipalClaro,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = soraFont
                )
                // The subtitle comes from a string resource, while the title above is a literal
                // template.
                Text(
                    stringResource(R.string.garage_record_rule),
                    color = textoSecundarioClaro,
                    fontSize = 10.sp,
                    fontFamily = interFont
                )
            }
        }
        // Only an exact count of 4 selects the green colours and check icon; any other value,
        // including one above 4, gets amber and a warning. For example, 3 shows "3/4 em dia" in
        // amber.
        HudPillBadge(
            text = "$verifiedCount/4 em dia",
            accentColor = if (verifiedCount == 4) verdeProfundo else statusAmbar,
            backgroundColor = if (verifiedCount == 4) verdeMintSurface else ambarSurface,
            icon = if (verifiedCount == 4) Icons.Filled.CheckCircle else Icons.Filled.Warning
        )
    }
}

/*
 * Composables for the garage screen's editorial layout: lazy-list items for oil life and part
 * telemetry, plus a pill-shaped sub-tab. The list items read selection from MecanicoLivreUiState
 * and hand taps back through callbacks from the caller. The oil item also writes the shared
 * activeSubTab state, so one tap both selects the oil system and switches the view to telemetry.
 * The oil card turns the part's health percentage into a clamped, animated bar, a colour band and
 * a footer message that also depends on service fields.
 */
// Lista: tarjeta de vida del aceite; al tocarla selecciona el sistema de aceite y abre telemetría.
@Composable
internal fun LazyItemScope.GarageOilLifeItem(
    oleoPeca: PecaRaioX,
    state: MecanicoLivreUiState,
    onSelectSystem: (SistemaRaioX) -> Unit,
    activeSubTab: MutableState<GarageSubTab>
) {
    // The card is highlighted only when the oil system is the chosen one and X-ray mode is active;
    // selecting oil while X-ray is off leaves the card unhighlighted.
    val isSelected = state.selectedSistemaRaioX == SistemaRaioX.OLEO_FILTROS && state.isXRayActive
    // The click lambda is remembered with onSelectSystem and activeSubTab as keys, so the card
    // gets the same instance across recompositions until one of them changes.
    EditorialOilLifeCard(
        oleoPeca = oleoPeca,
        isSelected = isSelected,
        onClick = remember(onSelectSystem, activeSubTab) {
            {
                // The system is selected before the sub-tab switches, so the telemetry tab opens
                // with the oil system already requested.
                onSelectSystem(SistemaRaioX.OLEO_FILTROS)
                activeSubTab.value = GarageSubTab.TELEMETRIA
            }
        }
    )
}

/**
 * Passes the part's own sistema to the callback, so the caller never receives a system other than
 * the one the part carries.
 */
private fun selectSystemOf(onSelectSystem: (SistemaRaioX) -> Unit, peca: PecaRaioX) {
    onSelectSystem(peca.sistema)
}

// Lista: tarjeta de telemetría de la pieza seleccionada, animada al cambiar de pieza.
@Composable
internal fun LazyItemScope.GarageTelemetryItem(
    selectedPeca: PecaRaioX,
    state: MecanicoLivreUiState,
    onActionFromTelemetry: (PecaRaioX) -> Unit
) {
    // A new transition starts only when selectedPeca is a different value by equals. The content
    // block uses its own peca parameter, so the card on its way out keeps showing and acting on
    // the part it was built for. The onAction lambda is remembered per part, so each card calls
    // back with its own part.
    AnimatedContent(
        targetState = selectedPeca,
        label = "telemetryCard"
    ) { peca ->
        EditorialTelemetryDetailCard(
            peca = peca,
            veiculoId = state.activeVeiculoId,
            onAction = remember(onActionFromTelemetry, peca) {
                { onActionFromTelemetry(peca) }
            }
        )
    }
}

// Cierra la vista de garaje a pantalla completa antes de lanzar la acción de telemetría.
private fun closeFullscreenAndAct(
    onActionFromTelemetry: (PecaRaioX) -> Unit,
    isFullscreenGarageOpen: MutableState<Boolean>,
    peca: PecaRaioX
) {
    // The fullscreen flag is cleared first, so the action callback already runs with the
    // fullscreen garage closed.
    isFullscreenGarageOpen.value = false
    onActionFromTelemetry(peca)
}

/**
 * A selected tab gets a dark fill, a green icon and white text. An unselected tab is transparent
 * and uses the secondary text colour for both icon and label. A corner radius of 999.dp is far
 * larger than half the pill's height, so the ends come out fully round.
 */
@Composable
internal fun GarageEditorialSubTab(
    label: String,
    icon: ImageVector,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Clip comes before background and clickable, so the fill and the press ripple follow the pill
    // shape. Padding comes after clickable, so the touch area includes the padding.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(999.dp))
            .background(
                if (selected) pretoPainel else Color.Transparent
            )
            .clickable(onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 9.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has no content description because the label text next to it carries the
        // meaning.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(15.dp),
            tint = if (selected) verdeLivre else textoSecundarioClaro
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = label,
            color = if (selected) branco else textoSecundarioClaro,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = soraFont
        )
    }
}

@Composable
private fun EditorialOilLifeCard(
    oleoPeca: PecaRaioX,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // Health is clamped so the text and thresholds stay in 0..100; for example, 130 shows as 100%
    // and -5 shows as 0%. The bar fill is also floored at 0.06, so a 3% part still draws a small
    // visible sliver rather than an empty track.
    val percent = oleoPeca.saudePercent.coerceIn(0, 100)
    // Relleno animado con un tween de 500 ms; se acota entre 6 % y 100 %.
    val animatedFill by animateFloatAsState(
        targetValue = (percent / 100f).coerceIn(0.06f, 1f),
        animationSpec = tween(500, easing = FastOutSlowInEasing),
        label = "oilLifeProgress"
    )
    // Colour bands are checked from the top down: 70 or more is green, 40–69 is amber and below 40
    // is red. For example, 45 fails the first check and is shown in amber.
    val gaugeColor = when {
        percent >= 70 -> verdeProfundo
        percent >= 40 -> statusAmbar
        else -> statusVermelho
    }

    // A selected card gets a thicker green border, and an unselected one a thin light border.
    val stroke = if (isSelected) verdeProfundo else bordaClaro
    val strokeWidth = if (isSelected) 1.5.dp else 1.dp
    HudCard(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .testTag("garage_oil_life_hud_bar"),
        containerColor = branco,
        borderColor = stroke,
        borderWidth = strokeWidth,
        cornerRadius = 18.dp
    ) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "Vida del aceite",
                        color = pretoPainel,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = soraFont
                    )
                    Text(
                        text = "$percent%",
                        color = gaugeColor,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Black,
                        fontFamily = soraFont
                    )
                }

                Spacer(modifier = Modifier.height(12.dp))

                // This is the track. The 3.dp padding insets the fill inside the mustard border,
                // so the fill's width fraction is taken from the padded inner width.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(16.dp)
                        .clip(RoundedCornerShape(999.dp))
                        .background(pretoPainel)
                        .border(1.2.dp, mostazaDamero, RoundedCornerShape(999.dp))
                        .padding(3.dp)
                ) {
                    // The fill takes the animated fraction of the track's inner width and its full
                    // height, so it grows smoothly toward each new target.
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .fillMaxWidth(animatedFill)
                            .clip(RoundedCornerShape(999.dp))
                            .background(mostazaDamero)
                    )
                }

                Spacer(modifier = Modifier.height(10.dp))

                Text(
                    text = run {
                        // Sin service_at u odómetro registrados no se afirma nada
                        // sobre el estado del aceite; se muestra el mensaje neutro.
                        val sAt = oleoPeca.ultimaTroca
                        val km = oleoPeca.proximaRevisaoKm
                        val hs = oleoPeca.oficinaNome
                        // Branch order matters. Missing service data wins over everything, so a
                        // part at 10% with no odometer still gets the neutral prompt. With data
                        // present, 20 or less is urgent, 21–45 is the warning, and a part at 30
                        // gets the second message.
                        when {
                            sAt == null || km == null ->
                                "Marca el último cambio desde el modal telemetría."
                            percent <= 20 -> "Cambio urgente sugerido. Última vez: ${oleoPeca.ultimaTroca}"
                            percent <= 45 -> "Empieza a acercarse el punto de garantía. ${oleoPeca.ultimaTroca}"
                            // The price-history sample is shown only for health above 45 with
                            // service data recorded. Otherwise the fixed fallback text is used.
                            hs != null -> hs
                            else -> "Estado reestablecido último registrado."
                        }
                    },
                    color = textoSecundarioClaro,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = soraFont
                )
            }
        }
}

/*
 * Renders a clickable card for one PecaRaioX in Compose. The part's status picks one accent colour
 * and one icon background, and the accent is reused at different alpha levels for the status
 * badge, so the icon and the badge always match. The caller owns the selection state and the click
 * handling, and the tile only changes its border and elevation. Its test tag comes from the system
 * enum name, so UI tests can find the tile for each system.
 */
// Tile for one vehicle system; a selected tile gets a darker, thicker border and more elevation.
@Composable
internal fun EditorialSpecTile(
    peca: PecaRaioX,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Only VERIFICADO counts as verified. Every other status value gets the statusAmbar and
    // ambarSurface pair below.
    val isVerified = peca.status == StatusPecaRaioX.VERIFICADO
    val accent = if (isVerified) verdeProfundo else statusAmbar
    val iconBg = if (isVerified) verdeMintSurface else ambarSurface

    // The clip uses the same 18.dp shape as the Surface, so the click ripple stays inside the
    // rounded corners. The test tag lowercases the enum name, so MOTOR gives "system_tile_motor".
    Surface(
        modifier = modifier
            .clip(RoundedCornerShape(18.dp))
            .clickable(onClick = onClick)
            .testTag("system_tile_${peca.sistema.name.lowercase()}"),
        shape = RoundedCornerShape(18.dp),
        color = branco,
        border = BorderStroke(
            if (isSelected) 1.5.dp else 1.dp,
            if (isSelected) pretoPainel else bordaClaro
        ),
        shadowElevation = if (isSelected) 3.dp else 1.dp
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            // SpaceBetween pushes the icon box to the start edge and the status badge to the end
            // edge of the full-width row.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Surface(
                    shape = RoundedCornerShape(10.dp),
                    color = iconBg,
                    modifier = Modifier.size(36.dp)
                ) {
                    Box(contentAlignment = Alignment.Center) {
                        // With contentDescription set to null, accessibility services skip the
                        // icon. The system name and status are still exposed through the texts.
                        Icon(
                            imageVector = when {
                                // MOTOR gets Settings and FREIOS gets Warning. Any other system
                                // falls to the Build icon.
                                peca.sistema == com.example.data.SistemaRaioX.MOTOR -> Icons.Default.Settings
                                peca.sistema == com.example.data.SistemaRaioX.FREIOS -> Icons.Default.Warning
                                else -> Icons.Default.Build
                            },
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = accent
                        )
                    }
                }
                // All three badge colours come from the same accent: a 15% alpha fill, a 30% alpha
                // border and full-strength text.
                HudPillBadge(
                    text = peca.status.label,
                    backgroundColor = accent.copy(alpha = 0.15f),
                    accentColor = accent
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            // The label is built from the enum name by lowercasing it and then uppercasing only
            // the first character, so FREIOS becomes "Freios". Underscores in a name would stay as
            // they are.
            Text(
                text = peca.sistema.name.lowercase().replaceFirstChar { it.uppercase() },
                style = MaterialTheme.typography.labelLarge,
                fontWeight = FontWeight.ExtraBold,
                color = pretoPainel
            )
            Spacer(modifier = Modifier.height(2.dp))
            // The part name is capped at one line with an ellipsis, so long names don't make the
            // tile taller.
            Text(
                text = peca.componenteDetalhe,
                style = MaterialTheme.typography.bodySmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                color = chumboTexto,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The manufacturer text has no maxLines, so a long value can wrap and change the tile
            // height.
            Text(
                text = peca.oficinaNome,
                style = MaterialTheme.typography.labelSmall,
                color = chumboPainel,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/*
 * Renders one part's detail card for the garage screen: a header with the part name and a status
 * badge, a panel with protocol, sensor parameter and read value, a justified report text, and a
 * stack of action buttons. Every colour, label and icon choice comes from one boolean computed at
 * the top from the part's status. Verified parts get green styling, and every other status gets
 * amber. All buttons call the same onAction callback, so the caller receives the same call
 * whichever one is pressed.
 */
// Telemetry detail card: picks colours from the part's verified status and draws its content inside a HUD card.
@Composable
private fun EditorialTelemetryDetailCard(
    peca: PecaRaioX,
    veiculoId: String,
    onAction: () -> Unit
) {
    // Only VERIFICADO counts as verified. Any other status value falls to the amber or unverified
    // side of every conditional below, including the badge text, the main button and the listing
    // button.
    val isVerified = peca.status == com.example.data.StatusPecaRaioX.VERIFICADO
    
    // Mapeamento seguro de cores do Design System puro
    val statusColor = if (isVerified) verdeProfundo else statusAmbar
    // statusBg is used only as the badge fill. statusColor is reused for the badge border and
    // text, the indicator dot, the protocol label and the read value, so those stay in step.
    val statusBg = if (isVerified) verdeMintSurface else ambarSurface
    
    // The test tag gives UI tests a stable handle on the card. The border follows the same status
    // split as the colours above.
    HudCard(
        modifier = Modifier.fillMaxWidth().testTag("xray_telemetry_card"),
        containerColor = branco,
        borderColor = if (isVerified) verdeProfundoBorder else ambarBorder,
        cornerRadius = 20.dp
    ) {
        // All card content shares this 20dp inset, so the full-width buttons below line up with
        // the header and the panel.
        Column(Modifier.padding(20.dp)) {
            // Header do Card com badge premium
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // uppercase() is locale-independent, so the name converts the same way on every
                // device. weight(1f) lets the name take all leftover width, which pushes the badge
                // to the right edge.
                Text(
                    text = peca.sistema.label.uppercase(),
                    style = HudTypo.specialEyebrow,
                    color = slateMuted,
                    modifier = Modifier.weight(1f)
                )
                
                // The badge sizes to its text. It is filled with statusBg and outlined in
                // statusColor, with no tonal elevation added on top of the fill.
                Surface(
                    color = statusBg,
                    shape = RoundedCornerShape(6.dp),
                    border = BorderStroke(1.dp, statusColor),
                    tonalElevation = 0.dp
                ) {
                    // The badge reads "OEM VERIFICADO" only for VERIFICADO. Every other status
                    // shows "AGUARDANDO VALIDAÇÃO".
                    Text(
                        text = if (isVerified) "OEM VERIFICADO" else "AGUARDANDO VALIDAÇÃO",
                        style = HudTypo.eyebrow.copy(fontWeight = FontWeight.Black),
                        color = statusColor,
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)
                    )
                }
            }
            
            // Separates the header row from the sensor metrics panel.
            Spacer(modifier = Modifier.height(16.dp))
            
            // Metricas do Sensor / ECU
            Surface(
                color = bgPage,
                shape = RoundedCornerShape(16.dp),
                border = BorderStroke(1.dp, bianchiSubtleBorder)
            ) {
                Column(Modifier.padding(16.dp)) {
                    // SpaceBetween places the dot at the far left and the protocol text at the far
                    // right of the panel.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        // A 10dp circle filled with the status colour acts as a green or amber
                        // indicator light.
                        Box(modifier = Modifier.size(10.dp).background(statusColor, CircleShape))
                        // The protocol string is shown as given, with no formatting or fallback
                        // for an empty value.
                        Text(
                            text = peca.status.label,
                            style = HudTypo.specialEyebrow,
                            color = statusColor
                        )
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                    // This is the parameter name. The reading that follows uses a larger style and
                    // the status colour so the value stands out from its label.
                    Text(
                        text = peca.componenteDetalhe,
                        style = HudTypo.bodyMedium.copy(fontWeight = FontWeight.Bold),
                        color = pretoSuave
                    )
                    Spacer(modifier = Modifier.height(6.dp))
                    // valorLido is a string, so units and number formatting come entirely from the
                    // data.
                    Text(
                        text = "${peca.saudePercent}%",
                        style = HudTypo.titleLarge.copy(fontWeight = FontWeight.Bold),
                        color = statusColor
                    )
                }
            }
            
            // Gap between the metrics panel and the report paragraph.
            Spacer(modifier = Modifier.height(16.dp))
            
            // Relato
            Text(
                text = "Última troca: ${peca.ultimaTroca} • ${peca.oficinaNome} • Próxima revisão: ${peca.proximaRevisaoKm}",
                style = HudTypo.bodyMedium.copy(lineHeight = 24.sp),
                color = slate,
                textAlign = TextAlign.Justify
            )
            
            // Wider gap before the action area, which sets the buttons apart from the text.
            Spacer(modifier = Modifier.height(20.dp))
            
            // Botao de Acao Principal
            Button(
                onClick = { onAction() },
                modifier = Modifier.fillMaxWidth().height(52.dp).testTag("xray_confirm_button"),
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (isVerified) verdeProfundo else HudBrand,
                    contentColor = branco
                ),
                shape = RoundedCornerShape(12.dp)
            ) {
                // The icon is decorative (null description). The button's text carries its
                // meaning. It shows a check mark when verified and a wrench otherwise.
                Icon(
                    imageVector = if (isVerified) Icons.Rounded.Check else Icons.Rounded.Build,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp)
                )
                Spacer(Modifier.width(8.dp))
                // The label follows the same status split as the container colour. Verified parts
                // get deepGreen with the "100%" text, and other statuses get the brand colour with
                // the validate text.
                Text(
                    text = if (isVerified) "VERIFICAÇÃO 100% JUSTA" else "VALIDAR PEÇA NA GARAGEM",
                    fontWeight = FontWeight.Bold,
                    style = HudTypo.bodyMedium
                )
            }
            
            // Gap between the main button and the pair of secondary buttons.
            Spacer(modifier = Modifier.height(10.dp))
            
            // Both children use weight(1f), so they split the row width equally after the 10dp
            // gap.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Red outline and text mark this as the risk action. The tap still goes to the
                // shared onAction.
                OutlinedButton(
                    onClick = { onAction() },
                    modifier = Modifier.weight(1f).height(46.dp).testTag("xray_risk_button"),
                    shape = RoundedCornerShape(10.dp),
                    border = BorderStroke(1.dp, criticalBorder),
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = criticalRed)
                ) {
                    Text("ALERTAR RISCO", style = HudTypo.eyebrow)
                }
                
                // Blue outline for the tow action. It uses the same height and weight as the risk
                // button so the pair stays symmetric.
                OutlinedButton(
                    onClick = { onAction() },
                    modifier = Modifier.weight(1f).height(46.dp).testTag("xray_tow_button"),
                    shape = RoundedCornerShape(10.dp),
                    border = BorderStroke(1.dp, policeBorder),
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = policeBlue)
                ) {
                    Text("VIAGEM DE GUINCHO", style = HudTypo.eyebrow)
                }
            }
            
            // The listing button is added only for verified parts. Unverified cards end after the
            // button row.
            if (isVerified) {
                // The spacer sits inside the condition, so unverified cards get no trailing gap.
                Spacer(Modifier.height(10.dp))
                // Unlike the other outlined buttons, this one has a filled page-coloured container
                // with neutral text, so it reads as a secondary, non-status action.
                OutlinedButton(
                    onClick = { onAction() },
                    modifier = Modifier.fillMaxWidth().height(46.dp).testTag("xray_generate_listing_button"),
                    shape = RoundedCornerShape(10.dp),
                    border = BorderStroke(1.dp, bianchiSubtleBorder),
                    colors = ButtonDefaults.outlinedButtonColors(containerColor = bgPage, contentColor = pretoSuave)
                ) {
                    // The icon is slightly smaller than the main button's (14dp versus 16dp) to
                    // match the smaller eyebrow text style.
                    Icon(Icons.Rounded.Description, contentDescription = null, modifier = Modifier.size(14.dp))
                    Spacer(Modifier.width(6.dp))
                    Text("GERAR ANÚNCIO DE VENDA WEB3", style = HudTypo.eyebrow, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}

/*
 * Narrows the garage items to one category and hands them to EditorialPointsShopPanelContent inside a HUD card.
 * The panel keeps no state: points, category and customization come from the caller, and category
 * changes and purchase or equip actions go back through its callbacks.
 */
/**
 * Editorial points shop panel.
 * Shows the items of the active category inside a HUD card.
 */
@Composable
internal fun EditorialPointsShopPanel(
    pontosDisponiveis: Int,
    activeCategory: CategoriaLoja,
    onSelectCategory: (CategoriaLoja) -> Unit,
    allItems: List<ItemLojaGaragem>,
    customizacao: CustomizacaoVeiculo,
    onPurchaseOrEquip: (ItemLojaGaragem) -> Unit
) {
    // Matches on category equality without remember, so it reruns on each recomposition; with no
    // matches an empty list goes down, and three items with two matching yield two.
    val categoryItems = allItems.filter { it.categoria == activeCategory }

    // The test tag lets UI tests find this panel.
    HudCard(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("garage_points_shop_panel"),
        glowColor = branco,
        borderColor = bordaClaro
    ) {
        // Callbacks pass through unchanged, so the caller decides what selecting or buying does.
        EditorialPointsShopPanelContent(
            activeCategory = activeCategory,
            onSelectCategory = onSelectCategory,
            pontosDisponiveis = pontosDisponiveis,
            categoryItems = categoryItems,
            customizacao = customizacao,
            onPurchaseOrEquip = onPurchaseOrEquip
        )
    }
}

/*
 * Renders the garage points shop panel: a header with the available-points badge, a horizontal
 * strip of category chips, and one clickable row per shop item. The caller supplies the active
 * category, the item list, the points balance and the vehicle customization, and this code only
 * derives display state from them. For each item it works out whether the item is owned, equipped
 * or affordable, and picks one badge from that. Category taps and item taps go back through the
 * two callbacks, so selecting, buying and equipping all happen outside this code.
 */
// Content of the editorial points shop panel: its header, the horizontal category strip,
// and the list of shop items with their status badges.
@Composable
private fun EditorialPointsShopPanelContent(
    activeCategory: CategoriaLoja,
    onSelectCategory: (CategoriaLoja) -> Unit,
    pontosDisponiveis: Int,
    categoryItems: List<ItemLojaGaragem>,
    customizacao: CustomizacaoVeiculo,
    onPurchaseOrEquip: (ItemLojaGaragem) -> Unit
) {
    // Outer stack of header, category strip and item list, spaced 12dp apart inside 14dp of
    // padding.
    Column(
        modifier = Modifier.padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight lets the title block take the width the points badge leaves, so a long
            // subtitle wraps instead of pushing the badge off the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = "Loja de Pontos",
                    color = textoPrincipalClaro,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = soraFont
                )
                Text(
                    text = "Personalize sua Garagem 3D ao vivo",
                    color = textoSecundarioClaro,
                    fontSize = 11.sp,
                    fontFamily = interFont
                )
            }
            // Shows the same pontosDisponiveis that decides each item's affordability below, so
            // the header and the price badges always agree.
            HudPillBadge(
                text = formatPoints(pontosDisponiveis),
                accentColor = verdeProfundo,
                backgroundColor = verdeMintSurface,
                useMono = true,
                icon = Icons.Filled.ElectricBolt
            )
        }

        // Category tabs
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(7.dp)
        ) {
            // One chip per entry of CategoriaLoja in declaration order, with no stable key. The
            // chip itself compares against activeCategory to show the selection.
            items(CategoriaLoja.entries) { categoria ->
                FilterChip(
                    selected = categoria == activeCategory,
                    onClick = { onSelectCategory(categoria) },
                    label = { Text(categoria.label) }
                )
            }
        }

        // Items of the active category
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Renders categoryItems exactly as given, in order, with no filtering by
            // activeCategory. The caller must pass only the active category's items.
            categoryItems.forEach { itemLoja ->
                val jaPossui = customizacao.itensDesbloqueados.contains(itemLoja.id) || itemLoja.precoPontos == 0
                // Each category stores its equipped item in its own field, so an item is equipped
                // only if its id matches its own category's slot. The when has no else, so adding
                // a CategoriaLoja entry will not compile until a branch is added here.
                val checkIfEquipped = when (itemLoja.categoria) {
                    CategoriaLoja.PINCAS -> customizacao.pincaItemId == itemLoja.id
                    CategoriaLoja.DECAIS -> customizacao.decalItemId == itemLoja.id
                    CategoriaLoja.UNDERGLOW -> customizacao.underglowItemId == itemLoja.id
                }
                // Exact balance is enough: with 150 points, a 150-point item is affordable, while
                // a 151-point item shows the locked style.
                val isAffordable = pontosDisponiveis >= itemLoja.precoPontos

                // The Color constructor reads corHex as a packed ARGB value, so the alpha must sit
                // in the top byte or the preview dot draws transparent.
                val customColor = Color(itemLoja.corHex)

                // Order of the modifiers matters. Clip comes before background so the fill follows
                // the rounded corners, and clickable comes before padding so the padded area also
                // takes taps. The whole row stays clickable whatever its badge, so
                // onPurchaseOrEquip must handle equipped, owned and unaffordable items itself.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(14.dp))
                        .background(if (checkIfEquipped) verdeMintSurface else canvasClaro)
                        .border(
                            width = if (checkIfEquipped) 1.4.dp else 1.dp,
                            color = if (checkIfEquipped) verdeProfundo else bordaClaro,
                            shape = RoundedCornerShape(14.dp)
                        )
                        .clickable { onPurchaseOrEquip(itemLoja) }
                        .padding(11.dp)
                        .testTag("shop_item_${itemLoja.id}"),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Weighted so the name and description take the leftover width and the status
                    // badge on the right keeps its natural size.
                    Row(
                        modifier = Modifier.weight(1f),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A dark 34dp square behind the 16dp color dot, so light item colors stay
                        // visible against the light row background.
                        Box(
                            modifier = Modifier
                                .size(34.dp)
                                .clip(RoundedCornerShape(10.dp))
                                .background(pretoPainel),
                            contentAlignment = Alignment.Center
                        ) {
                            // Color preview dot of the item
                            Box(
                                modifier = Modifier
                                    .size(16.dp)
                                    .clip(CircleShape)
                                    .background(customColor)
                            )
                        }
                        // The name over a short description; both texts come straight from the
                        // item with no truncation set here.
                        Column {
                            Text(
                                text = itemLoja.nome,
                                color = textoPrincipalClaro,
                                fontSize = 12.5.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = soraFont
                            )
                            Text(
                                text = itemLoja.descricaoCurta,
                                color = textoSecundarioClaro,
                                fontSize = 10.sp,
                                fontFamily = interFont
                            )
                        }
                    }
                    
                    // Keeps at least 8dp between the text block and the badge when the text fills
                    // its weighted width.
                    Spacer(modifier = Modifier.width(8.dp))
                    
                    // The badges are checked in priority order: equipped, then owned, then price.
                    // An item that is both owned and equipped shows only "Ativo".
                    if (checkIfEquipped) {
                        HudPillBadge(
                            text = "Ativo",
                            accentColor = verdeProfundo,
                            backgroundColor = branco,
                            icon = Icons.Filled.CheckCircle
                        )
                    } else if (jaPossui) {
                        // Owned but not in its category slot; tapping asks the callback to equip
                        // it, with no price shown.
                        HudPillBadge(
                            text = "Equipar",
                            accentColor = pretoPainel,
                            backgroundColor = cinzaNevoa
                        )
                    } else {
                        // Not owned: the price shows in green with a sparkle icon when affordable,
                        // and in muted colors with a lock when the balance is short.
                        HudPillBadge(
                            text = "${itemLoja.precoPontos} pts",
                            accentColor = if (isAffordable) verdeProfundo else textoSutilClaro,
                            backgroundColor = if (isAffordable) verdeMintSurface else cinzaNevoa,
                            useMono = true,
                            icon = if (isAffordable) Icons.Filled.AutoAwesome else Icons.Filled.Lock
                        )
                    }
                }
            }
        }
    }
}

/*
 * Picks a Material filled icon for each SistemaRaioX value. The `when` has no `else` branch, so
 * adding a SistemaRaioX constant stops compilation until it gets an icon here.
 */
// Icon shown for each vehicle system in the garage views
internal fun garageSystemIcon(sistema: SistemaRaioX): ImageVector = when (sistema) {
    // Each of the four branches returns a different icon.
    SistemaRaioX.FREIOS -> Icons.Filled.Speed
    SistemaRaioX.SUSPENSAO -> Icons.Filled.Build
    SistemaRaioX.MOTOR -> Icons.Filled.Settings
    SistemaRaioX.OLEO_FILTROS -> Icons.Filled.OilBarrel
}

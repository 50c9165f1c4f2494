/*
 * Renders the garage card for the active vehicle, plus a small label/value row helper. GarageItem
 * only reads MecanicoLivreUiState. User choices leave through the onToggleXRay, onSelectCarroceria
 * and onSelectSystem callbacks, while the two MutableState holders supplied by the caller,
 * activeSubTab and isFullscreenGarageOpen, are written directly. Tapping a system on the 3D stage
 * reports it and also switches the sub-tab to TELEMETRIA. A single flag, isXRayActive, drives the
 * card border, the highlighted pill and the button colors together, so they always agree.
 */
package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.R
import com.example.data.CarroceriaTipo
import com.example.data.ItemLojaGaragem
import com.example.data.SistemaRaioX
import com.example.ui.MecanicoLivreUiState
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

/**
 * The pills send an explicit false or true to onToggleXRay, while the full-width button sends null
 * and carries no target value, so the caller must derive the new state from the current one.
 * Because activeSubTab and isFullscreenGarageOpen are written here, their holders are shared with
 * whoever created them.
 */
@Composable
private fun LazyItemScope.GarageItem(
    state: MecanicoLivreUiState,
    pecas: List<ItemLojaGaragem>,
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
            Garage3DStage(activeCarroceria = state.activeCustomizacao.carroceria, isXRayActive = state.isXRayActive, activeHerbalifeItens = pecas, selectedSistema = state.selectedSistemaRaioX, activePincaItem = state.activePincaItem, activeDecalItem = state.activeDecalItem, activeUnderglowItem = state.activeUnderglowItem, onTapOnSistema = { sistema -> onSelectSystem(sistema); activeSubTab.value = GarageSubTab.TELEMETRIA }, modifier = Modifier.fillMaxWidth().height(254.dp), onFullscreenClick = { isFullscreenGarageOpen.value = true })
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

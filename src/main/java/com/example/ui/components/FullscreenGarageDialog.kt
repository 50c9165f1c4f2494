/*
 * Shows the active vehicle's garage in a dialog that covers the whole screen and picks its layout
 * from the space it is given. A header with title, points badge and close button always sits on
 * top. When wider than tall, everything below is handed to GarageShowroomLandscape. Otherwise a
 * Garage3DStage is drawn above a collapsible dock of body-type chips, store category chips and the
 * store items of the chosen category. All state comes from MecanicoLivreUiState, and every user
 * action goes out through the callbacks, except the chosen category and the dock's open or closed
 * state, which are held here.
 */
package com.example.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ElectricBolt
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.Radar
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.example.data.CarroceriaTipo
import com.example.data.CategoriaLoja
import com.example.data.ItemLojaGaragem
import com.example.data.PecaRaioX
import com.example.data.SistemaRaioX
import com.example.ui.MecanicoLivreUiState
import com.example.ui.theme.chakraPetchFont
import com.example.ui.theme.darkGarageBorder
import com.example.ui.theme.darkGarageCanvas
import com.example.ui.theme.darkGarageSurface
import com.example.ui.theme.darkGarageSurfaceElevated
import com.example.ui.theme.nitroGreen
import com.example.ui.theme.nitroGreenDim
import com.example.ui.theme.textPrimary
import com.example.ui.theme.textSecondary
import com.example.ui.theme.xRayCyan

/**
 * Fullscreen custom Dialog showing the Garage 3D Stage without standard system insets or sheets.
 * Optimized with phone landscape horizontal split layouts and compact phone portrait layouts.
 */
@Composable
fun FullscreenGarageDialog(
    state: MecanicoLivreUiState,
    onToggleXRay: (Boolean?) -> Unit,
    onSelectSystem: (SistemaRaioX) -> Unit,
    onSelectCarroceria: (CarroceriaTipo) -> Unit,
    onPurchaseOrEquipItem: (ItemLojaGaragem) -> Unit,
    onDismiss: () -> Unit,
    onActionFromTelemetry: ((PecaRaioX) -> Unit)? = null
) {
    // rememberSaveable keeps the chosen store category across recreation such as rotation, so
    // switching orientation and back returns to the same tab. It starts on DECAIS and is read only
    // by the portrait dock.
    var selectedCategory by rememberSaveable { mutableStateOf(CategoriaLoja.DECAIS) }
    // The dock opens expanded the first time, and the user's choice survives rotation in the same
    // way as the category.
    var isDockExpanded by rememberSaveable { mutableStateOf(true) }

    // These parts feed only the portrait Garage3DStage, because the landscape branch takes the
    // whole state instead.
    val pecas = state.pecasRaioXDoVeiculoAtivo
    val lojaItens = state.lojaItens

    // The filter reruns only when the item list or the category changes, not on every
    // recomposition. A category with no matching items yields an empty list, and the items row
    // then shows nothing.
    val categoryItems = remember(lojaItens, selectedCategory) {
        lojaItens.filter { it.categoria == selectedCategory }
    }

    // usePlatformDefaultWidth = false lets the content span the full screen width.
    // decorFitsSystemWindows = false lets it draw behind the system bars, which is why the content
    // below applies safeDrawingPadding itself.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false
        )
    ) {
        // Full screen background renderer
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .background(darkGarageCanvas)
                .safeDrawingPadding() // Prevent overlap with status and navigation bars
                .testTag("garage_fullscreen_dialog")
        ) {
            // A square area counts as portrait. For example, 800 by 360 dp is landscape, while 360
            // by 360 dp is portrait.
            val isLandscape = maxWidth > maxHeight

            // The header takes its natural height, and whichever body branch is shown takes the
            // rest through weight(1f).
            Column(modifier = Modifier.fillMaxSize()) {
                // Ultra-Compact Header TopBar for Fullscreen
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            Brush.verticalGradient(
                                listOf(darkGarageSurface.copy(alpha = 0.96f), darkGarageCanvas.copy(alpha = 0.86f))
                            )
                        )
                        .padding(horizontal = 10.dp, vertical = if (isLandscape) 4.dp else 7.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) gives the title column whatever width the badges and buttons on
                    // the right leave over, so those controls are never squeezed.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = "GARAGEM 3D • SHOWROOM TELA CHEIA",
                            color = if (state.isXRayActive) xRayCyan else nitroGreen,
                            fontSize = 8.5.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = chakraPetchFont,
                            letterSpacing = 0.8.sp
                        )
                        // maxLines = 1 keeps a long model name from pushing the header taller.
                        Text(
                            text = "${state.activeVeiculo.modelo} • ${state.activeVeiculoId}",
                            color = textPrimary,
                            fontSize = 11.5.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = chakraPetchFont,
                            maxLines = 1
                        )
                    }

                    Row(
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The points badge is shown in both orientations. The fifth positional
                        // argument, true, and the bolt icon are passed to HudPillBadge as they
                        // stand.
                        HudPillBadge(formatPoints(state.activeVeiculo.pontosGaragem), nitroGreen, nitroGreenDim, modifier = Modifier, true, Icons.Filled.ElectricBolt)
                        
                        // The header X-ray toggle exists only in portrait. In landscape,
                        // onToggleXRay is passed to GarageShowroomLandscape instead.
                        if (!isLandscape) {
                            // Passing null rather than an explicit true or false leaves the new
                            // X-ray state for the handler to decide. The whole pill is the tap
                            // target.
                            Row(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(8.dp))
                                    .background(if (state.isXRayActive) xRayCyan else darkGarageSurfaceElevated)
                                    .border(1.dp, xRayCyan, RoundedCornerShape(8.dp))
                                    .clickable { onToggleXRay(null) }
                                    .padding(horizontal = 8.dp, vertical = 5.dp)
                                    .testTag("fullscreen_toggle_xray"),
                                horizontalArrangement = Arrangement.spacedBy(3.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Colours invert while X-ray is active: the pill is filled cyan
                                // and the icon and label turn canvas-coloured. When inactive, the
                                // pill uses the elevated surface with a cyan icon and label.
                                Icon(
                                    imageVector = Icons.Filled.Radar,
                                    contentDescription = "Alternar Raio-X",
                                    modifier = Modifier.size(12.dp),
                                    tint = if (state.isXRayActive) darkGarageCanvas else xRayCyan
                                )
                                Text(
                                    text = "RAIO-X",
                                    color = if (state.isXRayActive) darkGarageCanvas else xRayCyan,
                                    fontSize = 8.5.sp,
                                    fontWeight = FontWeight.Bold,
                                    fontFamily = chakraPetchFont
                                )
                            }
                        }

                        // The close button calls the same onDismiss that the dialog uses for its
                        // own dismiss requests, so every way of closing goes through one callback.
                        Box(
                            modifier = Modifier
                                .size(30.dp)
                                .clip(RoundedCornerShape(8.dp))
                                .background(darkGarageSurfaceElevated)
                                .border(1.dp, darkGarageBorder, RoundedCornerShape(8.dp))
                                .clickable { onDismiss() }
                                .testTag("garage_fullscreen_close_button"),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                imageVector = Icons.Filled.Close,
                                contentDescription = "Fechar garagem em tela cheia",
                                modifier = Modifier.size(16.dp),
                                tint = textPrimary
                            )
                        }
                    }
                }

                // In landscape the stage is never suspended here. Consumable
                // purchases are forwarded to onActionFromTelemetry, and when that callback is
                // null, ?.invoke makes a purchase tap do nothing. In portrait, the stage takes all
                // space left above the dock, so collapsing the dock enlarges the stage.
                if (isLandscape) {
                    // Use Landscape split view
                    GarageShowroomLandscape(
                        state = state,
                        isStageSuspended = false,
                        onToggleXRay = onToggleXRay,
                        onSelectSystem = onSelectSystem,
                        onSelectCarroceria = onSelectCarroceria,
                        onPurchaseOrEquipItem = onPurchaseOrEquipItem,
                        onActionFromTelemetry = { peca -> onActionFromTelemetry?.invoke(peca) },
                        onExpandFullScreen = {},
                        modifier = Modifier.fillMaxWidth().weight(1f)
                    )
                } else {
                    // Portrait View
                    Garage3DStage(
                        carroceria = state.activeCustomizacao.carroceria,
                        isXRayActive = state.isXRayActive,
                        pecas = pecas,
                        selectedSystem = state.selectedSistemaRaioX,
                        pincaItem = state.activePincaItem,
                        decalItem = state.activeDecalItem,
                        underglowItem = state.activeUnderglowItem,
                        onSelectSystem = onSelectSystem,
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .padding(horizontal = 6.dp, vertical = 4.dp)
                    )

                    // Bottom Control Dock Pad
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(darkGarageSurface.copy(alpha = 0.94f))
                            .border(1.dp, darkGarageBorder, RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp))
                            .padding(horizontal = 10.dp, vertical = 7.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        // Expand/Collapse tray handle
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { isDockExpanded = !isDockExpanded },
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The whole handle row carries the clickable, so a tap on this label
                            // or on the arrow toggles the dock.
                            Text(
                                text = "CUSTOMIZAÇÃO RÁPIDA • CARROCERIA & LOJA",
                                color = xRayCyan,
                                fontSize = 9.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = chakraPetchFont,
                                letterSpacing = 0.7.sp
                            )
                            // The icon shows ExpandMore while expanded and ExpandLess while
                            // collapsed. Its content description names the action that a tap will
                            // perform.
                            Icon(
                                imageVector = if (isDockExpanded) Icons.Filled.ExpandMore else Icons.Filled.ExpandLess,
                                contentDescription = if (isDockExpanded) "Recolher controles" else "Expandir controles",
                                modifier = Modifier.size(16.dp),
                                tint = textSecondary
                            )
                        }

                        // When collapsed, only the handle row stays visible, and the two scrolling
                        // rows below leave composition.
                        if (isDockExpanded) {
                            // Carroceria selection followed by store category shortcuts
                            LazyRow(
                                horizontalArrangement = Arrangement.spacedBy(6.dp),
                                contentPadding = PaddingValues(vertical = 2.dp)
                            ) {
                                // One chip is drawn per CarroceriaTipo entry, in declaration
                                // order. Each chip gets the full state and reports a pick through
                                // onSelectCarroceria.
                                items(CarroceriaTipo.entries) { carr ->
                                    ShowroomBodyCarouselCard(carr, state.activeCustomizacao.carroceria == carr) { onSelectCarroceria(carr) }
                                }
                                // A 1 by 24 dp bar separates the body types from the store
                                // categories inside the same scrolling row.
                                item {
                                    Box(
                                        modifier = Modifier
                                            .width(1.dp)
                                            .height(24.dp)
                                            .background(darkGarageBorder)
                                    )
                                }
                                // Each category chip receives the current selection and a lambda
                                // that writes selectedCategory. A new value changes the remember
                                // key above, so the items row below is refiltered.
                                items(CategoriaLoja.entries) { cat ->
                                    FilterChip(selected = cat == selectedCategory, onClick = { selectedCategory = cat }, label = { Text(cat.label) })
                                }
                            }

                            // Items descriptions row horizontal flow
                            LazyRow(
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                contentPadding = PaddingValues(bottom = 2.dp)
                            ) {
                                // Keying by item id keeps each card's identity when the filtered
                                // list changes. Ids must be unique within a category, because
                                // LazyRow rejects duplicate keys.
                                items(
                                    count = categoryItems.size,
                                    key = { index -> categoryItems[index].id }
                                ) { index ->
                                    val item = categoryItems[index]
                                    // The card gets the whole state, plus both the X-ray toggle
                                    // and the purchase-or-equip callback, so an item can act on
                                    // either.
                                    ShowroomShopCarouselCard(item, isItemEquipped(item, state.activeCustomizacao), false, item.id in state.activeCustomizacao.itensDesbloqueados) { onPurchaseOrEquipItem(item) }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/*
 * Renders the garage screen body, choosing between a landscape showroom and a portrait scrolling
 * column from the constraints measured by the enclosing BoxWithConstraints. UI state lives in
 * MutableState holders owned by the caller: the active sub tab, the shop category and the
 * fullscreen flag are read and written here directly, while data changes leave through the
 * callback parameters. In portrait, the sub tab value decides whether the points shop or the
 * telemetry items (oil, system grid, selected part) are emitted. Picking a system from the
 * landscape showroom also forces the sub tab to telemetry.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.Radar
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.CarroceriaTipo
import com.example.data.CategoriaLoja
import com.example.data.ItemLojaGaragem
import com.example.data.PecaRaioX
import com.example.data.SistemaRaioX
import com.example.ui.MecanicoLivreUiState
import com.example.ui.components.GarageShowroomLandscape
import com.example.ui.components.HudCard
import com.example.ui.theme.branco
import com.example.ui.theme.bordaClaro
import com.example.ui.theme.canvasClaro
import com.example.ui.theme.cinzaNevoa
import com.example.ui.theme.soraFont
import com.example.ui.theme.textoPrincipalClaro
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.filled.OilBarrel
import androidx.compose.material3.Icon
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import com.example.ui.theme.ambarSurface
import com.example.ui.theme.interFont
import com.example.ui.theme.statusAmbar
import com.example.ui.theme.textoSecundarioClaro
import com.example.ui.theme.verdeProfundo

/**
 * The BoxWithConstraintsScope receiver supplies maxWidth and maxHeight. The parts list, verified
 * count, oil part and selected part arrive already computed and are not derived from state here.
 */
@Composable
internal fun BoxWithConstraintsScope.GarageScreenContent(
    state: MecanicoLivreUiState,
    onToggleXRay: (Boolean?) -> Unit,
    onSelectSystem: (SistemaRaioX) -> Unit,
    activeSubTab: MutableState<GarageSubTab>,
    onSelectCarroceria: (CarroceriaTipo) -> Unit,
    onPurchaseOrEquipItem: (ItemLojaGaragem) -> Unit,
    onActionFromTelemetry: (PecaRaioX) -> Unit,
    isFullscreenGarageOpen: MutableState<Boolean>,
    pecas: List<PecaRaioX>,
    verifiedCount: Int,
    activeShopCategory: MutableState<CategoriaLoja>,
    oleoPeca: PecaRaioX?,
    selectedPeca: PecaRaioX?
) {
    // Wide landscape screens use the split showroom layout instead of the scrolling list
    val isLandscapeSplit = maxWidth > maxHeight && maxWidth >= 560.dp

    // For example, 800x400 dp takes the split layout, 500x300 dp falls back to the list because it
    // is under 560 dp wide, and 600x900 dp is portrait.
    if (isLandscapeSplit) {
        // Reading the holder during composition makes this scope recompose when the flag changes.
        // This branch can only set it to true, through onExpandFullScreen, and nothing in this
        // function sets it back to false.
        val isFullscreen = isFullscreenGarageOpen.value
        
        // Only the portrait branch uses the parts list, verified count, oil part, selected part
        // and shop category. Here the system callback is wrapped so the sub tab is left on
        // telemetry for the portrait layout.
        GarageShowroomLandscape(
            state = state,
            isStageSuspended = isFullscreen,
            onToggleXRay = onToggleXRay,
            onSelectSystem = { sistema ->
                onSelectSystem(sistema)
                activeSubTab.value = GarageSubTab.TELEMETRIA
            },
            onSelectCarroceria = onSelectCarroceria,
            onPurchaseOrEquipItem = onPurchaseOrEquipItem,
            onActionFromTelemetry = onActionFromTelemetry,
            onExpandFullScreen = { isFullscreenGarageOpen.value = true },
            modifier = Modifier.fillMaxSize()
        )
    } else {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(canvasClaro),
            contentPadding = PaddingValues(start = 14.dp, top = 6.dp, end = 14.dp, bottom = 18.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The showroom section receives the sub tab and fullscreen holders themselves, not
            // their values, so it can write to them as well as read them.
            item {
                GarageItem(
                    state = state,
                    pecas = pecas,
                    onSelectSystem = onSelectSystem,
                    activeSubTab = activeSubTab,
                    isFullscreenGarageOpen = isFullscreenGarageOpen,
                    onToggleXRay = onToggleXRay,
                    onSelectCarroceria = onSelectCarroceria
                )
            }

            item {
                HudCard(
                    modifier = Modifier.fillMaxWidth(),
                    containerColor = branco,
                    borderColor = bordaClaro,
                    cornerRadius = 18.dp
                ) {
                    GarageHeaderRow(
                        verifiedCount = verifiedCount,
                        state = state
                    )
                }
            }

            // A 999 dp corner radius is larger than half the row height, so both ends are fully
            // rounded. Each tab has weight 1f, which gives the two tabs equal widths. The test
            // tags let UI tests locate each tab.
            item {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(999.dp))
                        .background(cinzaNevoa)
                        .padding(4.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    GarageEditorialSubTab(
                        label = "Telemetria",
                        icon = Icons.Filled.Radar,
                        selected = activeSubTab.value == GarageSubTab.TELEMETRIA,
                        onClick = { activeSubTab.value = GarageSubTab.TELEMETRIA },
                        modifier = Modifier
                            .weight(1f)
                            .testTag("garage_subtab_telemetry")
                    )
                    GarageEditorialSubTab(
                        label = "Loja de Pontos",
                        icon = Icons.Filled.Palette,
                        selected = activeSubTab.value == GarageSubTab.LOJA,
                        onClick = { activeSubTab.value = GarageSubTab.LOJA },
                        modifier = Modifier
                            .weight(1f)
                            .testTag("garage_subtab_shop")
                    )
                }
            }

            // Only one of these branches is emitted, so the shop panel and the telemetry items
            // never appear together. Writing activeSubTab rebuilds the list contents.
            if (activeSubTab.value == GarageSubTab.LOJA) {
                item {
                    // The points balance comes from the active vehicle. Changing the category only
                    // writes the local holder, and the item list is passed through unchanged.
                    EditorialPointsShopPanel(
                        pontosDisponiveis = state.activeVeiculo.pontosGaragem,
                        activeCategory = activeShopCategory.value,
                        onSelectCategory = { activeShopCategory.value = it },
                        allItems = state.lojaItens,
                        customizacao = state.activeCustomizacao,
                        onPurchaseOrEquip = { lojaItem: ItemLojaGaragem ->
                            if (state.isXRayActive && lojaItem.categoria == CategoriaLoja.DECAIS) {
                                // When X-ray is active and the item is a decal, X-ray is switched
                                // off first, and only then is the purchase or equip callback
                                // invoked. Items in other categories skip this step.
                                onToggleXRay(false)
                            }
                            onPurchaseOrEquipItem(lojaItem)
                        }
                    )
                }
            } else {
                item {
                    // The oil part may be null. The section also receives the sub tab holder, so
                    // it can change the active tab.
                    if (oleoPeca != null) GarageOilLifeItem(
                        oleoPeca = oleoPeca,
                        state = state,
                        onSelectSystem = onSelectSystem,
                        activeSubTab = activeSubTab
                    )
                }

                item {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        modifier = Modifier
                    ) {
                        Text(
                            "Sistemas monitorados",
                            color = textoPrincipalClaro,
                            fontSize = 15.sp,
                            fontFamily = soraFont,
                            fontWeight = FontWeight.Bold
                        )

                        // Parts are laid out two per row. For example, 5 parts give rows of 2, 2
                        // and 1, and the lone tile fills the whole width because it is the only
                        // weighted child in its row. An empty list leaves just the heading.
                        pecas.chunked(2).forEach { rowPecas ->
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(9.dp),
                                verticalAlignment = Alignment.Top
                            ) {
                                rowPecas.forEach { peca ->
                                    val selected = peca.sistema == state.selectedSistemaRaioX
                                    // A tile click only forwards the system. Unlike the landscape
                                    // wrapper, it does not touch the sub tab, which is already
                                    // telemetry in this branch.
                                    EditorialSpecTile(
                                        peca = peca,
                                        isSelected = selected,
                                        onClick = {
                                            onSelectSystem(peca.sistema)
                                        },
                                        modifier = Modifier.weight(1f)
                                    )
                                }
                            }
                        }
                    }
                }

                item {
                    // A null selected part shows no telemetry card.
                    if (selectedPeca != null) GarageTelemetryItem(
                        selectedPeca = selectedPeca,
                        state = state,
                        onActionFromTelemetry = onActionFromTelemetry
                    )
                }
            }
        }
    }
}

/*
 * Draws a card body that reports how much oil life remains. The caller supplies the percentage, a
 * colour, an animated fill fraction and the oil part record, and nothing is computed here, so the
 * number and the bar width agree only if the caller derives both from the same value. The one
 * colour tints both the percentage label and the gauge fill, so both readouts show the same status
 * colour.
 */
// Content of the editorial oil-life card: title row with the remaining percentage,
// the animated fill gauge and the detail / next-revision line.
@Composable
private fun editorialOilLifeCardContent(
    percent: Int,
    gaugeColor: Color,
    animatedFill: State<Float>,
    oleoPeca: PecaRaioX
) {
    // Padding of 13 dp surrounds three stacked rows spaced 8 dp apart: the header, the gauge and
    // the footer.
    Column(
        modifier = Modifier.padding(13.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // SpaceBetween pushes the icon-and-title group to the start and the percentage label to
        // the end.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(7.dp)
            ) {
                // A 28 dp amber tile with rounded corners frames the 15 dp icon.
                Box(
                    modifier = Modifier
                        .size(28.dp)
                        .clip(RoundedCornerShape(9.dp))
                        .background(ambarSurface),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = Icons.Filled.OilBarrel,
                        contentDescription = "Vida \u00fatil do \u00f3leo",
                        modifier = Modifier.size(15.dp),
                        tint = statusAmbar
                    )
                }
                Text(
                    text = "Vida \u00fatil do \u00f3leo",
                    color = textoPrincipalClaro,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = soraFont
                )
            }
            // The Int is printed as given, so 62 becomes "62% restante".
            Text(
                text = "$percent% restante",
                color = gaugeColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = interFont
            )
        }
        // The grey 8 dp track uses the default top-start alignment of Box, so the fill grows from
        // the leading edge.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(8.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(cinzaNevoa)
        ) {
            // Reading animatedFill.value here recomposes this bar each time the state changes. A
            // fraction of 0.4 gives a fill 40% of the track width. Clipping with the same 4 dp
            // radius rounds the fill's ends to match the track.
            Box(
                modifier = Modifier
                    .fillMaxWidth(animatedFill.value)
                    .height(8.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(gaugeColor)
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // The footer puts the part detail at the start and the next-revision distance at the
            // end.
            Text(
                text = oleoPeca.componenteDetalhe,
                color = textoSecundarioClaro,
                fontSize = 10.sp,
                fontFamily = interFont
            )
            // The revision value is joined by string concatenation, so it appears in its own
            // string form after the "Próx.: " prefix.
            Text(
                text = "Pr\u00f3x.: " + oleoPeca.proximaRevisaoKm,
                color = verdeProfundo,
                fontSize = 10.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = interFont
            )
        }
    }
}

/*
 * Draws the inner content of one part tile on the garage screen: a header row with a tinted system
 * icon and the part's health percentage, then the system name and a two-state status line. The
 * caller supplies the icon background, the accent color and the verified flag, so the tile holds
 * no state of its own and reads only peca.sistema and peca.saudePercent.
 */
/**
 * Must be called from composable code; accent tints the icon, the percentage and the status text,
 * so all three always share one color.
 */
@Composable
private fun EditorialSpecTileContent(
    iconBg: Color,
    peca: PecaRaioX,
    accent: Color,
    isVerified: Boolean
) {
    Column(
        modifier = Modifier.padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // SpaceBetween across the full width puts the icon box at the start edge and the
        // percentage at the end edge.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Icone rounded 10dp
            Box(
                modifier = Modifier
                    .size(30.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(iconBg),
                contentAlignment = Alignment.Center
            ) {
                // The 16dp icon is centered in the 30dp box, leaving 7dp of background on each
                // side, and the system label doubles as its accessibility description.
                Icon(
                    imageVector = garageSystemIcon(peca.sistema),
                    contentDescription = peca.sistema.label,
                    modifier = Modifier.size(16.dp),
                    tint = accent
                )
            }
            
            // Saude percentual
            Text(
                text = "${peca.saudePercent}%",
                color = accent,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = soraFont
            )
        }

        // Label solto
        Column(
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = peca.sistema.label,
                color = textoPrincipalClaro,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = soraFont
            )
            // Only the flag picks the wording: true shows "Em dia", false shows "Atenção"; the
            // health percentage plays no part.
            Text(
                text = if (isVerified) "Em dia" else "Atenção",
                color = accent,
                fontSize = 10.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = interFont
            )
        }
    }
}

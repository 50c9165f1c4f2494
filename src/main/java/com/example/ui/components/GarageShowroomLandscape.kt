/*
 * Renders a landscape garage screen: a full-size 3D car stage, a fade overlay, a left rail of menu
 * buttons, a right column of HUD cards and a bottom horizontal rail. A saveable local menu section
 * decides what the right column and the bottom rail show: x-ray parts, body styles, or the shop
 * items of one category. A second saveable value holds the id of the shop item being previewed,
 * and both rails resolve it against the filtered item list. All data is read from the passed UI
 * state and every change goes out through the callbacks. Many handlers also switch x-ray mode on
 * or off so that it matches the chosen section.
 */
package com.example.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material.icons.filled.ElectricBolt
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.Radar
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.HorizontalDivider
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.CarroceriaTipo
import com.example.data.CategoriaLoja
import com.example.data.ItemLojaGaragem
import com.example.data.PecaRaioX
import com.example.data.SistemaRaioX
import com.example.data.StatusPecaRaioX
import com.example.ui.MecanicoLivreUiState
import com.example.ui.theme.chakraPetchFont
import com.example.ui.theme.jetBrainsMonoFont
import com.example.ui.theme.darkGarageBorder
import com.example.ui.theme.darkGarageCanvas
import com.example.ui.theme.darkGarageSurfaceElevated
import com.example.ui.theme.nitroGreen
import com.example.ui.theme.retroAmberAccent
import com.example.ui.theme.textMuted
import com.example.ui.theme.textPrimary
import com.example.ui.theme.textSecondary
import com.example.ui.theme.urgentPulsingRed
import com.example.ui.theme.verifiedCheckGreen
import com.example.ui.theme.warningOrange
import com.example.ui.theme.xRayCyan
import com.example.ui.theme.xRayCyanBorder
import com.example.ui.theme.xRayCyanDim

/**
 * Background fill for the left menu rail panel.
 */
private val GlassPanelBg = Color(0xCC0B100E)
/**
 * Background for unselected cards in the bottom rails. Selected or focused cards use
 * darkGarageSurfaceElevated instead.
 */
private val GlassCardBg = Color(0xD6111916)
/**
 * Border used by the left rail, by unselected rail cards, and by the collapsed-mode pill row while
 * x-ray is off.
 */
private val GlassBorder = Color(0x2BFFFFFF)

// Landscape garage showroom: the centre 3D stage, the left category rail, the right HUD
// cards and the bottom item rail, wired to the actions passed in by the caller.
@Composable
fun GarageShowroomLandscape(
    state: MecanicoLivreUiState,
    isStageSuspended: Boolean,
    onToggleXRay: (Boolean) -> Unit,
    onSelectSystem: (SistemaRaioX) -> Unit,
    onSelectCarroceria: (CarroceriaTipo) -> Unit,
    onPurchaseOrEquipItem: (ItemLojaGaragem) -> Unit,
    onActionFromTelemetry: (PecaRaioX) -> Unit,
    onExpandFullScreen: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Parts of the active vehicle. This list feeds the stage, the part rail, the telemetry card
    // and the oil card. The two fallbacks below call first(), so the list must hold at least one
    // part, or composition throws NoSuchElementException.
    val pecas = state.pecasRaioXDoVeiculoAtivo
    // Uses the part whose system matches the selected x-ray system. When none matches, the first
    // part is shown, so the telemetry card always has a part.
    val selectedPeca = pecas.find { it.sistema == state.selectedSistemaRaioX } ?: pecas.first()
    // The oil card always gets a part: the one for OLEO_FILTROS, or else the first in the list.
    val oleoPeca = pecas.find { it.sistema == SistemaRaioX.OLEO_FILTROS } ?: pecas.first()
    // Number of verified parts, shown in the x-ray button subtitle and passed to the oil card. For
    // example, statuses VERIFICADO, AVISO, VERIFICADO, URGENTE give 2.
    val verifiedCount = pecas.count { it.status == StatusPecaRaioX.VERIFICADO }

    // rememberSaveable keeps the chosen section across configuration changes. It starts on DECAIS,
    // so the first frame lists decal items.
    var activeMenu by rememberSaveable { mutableStateOf(ShowroomMenuSection.DECAIS) }
    // Seeded once from the equipped decal's id. Later changes to the state's decal do not reset
    // it; only the menu handlers and rail taps write it. It may name an item outside the current
    // category, and focusedItem then falls back.
    var focusedItemId by rememberSaveable { mutableStateOf(state.activeDecalItem.id) }

    // Compute active shop category filter based on active menu selection
    val activeShopCategory = when (activeMenu) {
        // Only the three shop sections map to a shop category. RAIO_X, CARROCERIA and any other
        // section give null, and null empties the item list rather than showing every item.
        ShowroomMenuSection.DECAIS -> CategoriaLoja.DECAIS
        ShowroomMenuSection.PINCAS -> CategoriaLoja.PINCAS
        ShowroomMenuSection.UNDERGLOW -> CategoriaLoja.UNDERGLOW
        else -> null
    }

    // Filter shop items matching the active tab category
    val categoryItems = remember(state.lojaItens, activeShopCategory) {
        // Recomputed only when the shop list or the category changes. A null category gives an
        // empty list, so the right card and the item rail have nothing to show.
        if (activeShopCategory == null) emptyList()
        else state.lojaItens.filter { it.categoria == activeShopCategory }
    }

    // Focused item: the one picked by id, else the equipped one, else the first
    val focusedItem = remember(categoryItems, focusedItemId, state.activeCustomizacao) {
        // An empty list gives null. This happens in a non-shop section or in a category with no
        // items, and the right column then shows only the oil card.
        if (categoryItems.isEmpty()) null
        else {
            // For example, focusedItemId still names a decal after the menu moved to PINCAS
            // without resetting it. The id lookup misses, so the equipped pinça is used, or the
            // first pinça if none is equipped.
            categoryItems.find { it.id == focusedItemId } ?: categoryItems.find { it.isItemEquipped(state.activeCustomizacao) } ?: categoryItems.first()
        }
    }

    // Side panel widths for the landscape layout
    val leftPanelWidth = 152.dp
    // Both widths also set the bottom rail's side padding, and the left width sets the stage's
    // controlsTopReserve. Changing a width here therefore moves those in step, and the rails stay
    // clear of the side panels.
    val rightPanelWidth = 172.dp

    // Children stack in order: the stage or its placeholder, the gradient overlay, the left rail,
    // the right column, then the bottom rail. Later children draw on top and take taps first where
    // they overlap.
    Box(modifier = modifier.fillMaxSize().background(darkGarageCanvas)) {
        // Kept as a lambda so the stage is only composed in the branch below where it is not
        // suspended.
        val stage = @Composable {
            // A tap on a part in the stage selects its system and also opens the RAIO_X section,
            // so the right card and the bottom rail show that part. The top and bottom reserves
            // keep the stage's own controls clear of the left rail and the bottom rail.
            Garage3DStage(
                carroceria = state.activeCustomizacao.carroceria,
                isXRayActive = state.isXRayActive,
                pecasRaioX = pecas,
                selectedSistemaRaioX = state.selectedSistemaRaioX,
                activePincaItem = state.activePincaItem,
                activeDecalItem = state.activeDecalItem,
                activeUnderglowItem = state.activeUnderglowItem,
                onPartClicked = { sistema ->
                    onSelectSystem(sistema)
                    activeMenu = ShowroomMenuSection.RAIO_X
                },
                modifier = Modifier.fillMaxSize(),
                onExpandFullScreen = onExpandFullScreen,
                false,
                false,
                true,
                true,
                controlsTopReserve = leftPanelWidth + 10.dp,
                controlsBottomReserve = 76.dp,
                collapsedModeOverlay = {
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .background(darkGarageCanvas.copy(alpha = 0.84f))
                            .border(
                                1.dp,
                                if (state.isXRayActive) xRayCyanBorder else GlassBorder,
                                RoundedCornerShape(8.dp)
                            )
                            .padding(2.dp),
                        horizontalArrangement = Arrangement.spacedBy(2.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Normal Mode Pill
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(6.dp))
                                .background(if (!state.isXRayActive) darkGarageSurfaceElevated else Color.Transparent)
                                .clickable { onToggleXRay(false) }
                                .padding(horizontal = 7.dp, vertical = 3.dp)
                                .testTag("garage_mode_normal_pill")
                        ) {
                            Text(
                                "NORMAL",
                                color = if (!state.isXRayActive) textPrimary else textMuted,
                                fontSize = 8.5.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = chakraPetchFont
                            )
                        }

                        // Raio X Mode Pill
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(6.dp))
                                .background(if (state.isXRayActive) xRayCyanDim else Color.Transparent)
                                .border(
                                    if (state.isXRayActive) 1.dp else 0.dp,
                                    if (state.isXRayActive) xRayCyan else Color.Transparent,
                                    RoundedCornerShape(6.dp)
                                )
                                .clickable {
                                    // Choosing x-ray here also opens the RAIO_X section. The
                                    // normal pill only sends the toggle and leaves the menu where
                                    // it is.
                                    onToggleXRay(true)
                                    activeMenu = ShowroomMenuSection.RAIO_X
                                }
                                .padding(horizontal = 7.dp, vertical = 3.dp)
                                .testTag("garage_mode_xray_pill")
                        ) {
                            Text(
                                "RAIO-X",
                                color = if (state.isXRayActive) xRayCyan else textMuted,
                                fontSize = 8.5.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = chakraPetchFont
                            )
                        }
                    }
                }
            )
        }

        // While the caller marks the stage as suspended, only a centred label is drawn in its
        // place. The side panels and rails still render on top as usual.
        if (isStageSuspended) {
            Box(modifier = Modifier.fillMaxSize().background(darkGarageCanvas), contentAlignment = Alignment.Center) {
                Text("GARAGEM 3D EM TELA CHEIA", color = xRayCyan, fontSize = 10.sp, fontFamily = jetBrainsMonoFont)
            }
        } else {
            stage()
        }

        // Darkens the band from 0 to 22% of the width and the band from 76% to 100% of the width,
        // under the side panels. The middle of the stage stays clear.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.horizontalGradient(
                        0f to darkGarageCanvas.copy(alpha = 0.56f),
                        0.22f to Color.Transparent,
                        0.76f to Color.Transparent,
                        1f to darkGarageCanvas.copy(alpha = 0.62f)
                    )
                )
        )

        // Left side category buttons rail
        Column(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 8.dp, top = 6.dp, bottom = 6.dp)
                .width(leftPanelWidth)
                .fillMaxHeight()
                .clip(RoundedCornerShape(12.dp))
                .background(GlassPanelBg)
                .border(1.dp, GlassBorder, RoundedCornerShape(12.dp))
                .padding(7.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(5.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Header label
            Row(
                modifier = Modifier.padding(horizontal = 2.dp, vertical = 1.dp),
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(Icons.Filled.Tune, null, modifier = Modifier.size(12.dp), tint = textSecondary)
                Text(
                    "MENU DE CUSTOMIZAÇÃO",
                    color = textPrimary,
                    fontSize = 8.5.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = chakraPetchFont,
                    letterSpacing = 0.5.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }

            HorizontalDivider(color = darkGarageBorder)

            // Sub tabs options
            ShowroomMenuButton(
                title = "CARROCERIA 3D",
                subtitle = state.activeCustomizacao.carroceria.label,
                icon = Icons.Filled.DirectionsCar,
                isSelected = activeMenu == ShowroomMenuSection.CARROCERIA,
                accentColor = nitroGreen,
                "garage_menu_carroceria",
                onClick = {
                    activeMenu = ShowroomMenuSection.CARROCERIA
                    if (state.isXRayActive) onToggleXRay(false)
                }
            )

            // Entering DECAIS from another section refocuses the equipped decal. Pressing it again
            // while already on DECAIS keeps the current focus, unless the id is null or empty. The
            // subtitle reads [SELECIONADO] while this section is open. Like the body button, it
            // turns x-ray off if it is on.
            ShowroomMenuButton(
                title = "ADESIVOS & DECAIS",
                subtitle = if (activeMenu == ShowroomMenuSection.DECAIS) "[SELECIONADO]" else state.activeDecalItem.nome,
                icon = Icons.Filled.ElectricBolt,
                isSelected = activeMenu == ShowroomMenuSection.DECAIS,
                accentColor = nitroGreen,
                "shop_category_decais",
                onClick = {
                    val focus = if (focusedItemId.isNullOrEmpty() || activeMenu != ShowroomMenuSection.DECAIS) state.activeDecalItem.id else focusedItemId
                    activeMenu = ShowroomMenuSection.DECAIS
                    focusedItemId = focus
                    if (state.isXRayActive) onToggleXRay(false)
                }
            )

            // Uses the same focus rule as the decal button, but with the equipped pinça's id.
            // Unlike the decal and body buttons, it leaves x-ray mode as it is.
            ShowroomMenuButton(
                title = "RODAS & PINÇAS",
                subtitle = state.activePincaItem.nome,
                icon = Icons.Filled.Palette,
                isSelected = activeMenu == ShowroomMenuSection.PINCAS,
                accentColor = nitroGreen,
                "shop_category_pincas",
                onClick = {
                    val focus = if (focusedItemId.isNullOrEmpty() || activeMenu != ShowroomMenuSection.PINCAS) state.activePincaItem.id else focusedItemId
                    activeMenu = ShowroomMenuSection.PINCAS
                    focusedItemId = focus
                }
            )

            // Uses the same focus rule with the equipped underglow item's id. X-ray mode is not
            // changed.
            ShowroomMenuButton(
                title = "NEON / UNDERGLOW",
                subtitle = state.activeUnderglowItem.nome,
                icon = Icons.Filled.AutoAwesome,
                isSelected = activeMenu == ShowroomMenuSection.UNDERGLOW,
                accentColor = nitroGreen,
                "shop_category_underglow",
                onClick = {
                    val focus = if (focusedItemId.isNullOrEmpty() || activeMenu != ShowroomMenuSection.UNDERGLOW) state.activeUnderglowItem.id else focusedItemId
                    activeMenu = ShowroomMenuSection.UNDERGLOW
                    focusedItemId = focus
                }
            )

            // Opens the parts section and turns x-ray on only when it is off, so pressing it again
            // sends no second toggle.
            ShowroomMenuButton(
                title = "PEÇAS RAIO-X (ML)",
                subtitle = "$verifiedCount/4 verificados",
                icon = Icons.Filled.Radar,
                isSelected = activeMenu == ShowroomMenuSection.RAIO_X,
                accentColor = xRayCyan,
                "garage_subtab_telemetry",
                onClick = {
                    activeMenu = ShowroomMenuSection.RAIO_X
                    if (!state.isXRayActive) onToggleXRay(true)
                }
            )
        }

        // Right side HUD tiles rail (translucent HUD cards inside the showroom frame)
        Column(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(top = 6.dp, end = 8.dp, bottom = 6.dp)
                .width(rightPanelWidth)
                .fillMaxHeight()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The top card follows the menu section; the oil card below it is shown in every
            // section. Its handlers can also move the menu to RAIO_X: always when oil replacement
            // is requested, and when x-ray is switched on.
            when (activeMenu) {
                ShowroomMenuSection.RAIO_X -> {
                    // The action callback receives selectedPeca, which is the first part whenever
                    // no part matches the selected system.
                    RightTelemetryHudCard(
                        peca = selectedPeca,
                        vehicleId = state.activeVeiculoId,
                        onActionRequired = { onActionFromTelemetry(selectedPeca) }
                    )
                }
                ShowroomMenuSection.CARROCERIA -> {
                    // Cycling steps to the next CarroceriaTipo entry and wraps around. With three
                    // entries, index 2 goes to (2+1)%3 = 0. If the current body is not among the
                    // entries, indexOf gives -1, and (−1+1) picks the first entry.
                    RightBodyStyleCard(
                        currentCarroceria = state.activeCustomizacao.carroceria,
                        onCycleCarroceria = {
                            val list = CarroceriaTipo.entries
                            val idx = list.indexOf(state.activeCustomizacao.carroceria)
                            onSelectCarroceria(list[(idx + 1) % list.size])
                        }
                    )
                }
                else -> {
                    // A shop section with no items shows no card here, only the oil card.
                    if (focusedItem != null) {
                        // Acts on the resolved focused item. For a decal while x-ray is on, x-ray
                        // is turned off before the purchase callback runs; other categories keep
                        // the current mode.
                        RightSelectedShopItemCard(
                            item = focusedItem,
                            pontosGaragem = state.activeVeiculo.pontosGaragem,
                            activeCustomizacao = state.activeCustomizacao,
                            onEquipOrBuy = {
                                if (state.isXRayActive && focusedItem.categoria == CategoriaLoja.DECAIS) {
                                    onToggleXRay(false)
                                }
                                onPurchaseOrEquipItem(focusedItem)
                            }
                        )
                    }
                }
            }

            // Oil / records helper tile
            RightOilAndRecordCard(
                oleoPeca = oleoPeca,
                verifiedCount = verifiedCount,
                isXRayActive = state.isXRayActive,
                onRequestOiloReplacement = {
                    onSelectSystem(SistemaRaioX.OLEO_FILTROS)
                    if (!state.isXRayActive) onToggleXRay(true)
                    activeMenu = ShowroomMenuSection.RAIO_X
                },
                onToggleXRayState = {
                    val next = !state.isXRayActive
                    onToggleXRay(next)
                    if (next) activeMenu = ShowroomMenuSection.RAIO_X
                }
            )
        }

        // Bottom scrollable row rail (occupying the bottom area between panels)
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(
                    start = leftPanelWidth + 14.dp,
                    end = rightPanelWidth + 14.dp,
                    bottom = 6.dp
                ),
            contentAlignment = Alignment.Center
        ) {
            // The bottom rail follows the same section choice as the right column. The padding
            // built from the two panel widths keeps it centred between the side panels.
            when (activeMenu) {
                ShowroomMenuSection.RAIO_X -> {
                    LazyRow(
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        contentPadding = PaddingValues(horizontal = 4.dp)
                    ) {
                        // Rows are keyed by part id, so a row keeps its identity if the list
                        // reorders. A tap only selects that part's system; the menu section and
                        // x-ray mode stay as they are.
                        items(pecas, key = { it.id }) { peca ->
                            val isSystemSelected = state.selectedSistemaRaioX == peca.sistema
                            // This when has no else branch, so it must cover every StatusPecaRaioX
                            // value. Adding a new status stops the build until a colour is chosen
                            // here.
                            val statusColor = when (peca.status) {
                                StatusPecaRaioX.VERIFICADO -> verifiedCheckGreen
                                StatusPecaRaioX.URGENTE -> urgentPulsingRed
                                StatusPecaRaioX.AVISO -> warningOrange
                            }

                            // The card for the selected system gets an elevated background and a
                            // border in its status colour. Other cards use the glass colours.
                            Box(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(8.dp))
                                    .background(if (isSystemSelected) darkGarageSurfaceElevated else GlassCardBg)
                                    .border(
                                        1.dp,
                                        if (isSystemSelected) statusColor else GlassBorder,
                                        RoundedCornerShape(8.dp)
                                    )
                                    .clickable { onSelectSystem(peca.sistema) }
                                    .padding(horizontal = 12.dp, vertical = 8.dp)
                                    .testTag("listed_part_${peca.id}")
                            ) {
                                Row(
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                                ) {
                                    // A small dot in the status colour, shown whether or not the
                                    // card is selected.
                                    Box(modifier = Modifier.size(8.dp).clip(CircleShape).background(statusColor))
                                    // Names are uppercased and cut with an ellipsis at 90 dp, so
                                    // every part card has the same width.
                                    Text(
                                        text = peca.nome.uppercase(),
                                        color = if (isSystemSelected) textPrimary else textSecondary,
                                        fontSize = 10.sp,
                                        fontWeight = FontWeight.Bold,
                                        fontFamily = jetBrainsMonoFont,
                                        modifier = Modifier.width(90.dp),
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis
                                    )
                                }
                            }
                        }
                    }
                }
                ShowroomMenuSection.CARROCERIA -> {
                    LazyRow(
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        contentPadding = PaddingValues(horizontal = 4.dp)
                    ) {
                        // Lists every body type, whatever the state holds. The highlight comes
                        // only from matching the active body.
                        val entries = CarroceriaTipo.entries
                        // No key is given, so these cards are tracked by their position in the
                        // list.
                        items(entries) { carro ->
                            val isBodySelected = state.activeCustomizacao.carroceria == carro
                            // A tap selects that body directly, while the right card's button
                            // steps to the next one.
                            Box(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(8.dp))
                                    .background(if (isBodySelected) darkGarageSurfaceElevated else GlassCardBg)
                                    .border(1.dp, if (isBodySelected) nitroGreen else GlassBorder, RoundedCornerShape(8.dp))
                                    .clickable { onSelectCarroceria(carro) }
                                    .padding(horizontal = 12.dp, vertical = 8.dp)
                            ) {
                                Text(
                                    text = carro.label.uppercase(),
                                    color = if (isBodySelected) nitroGreen else textSecondary,
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight.Bold,
                                    fontFamily = chakraPetchFont
                                )
                            }
                        }
                    }
                }
                else -> {
                    // Lists categoryItems, the same filtered list focusedItem comes from, so the
                    // highlighted card and the right card always show the same item.
                    LazyRow(
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        contentPadding = PaddingValues(horizontal = 4.dp)
                    ) {
                        // Keyed by item id, which also links each card to the id stored in
                        // focusedItemId.
                        items(categoryItems, key = { it.id }) { itemObj ->
                            val isEquipped = itemObj.isItemEquipped(state.activeCustomizacao)
                            // Compared with the resolved focusedItem, not the raw id. When the
                            // stored id misses, the equipped or first item is highlighted instead.
                            val isWatchingItem = itemObj.id == focusedItem?.id

                            val igBg = if (isWatchingItem) darkGarageSurfaceElevated else GlassCardBg
                            val igBorder = if (isWatchingItem) nitroGreen else GlassBorder

                            // The first tap on a card only moves focus to it. A tap on the
                            // already-focused card buys or equips it. Being equipped shows only in
                            // the price colour, not in the border.
                            Box(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(8.dp))
                                    .background(igBg)
                                    .border(1.dp, igBorder, RoundedCornerShape(8.dp))
                                    .clickable {
                                        // A second tap on the focused item buys or equips it
                                        if (isWatchingItem) {
                                            // Uses the same decal rule as the right card: for a
                                            // decal, x-ray is turned off before the purchase
                                            // callback runs.
                                            if (state.isXRayActive && itemObj.categoria == CategoriaLoja.DECAIS) {
                                                onToggleXRay(false)
                                            }
                                            onPurchaseOrEquipItem(itemObj)
                                        } else {
                                            // Storing the id triggers recomposition. focusedItem
                                            // then resolves to this item, so the highlight and the
                                            // right card both move to it.
                                            focusedItemId = itemObj.id
                                        }
                                    }
                                    .padding(horizontal = 10.dp, vertical = 8.dp)
                                    .testTag("garage_showroom_shop_item_${itemObj.id}")
                            ) {
                                Row(
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                                ) {
                                    // A fixed 65 dp text column keeps item cards the same width;
                                    // longer names end in an ellipsis.
                                    Column(modifier = Modifier.width(65.dp)) {
                                        Text(
                                            itemObj.nome.uppercase(),
                                            color = textPrimary,
                                            fontSize = 9.sp,
                                            fontWeight = FontWeight.Bold,
                                            fontFamily = jetBrainsMonoFont,
                                            maxLines = 1,
                                            overflow = TextOverflow.Ellipsis
                                        )
                                        // A price of zero shows VÁLIDO in place of a points
                                        // figure.
                                        val priceText = if (itemObj.precoPontosGaragem == 0) "VÁLIDO"
                                        else "${itemObj.precoPontosGaragem} PTS"

                                        // The first matching branch wins. Equipped comes first,
                                        // then free, then affordable when the vehicle's points are
                                        // at least the price, else muted. With 300 points, a
                                        // 250-point item shows xRayCyan and a 400-point item shows
                                        // textMuted. An equipped 400-point item still shows
                                        // verifiedCheckGreen.
                                        val priceColor = when {
                                            isEquipped -> verifiedCheckGreen
                                            itemObj.precoPontosGaragem == 0 -> retroAmberAccent
                                            state.activeVeiculo.pontosGaragem >= itemObj.precoPontosGaragem -> xRayCyan
                                            else -> textMuted
                                        }
                                        Text(
                                            priceText,
                                            color = priceColor,
                                            fontSize = 7.5.sp,
                                            fontFamily = jetBrainsMonoFont
                                        )
                                    }

                                    // Mini swatch prop
                                    Box(
                                        modifier = Modifier
                                            .size(width = 18.dp, height = 12.dp)
                                            .clip(RoundedCornerShape(2.dp))
                                            .background(
                                                itemObj.paletaCor?.let { Color(it) }
                                                    ?: itemObj.canaleCor?.let { Color(it) }
                                                    ?: when (itemObj.categoria) {
                                                        // The swatch uses paletaCor, or else canaleCor, or
                                                        // else a fixed colour for the category. Any other
                                                        // category falls to gray.
                                                        CategoriaLoja.DECAIS -> Color(0xFF222633)
                                                        CategoriaLoja.PINCAS -> Color(0xFF888888)
                                                        CategoriaLoja.UNDERGLOW -> Color(0xFF343A4D)
                                                        else -> Color.Gray
                                                    }
                                            )
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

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
import com.example.ui.theme.slate
import com.example.ui.theme.textMuted
import com.example.ui.theme.textPrimary
import com.example.ui.theme.textSecondary
import com.example.ui.theme.urgentPulsingRed
import com.example.ui.theme.verifiedCheckGreen
import com.example.ui.theme.warningOrange
import com.example.ui.theme.xRayCyan
import com.example.ui.theme.xRayCyanBorder
import com.example.ui.theme.xRayCyanDim
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.vector.ImageVector
import com.example.ui.theme.darkGarageSurface
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import com.example.data.CustomizacaoVeiculo
import com.example.ui.theme.ChakraPetchFont
import com.example.ui.theme.DarkGarageCanvas
import com.example.ui.theme.DarkGarageBorder
import com.example.ui.theme.DarkGarageSurfaceElevated
import com.example.ui.theme.JetBrainsMonoFont
import com.example.ui.theme.NitroGreen
import com.example.ui.theme.NitroGreenBorder
import com.example.ui.theme.NitroGreenDim
import com.example.ui.theme.TextMuted
import com.example.ui.theme.TextPrimary
import com.example.ui.theme.TextSecondary
import com.example.ui.theme.WarningAmber
import com.example.ui.theme.XRayCyan
import com.example.ui.theme.XRayCyanDim
import com.example.ui.theme.XRayCyanBorder
import androidx.compose.material.icons.filled.ShoppingCart
import com.example.ui.theme.nitroGreenBorder
import com.example.ui.theme.warningAmber
import com.example.ui.theme.warningAmberBorder
import androidx.compose.material.icons.filled.Biotech
import androidx.compose.material.icons.filled.GppMaybe
import androidx.compose.material.icons.filled.OilBarrel
import androidx.compose.material.icons.filled.VerifiedUser
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import com.example.ui.theme.DarkGarageSurfaceCard
import com.example.ui.theme.TurboOrange
import androidx.compose.foundation.Canvas
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Speed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke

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
    // example, statuses VERIFICADO, PENDENTE, VERIFICADO, PENDENTE give 2.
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
            categoryItems.find { it.id == focusedItemId } ?: categoryItems.find { isItemEquipped(it, state.activeCustomizacao) } ?: categoryItems.first()
        }
    }

    // Side panel widths for the landscape layout
    val leftPanelWidth = 152.dp
    // Both widths also set the bottom rail's side padding, and the left width sets the stage's
    // callout inset. Changing a width here therefore moves those in step, and the rails stay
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
                pecas = pecas,
                selectedSystem = state.selectedSistemaRaioX,
                pincaItem = state.activePincaItem,
                decalItem = state.activeDecalItem,
                underglowItem = state.activeUnderglowItem,
                onSelectSystem = { sistema ->
                    onSelectSystem(sistema)
                    activeMenu = ShowroomMenuSection.RAIO_X
                },
                modifier = Modifier.fillMaxSize(),
                onExpandFullScreen = onExpandFullScreen,
                showTopStatusPill = false,
                showBottomPresets = false,
                centerTopControls = true,
                edgeToEdgeStage = true,
                calloutHorizontalInsetDp = leftPanelWidth + 10.dp,
                calloutBottomClearanceDp = 76.dp,
                topCenterExtra = {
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
                selected = activeMenu == ShowroomMenuSection.CARROCERIA,
                accent = nitroGreen,
                testTagName = "garage_menu_carroceria",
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
                selected = activeMenu == ShowroomMenuSection.DECAIS,
                accent = nitroGreen,
                testTagName = "shop_category_decais",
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
                selected = activeMenu == ShowroomMenuSection.PINCAS,
                accent = nitroGreen,
                testTagName = "shop_category_pincas",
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
                selected = activeMenu == ShowroomMenuSection.UNDERGLOW,
                accent = nitroGreen,
                testTagName = "shop_category_underglow",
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
                selected = activeMenu == ShowroomMenuSection.RAIO_X,
                accent = xRayCyan,
                testTagName = "garage_subtab_telemetry",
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
                        veiculoId = state.activeVeiculoId,
                        onAction = { onActionFromTelemetry(selectedPeca) }
                    )
                }
                ShowroomMenuSection.CARROCERIA -> {
                    // Cycling steps to the next CarroceriaTipo entry and wraps around. With three
                    // entries, index 2 goes to (2+1)%3 = 0. If the current body is not among the
                    // entries, indexOf gives -1, and (−1+1) picks the first entry.
                    RightBodyStyleCard(
                        carroceria = state.activeCustomizacao.carroceria,
                        onSelectNext = {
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
                            pontosDisponiveis = state.activeVeiculo.pontosGaragem,
                            customizacao = state.activeCustomizacao,
                            onPurchaseOrEquip = {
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
                onInspectOil = {
                    onSelectSystem(SistemaRaioX.OLEO_FILTROS)
                    if (!state.isXRayActive) onToggleXRay(true)
                    activeMenu = ShowroomMenuSection.RAIO_X
                },
                onToggleXRay = {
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
                                StatusPecaRaioX.PENDENTE -> warningOrange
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
                                        text = peca.componenteDetalhe.uppercase(),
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
                            val isEquipped = isItemEquipped(itemObj, state.activeCustomizacao)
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
                                        val priceText = if (itemObj.precoPontos == 0) "VÁLIDO"
                                        else "${itemObj.precoPontos} PTS"

                                        // The first matching branch wins. Equipped comes first,
                                        // then free, then affordable when the vehicle's points are
                                        // at least the price, else muted. With 300 points, a
                                        // 250-point item shows xRayCyan and a 400-point item shows
                                        // textMuted. An equipped 400-point item still shows
                                        // verifiedCheckGreen.
                                        val priceColor = when {
                                            isEquipped -> verifiedCheckGreen
                                            itemObj.precoPontos == 0 -> retroAmberAccent
                                            state.activeVeiculo.pontosGaragem >= itemObj.precoPontos -> xRayCyan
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
                                                Color(itemObj.corHex)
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

/*
 * These top-level functions let the showroom side panel switch sections. Each one writes into
 * MutableState holders that the caller owns, one for the active section and one for the focused
 * item id. They also keep X-ray mode in step through the onToggleXRay callback: CARROCERIA and
 * DECAIS turn it off if it is on, RAIO_X turns it on if it is off, and PINCAS and UNDERGLOW leave
 * it alone. DECAIS, PINCAS and UNDERGLOW clicks set the focus to the item that
 * MecanicoLivreUiState reports as active in that section. ShowroomMenuButton draws one panel entry
 * and shows the glow, accent gradient and thicker border only when it is selected.
 */
// Menu-state accessors and click handlers for the showroom side-panel sections.
internal fun readActiveMenu(
    activeMenu: MutableState<ShowroomMenuSection>,
): ShowroomMenuSection {
    // Reading through value inside composition subscribes the caller, so it recomposes when the
    // section changes.
    return activeMenu.value
}

internal fun writeActiveMenu(
    activeMenu: MutableState<ShowroomMenuSection>,
    section: ShowroomMenuSection,
) {
    // Writing value makes every composable that read the state recompose.
    activeMenu.value = section
}

internal fun readFocusedItemId(
    focusedItemId: MutableState<String>,
): String {
    return focusedItemId.value
}

internal fun writeFocusedItemId(
    focusedItemId: MutableState<String>,
    itemId: String,
) {
    focusedItemId.value = itemId
}

internal fun carroceriaMenuClick(
    state: MecanicoLivreUiState,
    onToggleXRay: (Boolean) -> Unit,
    activeMenu: MutableState<ShowroomMenuSection>,
) {
    writeActiveMenu(activeMenu, ShowroomMenuSection.CARROCERIA)
    // The guard uses the state snapshot that was passed in, so repeated clicks while X-ray is
    // already off send no further callbacks.
    if (state.isXRayActive) onToggleXRay(false)
}

internal fun decaisMenuClick(
    state: MecanicoLivreUiState,
    onToggleXRay: (Boolean) -> Unit,
    activeMenu: MutableState<ShowroomMenuSection>,
    focusedItemId: MutableState<String>,
) {
    writeActiveMenu(activeMenu, ShowroomMenuSection.DECAIS)
    // Focus moves to the decal currently applied and replaces any item focused in another section.
    writeFocusedItemId(focusedItemId, state.activeDecalItem.id)
    if (state.isXRayActive) onToggleXRay(false)
}

/**
 * This handler takes no onToggleXRay, so opening PINCAS keeps whatever X-ray mode was in effect.
 */
internal fun pincasMenuClick(
    state: MecanicoLivreUiState,
    activeMenu: MutableState<ShowroomMenuSection>,
    focusedItemId: MutableState<String>,
) {
    writeActiveMenu(activeMenu, ShowroomMenuSection.PINCAS)
    writeFocusedItemId(focusedItemId, state.activePincaItem.id)
}

internal fun underglowMenuClick(
    state: MecanicoLivreUiState,
    activeMenu: MutableState<ShowroomMenuSection>,
    focusedItemId: MutableState<String>,
) {
    writeActiveMenu(activeMenu, ShowroomMenuSection.UNDERGLOW)
    writeFocusedItemId(focusedItemId, state.activeUnderglowItem.id)
}

internal fun raioXMenuClick(
    state: MecanicoLivreUiState,
    onToggleXRay: (Boolean) -> Unit,
    activeMenu: MutableState<ShowroomMenuSection>,
) {
    writeActiveMenu(activeMenu, ShowroomMenuSection.RAIO_X)
    // This mirrors the off-guard in the other handlers: the callback fires only when the snapshot
    // reports X-ray as inactive.
    if (!state.isXRayActive) onToggleXRay(true)
}

/**
 * This does the same as raioXMenuClick, but it first picks OLEO_FILTROS, so any earlier system
 * choice is replaced on every click.
 */
internal fun raioXSystemClick(
    onSelectSystem: (SistemaRaioX) -> Unit,
    state: MecanicoLivreUiState,
    onToggleXRay: (Boolean) -> Unit,
    activeMenu: MutableState<ShowroomMenuSection>,
) {
    onSelectSystem(SistemaRaioX.OLEO_FILTROS)
    writeActiveMenu(activeMenu, ShowroomMenuSection.RAIO_X)
    if (!state.isXRayActive) onToggleXRay(true)
}

@Composable
private fun ShowroomMenuButton(
    title: String,
    subtitle: String,
    icon: ImageVector,
    selected: Boolean,
    accent: Color,
    testTagName: String,
    onClick: () -> Unit,
) {
    // Clip and border share one shape, so the outline follows the same rounded corners as the
    // clipped background.
    val shape = RoundedCornerShape(8.dp)
    // Order matters here. The glow comes before clip and so is not cut off by it. Padding comes
    // after clickable, so the padded area also takes taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (selected) Modifier.neonGlow(color = accent, spread = 8.dp, cornerRadius = 4.dp, alpha = 0.20f) else Modifier)
            .clip(shape)
            .background(
                brush = if (selected) {
                    // The selected gradient runs from the accent at 0.24 alpha on the left to 0.08
                    // on the right.
                    Brush.horizontalGradient(listOf(accent.copy(alpha = 0.24f), accent.copy(alpha = 0.08f)))
                } else {
                    Brush.horizontalGradient(
                        listOf(
                            darkGarageSurface.copy(alpha = 0.72f),
                            darkGarageCanvas.copy(alpha = 0.62f),
                        ),
                    )
                },
            )
            .border(
                width = if (selected) 1.3.dp else 0.8.dp,
                color = if (selected) accent else darkGarageBorder,
                shape = shape,
            )
            .clickable(onClick = onClick)
            .padding(horizontal = 7.dp, vertical = 6.dp)
            .testTag(testTagName),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // The title doubles as the icon's accessibility description.
        Icon(
            imageVector = icon,
            contentDescription = title,
            modifier = Modifier.size(14.dp),
            tint = if (selected) accent else textSecondary,
        )
        // weight(1f) gives the text column the width left after the 14.dp icon and the 6.dp gap,
        // so long labels end in an ellipsis instead of widening the row.
        Column(
            modifier = Modifier.weight(1f),
        ) {
            Text(
                text = title,
                color = if (selected) textPrimary else textSecondary,
                fontSize = 8.5.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = chakraPetchFont,
                letterSpacing = 0.3.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // The subtitle takes the accent colour only when selected and is muted otherwise; it
            // is limited to a single line.
            Text(
                text = subtitle,
                color = if (selected) accent else textMuted,
                fontSize = 7.sp,
                fontFamily = jetBrainsMonoFont,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}

/*
 * Renders a compact showroom card for one garage shop item, showing its name, a pattern preview,
 * its price, the player's balance and a single action button. RightSelectedShopItemCard first
 * derives three flags from the item, the point balance and the vehicle customization: unlocked,
 * equipped and affordable. Every styled element below reuses those flags, so the status dot, price
 * color, button colors, icon and label always agree with each other. The card never changes any
 * state itself. Its button only calls the caller's onPurchaseOrEquip callback.
 */

// Showroom card that displays the selected shop item, its price or status,
// and its apply or buy button.
@Composable
private fun RightSelectedShopItemCard(
    item: ItemLojaGaragem,
    pontosDisponiveis: Int,
    customizacao: CustomizacaoVeiculo,
    onPurchaseOrEquip: () -> Unit
) {
    // A free item (price 0) counts as unlocked even when its id is missing from
    // itensDesbloqueados. Because of this, a free item can never land in the buy or
    // insufficient-points states.
    val isUnlocked = customizacao.itensDesbloqueados.contains(item.id) || item.precoPontos == 0
    val isEquipped = isItemEquipped(item, customizacao)
    // The comparison is inclusive: a balance of 500 against a 500-point item gives canAfford true.
    // Negative balances simply fail for any priced item.
    val canAfford = pontosDisponiveis >= item.precoPontos
    // The checks run in priority order: equipped, then unlocked, then affordable. An owned but
    // unequipped item that the balance could not cover still gets XRayCyan rather than
    // WarningAmber. This color only drives the small status dot in the header.
    val accentColor = if (isEquipped) NitroGreen else if (isUnlocked) XRayCyan else if (canAfford) NitroGreen else WarningAmber

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(GlassCardBg)
            .border(
                width = 1.dp,
                color = if (isEquipped) NitroGreenBorder else GlassBorder,
                shape = RoundedCornerShape(12.dp)
            )
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The header row pairs the status dot with a fixed label. Its color is the only part of
        // the header that reflects the item state.
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            Box(modifier = Modifier.size(6.dp).clip(CircleShape).background(accentColor))
            Text("ITEM SELECIONADO:", color = TextSecondary, fontSize = 7.5.sp, fontFamily = JetBrainsMonoFont)
        }
        
        Text(
            text = item.nome.uppercase(),
            color = TextPrimary,
            fontSize = 10.sp,
            fontFamily = ChakraPetchFont,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )

        // Compact Preview canvas
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(DarkGarageCanvas.copy(alpha = 0.88f))
                .border(0.8.dp, Color(item.corHex).copy(alpha = 0.45f), RoundedCornerShape(8.dp)),
            contentAlignment = Alignment.Center
        ) {
            // The preview strip is fixed at 40dp high, and the pattern canvas fills it inside 5dp
            // of padding. The strip's border tints with the item's own corHex at reduced alpha, so
            // each item's frame differs.
            ItemVisualPatternCanvas(item, Modifier.fillMaxSize().padding(5.dp))
        }

        // Price & status logic row
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // A free item reads GRÁTIS instead of "0 PTS". The price turns amber only when the
            // item is both locked and unaffordable. An owned item priced above the balance stays
            // green.
            Text(
                text = if (item.precoPontos == 0) "GRÁTIS" else "${item.precoPontos} PTS",
                color = if (!canAfford && !isUnlocked) WarningAmber else NitroGreen,
                fontSize = 12.sp,
                fontFamily = ChakraPetchFont,
                fontWeight = FontWeight.Bold
            )
            // The balance is shown next to the price so the player can compare the two at a
            // glance.
            Text(
                text = "Saldo: ${formatPoints(pontosDisponiveis)}",
                color = TextMuted,
                fontSize = 7.sp,
                fontFamily = JetBrainsMonoFont
            )
        }

        // Buy & Apply Action
        Button(
            onClick = onPurchaseOrEquip,
            modifier = Modifier
                .fillMaxWidth()
                .height(30.dp)
                .testTag("showroom_apply_item_button"),
            shape = RoundedCornerShape(7.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = when {
                    // The when branches repeat the accent-color order, so the button container
                    // matches the status dot. The else branch is reached only for an item that is
                    // locked and unaffordable.
                    isEquipped -> NitroGreenDim
                    isUnlocked -> XRayCyanDim
                    canAfford -> NitroGreen
                    else -> DarkGarageSurfaceElevated
                },
                contentColor = when {
                    isEquipped -> NitroGreen
                    isUnlocked -> XRayCyan
                    canAfford -> DarkGarageCanvas
                    else -> TextMuted
                }
            ),
            border = BorderStroke(
                width = 1.dp,
                color = when {
                    isEquipped -> NitroGreen
                    isUnlocked -> XRayCyan
                    canAfford -> NitroGreen
                    else -> DarkGarageBorder
                }
            ),
            contentPadding = PaddingValues(horizontal = 6.dp, vertical = 0.dp)
        ) {
            Icon(
                imageVector = when {
                    isEquipped -> Icons.Filled.CheckCircle
                    // Equipped is checked first, so the Lock icon appears in exactly the same case
                    // as the "PONTOS INSUFICIENTES" label. All other non-equipped states share the
                    // AutoAwesome icon.
                    !isUnlocked && !canAfford -> Icons.Filled.Lock
                    else -> Icons.Filled.AutoAwesome
                },
                contentDescription = null,
                modifier = Modifier.size(11.dp)
            )
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = when {
                    // The Button sets no enabled flag, so onPurchaseOrEquip fires in every state,
                    // including equipped and insufficient points. Deciding whether a tap buys,
                    // equips or does nothing is left to the caller.
                    isEquipped -> "EQUIPADO NO 3D"
                    isUnlocked -> "APLICAR AGORA"
                    canAfford -> "COMPRAR COM PONTOS"
                    else -> "PONTOS INSUFICIENTES"
                },
                fontSize = 8.sp,
                fontFamily = ChakraPetchFont,
                fontWeight = FontWeight.Bold,
                maxLines = 1
            )
        }
        
        // Short item description
        Text(
            text = item.descricaoCurta,
            color = TextSecondary,
            fontSize = 7.sp,
            fontFamily = JetBrainsMonoFont,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/*
 * Renders a Compose card that shows the active CarroceriaTipo's label and sublabel over a
 * translucent rounded panel, with a full-width button under them. The card keeps no state: a
 * button press only calls onSelectNext, and the caller must pass the new carroceria for the card
 * to show a different body type.
 */

/**
 * RightBodyStyleCard: Mostra a carroceria ativa e um botão para selecionar a próxima.
 */
@Composable
private fun RightBodyStyleCard(carroceria: CarroceriaTipo, onSelectNext: () -> Unit) {
    // Clip comes before background so the fill follows the 12.dp corners, and the border repeats
    // the same shape so its outline lines up. Padding is applied last, so the 8.dp inset sits
    // inside the border.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(GlassCardBg)
            .border(1.dp, NitroGreenBorder, RoundedCornerShape(12.dp))
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "CARROCERIA ATIVA",
            color = NitroGreen,
            fontSize = 7.5.sp,
            fontFamily = JetBrainsMonoFont
        )

        // The label is uppercased here, so CarroceriaTipo can keep it in any case.
        Text(
            text = carroceria.label.uppercase(),
            color = TextPrimary,
            fontSize = 10.5.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = ChakraPetchFont
        )

        // The suffix is fixed, so a sublabel of "4 portas" shows as "4 portas • 3D PBR".
        Text(
            text = carroceria.sublabel + " • 3D PBR",
            color = TextSecondary,
            fontSize = 7.5.sp,
            fontFamily = JetBrainsMonoFont
        )

        // Vertical content padding is zero so the content fits inside the fixed 29.dp height.
        Button(
            onClick = onSelectNext,
            modifier = Modifier
                .fillMaxWidth()
                .height(29.dp),
            shape = RoundedCornerShape(7.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = XRayCyanDim,
                contentColor = XRayCyan
            ),
            border = BorderStroke(1.dp, XRayCyanBorder),
            contentPadding = PaddingValues(horizontal = 6.dp, vertical = 0.dp)
        ) {
            Text(
                text = "PRÓXIMA CARROCERIA",
                fontSize = 8.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = ChakraPetchFont,
                maxLines = 1
            )
        }
    }
}

/*
 * Draws a compact, translucent telemetry card for one inspected vehicle part. It shows the part's
 * system, health percentage, part name, a health bar, the workshop and last replacement, and an
 * action button. Every visual that changes with state depends on one flag: whether the part's
 * status is VERIFICADO. That flag picks green or amber for the badge, border and bar. It also
 * switches the button between an outlined simulate action that names the vehicle and a solid green
 * schedule-revision action. The card keeps no state of its own, and taps go straight to the
 * caller's onAction.
 */

/**
 * It is private, so it can only be used in this file. The caller supplies the part data, a vehicle
 * id that appears only in the verified button label, and the click handler.
 */
@Composable
private fun RightTelemetryHudCard(
    peca: PecaRaioX,
    veiculoId: String,
    onAction: () -> Unit
) {
    // Only VERIFICADO counts as verified. Any other status value gets the amber styling and the
    // schedule-revision button.
    val isVerificado = peca.status == StatusPecaRaioX.VERIFICADO
    // One color is shared by the percentage text and the filled part of the health bar, so the two
    // always match.
    val badgeColor = if (isVerificado) nitroGreen else warningAmber

    // The inner bar's width is saudePercent divided by 100, clamped to 0.06..1. For example, 3
    // gives 0.03, which is raised to 0.06. A value of 150 is capped at 1, so the bar never
    // overflows its dark track. The clip comes before the background so the fill and border follow
    // the 12dp rounded corners.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(GlassCardBg)
            .border(
                1.dp,
                if (isVerificado) nitroGreenBorder else warningAmberBorder,
                RoundedCornerShape(12.dp)
            )
            .padding(8.dp)
            .testTag("xray_telemetry_card"),
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Top Row: System Name & Health Status Indicator
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // SpaceBetween pins this label to the left edge and the percentage badge to the right
            // edge. With maxLines set to 1 and no ellipsis, a long system label is cut off rather
            // than wrapped.
            Text(
                text = "RAIO-X • ${peca.sistema.label.uppercase()}",
                color = xRayCyan,
                fontSize = 8.5.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = chakraPetchFont,
                maxLines = 1
            )
            // Health Percentage Badge
            Text(
                text = "${peca.saudePercent}%",
                color = badgeColor,
                fontSize = 9.5.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = jetBrainsMonoFont
            )
        }

        // Specific Part Name
        Text(
            text = peca.componenteDetalhe,
            color = textPrimary,
            fontSize = 9.5.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = chakraPetchFont,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )

        // Sleek Health bar indicator
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(5.dp)
                .clip(RoundedCornerShape(3.dp))
                .background(darkGarageCanvas)
        ) {
            // Minimum fraction keeps a sliver of the bar visible at low health
            Box(
                modifier = Modifier
                    .fillMaxWidth(fraction = (peca.saudePercent / 100f).coerceIn(0.06f, 1f))
                    .height(5.dp)
                    .clip(RoundedCornerShape(3.dp))
                    .background(badgeColor)
            )
        }

        // Replacement History
        Text(
            text = "${peca.oficinaNome} • ${peca.ultimaTroca}",
            color = textSecondary,
            fontSize = 7.sp,
            fontFamily = jetBrainsMonoFont,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )

        // Simulation Integration / Maintenance Action Button
        Button(
            onClick = onAction,
            modifier = Modifier
                .fillMaxWidth()
                .height(29.dp)
                .testTag("telemetry_action_button"),
            shape = RoundedCornerShape(7.dp),
            contentPadding = PaddingValues(horizontal = 6.dp, vertical = 0.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = if (isVerificado) darkGarageSurfaceElevated else nitroGreen,
                contentColor = if (isVerificado) xRayCyan else darkGarageCanvas
            ),
            border = if (isVerificado) androidx.compose.foundation.BorderStroke(1.dp, xRayCyanBorder) else null
        ) {
            // The content description is null because the text beside it already says what the
            // button does.
            Icon(
                imageVector = Icons.Filled.ShoppingCart,
                contentDescription = null,
                modifier = Modifier.size(11.dp)
            )
            // Gap between the cart icon and the label inside the button row.
            Spacer(modifier = Modifier.width(4.dp))
            // The same onAction fires for both labels, and the card does not report which label
            // was shown. A caller that needs to tell "simulate" from "schedule" must check the
            // part's status itself.
            Text(
                text = if (isVerificado) "SIMULAR • $veiculoId" else "AGENDAR REVISÃO",
                fontSize = 8.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = chakraPetchFont,
                maxLines = 1
            )
        }
    }
}

/**
 * Renders a clickable oil-health card: a header with a percent, a clamped gradient bar, a
 * next-change line and an X-ray toggle button.
 */
@Composable
private fun RightOilAndRecordCard(
    oleoPeca: PecaRaioX,
    verifiedCount: Int,
    isXRayActive: Boolean,
    onInspectOil: () -> Unit,
    onToggleXRay: () -> Unit
) {
    // Clamps stored health into range before any use, for example 130 becomes 100 and -5 becomes
    // 0. Both the label and the bar see the clamped value.
    val percent = oleoPeca.saudePercent.coerceIn(0, 100)
    // Gauge colour follows the oil health band
    val gaugeAccent = when {
        // 70 to 100 is the healthy band.
        percent >= 70 -> NitroGreen
        // 40 to 69 is amber; anything below 40 falls to orange. For example, 55 gives amber and 12
        // gives orange.
        percent >= 40 -> WarningAmber
        else -> TurboOrange
    }

    // clip comes before background so the fill is rounded. clickable comes before padding so the
    // whole card, padding included, reacts to a tap.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(GlassCardBg)
            .border(1.dp, GlassBorder, RoundedCornerShape(12.dp))
            .clickable(onClick = onInspectOil)
            .padding(8.dp)
            .testTag("garage_oil_life_hud_bar"),
        verticalArrangement = Arrangement.spacedBy(5.dp)
    ) {
        // Header row with the title group on the left and the percent on the right.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Groups the icon and title so they keep a fixed 4dp spacing while SpaceBetween pushes
            // the percent away.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // The only icon here with a contentDescription, since the title next to it is a
                // short abbreviation.
                Icon(
                    imageVector = Icons.Filled.OilBarrel,
                    contentDescription = "Vida útil do óleo",
                    modifier = Modifier.size(12.dp),
                    tint = WarningAmber
                )
                // Card title.
                Text(
                    text = "ÓLEO & PRONTUÁRIO",
                    color = TextPrimary,
                    fontSize = 8.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = ChakraPetchFont
                )
            }
            // Shows the clamped value in the band colour, for example "55%" in amber.
            Text(
                text = "$percent%",
                color = gaugeAccent,
                fontSize = 9.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = JetBrainsMonoFont
            )
        }

        // Oil life bar; the fill never shrinks below a small visible sliver
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(5.dp)
                .clip(RoundedCornerShape(3.dp))
                .background(DarkGarageSurfaceElevated)
        ) {
            // The fill fraction is percent/100 with a minimum of 0.06, so 0% still draws 6% of the
            // width and 45% draws 45%. In the amber band the gradient runs amber to amber, so it
            // looks solid.
            Box(
                modifier = Modifier
                    .fillMaxWidth((percent / 100f).coerceIn(0.06f, 1f))
                    .height(5.dp)
                    .clip(RoundedCornerShape(3.dp))
                    .background(Brush.horizontalGradient(listOf(WarningAmber, gaugeAccent)))
            )
        }

        // Next-change distance comes straight from the part's proximaRevisaoKm string, followed by
        // the verified count out of 4. Overflow is cut with an ellipsis on one line.
        Text(
            text = "Próx. troca: ${oleoPeca.proximaRevisaoKm} • $verifiedCount/4 OK",
            color = TextSecondary,
            fontSize = 7.sp,
            fontFamily = JetBrainsMonoFont,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )

        // The colours invert when X-ray is active: a filled green background with dark content,
        // versus a dark background with green content. The 999dp radius makes a pill shape, and
        // the vertical padding is 0 so the label fits in 29dp.
        Button(
            onClick = onToggleXRay,
            modifier = Modifier
                .fillMaxWidth()
                .height(29.dp)
                .testTag("toggle_xray_button"),
            shape = RoundedCornerShape(999.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = if (isXRayActive) NitroGreen else DarkGarageSurfaceElevated,
                contentColor = if (isXRayActive) DarkGarageCanvas else NitroGreen
            ),
            border = BorderStroke(1.dp, NitroGreenBorder),
            contentPadding = PaddingValues(horizontal = 6.dp, vertical = 0.dp)
        ) {
            // Decorative icon without a description; the label beside it names the action.
            Icon(
                imageVector = Icons.Filled.Radar,
                contentDescription = null,
                modifier = Modifier.size(12.dp)
            )
            // Gap between the radar icon and the label.
            Spacer(modifier = Modifier.width(4.dp))
            // The label names the action the next tap will take, switching off when active and on
            // when inactive.
            Text(
                text = if (isXRayActive) "Desligar Raio-X" else "Ativar Raio-X 3D",
                fontSize = 8.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = ChakraPetchFont,
                maxLines = 1
            )
        }
    }
}

/*
 * Draws one compact shop card for a garage item: a fixed 88 by 60 dp glassy box with a small drawn
 * preview of the item, its name, its point price and an optional corner badge. The card holds no
 * state. The caller passes the focused, equipped and unlocked flags and handles taps through
 * onClick. Focus takes priority over equipped for the border, glow and background, while equipped
 * takes priority over focus for the badge. The two private colours at the end supply the
 * background and border for plain cards.
 */
// =========================================================================
// QUIOSQUE LOJA PREMIUM GLASS OVERLAY
// =========================================================================

@Composable
internal fun ShowroomShopCarouselCard(
    item: ItemLojaGaragem,
    isEquipped: Boolean,
    isFocused: Boolean,
    isUnlocked: Boolean,
    onClick: () -> Unit
) {
    // A card that is both focused and equipped gets the NitroGreen border. Cyan appears only when
    // the card is equipped but not focused, and the faint glass border is used otherwise.
    val cardBorderColor = if (isFocused) NitroGreen else if (isEquipped) XRayCyanBorder else GlassBorder
    val cardGlowModifier = if (isFocused) {
        // The glow is added through then() before clip, so the rounded clip that follows does not
        // cut off what the glow draws.
        Modifier.neonGlow(NitroGreen, 9.dp, 4.dp, 0.22f)
    } else Modifier

    // clickable comes before padding, so taps register anywhere in the full 88 by 60 dp area,
    // including the 5 dp inset. The test tag includes item.id so each card can be found on its
    // own.
    Box(
        modifier = Modifier
            .width(88.dp)
            .height(60.dp)
            .then(cardGlowModifier)
            .clip(RoundedCornerShape(9.dp))
            .background(if (isFocused) Color(0xE0142420) else GlassCardBg)
            .border(if (isFocused) 1.4.dp else 0.9.dp, cardBorderColor, RoundedCornerShape(9.dp))
            .clickable(onClick = onClick)
            .padding(5.dp)
            .testTag("shop_item_${item.id}")
    ) {
        // SpaceBetween pins the preview box to the top and the name and price block to the bottom
        // of the padded area.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            // Visual vector item icon box
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(25.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .background(DarkGarageCanvas.copy(alpha = 0.78f)),
                contentAlignment = Alignment.TopStart
            ) {
                // Refined inner visual drawing for the shop
                ItemVisualPatternCanvas(item = item, modifier = Modifier.fillMaxSize().padding(3.dp))
            }

            // Item Descriptions
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The name is limited to one line with an ellipsis, so a long name cannot push the
                // price out of the fixed-height card.
                Text(
                    text = item.nome,
                    color = TextPrimary,
                    fontSize = 8.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = ChakraPetchFont,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                // Price label
                val costLabel = if (item.precoPontos == 0) "0 PTS" else "${item.precoPontos} PTS"
                // The price always reads as the number followed by " PTS", for example 150 becomes
                // "150 PTS". It turns green once the item is equipped or unlocked and stays grey
                // otherwise.
                Text(
                    text = costLabel,
                    color = if (isEquipped || isUnlocked) NitroGreen else TextSecondary,
                    fontSize = 7.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = JetBrainsMonoFont
                )
            }
        }

        // Status Badges (Active / Selected)
        val packetTag = when {
            // Equipped is tested first, so an item that is both equipped and focused shows
            // "Ativo". This is the opposite of the border, which prefers focus.
            isEquipped -> "Ativo"
            isFocused -> "Selecionado"
            else -> null
        }

        // If the item is neither equipped nor focused, no badge is drawn.
        if (packetTag != null) {
            // The badge is drawn after the Column and aligned to the top end, so it sits over the
            // corner of the preview. Its fill is NitroGreen when equipped and a lime colour when
            // only focused.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .clip(RoundedCornerShape(4.dp))
                    .background(if (isEquipped) NitroGreen else Color(0xFFB7FF2A))
                    .padding(horizontal = 4.dp, vertical = 1.dp)
            ) {
                // The badge text uses the dark canvas colour, set against the bright badge fill.
                Text(
                    text = packetTag,
                    color = DarkGarageCanvas,
                    fontSize = 6.5.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = ChakraPetchFont
                )
            }
        }
    }
}


/*
 * Draws one selectable tile of a body-style carousel for a CarroceriaTipo, with an icon, its label
 * and sublabel, and a small "Ativo" badge when selected. The caller owns selection: it passes
 * isSelected and gets taps through onClick. Background, border width and colour, icon tint, label
 * colour and the badge all switch on that one flag. Each tile gets a test tag built from tipo's
 * lowercased name, so tests can find it.
 */
// Cores da Landscape custom

// Card selecionável do carrossel de carrocerias: ícone, label, sublabel e badge de ativo
@Composable
internal fun ShowroomBodyCarouselCard(
    tipo: CarroceriaTipo,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // Modifier order matters here: clip comes before background so the fill is rounded, and the
    // border reuses the same 9dp shape so it follows the clip. Clickable comes before padding, so
    // the whole 102x58 tile responds to taps. After the 6dp padding, the content gets a 90x46
    // area.
    Box(
        modifier = Modifier
            .width(102.dp)
            .height(58.dp)
            .clip(RoundedCornerShape(9.dp))
            .background(if (isSelected) Color(0xE011222C) else GlassCardBg)
            .border(
                width = if (isSelected) 1.4.dp else 0.9.dp,
                color = if (isSelected) XRayCyan else GlassBorder,
                shape = RoundedCornerShape(9.dp)
            )
            .clickable(onClick = onClick)
            .padding(6.dp)
            .testTag("body_style_${tipo.name.lowercase()}")
    ) {
        // SpaceBetween pins the icon to the top and the label block to the bottom of the 46dp
        // inner height.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            // Ícone
            Icon(
                imageVector = Icons.Filled.DirectionsCar,
                contentDescription = tipo.label,
                modifier = Modifier.size(16.dp),
                tint = if (isSelected) XRayCyan else TextSecondary
            )

            // Labels
            Column(verticalArrangement = Arrangement.Top) {
                // With the width fixed, a long label is cut to one ellipsized line instead of
                // growing the tile.
                Text(
                    text = tipo.label,
                    color = if (isSelected) XRayCyan else TextPrimary,
                    fontSize = 8.5.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = ChakraPetchFont,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // The sublabel stays muted whether or not the tile is selected.
                Text(
                    text = tipo.sublabel,
                    color = TextMuted,
                    fontSize = 7.sp,
                    fontFamily = JetBrainsMonoFont
                )
            }
        }

        // Badge de ativação compacta no canto se selecionado
        if (isSelected) {
            // As the Box's last child, the badge is drawn above the column, in the top-end corner
            // inside the padding, away from the start-aligned icon.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .clip(RoundedCornerShape(4.dp))
                    .background(NitroGreen)
                    .padding(horizontal = 4.dp, vertical = 1.dp)
            ) {
                // Dark canvas text on the green fill keeps the badge readable at 6.5sp.
                Text(
                    text = "Ativo",
                    color = DarkGarageCanvas,
                    fontSize = 6.5.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = ChakraPetchFont
                )
            }
        }
    }
}

/*
 * Draws one clickable carousel tile for a PecaRaioX, showing its system icon, health percentage,
 * system label and status label. Two inputs drive every color choice. The part's status picks
 * green when verified and amber otherwise, for the icon, percentage and status text. The
 * isSelected flag picks the background, the border width and color, and the label color. The tile
 * keeps no state of its own: the caller decides the selection and receives taps through onClick.
 */

// Carousel tile for one system: icon and health percentage on top, label and status below.
@Composable
private fun ShowroomSystemCarouselCard(
    peca: PecaRaioX,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // Only VERIFICADO counts as verified, so every other status value falls through to the amber
    // warning color.
    val isVerified = peca.status == StatusPecaRaioX.VERIFICADO
    val statusColor = if (isVerified) nitroGreen else warningAmber

    // Modifier order matters here: clip comes before background so the fill follows the rounded
    // corners. Clickable comes before padding so the whole 96×58 dp tile takes taps. The test tag
    // is built from the lowercased system enum name, giving one tag per system.
    Box(
        modifier = Modifier
            .width(96.dp)
            .height(58.dp)
            .clip(RoundedCornerShape(9.dp))
            .background(if (isSelected) Color(0xE011222C) else GlassCardBg)
            .border(
                width = if (isSelected) 1.4.dp else 0.9.dp,
                color = if (isSelected) xRayCyan else GlassBorder,
                shape = RoundedCornerShape(9.dp)
            )
            .clickable { onClick() }
            .padding(6.dp)
            .testTag("system_tile_${peca.sistema.name.lowercase()}"),
        contentAlignment = Alignment.TopStart
    ) {
        // After 6 dp of padding on each side the content area is 84×46 dp, and SpaceBetween pins
        // the icon row to the top and the labels to the bottom.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The content description reuses the system label, so screen readers announce the
                // same name the tile shows.
                Icon(
                    imageVector = showroomSystemIcon(peca.sistema),
                    contentDescription = peca.sistema.label,
                    modifier = Modifier.size(14.dp),
                    tint = statusColor
                )
                // The health value is printed as is with a percent sign, so 87 becomes "87%"; no
                // clamping or rounding is applied.
                Text(
                    text = "${peca.saudePercent}%",
                    color = statusColor,
                    fontSize = 8.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = jetBrainsMonoFont
                )
            }

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A single line keeps long labels from wrapping inside the 84 dp width, and the
                // label turns cyan to match the selected border.
                Text(
                    text = peca.sistema.label.uppercase(),
                    color = if (isSelected) xRayCyan else textPrimary,
                    fontSize = 8.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = chakraPetchFont,
                    maxLines = 1
                )
                Text(
                    text = peca.status.label,
                    color = statusColor,
                    fontSize = 6.8.sp,
                    fontFamily = jetBrainsMonoFont,
                    maxLines = 1
                )
            }
        }
    }
}

/*
 * Draws small canvas previews for garage shop items. It also reports whether an item is the one
 * fitted in a vehicle's customization slot for its category, and maps each diagnostic system to a
 * Material icon. The preview picks a drawing by category, and for decals by the item's style tag
 * string. It sizes every shape as a fraction of the canvas, so the preview fits whatever size the
 * caller's modifier gives. The three private helpers share no state and need no call order.
 */
// Draws the preview pattern of a shop item, chosen by its category and, for decals, its style tag.
@Composable
private fun ItemVisualPatternCanvas(
    item: ItemLojaGaragem,
    modifier: Modifier = Modifier
) {
    // The accent comes from the item's corHex value and tints every pattern except the carbon
    // hatch and the fallback gradient.
    val accent = Color(item.corHex)
    Canvas(modifier = modifier) {
        val w = size.width
        val h = size.height
        // The when has no else branch, so each CategoriaLoja value must have a branch here.
        when (item.categoria) {
            CategoriaLoja.PINCAS -> {
                val cx = w * 0.5f
                val cy = h * 0.5f
                // The disc radius is 42% of the shorter side, so the disc fits both ways; on a 100
                // by 60 canvas it is 25.2, a 50.4 diameter inside the 60 height.
                val brake = minOf(w, h) * 0.42f
                drawCircle(
                    color = slate,
                    radius = brake,
                    center = Offset(cx, cy),
                    style = Stroke(width = 3f)
                )
                // A filled hub at 46% of the disc radius sits inside the outlined rim.
                drawCircle(
                    color = Color(0xFF1E293B),
                    radius = brake * 0.46f,
                    center = Offset(cx, cy)
                )
                // The arc's box is 2.1 radii wide, so the arc runs at 1.05 radii, just outside the
                // rim. Angles start at 3 o'clock and grow clockwise, so -55 to +55 degrees puts
                // the coloured caliper on the right side.
                drawArc(
                    color = accent,
                    startAngle = -55f,
                    sweepAngle = 110f,
                    useCenter = false,
                    topLeft = Offset(cx - brake * 1.05f, cy - brake * 1.05f),
                    size = androidx.compose.ui.geometry.Size(brake * 2.1f, brake * 2.1f),
                    style = Stroke(width = 6f, cap = StrokeCap.Round)
                )
            }
            CategoriaLoja.UNDERGLOW -> {
                // The soft glow is centred slightly below the middle and fades from 65% alpha to
                // transparent at 0.48 of the width, inside an oval covering 88% by 68% of the
                // canvas.
                drawOval(
                    brush = Brush.radialGradient(
                        colors = listOf(
                            accent.copy(alpha = 0.65f),
                            accent.copy(alpha = 0.14f),
                            Color.Transparent
                        ),
                        center = Offset(w * 0.5f, h * 0.52f),
                        radius = w * 0.48f
                    ),
                    topLeft = Offset(w * 0.06f, h * 0.16f),
                    size = androidx.compose.ui.geometry.Size(w * 0.88f, h * 0.68f)
                )
                // The outlined inner oval is drawn after the glow, so it gives the glow a sharp
                // visible edge on top.
                drawOval(
                    color = accent,
                    topLeft = Offset(w * 0.14f, h * 0.28f),
                    size = androidx.compose.ui.geometry.Size(w * 0.72f, h * 0.44f),
                    style = Stroke(width = 2.2f)
                )
            }
            CategoriaLoja.DECAIS -> {
                // Tags are matched as exact strings, so any other tag, including a differently
                // cased one, gets the plain gradient below.
                when (item.estiloTag) {
                    "TRIBAL" -> {
                        val p = Path().apply {
                            moveTo(w * 0.06f, h * 0.76f)
                            lineTo(w * 0.34f, h * 0.22f)
                            lineTo(w * 0.48f, h * 0.52f)
                            lineTo(w * 0.74f, h * 0.14f)
                            lineTo(w * 0.94f, h * 0.64f)
                            lineTo(w * 0.64f, h * 0.54f)
                            lineTo(w * 0.42f, h * 0.86f)
                            close()
                        }
                        // The fill is drawn first at 28% alpha and the full-colour outline over
                        // it; the miter join keeps the polygon's points sharp.
                        drawPath(path = p, color = accent.copy(alpha = 0.28f))
                        drawPath(
                            path = p,
                            color = accent,
                            style = Stroke(width = 2f, join = StrokeJoin.Miter)
                        )
                    }
                    "UNDERGROUND" -> {
                        drawLine(
                            color = accent,
                            start = Offset(w * 0.06f, h * 0.78f),
                            end = Offset(w * 0.94f, h * 0.22f),
                            strokeWidth = 3.5f,
                            cap = StrokeCap.Round
                        )
                        // The green stripe runs under the accent stripe and slightly flatter, with
                        // a short white dash near the top left.
                        drawLine(
                            color = nitroGreen,
                            start = Offset(w * 0.14f, h * 0.88f),
                            end = Offset(w * 0.86f, h * 0.4f),
                            strokeWidth = 2.4f,
                            cap = StrokeCap.Round
                        )
                        drawLine(
                            color = Color.White.copy(alpha = 0.8f),
                            start = Offset(w * 0.24f, h * 0.28f),
                            end = Offset(w * 0.54f, h * 0.28f),
                            strokeWidth = 2f
                        )
                    }
                    "STRIPES" -> {
                        // Each stripe is a parallelogram from the bottom edge to the top edge,
                        // leaning right; the second is narrower (0.08w against 0.12w) and drawn at
                        // 72% alpha.
                        val p1 = Path().apply {
                            moveTo(w * 0.18f, h)
                            lineTo(w * 0.46f, 0f)
                            lineTo(w * 0.58f, 0f)
                            lineTo(w * 0.30f, h)
                            close()
                        }
                        val p2 = Path().apply {
                            moveTo(w * 0.42f, h)
                            lineTo(w * 0.70f, 0f)
                            lineTo(w * 0.78f, 0f)
                            lineTo(w * 0.50f, h)
                            close()
                        }
                        drawPath(path = p1, color = accent)
                        drawPath(path = p2, color = accent.copy(alpha = 0.72f))
                    }
                    "CARBON" -> {
                        // Diagonal hatch lines spanning the whole canvas
                        val step = 7f
                        // Each line rises h over a run of h, which is 45 degrees. Starting at -h
                        // lets lines entering from the left still cover the top-left corner. With
                        // w=70 and h=35, x goes from -35 in steps of 7 while below 105, giving 20
                        // lines.
                        var x = -h
                        while (x < w + h) {
                            drawLine(
                                color = slate,
                                start = Offset(x, h),
                                end = Offset(x + h, 0f),
                                strokeWidth = 2.2f
                            )
                            x += step
                        }
                    }
                    else -> {
                        // With no size given, the rectangle and its gradient span the whole
                        // canvas.
                        drawRect(
                            brush = Brush.linearGradient(
                                colors = listOf(Color(0xFF1F2A3E), Color(0xFF334155), Color(0xFF1A2233))
                            )
                        )
                    }
                }
            }
        }
    }
}

/**
 * Only the slot field for the item's own category is compared, so an id that matches another
 * category's slot does not count as equipped.
 */
internal fun isItemEquipped(item: ItemLojaGaragem, customizacao: CustomizacaoVeiculo): Boolean =
    when (item.categoria) {
        CategoriaLoja.PINCAS -> customizacao.pincaItemId == item.id
        CategoriaLoja.UNDERGLOW -> customizacao.underglowItemId == item.id
        CategoriaLoja.DECAIS -> customizacao.decalItemId == item.id
    }

/**
 * The when has no else branch, so adding a SistemaRaioX value needs a new icon branch here.
 */
private fun showroomSystemIcon(sistema: SistemaRaioX): ImageVector = when (sistema) {
    SistemaRaioX.MOTOR -> Icons.Filled.Settings
    SistemaRaioX.FREIOS -> Icons.Filled.Speed
    SistemaRaioX.SUSPENSAO -> Icons.Filled.Build
    SistemaRaioX.OLEO_FILTROS -> Icons.Filled.OilBarrel
}

/*
 * Builds the garage screen from the UI state. It derives the selected part, the priority part and
 * a verified count from the active vehicle's X-ray parts, and keeps the sub-tab, shop category and
 * dialog visibility as saveable local state. All of this, plus the measured width, goes to
 * garageScreenUpdate. While the dialog flag is set, a fullscreen garage dialog is drawn on top,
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

// Garage layout with its sub-tabs and shop, plus the optional fullscreen garage dialog.
@Composable
fun GarageScreen(
    state: MecanicoLivreUiState,
    onToggleXRay: (Boolean) -> Unit,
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
    var garageSubTab by rememberSaveable { mutableStateOf(GarageSubTab.TELEMETRIA) }
    var shopCategory by rememberSaveable { mutableStateOf(CategoriaLoja.DECAIS) }
    var isFullscreenGarageOpen by rememberSaveable { mutableStateOf(false) }

    // The constraints give the available width in pixels, which is passed down as maxWidthPx.
    BoxWithConstraints(modifier = modifier
        .fillMaxSize()
        .background(canvasClaro)) {
        garageScreenUpdate(
            state = state,
            onToggleXRay = onToggleXRay,
            onSelectSystem = onSelectSystem,
            garageSubTab = garageSubTab,
            onGarageSubTabChange = { garageSubTab = it },
            onSelectCarroceria = onSelectCarroceria,
            onPurchaseOrEquipItem = onPurchaseOrEquipItem,
            onActionFromTelemetry = onActionFromTelemetry,
            onOpenFullscreenMap = { isFullscreenGarageOpen = true },
            pecas = pecas,
            globalVerificado = globalVerificado,
            shopCategory = shopCategory,
            onShopCategoryChange = { shopCategory = it },
            pecaPrioritaria = pecaPrioritaria,
            pecaSelecionada = pecaSelecionada,
            maxWidthPx = constraints.maxWidth.toFloat()
        )
    }

    if (isFullscreenGarageOpen) {
        // Picking a system in the dialog also resets the sub-tab to telemetry, so the selection is
        // shown there after closing; a telemetry action closes the dialog before forwarding the
        // part.
        FullscreenGarageDialog(
            state = state,
            onToggleXRay = onToggleXRay,
            onSelectSystem = {
                onSelectSystem(it)
                garageSubTab = GarageSubTab.TELEMETRIA
            },
            onSelectCarroceria = onSelectCarroceria,
            onPurchaseOrEquipItem = onPurchaseOrEquipItem,
            onClose = { isFullscreenGarageOpen = false },
            onActionFromTelemetry = { peca ->
                isFullscreenGarageOpen = false
                onActionFromTelemetry(peca)
            }
        )
    }
}

/*
 * Routes the shared UI state to one of two content composables, forwarding the callbacks and
 * modifier unchanged; only the workshop branch receives the SOS and status callbacks.
 */
package com.example.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.example.data.AppMode
import com.example.ui.MecanicoLivreUiState

// Top-level screen that picks the workshop panel or the driver orders view from the app mode.
@Composable
fun OrdersScreen(
    state: MecanicoLivreUiState,
    onAcceptSos: (String) -> Unit,
    onAdvanceOrderStatus: (String) -> Unit,
    onToggleAppMode: () -> Unit,
    onGoToCalculator: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Any AppMode value other than OFICINA selects the driver view.
    val isWorkshop = state.appMode == AppMode.OFICINA

    if (isWorkshop) {
        WorkshopPanelContent(
            state = state,
            onAcceptSos = onAcceptSos,
            onAdvanceOrderStatus = onAdvanceOrderStatus,
            onToggleAppMode = onToggleAppMode,
            modifier = modifier
        )
    } else {
        // Driver branch gets only mode toggling and calculator navigation.
        DriverOrdersContent(
            state = state,
            onToggleAppMode = onToggleAppMode,
            onGoToCalculator = onGoToCalculator,
            modifier = modifier
        )
    }
}

/*
 * Builds two private Compose pieces for the orders area: a header row for the driver's order list
 * and a lazy workshop panel. The header puts a title and vehicle line on the left and an
 * order-count badge on the right. The panel first keeps only the SOS calls whose status is
 * BUSCANDO. It then hands them, the UI state and the caller's three callbacks to
 * workshopPanelLazyContent, which fills the list.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.R
import com.example.data.StatusChamadoSos
import com.example.ui.MecanicoLivreUiState
import com.example.ui.components.HudPillBadge
import com.example.ui.theme.canvasClaro
import com.example.ui.theme.interFont
import com.example.ui.theme.soraFont
import com.example.ui.theme.textoPrincipalClaro
import com.example.ui.theme.textoSecundarioClaro
import com.example.ui.theme.verdeMintSurface
import com.example.ui.theme.verdeProfundo

// Header item of the driver's order list: title, vehicle line and order count badge.
@Composable
private fun LazyItemScope.DriverOrdersHeader(
    ordens: List<*>,
    state: MecanicoLivreUiState
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives this column only the width the badge leaves over, so a long vehicle
        // line stays beside the badge.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = stringResource(R.string.orders_title),
                color = textoPrincipalClaro,
                fontWeight = FontWeight.ExtraBold,
                fontSize = 20.sp,
                fontFamily = soraFont
            )
            // Built from the active vehicle's model and id, e.g. model X and id 7 give "Histórico
            // de X (7)"; this line is not read from string resources.
            Text(
                text = "Histórico de ${state.activeVeiculo.modelo} (${state.activeVeiculo.id})",
                color = textoSecundarioClaro,
                fontSize = 11.sp,
                fontFamily = interFont
            )
        }
        // Only the list's size is read, since its element type is unknown, so three orders show "3
        // OS".
        HudPillBadge(
            "${ordens.size} OS",
            verdeProfundo,
            verdeMintSurface,
            Modifier,
            true
        )
    }
}

@Composable
private fun WorkshopPanelContent(
    state: MecanicoLivreUiState,
    onAcceptSos: (String) -> Unit,
    onAdvanceOrderStatus: (String) -> Unit,
    onToggleAppMode: () -> Unit,
    modifier: Modifier = Modifier
) {
    // SOS calls still waiting for a workshop
    val pendingSos = state.chamadosSos.filter { it.status == StatusChamadoSos.BUSCANDO }

    // The test tag lets UI tests find this list.
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .background(canvasClaro)
            .testTag("workshop_panel_view"),
        contentPadding = PaddingValues(start = 14.dp, end = 14.dp, top = 6.dp, bottom = 18.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        content = remember(pendingSos, state, onToggleAppMode, onAcceptSos, onAdvanceOrderStatus) {
            {
                // The explicit this passes the LazyListScope receiver to the builder. The remember
                // keys compare the filtered list by equality, so a fresh list with the same calls
                // reuses the lambda.
                workshopPanelLazyContent(
                    pendingSos, state, onToggleAppMode, onAcceptSos, onAdvanceOrderStatus,
                    this
                )
            }
        }
    )
}

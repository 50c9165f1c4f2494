/*
 * Renders a scrollable panel from a MecanicoLivreUiState: a header card, then a counted heading
 * and one SosChamadoCard per SOS call in PENDENTE status (shown only when there is at least one),
 * then a counted heading and one OrdemServicoCard per entry of ordensServico. The composable keeps
 * no state of its own. It reads the state it is given and passes user actions out through three
 * callbacks, so the lists change only when the caller supplies a new state and the list
 * recomposes.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.BorderStroke
import com.example.R
import com.example.data.ChamadoSos
import com.example.data.ChamadoSosStatus
import com.example.data.OrdemServico
import com.example.ui.MecanicoLivreUiState
import com.example.ui.theme.bordaPainelEscuro
import com.example.ui.theme.branco
import com.example.ui.theme.pretoPainel
import com.example.ui.theme.statusVermelho
import com.example.ui.theme.textoPrincipalClaro
import com.example.ui.theme.textoSecundarioEscuro
import com.example.ui.theme.verdeLivre
import com.example.ui.theme.verdeLivreDim
import com.example.ui.theme.interFont
import com.example.ui.theme.soraFont

@Composable
fun WorkshopPanelContent(
    state: MecanicoLivreUiState,
    modifier: Modifier = Modifier,
    onToggleAppMode: () -> Unit,
    onAcceptSos: (ChamadoSos) -> Unit,
    onAdvanceOrderStatus: (OrdemServico) -> Unit
) {
    // The filter runs on every recomposition, so the SOS heading count and the cards below always
    // come from the same list. Calls in any other status are left out. For example, three calls
    // with one PENDENTE give the heading "(1)" and a single card.
    val pendingSos = state.chamadoSosList.filter { it.status == ChamadoSosStatus.PENDENTE }

    // Each item or items block below becomes a lazily composed entry, spaced 10dp apart with 14dp
    // of padding around the whole list; the order of the blocks is the order on screen.
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        contentPadding = PaddingValues(14.dp)
    ) {
        item {
            // Clip comes before background so the fill takes the 22dp rounded shape. The border
            // repeats that shape so outline and fill line up, and padding comes last so the
            // content sits inside the border.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(22.dp))
                    .background(pretoPainel)
                    .border(1.dp, bordaPainelEscuro, RoundedCornerShape(22.dp))
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // SpaceBetween pushes the title group to the start of the header row and the mode
                // button to the end.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(horizontalArrangement = Arrangement.spacedBy(9.dp), verticalAlignment = Alignment.CenterVertically) {
                        // A 36dp circle holds an 18dp icon. The icon is passed null as its content
                        // description, so accessibility services skip it.
                        Box(
                            modifier = Modifier
                                .size(36.dp)
                                .clip(CircleShape)
                                .background(verdeLivreDim),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(Icons.Filled.Build, null, modifier = Modifier.size(18.dp), tint = verdeLivre)
                        }
                        Column {
                            Text(
                                "Apex Tech • Credenciada",
                                color = verdeLivre,
                                fontSize = 10.sp,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = interFont
                            )
                            Text(
                                text = stringResource(id = R.string.workshop_panel_title),
                                color = branco,
                                fontSize = 17.sp,
                                fontWeight = FontWeight.ExtraBold,
                                fontFamily = soraFont
                            )
                        }
                    }
                    // A 999dp corner radius exceeds half of any realistic button height, so the
                    // button renders as a pill. Tapping it only calls onToggleAppMode; the panel
                    // itself does not switch modes.
                    OutlinedButton(
                        onClick = onToggleAppMode,
                        shape = RoundedCornerShape(999.dp),
                        colors = ButtonDefaults.outlinedButtonColors(contentColor = branco),
                        border = BorderStroke(1.dp, bordaPainelEscuro),
                        contentPadding = PaddingValues(horizontal = 10.dp, vertical = 4.dp)
                    ) {
                        Text("App", fontSize = 10.sp, fontWeight = FontWeight.SemiBold)
                    }
                }
                Text(
                    text = stringResource(id = R.string.workshop_panel_subtitle),
                    color = textoSecundarioEscuro,
                    fontSize = 11.sp,
                    fontFamily = interFont
                )
            }
        }

        // With no pending calls, neither the heading nor any SOS card is emitted, so the orders
        // section sits directly under the header.
        if (pendingSos.isNotEmpty()) {
            item {
                Text(
                    "Chamados SOS pendentes (${pendingSos.size})",
                    color = statusVermelho,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = soraFont
                )
            }
            // Keying by id keeps each card's item state attached to the same call when the list
            // reorders. The ids must be distinct, because LazyColumn rejects duplicate keys.
            items(pendingSos, key = { it.id }) { chamado ->
                SosChamadoCard(chamado = chamado, onAcceptSos = onAcceptSos)
            }
        }

        // Unlike the SOS section, this heading is always shown and reads "(0)" when there are no
        // orders.
        item {
            Text(
                "Ordens de Serviço (${state.ordensServico.size})",
                color = textoPrincipalClaro,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = soraFont
            )
        }

        // Orders are keyed by id in the same way as the SOS cards. Each card receives the shared
        // onAdvanceOrderStatus callback, whose parameter is the order it concerns.
        items(state.ordensServico, key = { it.id }) { ordem ->
            OrdemServicoCard(ordem = ordem, onAdvanceOrderStatus = onAdvanceOrderStatus)
        }
    }
}

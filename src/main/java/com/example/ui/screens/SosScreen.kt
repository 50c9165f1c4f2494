/*
 * The SOS tab: the header, the occurrence picker, the simulated GPS position with its recalibrate
 * action, the PIX travel-fee card and the dispatch button; once the driver has a call, its status
 * (searching or accepted, with workshop and mechanic), the mechanic call, a quick message and the
 * cancel button. Last comes the entry to the workshop panel. State comes from
 * MecanicoLivreUiState and actions leave through the callbacks.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.OcorrenciaSos
import com.example.data.StatusChamadoSos
import com.example.ui.MecanicoLivreUiState
import com.example.ui.components.HudCard
import com.example.ui.theme.branco
import com.example.ui.theme.interFont
import com.example.ui.theme.pretoPainel
import com.example.ui.theme.soraFont
import com.example.ui.theme.statusVermelho
import com.example.ui.theme.textoPrincipalClaro
import com.example.ui.theme.textoSecundarioClaro
import com.example.ui.theme.verdeProfundo

/**
 * Splits the list on whether the driver has a call. Without one, it offers occurrence, position,
 * payment and dispatch; with one, it shows a single status card instead. The header and the
 * workshop-panel entry appear in both cases. The screen holds no state, so every change, such as a
 * call being accepted, arrives as a new state from the caller.
 */
@Composable
fun SosScreen(
    state: MecanicoLivreUiState,
    onSelectOcorrencia: (OcorrenciaSos) -> Unit,
    onRefreshGps: () -> Unit,
    onDispatchSos: () -> Unit,
    onCancelSos: () -> Unit,
    onSendQuickMessage: (String) -> Unit,
    onOpenWorkshopPanel: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The call is read once into a local so the null check below can smart-cast it and both
    // branches see the same call.
    val activeSos = state.activeDriverSos
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = 14.dp, end = 14.dp, top = 6.dp, bottom = 18.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item(content = ComposableSingletonsSosScreen.sosHeaderItem)

        // Dispatching replaces the next four items with the status card once the caller sets
        // activeDriverSos, and cancelling brings them back when the caller clears it; SosTabTest
        // checks that the dispatch button returns.
        if (activeSos == null) {
            item {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // There is one chip for each OcorrenciaSos constant, in declaration order. The
                    // tag uses the constant's name, such as ocorrencia_PNEU_FURADO.
                    items(OcorrenciaSos.entries) { ocorrencia ->
                        FilterChip(
                            selected = ocorrencia == state.selectedOcorrenciaSos,
                            onClick = { onSelectOcorrencia(ocorrencia) },
                            label = { Text(ocorrencia.titulo) },
                            modifier = Modifier.testTag("ocorrencia_${ocorrencia.name}")
                        )
                    }
                }
            }
            item {
                HudCard(modifier = Modifier.fillMaxWidth(), cornerRadius = 18.dp) {
                    Row(Modifier.padding(12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        Column(Modifier.weight(1f)) {
                            // The first element of currentGpsPair is the main address line, tagged
                            // sos_gps_address, and the second is the smaller line under it.
                            // Recalibrating only asks the caller for a new pair.
                            Text(state.currentGpsPair.first, fontFamily = soraFont, fontWeight = FontWeight.Bold, color = textoPrincipalClaro, modifier = Modifier.testTag("sos_gps_address"))
                            Text(state.currentGpsPair.second, fontFamily = interFont, fontSize = 11.sp, color = textoSecundarioClaro)
                        }
                        TextButton(onClick = onRefreshGps, modifier = Modifier.testTag("sos_refresh_gps")) { Text("Recalibrar GPS") }
                    }
                }
            }
            item(content = ComposableSingletonsSosScreen.pixPaymentCardItem)
            item {
                // The label carries the selected occurrence's title, which lets SosTabTest confirm
                // the chosen occurrence before dispatching.
                Button(
                    onClick = onDispatchSos,
                    modifier = Modifier.fillMaxWidth().testTag("sos_dispatch_button"),
                    colors = ButtonDefaults.buttonColors(containerColor = statusVermelho, contentColor = branco)
                ) { Text("Acionar SOS • ${state.selectedOcorrenciaSos.titulo}", fontFamily = soraFont, fontWeight = FontWeight.Bold) }
            }
        } else {
            item {
                HudCard(modifier = Modifier.fillMaxWidth().testTag("sos_active_card"), cornerRadius = 18.dp) {
                    Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        // Only ACEITO counts as accepted. Every other status shows the searching
                        // text in red and hides the call button.
                        val accepted = activeSos.status == StatusChamadoSos.ACEITO
                        Text("${activeSos.codigo} • ${activeSos.ocorrencia.titulo}", fontFamily = soraFont, fontWeight = FontWeight.Bold, color = textoPrincipalClaro)
                        Text(
                            if (accepted) "Aceito por ${activeSos.oficinaAtribuida} • ${activeSos.mecanicoNome}" else "Buscando mecânico parceiro...",
                            fontFamily = interFont,
                            color = if (accepted) verdeProfundo else statusVermelho,
                            modifier = Modifier.testTag("sos_active_status")
                        )
                        // The card shows the call's enderecoGps rather than currentGpsPair.
                        Text(activeSos.enderecoGps, fontFamily = interFont, fontSize = 11.sp, color = textoSecundarioClaro)
                        if (accepted) {
                            // The call-mechanic button has no callback of its own: it sends a
                            // fixed waiting message through onSendQuickMessage.
                            Button(
                                onClick = { onSendQuickMessage("Estou aguardando no local indicado.") },
                                modifier = Modifier.fillMaxWidth(),
                                colors = ButtonDefaults.buttonColors(containerColor = pretoPainel, contentColor = branco),
                                content = ComposableSingletonsSosScreen.callMechanicButtonContent
                            )
                        }
                        // This quick message is offered while searching as well. SosTabTest sees
                        // the sent-message notice name the mechanic after tapping it.
                        TextButton(onClick = { onSendQuickMessage("Pode me avisar quando estiver a caminho?") }, modifier = Modifier.testTag("sos_quick_message")) {
                            Text("Enviar mensagem rápida")
                        }
                        // Cancel only calls onCancelSos; the card stays until the caller clears
                        // activeDriverSos.
                        OutlinedButton(
                            onClick = onCancelSos,
                            modifier = Modifier.fillMaxWidth().testTag("sos_cancel_button"),
                            content = ComposableSingletonsSosScreen.cancelSosButtonContent
                        )
                    }
                }
            }
        }

        // This sits outside both branches, so the workshop panel can be opened with or without an
        // active call.
        item {
            OutlinedButton(onClick = onOpenWorkshopPanel, modifier = Modifier.fillMaxWidth(), content = ComposableSingletonsSosScreen.openWorkshopPanelButtonContent)
        }
    }
}

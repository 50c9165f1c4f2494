/*
 * The Início tab: the SOS shortcut card, the table of services with the part-price calculator and
 * its totals, the partner workshops filtered by specialty, and the scheduling of an installation
 * at one of them. Every value comes from MecanicoLivreUiState and every action leaves through the
 * callbacks; only the open scheduling choice (workshop, date, time) is held here.
 */
package com.example.ui.screens

import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.Oficina
import com.example.ui.MecanicoLivreUiState
import com.example.ui.components.HudCard
import com.example.ui.components.formatBrl
import com.example.ui.components.formatPoints
import com.example.ui.theme.bordaClaro
import com.example.ui.theme.interFont
import com.example.ui.theme.soraFont
import com.example.ui.theme.textoPrincipalClaro
import com.example.ui.theme.textoSecundarioClaro
import com.example.ui.theme.verdeProfundo

/** The dates offered for scheduling an installation, the first one preselected. */
internal val AVAILABLE_DATES = listOf("Hoje", "Amanhã", "Sexta", "Sábado")

/** The times offered for scheduling an installation. */
private val AVAILABLE_TIMES = listOf("09:00", "11:00", "15:30", "17:00")

/**
 * Draws everything in one LazyColumn: fixed items for the SOS card, section titles and calculator,
 * plus keyed lists of services and filtered workshops. The scheduling dialog sits outside the list
 * and appears only while a workshop is held. Apart from the three remembered values, nothing here
 * changes on its own. Each control hands its event to a callback, and the screen redraws only when
 * the caller passes a new state.
 */
@Composable
fun HomeScreen(
    state: MecanicoLivreUiState,
    onSelectServico: (String) -> Unit,
    onUpdatePrecoPecaMl: (String) -> Unit,
    onResetSuggestedPrice: () -> Unit,
    onSelectSpecialtyFilter: (String) -> Unit,
    onBuyPartOnMercadoLivre: () -> Unit,
    onScheduleInstallation: (Oficina, String, String) -> Unit,
    onOpenSos: () -> Unit,
    modifier: Modifier = Modifier
) {
    // SchedulingDefaultsAction fills date and time when a workshop's "Agendar" opens the dialog.
    val selectedDate = remember { mutableStateOf("") }
    // Like selectedDate, this starts empty. remember keeps these values only while HomeScreen
    // stays in composition, so leaving composition or a configuration change resets all three.
    val selectedTime = remember { mutableStateOf("") }
    // This is the open dialog's workshop: a non-null value shows the dialog below, and dismissing,
    // cancelling or confirming each set it back to null.
    val workshopToSchedule = remember { mutableStateOf<Oficina?>(null) }
    // These filter labels are rebuilt on each recomposition: "Todas" first, then each specialty
    // once, in the order it first appears across state.oficinas. Workshops listing [Freios, Motor]
    // and [Motor, Elétrica] give Todas, Freios, Motor, Elétrica. Only the chosen label is sent
    // back; the filtered workshops arrive ready in state.oficinasFiltradas.
    val specialties = listOf("Todas") + state.oficinas.flatMap { it.especialidades }.distinct()

    // home_list is the tag that HomeTabTest's scroll helper matches, together with the scroll
    // action, to reach rows further down.
    LazyColumn(
        modifier = modifier.fillMaxSize().testTag("home_list"),
        contentPadding = PaddingValues(start = 14.dp, end = 14.dp, top = 6.dp, bottom = 18.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The whole card is the click target, so a tap anywhere on it calls onOpenSos.
        item {
            HudCard(
                modifier = Modifier.fillMaxWidth().clickable(onClick = onOpenSos).testTag("home_sos_card"),
                content = ComposableSingletons.sosCardContent
            )
        }

        item { SectionTitle("Tabela de serviços") }
        // Rows are keyed by service id. A LazyColumn needs every key to be unique across all its
        // items, so a service id must differ from the other services' ids and from every workshop
        // id keyed further down.
        items(state.servicos, key = { it.id }) { srv ->
            val isSelected = srv.id == state.selectedServico.id
            // The border marks the one service whose id equals selectedServico's. The click
            // handler is built from onSelectServico and this row's service.
            HudCard(
                modifier = Modifier.fillMaxWidth().clickable(onClick = ServicoSelectAction(onSelectServico, srv)).testTag("servico_${srv.id}"),
                borderColor = if (isSelected) verdeProfundo else bordaClaro,
                cornerRadius = 16.dp
            ) { ServicoCard(srv, isSelected) }
        }

        // The calculator only formats figures the state already holds: the total, the saving and
        // its percentage are read as given, not computed here.
        item {
            HudCard(modifier = Modifier.fillMaxWidth(), cornerRadius = 18.dp) {
                Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(state.selectedServico.nome, fontFamily = soraFont, fontWeight = FontWeight.Bold, fontSize = 14.sp, color = textoPrincipalClaro)
                    // The field shows state.precoPecaMlInput and passes every edit, as typed, to
                    // onUpdatePrecoPecaMl. Its text changes only once the caller stores the new
                    // value.
                    OutlinedTextField(
                        value = state.precoPecaMlInput,
                        onValueChange = onUpdatePrecoPecaMl,
                        modifier = Modifier.fillMaxWidth().testTag("preco_peca_input"),
                        prefix = ComposableSingletons.rsPrefixLabel,
                        placeholder = ComposableSingletons.priceHintLabel,
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
                    )
                    // This restores the chosen service's suggested part price through the caller.
                    // HomeTabTest sees the field contain 215 right after tapping servico_srv_oleo,
                    // so choosing a service fills the field as well.
                    TextButton(onClick = onResetSuggestedPrice) { Text("Usar preço sugerido") }
                    Text("Mão de obra tabelada: ${formatBrl(state.selectedServico.maoDeObraFixa, true)}", fontFamily = interFont, fontSize = 12.sp, color = textoSecundarioClaro)
                    Text("Total Mecânico Livre: ${formatBrl(state.totalMecanicoLivre, true)}", fontFamily = soraFont, fontWeight = FontWeight.Bold, color = textoPrincipalClaro, modifier = Modifier.testTag("total_mecanico_livre"))
                    Text("Economia: ${formatBrl(state.economiaReais, true)} (${state.economiaPercent}%)", fontFamily = interFont, fontWeight = FontWeight.SemiBold, color = verdeProfundo, modifier = Modifier.testTag("economia"))
                    // Points belong to the active vehicle. HomeTabTest sees them rise to 1.600
                    // after the buy button and to 1.700 after scheduling.
                    Text("Seus pontos: ${formatPoints(state.activeVeiculo.pontosGaragem)}", fontFamily = interFont, fontSize = 12.sp, color = textoSecundarioClaro)
                    Button(onClick = onBuyPartOnMercadoLivre, modifier = Modifier.fillMaxWidth().testTag("buy_ml_button"), content = ComposableSingletons.buyMlButtonContent)
                }
            }
        }

        item { SectionTitle("Oficinas parceiras") }
        item {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // Chips are matched to state.filtroEspecialidade by text, so only the chip whose
                // label equals it looks selected; a filter value outside this list lights none.
                items(specialties) { specialty ->
                    FilterChip(
                        selected = specialty == state.filtroEspecialidade,
                        onClick = SpecialtyFilterAction(onSelectSpecialtyFilter, specialty),
                        label = { Text(specialty) }
                    )
                }
            }
        }
        // Only the workshops the state has already filtered are listed, keyed by id like the
        // services above.
        items(state.oficinasFiltradas, key = { it.id }) { oficina ->
            HudCard(modifier = Modifier.fillMaxWidth().testTag("oficina_${oficina.id}"), cornerRadius = 16.dp) {
                Row(Modifier.padding(12.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    Column(Modifier.weight(1f)) {
                        Text(oficina.nome, fontFamily = soraFont, fontWeight = FontWeight.Bold, color = textoPrincipalClaro)
                        Text("${oficina.bairro} • ${oficina.distanciaKm} km • ★ ${oficina.nota}", fontFamily = interFont, fontSize = 11.sp, color = textoSecundarioClaro)
                        Text(oficina.especialidades.joinToString(), fontFamily = interFont, fontSize = 11.sp, color = textoSecundarioClaro)
                    }
                    // Each workshop's button carries the tag schedule_<id>, and its handler
                    // receives this workshop and all three remembered values.
                    Button(onClick = SchedulingDefaultsAction(oficina, selectedDate, selectedTime, workshopToSchedule), modifier = Modifier.testTag("schedule_${oficina.id}")) { Text("Agendar") }
                }
            }
        }
    }

    // The dialog reads the workshop captured by let, so confirm always schedules the one the
    // dialog was opened for. Confirm closes the dialog first, then sends selectedDate and
    // selectedTime as they stand at the moment of the tap.
    workshopToSchedule.value?.let { oficina ->
        AlertDialog(
            onDismissRequest = { workshopToSchedule.value = null },
            title = { Text("Agendar instalação • ${oficina.nome}") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // A date chip looks selected when selectedDate equals its date.
                    // DateOptionAction receives that date and the state to write it into.
                    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                        AVAILABLE_DATES.forEach { date ->
                            FilterChip(selected = selectedDate.value == date, onClick = DateOptionAction(date, selectedDate), label = { Text(date) })
                        }
                    }
                    // Times work the same way, against AVAILABLE_TIMES and selectedTime.
                    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                        AVAILABLE_TIMES.forEach { time ->
                            FilterChip(selected = selectedTime.value == time, onClick = TimeOptionAction(time, selectedTime), label = { Text(time) })
                        }
                    }
                }
            },
            confirmButton = {
                Button(
                    onClick = {
                        workshopToSchedule.value = null
                        onScheduleInstallation(oficina, selectedDate.value, selectedTime.value)
                    },
                    modifier = Modifier.testTag("confirm_schedule_button")
                ) { Text("Confirmar agendamento") }
            },
            dismissButton = { TextButton(onClick = { workshopToSchedule.value = null }) { Text("Cancelar") } }
        )
    }
}

/**
 * This gives one heading style to the list's section titles, so both headings match.
 */
@Composable
private fun SectionTitle(text: String) {
    Text(text, fontFamily = soraFont, fontWeight = FontWeight.Bold, fontSize = 15.sp, color = textoPrincipalClaro)
}

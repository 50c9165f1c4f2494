/*
 * Supplies the row content for the order screen's buttons: two text-only role labels, an accept
 * action led by a check icon, and an advance action that ends in an arrow. Each is a file-private
 * RowScope lambda, so one instance serves every use in the file. The two action labels come from
 * string resources and are resolved during composition for the current locale.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.R
import com.example.ui.theme.soraFont
import com.example.ui.theme.verdeLivre
import com.example.data.AppMode
import com.example.ui.MecanicoLivreUiState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.filled.ReceiptLong
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import com.example.ui.components.HudCard
import com.example.ui.components.PillActionButton
import com.example.ui.theme.bordaClaro
import com.example.ui.theme.branco
import com.example.ui.theme.canvasClaro
import com.example.ui.theme.interFont
import com.example.ui.theme.pretoPainel
import com.example.ui.theme.textoPrincipalClaro
import com.example.ui.theme.textoSecundarioClaro
import com.example.ui.theme.verdeMintSurface
import com.example.ui.theme.verdeProfundo
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.remember
import com.example.data.StatusChamadoSos
import com.example.ui.components.HudPillBadge
import androidx.compose.foundation.border
import androidx.compose.material.icons.filled.Build
import com.example.data.ChamadoSos
import com.example.data.OrdemServico
import com.example.ui.theme.bordaPainelEscuro
import com.example.ui.theme.statusVermelho
import com.example.ui.theme.textoSecundarioEscuro
import com.example.ui.theme.verdeLivreDim
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.filled.ElectricBolt
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.Button
import com.example.ui.theme.textoSutilClaro
import com.example.ui.theme.vermelhoBorder
import com.example.ui.theme.vermelhoSurface
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material3.HorizontalDivider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import com.example.data.StatusOrdemServico
import com.example.data.SistemaRaioX
import com.example.ui.components.HudCard
import com.example.ui.components.formatBrl
import com.example.ui.theme.InterFont
import com.example.ui.theme.LocalIsDarkTheme
import com.example.ui.theme.SoraFont
import com.example.ui.theme.ambarSurface
import com.example.ui.theme.cinzaNevoa
import com.example.ui.theme.criticalRuleAmber

/**
 * Text only, at 11sp bold, while the driver label below uses 10sp semibold.
 */
private val officeButtonContent: @Composable RowScope.() -> Unit = {
    Text("Oficina", fontSize = 11.sp, fontWeight = FontWeight.Bold, fontFamily = soraFont)
}

/**
 * Smaller and lighter than the office label, so the two role buttons read differently.
 */
private val driverButtonContent: @Composable RowScope.() -> Unit = {
    Text("Motorista", fontSize = 10.sp, fontWeight = FontWeight.SemiBold, fontFamily = soraFont)
}

/**
 * stringResource is composable, so it must run inside composition, which this lambda body does.
 */
private val acceptButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Filled.CheckCircle, contentDescription = null, modifier = Modifier.size(16.dp))
    Spacer(modifier = Modifier.width(6.dp))
    Text(stringResource(R.string.workshop_accept_sos), fontSize = 12.sp, fontWeight = FontWeight.Bold, fontFamily = soraFont)
}

/**
 * The label comes before the icon here. The auto-mirrored arrow flips to point the other way in
 * right-to-left layouts.
 */
private val advanceButtonContent: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.workshop_advance_os), fontSize = 11.sp, fontWeight = FontWeight.Bold, fontFamily = soraFont)
    Spacer(modifier = Modifier.width(5.dp))
    Icon(Icons.AutoMirrored.Filled.ArrowForward, contentDescription = null, modifier = Modifier.size(14.dp), tint = verdeLivre)
}

/*
 * Routes the shared UI state to one of two content composables, forwarding the callbacks and
 * modifier unchanged; only the workshop branch receives the SOS and status callbacks.
 */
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
            onAcceptSos = { onAcceptSos(it.id) },
            onAdvanceOrderStatus = { onAdvanceOrderStatus(it.id) },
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

/*
 * Renders the driver's orders for the active vehicle as one scrolling column built only from
 * MecanicoLivreUiState. The column holds a top item fed the orders and state, then either an
 * empty-state card or one timeline card per order, then a closing card that switches app mode.
 * Nothing is stored here: new state causes recomposition and the list is rebuilt. The two
 * callbacks are the only outputs. onGoToCalculator fires from the empty-state button, and
 * onToggleAppMode fires from the closing card's button.
 */
@Composable
private fun DriverOrdersContent(
    state: MecanicoLivreUiState,
    onToggleAppMode: () -> Unit,
    onGoToCalculator: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The list is read once, so the top item, the emptiness check and the per-order items all see
    // the same snapshot during a composition.
    val ordens = state.ordensDoVeiculoAtivo
    // contentPadding is applied inside the scrolling area, so items scroll through the edge insets
    // rather than being clipped at them. spacedBy puts a 12 dp gap between every pair of
    // neighbouring items, including after the top item.
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .background(canvasClaro),
        contentPadding = PaddingValues(start = 14.dp, end = 14.dp, top = 6.dp, bottom = 18.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The top item is always first, whether or not any orders exist.
        item {
            DriverOrdersHeader(ordens, state)
        }

        // Exactly one branch contributes. The item count is 2 + max(1, n). With n = 0 there are 3
        // items: top, empty card and mode card. With n = 3 there are 5 items: top, three orders
        // and mode card.
        if (ordens.isEmpty()) {
            item {
                HudCard(
                    modifier = Modifier.fillMaxWidth(),
                    containerColor = branco,
                    borderColor = bordaClaro,
                    cornerRadius = 20.dp
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth().padding(22.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        Box(
                            modifier = Modifier
                                .size(48.dp)
                                .clip(CircleShape)
                                .background(verdeMintSurface),
                            contentAlignment = Alignment.Center
                        ) {
                            // A null contentDescription marks the icon as decorative, so
                            // accessibility services skip it.
                            Icon(Icons.Filled.ReceiptLong, null, modifier = Modifier.size(24.dp), tint = verdeProfundo)
                        }
                        Text(
                            text = "Nenhuma OS aberta para ${state.activeVeiculo.id}",
                            color = textoPrincipalClaro,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = soraFont
                        )
                        Text(
                            "Compare oficinas na aba Início e agende sua próxima revisão com mão de obra tabelada.",
                            color = textoSecundarioClaro,
                            fontSize = 11.5.sp,
                            fontFamily = interFont,
                            textAlign = TextAlign.Center
                        )
                        // The button calls onGoToCalculator without arguments, so the destination
                        // decides what to simulate.
                        PillActionButton(
                            text = "Simular serviço", onClick = onGoToCalculator,
                            modifier = Modifier.fillMaxWidth(),
                            containerColor = pretoPainel, contentColor = branco,
                            arrowCircleColor = verdeLivre, arrowTint = pretoPainel,
                            height = 44.dp
                        )
                    }
                }
            }
        } else {
            // Keying by id lets the lazy list keep each card's state and the scroll position when
            // orders are inserted or reordered. Ids must be unique within the list, because
            // Compose rejects duplicate keys at runtime. Every card receives showQuotes = true.
            items(ordens, key = { it.id }) { os ->
                ServiceOrderEditorialCard(ordem = os, isWorkshopMode = false, onAdvance = {})
            }
        }

        // Card que alterna para a visão da oficina parceira
        item {
            // This card always comes last, after either the empty card or the order cards.
            HudCard(
                modifier = Modifier.fillMaxWidth(),
                containerColor = branco,
                borderColor = bordaClaro,
                cornerRadius = 18.dp
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(13.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // weight(1f) gives the text column whatever width remains after the spacer and
                    // button. Long text then wraps instead of pushing the button off the row.
                    Column(modifier = Modifier.weight(1f)) {
                        Text("Visão da Oficina Parceira", color = textoPrincipalClaro, fontSize = 12.5.sp, fontWeight = FontWeight.Bold, fontFamily = soraFont)
                        Text("Alterne para aceitar chamados SOS e avançar etapas das OS.", color = textoSecundarioClaro, fontSize = 10.5.sp, fontFamily = interFont)
                    }
                    Spacer(Modifier.width(8.dp))
                    // A 999 dp corner radius exceeds half the button's height, so the corners
                    // clamp into a full pill shape. The test tag lets UI tests find this button.
                    OutlinedButton(
                        onClick = onToggleAppMode,
                        shape = RoundedCornerShape(999.dp),
                        colors = ButtonDefaults.outlinedButtonColors(containerColor = canvasClaro, contentColor = textoPrincipalClaro),
                        border = BorderStroke(1.dp, bordaClaro),
                        modifier = Modifier.testTag("switch_to_workshop_hint_button")
                    ) { Text("Alternar app", fontSize = 11.sp, fontFamily = interFont) }
                }
            }
        }
    }
}

/*
 * Builds the header row for the driver's order list. The header puts a title and vehicle line on
 * the left and an order-count badge on the right.
 */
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

/*
 * Renders a scrollable panel from a MecanicoLivreUiState: a header card, then a counted heading
 * and one WorkshopSosAlertCard per SOS call in BUSCANDO status (shown only when there is at least one),
 * then a counted heading and one ServiceOrderEditorialCard per entry of ordensServico. The composable keeps
 * no state of its own. It reads the state it is given and passes user actions out through three
 * callbacks, so the lists change only when the caller supplies a new state and the list
 * recomposes.
 */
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
    // with one BUSCANDO give the heading "(1)" and a single card.
    val pendingSos = state.chamadosSos.filter { it.status == StatusChamadoSos.BUSCANDO }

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
                WorkshopSosAlertCard(chamado = chamado, onAccept = { onAcceptSos(chamado) })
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
            ServiceOrderEditorialCard(ordem = ordem, isWorkshopMode = true, onAdvance = { onAdvanceOrderStatus(ordem) })
        }
    }
}

/*
 * Renders a single SOS call as a white alert card whose content comes entirely from one
 * ChamadoSos. The card stacks a header row with a badge and the call time, the vehicle line, a GPS
 * address row and an accept button. The only interaction is the button, which forwards taps to the
 * caller's onAccept lambda without arguments, so the caller must bind which call is being
 * accepted. The function is private, so it can only be composed from within this file.
 */
// Card showing an SOS call with its vehicle, location and accept button.
@Composable
private fun WorkshopSosAlertCard(
    chamado: ChamadoSos,
    onAccept: () -> Unit
) {
    // The red border and 1.4.dp width set this card apart as an alert against the plain white
    // container.
    HudCard(
        modifier = Modifier.fillMaxWidth(),
        containerColor = branco,
        borderColor = vermelhoBorder,
        borderWidth = 1.4.dp,
        cornerRadius = 20.dp
    ) {
        // The 9.dp spacing puts one fixed gap between each pair of the four children: the header
        // row, the vehicle text, the location row and the button.
        Column(
            modifier = Modifier.padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(9.dp)
        ) {
            // SpaceBetween with fillMaxWidth keeps the badge against the left edge and the time
            // against the right edge, whatever the badge length.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The badge joins the code and the occurrence title with a bullet, so code "A1"
                // with title "Flat tyre" displays "A1 • Flat tyre".
                HudPillBadge(
                    text = "${chamado.codigo} • ${chamado.ocorrencia.titulo}",
                    accentColor = statusVermelho,
                    backgroundColor = vermelhoSurface,
                    icon = Icons.Filled.ElectricBolt
                )
                // The time string is shown exactly as stored, with no formatting here, so the
                // caller must supply display-ready text.
                Text(
                    text = chamado.horario,
                    color = textoSutilClaro,
                    fontSize = 10.sp,
                    fontFamily = interFont
                )
            }

            // Vehicle
            Text(
                text = "${chamado.modeloVeiculo} (${chamado.veiculoId})",
                color = textoPrincipalClaro,
                fontSize = 13.5.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = soraFont
            )

            // GPS location
            Row(
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null contentDescription marks the pin as decorative, so accessibility services
                // read only the address beside it.
                Icon(
                    Icons.Filled.LocationOn,
                    contentDescription = null,
                    modifier = Modifier.size(13.dp),
                    tint = statusVermelho
                )
                // The GPS address is displayed verbatim.
                Text(
                    text = chamado.enderecoGps,
                    color = textoSecundarioClaro,
                    fontSize = 11.sp,
                    fontFamily = interFont
                )
            }

            // The test tag embeds the call id, so each card in a list gets its own tag, for
            // example id 7 gives "accept_sos_7". A 999.dp corner radius exceeds half the 44.dp
            // height, so the corners clamp into a full pill shape.
            Button(
                onClick = onAccept,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .testTag("accept_sos_${chamado.id}"),
                shape = RoundedCornerShape(999.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = statusVermelho,
                    contentColor = branco
                )
            ) {
                // The label is fixed and does not change with the call data.
                Text("Atendimento SOS", fontWeight = FontWeight.Bold, fontSize = 12.sp)
            }
        }
    }
}

/*
 * Renders service orders as a scrollable list of cards. Each order goes into a lazy list keyed by
 * its id and is drawn by the card composable. The card shows the order code, vehicle, a status
 * badge, the service, workshop and date line, a step track over every status value, and the labor
 * cost. The bottom right of the card shows one of three things: an advance button, a completed
 * badge or a savings badge. Neither composable remembers any state. A click only reports the order
 * id upward, so the caller must supply a changed list for anything on screen to change.
 */
private val ordensMock = listOf(
    OrdemServico(
        id = "ord-01",
        codigoOs = "OS-2847",
        veiculoId = "Honda Civic (REV-2024)",
        servico = "Limpeza e Troca de Velas",
        status = StatusOrdemServico.AGENDADO,
        data = "14 de Mai, 2026",
        oficinaNome = "Oficina Modelo Norte",
        oficinaId = "of-norte",
        sistemaRaioX = SistemaRaioX.MOTOR,
        valorMaoDeObra = 120.0,
        economiaEstimada = 87.0,
    ),
    OrdemServico(
        id = "ord-02",
        codigoOs = "OS-1902",
        veiculoId = "VW Nivus (PIN-7382)",
        servico = "Troca de Óleo 5W30 + Filtro",
        status = StatusOrdemServico.EM_INSTALACAO,
        data = "12 de Mai, 2026",
        oficinaNome = "Auto Center Exemplo",
        oficinaId = "of-exemplo",
        sistemaRaioX = SistemaRaioX.OLEO_FILTROS,
        valorMaoDeObra = 140.0,
        economiaEstimada = 113.50,
    ),
    OrdemServico(
        id = "ord-03",
        codigoOs = "OS-1455",
        veiculoId = "Toyota Corolla Cross (KLP-9024)",
        servico = "Pastilhas de Freio Dianteiras",
        status = StatusOrdemServico.CONCLUIDO,
        data = "28 de Abr, 2026",
        oficinaNome = "Oficina Fictícia Sul",
        oficinaId = "of-sul",
        sistemaRaioX = SistemaRaioX.FREIOS,
        valorMaoDeObra = 185.0,
        economiaEstimada = 165.0,
    ),
)

/**
 * Draws the whole list. Each card's advance callback is turned into a call to onAdvanceStatus with
 * that card's order id, so this function is where cards are told apart by id.
 */
@Composable
private fun OrdersEditorialList(
    orders: List<OrdemServico>,
    onAdvanceStatus: (String) -> Unit,
    isWorkshopMode: Boolean,
) {
    // Fills all available space, with 16dp padding around the content and 14dp between cards. Only
    // the cards currently scrolled into view are composed.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .testTag("orders_list_container"),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        // Keying items by id keeps each card's identity when the list is reordered or changed. Ids
        // must be unique, because a key that repeats within the list makes the lazy list fail at
        // runtime.
        items(orders, key = { it.id }) { ordem ->
            ServiceOrderEditorialCard(
                ordem = ordem,
                onAdvance = { onAdvanceStatus(ordem.id) },
                isWorkshopMode = isWorkshopMode,
            )
        }
    }
}

/**
 * Draws one order. The isWorkshopMode flag and the status decide which colors, icons and bottom
 * action appear.
 */
@Composable
private fun ServiceOrderEditorialCard(
    ordem: OrdemServico,
    isWorkshopMode: Boolean,
    onAdvance: () -> Unit,
) {
    // The status supplies a packed ARGB color value. A value without its alpha bits set would give
    // a fully transparent accent.
    val accent = Color(ordem.status.categoryColorHex)
    // This single flag drives four choices: the card accent, the status badge background, the
    // badge's leading icon and the completed badge in workshop mode.
    val isDone = ordem.status == StatusOrdemServico.CONCLUIDO
    // Reads the theme flag from the composition local, so the amber used for finished cards
    // recomposes when the theme changes.
    val ruleAmber = criticalRuleAmber(LocalIsDarkTheme.current)

    // Finished orders get the amber accent while every other status uses its own color. The test
    // tag is built from codigoOs, so it is only distinct per card when order codes are distinct.
    HudCard(
        modifier = Modifier.testTag("os_card_${ordem.codigoOs}"),
        borderColor = if (isDone) ruleAmber else accent,
    ) {
        Column(
            modifier = Modifier.padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // OS Tag code & Vehicle tag
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
                modifier = Modifier.fillMaxWidth(),
            ) {
                // Groups the order code chip and the vehicle text on the left, while the status
                // badge is pushed to the far end by SpaceBetween.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // Modifier order matters here. The clip comes before the background so the
                    // gray fill has rounded corners, and the padding comes after it so the fill
                    // extends around the text.
                    Text(
                        text = ordem.codigoOs,
                        color = textoPrincipalClaro,
                        fontFamily = InterFont,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .background(cinzaNevoa)
                            .padding(horizontal = 7.dp, vertical = 3.dp),
                    )
                    Text(
                        text = ordem.veiculoId,
                        color = textoSecundarioClaro,
                        fontFamily = InterFont,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }

                // Unified pill badge
                HudPillBadge(
                    text = ordem.status.label,
                    accentColor = accent,
                    backgroundColor = if (isDone) verdeMintSurface else ambarSurface,
                    icon = if (isDone) Icons.Filled.Verified else null,
                )
            }

            // The title and subtitle sit 2dp apart, tighter than the 10dp spacing between the
            // card's other sections.
            Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Text(
                    text = ordem.servico,
                    color = textoPrincipalClaro,
                    fontFamily = SoraFont,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                )
                // Joins the workshop name and the date with a bullet into one line.
                Text(
                    text = "${ordem.oficinaNome} • ${ordem.data}",
                    color = textoSecundarioClaro,
                    fontFamily = InterFont,
                    fontSize = 11.sp,
                )
            }

            // Step progress track
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth(),
            ) {
                // Walks every status value in declaration order and marks a step active when its
                // stepIndex is at or below the current one. For example, if the current status has
                // stepIndex 1, the steps with indexes 0 and 1 show green with a check and any step
                // with index 2 stays gray. The track reads in sequence only while declaration
                // order follows stepIndex order.
                StatusOrdemServico.entries.forEach { step ->
                    val isActive = step.stepIndex <= ordem.status.stepIndex
                    // Weight 1 gives every step an equal share of the row width after the 4dp
                    // gaps.
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // A 5dp bar that is green when the step is active and gray when it is not.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(5.dp)
                                .clip(RoundedCornerShape(3.dp))
                                .background(if (isActive) verdeProfundo else cinzaNevoa),
                        )
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(2.dp),
                        ) {
                            // The check is only added for active steps and has no content
                            // description, so screen readers announce just the step label.
                            if (isActive) {
                                Icon(
                                    imageVector = Icons.Filled.Check,
                                    contentDescription = null,
                                    tint = verdeProfundo,
                                    modifier = Modifier.size(10.dp),
                                )
                            }
                            // Limited to one line at 8.5sp with no ellipsis, so a long step label
                            // is cut off at its column's width.
                            Text(
                                text = step.label,
                                color = if (isActive) textoPrincipalClaro else textoSutilClaro,
                                fontFamily = InterFont,
                                fontSize = 8.5.sp,
                                fontWeight = if (isActive) FontWeight.SemiBold else FontWeight.Normal,
                                maxLines = 1,
                            )
                        }
                    }
                }
            }

            // Separates the progress track from the cost and action row.
            HorizontalDivider(color = cinzaNevoa)

            // Labor cost and action or savings badge
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The left side always shows the labor cost label and its value, whatever the mode
                // or status.
                Column {
                    Text(
                        text = "Mão de obra tabelada",
                        color = textoSutilClaro,
                        fontFamily = InterFont,
                        fontSize = 9.5.sp,
                    )
                    // The labor value is passed through formatBrl before display.
                    Text(
                        text = formatBrl(ordem.valorMaoDeObra),
                        color = textoPrincipalClaro,
                        fontFamily = SoraFont,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }

                // Chooses the right-hand element. Outside workshop mode it is always the savings
                // badge. In workshop mode, finished orders get a completed badge and all others
                // get the advance button.
                if (isWorkshopMode) {
                    if (isDone) {
                        HudPillBadge(
                            text = stringResource(id = R.string.workshop_os_completed),
                            accentColor = verdeProfundo,
                            backgroundColor = verdeMintSurface,
                            icon = Icons.Filled.CheckCircle,
                        )
                    } else {
                        // The click only runs onAdvance, which reports the id upward. The card
                        // does not change its own status, so the button stays until the caller
                        // supplies an updated order. The 999dp corner radius on a 38dp-high button
                        // rounds the ends fully into a pill.
                        Button(
                            onClick = onAdvance,
                            shape = RoundedCornerShape(999.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = pretoPainel,
                                contentColor = branco,
                            ),
                            contentPadding = PaddingValues(horizontal = 14.dp, vertical = 0.dp),
                            modifier = Modifier
                                .height(38.dp)
                                .testTag("advance_os_${ordem.codigoOs}"),
                        ) {
                            // The hint text is kept to one line and ends in an ellipsis if it does
                            // not fit inside the button.
                            Text(
                                text = stringResource(id = R.string.workshop_os_advance_hint),
                                fontFamily = InterFont,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.Bold,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                    }
                } else {
                    // This label is built in code from a fixed word and the formatted estimated
                    // savings, unlike the workshop texts, which come from string resources.
                    HudPillBadge(
                        text = "Economia ${formatBrl(ordem.economiaEstimada)}",
                        accentColor = verdeProfundo,
                        backgroundColor = verdeMintSurface,
                    )
                }
            }
        }
    }
}

/*
 * Renders the driver's orders for the active vehicle as one scrolling column built only from
 * MecanicoLivreUiState. The column holds a top item fed the orders and state, then either an
 * empty-state card or one timeline card per order, then a closing card that switches app mode.
 * Nothing is stored here: new state causes recomposition and the list is rebuilt. The two
 * callbacks are the only outputs. onGoToCalculator fires from the empty-state button, and
 * onToggleAppMode fires from the closing card's button.
 */
package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ReceiptLong
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.MecanicoLivreUiState
import com.example.ui.components.HudCard
import com.example.ui.components.PillActionButton
import com.example.ui.theme.bordaClaro
import com.example.ui.theme.branco
import com.example.ui.theme.canvasClaro
import com.example.ui.theme.interFont
import com.example.ui.theme.pretoPainel
import com.example.ui.theme.soraFont
import com.example.ui.theme.textoPrincipalClaro
import com.example.ui.theme.textoSecundarioClaro
import com.example.ui.theme.verdeLivre
import com.example.ui.theme.verdeMintSurface
import com.example.ui.theme.verdeProfundo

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
            driverOrdersTopItem(ordens, state)
        }

        // Exactly one branch contributes. The item count is 2 + max(1, n). With n = 0 there are 3
        // items: top, empty card and mode card. With n = 3 there are 5 items: top, three orders
        // and mode card.
        if (ordens.isEmpty()) {
            item {
                HudCard(
                    modifier = Modifier.fillMaxWidth(),
                    fillColor = branco,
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
                            label = "Simular serviço", onClick = onGoToCalculator,
                            modifier = Modifier.fillMaxWidth(),
                            background = pretoPainel, labelColor = branco,
                            accentDot = verdeLivre, accentColor = pretoPainel,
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
                OrderTimelineCard(os = os, showQuotes = true)
            }
        }

        // Card que alterna para a visão da oficina parceira
        item {
            // This card always comes last, after either the empty card or the order cards.
            HudCard(
                modifier = Modifier.fillMaxWidth(),
                fillColor = branco,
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

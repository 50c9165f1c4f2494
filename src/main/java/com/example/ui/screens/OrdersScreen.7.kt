/*
 * Renders service orders as a scrollable list of cards. Each order goes into a lazy list keyed by
 * its id and is drawn by the card composable. The card shows the order code, vehicle, a status
 * badge, the service, workshop and date line, a step track over every status value, and the labor
 * cost. The bottom right of the card shows one of three things: an advance button, a completed
 * badge or a savings badge. Neither composable remembers any state. A click only reports the order
 * id upward, so the caller must supply a changed list for anything on screen to change.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.R
import com.example.data.OrdemServico
import com.example.data.StatusOrdemServico
import com.example.ui.components.HudPillBadge
import com.example.ui.components.NodeusCard
import com.example.ui.components.formatBrl
import com.example.ui.theme.InterFont
import com.example.ui.theme.LocalIsDarkTheme
import com.example.ui.theme.SoraFont
import com.example.ui.theme.ambarSurface
import com.example.ui.theme.branco
import com.example.ui.theme.cinzaNevoa
import com.example.ui.theme.criticalRuleAmber
import com.example.ui.theme.pretoPainel
import com.example.ui.theme.textoPrincipalClaro
import com.example.ui.theme.textoSecundarioClaro
import com.example.ui.theme.textoSutilClaro
import com.example.ui.theme.verdeMintSurface
import com.example.ui.theme.verdeProfundo

private val ordensMock = listOf(
    OrdemServico(
        id = "ord-01",
        codigoOs = "OS-2847",
        veiculoId = "Honda Civic (REV-2024)",
        servico = "Limpeza e Troca de Velas",
        status = StatusOrdemServico.INICIADO,
        data = "14 de Mai, 2026",
        oficinaNome = "Oficina Modelo Norte",
        valorMaoDeObra = 120.0,
        economiaEstimada = 87.0,
    ),
    OrdemServico(
        id = "ord-02",
        codigoOs = "OS-1902",
        veiculoId = "VW Nivus (PIN-7382)",
        servico = "Troca de Óleo 5W30 + Filtro",
        status = StatusOrdemServico.EM_EXECUCAO,
        data = "12 de Mai, 2026",
        oficinaNome = "Auto Center Exemplo",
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
    NodeusCard(
        modifier = Modifier.testTag("os_card_${ordem.codigoOs}"),
        accentColor = if (isDone) ruleAmber else accent,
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
                    label = ordem.status.label,
                    accentColor = accent,
                    backgroundColor = if (isDone) verdeMintSurface else ambarSurface,
                    leadingIcon = if (isDone) Icons.Filled.Verified else null,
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
                            label = stringResource(id = R.string.workshop_os_completed),
                            accentColor = verdeProfundo,
                            backgroundColor = verdeMintSurface,
                            leadingIcon = Icons.Filled.CheckCircle,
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
                        label = "Economia ${formatBrl(ordem.economiaEstimada)}",
                        accentColor = verdeProfundo,
                        backgroundColor = verdeMintSurface,
                        bordered = true,
                    )
                }
            }
        }
    }
}

/*
 * Draws a white top bar for a vehicle app: the left side shows the active vehicle's plate and
 * model, and tapping them opens a dropdown of every vehicle; the right side shows the odometer, a
 * points badge colored by score band, and a Mock/Live toggle pill. The only state held here is
 * whether the vehicle menu is open. Vehicle selection and mock mode belong to the caller, which
 * receives taps through onSelectVeiculo and onToggleMock and redraws the bar with new arguments.
 * VehicleDropdownMenu takes its open flag from the header and closes itself before it reports a
 * choice.
 */
package com.example.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.Veiculo
import com.example.ui.theme.branco
import com.example.ui.theme.interFont
import com.example.ui.theme.soraFont
import com.example.ui.theme.textoPrincipalClaro
import com.example.ui.theme.textoSecundarioClaro
import com.example.ui.theme.textoSubtituloClaro
import com.example.ui.theme.textoSutilClaro
import com.example.ui.theme.verdeProfundo

/**
 * CABEÇALHO (HEADER) PREMIUM
 */
@Composable
fun MecanicoLivreHeader(
    modifier: Modifier = Modifier,
    veiculos: List<Veiculo>,
    activeVeiculoId: String,
    onSelectVeiculo: (String) -> Unit,
    isMockMode: Boolean,
    onToggleMock: () -> Unit,
    activeVeiculo: Veiculo?,
    kmValue: Int,
    freshRatio: Float
) {
    // Estado do dropdown
    var vehicleMenuExpanded by remember { mutableStateOf(false) }

    // Cores dinâmicas e animadas do botão Toggle
    val toggleBg by animateColorAsState(
        targetValue = if (isMockMode) Color(0xFFEFF6FF) else Color(0xFFFAF5FF),
        animationSpec = tween(durationMillis = 300),
        label = "toggle_bg_color"
    )
    // This color uses the same 300 ms tween as toggleBg and is keyed on the same flag, so the
    // pill's background and its text and icon color cross-fade together instead of snapping when
    // isMockMode flips.
    val toggleContentColor by animateColorAsState(
        targetValue = if (isMockMode) Color(0xFF1D4ED8) else Color(0xFF7E22CE),
        animationSpec = tween(durationMillis = 300),
        label = "toggle_content_color"
    )

    // The caller's modifier comes first in the chain, so any padding or offset it adds applies
    // outside the full-width white background.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White)
    ) {
        // SpaceBetween pushes the two groups to opposite edges. The left group has weight(1f), so
        // it gets only the width left after the right group is measured. A long model name
        // therefore shrinks the left side instead of pushing the odometer and toggle off screen.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Esquerda: Marca, Seletor de Placa e Health Indicator
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.weight(1f)
            ) {
                // This is a fixed decorative glyph before the plate selector and carries no state.
                Text(
                    text = "🍀",
                    fontSize = 14.sp,
                    modifier = Modifier.padding(end = 6.dp)
                )
                
                // Seletor interativo de placa no header
                Column(
                    modifier = Modifier.weight(1f)
                ) {
                    // clickable is applied before padding, so the 4 dp of padding is part of the
                    // touch target. The tap only sets the local flag, and the menu below reads
                    // that flag.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.clickable { vehicleMenuExpanded = true }.padding(4.dp)
                    ) {
                        Column {
                            // The plate comes from activeVeiculo, while the menu's highlight uses
                            // activeVeiculoId. The caller must pass matching values, or the header
                            // and the checked menu entry will disagree. With no active vehicle the
                            // label falls back to "Placa --".
                            Text(
                                text = activeVeiculo?.id ?: "Placa --",
                                color = textoPrincipalClaro,
                                fontSize = 11.sp,
                                fontFamily = soraFont,
                                fontWeight = FontWeight.ExtraBold,
                                lineHeight = 12.sp
                            )
                            // take(10) cuts the model to its first 10 characters, so a
                            // 14-character model loses its last 4. A null vehicle shows "Carro".
                            Text(
                                text = activeVeiculo?.modelo?.take(10) ?: "Carro",
                                color = textoSubtituloClaro,
                                fontSize = 8.sp,
                                fontFamily = interFont,
                                fontWeight = FontWeight.Medium,
                                lineHeight = 10.sp
                            )
                        }
                        // size(12.dp) comes before padding(start = 2.dp), so the arrow is drawn in
                        // the remaining 10 dp of width inside a 12 dp box.
                        Icon(
                            imageVector = Icons.Filled.KeyboardArrowDown,
                            contentDescription = "Trocar Placa",
                            modifier = Modifier.size(12.dp).padding(start = 2.dp),
                            tint = textoSubtituloClaro
                        )
                    }

                    // The menu sits in the same Column as its trigger, so the popup anchors to
                    // this Column. Its visibility depends only on vehicleMenuExpanded, and
                    // onDismiss is the only path back to closed.
                    VehicleDropdownMenu(
                        expanded = vehicleMenuExpanded,
                        onDismiss = { vehicleMenuExpanded = false },
                        veiculos = veiculos,
                        activeVeiculoId = activeVeiculoId,
                        onSelectVeiculo = onSelectVeiculo
                    )
                }
            }

            // Direita: KM Garagem, Pontuação e Botão Toggle Mock
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // KM Garagem
                Column(horizontalAlignment = Alignment.End, modifier = Modifier.padding(end = 6.dp)) {
                    // The label and value use kmValue from the caller, not activeVeiculo.kmAtual,
                    // so the odometer still shows when no vehicle is active.
                    Text(
                        text = "Hodômetro",
                        color = textoSubtituloClaro,
                        fontSize = 7.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = interFont,
                        letterSpacing = 0.2.sp
                    )
                    
                    // The number is formatted once here and then given the " km" suffix in the
                    // Text below.
                    val kmText = formatKm(kmValue)
                    Text(
                        text = "$kmText km",
                        color = textoPrincipalClaro,
                        fontSize = 10.sp,
                        fontFamily = soraFont,
                        fontWeight = FontWeight.ExtraBold
                    )
                }
                
                // Pontuação de Saúde
                activeVeiculo?.let { v ->
                    val pontos = v.pontosGaragem
                    // The score bands are checked from high to low, and the first match wins. For
                    // example, 850 gives green, 650 gives amber (500 to 799), and 499 or any
                    // negative value gives red.
                    val healthBadgeColor = when {
                        pontos >= 800 -> Color(0xFF10B981)
                        pontos >= 500 -> Color(0xFFF59E0B)
                        else -> Color(0xFFEF4444)
                    }
                    // The background uses the same 800 and 500 cutoffs as the text color above.
                    // Change both together, or a badge could pair, say, amber text with a green
                    // fill.
                    val healthBadgeBg = when {
                        pontos >= 800 -> Color(0xFFECFDF5)
                        pontos >= 500 -> Color(0xFFFFFBEB)
                        else -> Color(0xFFFEF2F2)
                    }

                    // The whole points column is composed only inside activeVeiculo?.let, so with
                    // a null vehicle it disappears and the right group shrinks to the odometer and
                    // toggle.
                    Column(horizontalAlignment = Alignment.End, modifier = Modifier.padding(end = 6.dp)) {
                        Text(
                            text = "Pontos",
                            color = textoSubtituloClaro,
                            fontSize = 7.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = interFont,
                            letterSpacing = 0.2.sp
                        )
                        // The Surface clips its fill to the rounded shape, so the badge background
                        // follows the 10 dp corners.
                        Surface(
                            shape = RoundedCornerShape(10.dp),
                            color = healthBadgeBg
                        ) {
                            Text(
                                text = "${formatPoints(pontos)} pts",
                                modifier = Modifier.padding(horizontal = 4.dp, vertical = 2.dp),
                                color = healthBadgeColor,
                                fontSize = 9.sp,
                                fontWeight = FontWeight.ExtraBold,
                                fontFamily = interFont
                            )
                        }
                    }
                }

                // Indicadores do smartsync
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(12.dp))
                        .clickable {
                            // The click only reports to the caller and changes no state here. The
                            // pill's label and colors change only when the caller passes a new
                            // isMockMode.
                            onToggleMock()
                        }
                        .background(toggleBg)
                        .padding(horizontal = 4.dp, vertical = 2.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(2.dp)
                ) {
                    // The status dot uses clip, then background, then border, so both the fill and
                    // the 1 dp ring are circular. Mock mode uses blueMockBorder as the fill and
                    // blueMockBg as the ring, and live mode uses a solid green with a lighter
                    // green ring.
                    Box(
                        modifier = Modifier
                            .size(6.dp)
                            .clip(CircleShape)
                            .background(if (isMockMode) blueMockBorder else Color(0xFF22C55E))
                            .border(
                                width = 1.dp,
                                color = if (isMockMode) blueMockBg else Color(0xFF86EFAC),
                                shape = CircleShape
                            )
                    )
                    // The wording switches at once on isMockMode, while its color follows the
                    // animated toggleContentColor.
                    Text(
                        text = if (isMockMode) "Mock" else "Live",
                        color = toggleContentColor,
                        fontSize = 8.sp,
                        fontWeight = FontWeight.ExtraBold,
                        fontFamily = interFont
                    )
                    // The icon shares toggleContentColor, so it fades along with the label.
                    Icon(
                        imageVector = Icons.Filled.SwapHoriz,
                        contentDescription = "Scenarios",
                        modifier = Modifier.size(8.dp),
                        tint = toggleContentColor
                    )
                }
            }
        }
    }
}

/**
 * Menu shadcn de Seleção de Veículos
 */
@Composable
private fun VehicleDropdownMenu(
    expanded: Boolean,
    onDismiss: () -> Unit,
    veiculos: List<Veiculo>,
    activeVeiculoId: String,
    onSelectVeiculo: (String) -> Unit
) {
    // DropdownMenu draws its content in a popup only while expanded is true. onDismissRequest
    // fires on an outside tap or back press and resets the header's flag.
    DropdownMenu(
        expanded = expanded,
        onDismissRequest = onDismiss,
        shape = RoundedCornerShape(16.dp),
        containerColor = branco
    ) {
        // Each vehicle gets one entry, in list order. An empty list opens an empty menu.
        veiculos.forEach { item ->
            val isActive = item.id == activeVeiculoId
            // isActive is a plain string comparison, so every vehicle whose id equals
            // activeVeiculoId is highlighted. On click, the menu closes first and then the chosen
            // id goes to the caller, so the popup is already dismissed when the caller changes the
            // active vehicle.
            DropdownMenuItem(
                text = {
                    Column(modifier = Modifier.padding(vertical = 2.dp)) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(6.dp)
                        ) {
                            // The active entry's model turns verdeProfundo, matching the Verified
                            // leading icon, while other entries use the regular text color.
                            Text(
                                text = item.modelo,
                                color = if (isActive) verdeProfundo else textoPrincipalClaro,
                                fontSize = 12.sp,
                                fontFamily = soraFont,
                                fontWeight = FontWeight.Bold
                            )
                            // The plate appears beside the model in secondary color. The same id
                            // also forms the entry's test tag, vehicle_option_ followed by the id.
                            Text(
                                text = item.id,
                                color = textoSecundarioClaro,
                                fontSize = 10.sp,
                                fontFamily = interFont,
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                        // The second line joins category, formatted km and formatted points with
                        // bullets. Unlike the header, it adds no "km" or "pts" units, and it reads
                        // each vehicle's own kmAtual rather than kmValue.
                        Text(
                            text = "${item.categoria} • ${formatKm(item.kmAtual)} • ${formatPoints(item.pontosGaragem)}",
                            color = textoSecundarioClaro,
                            fontSize = 10.sp,
                            fontFamily = interFont
                        )
                    }
                },
                onClick = {
                    onDismiss()
                    onSelectVeiculo(item.id)
                },
                modifier = Modifier.testTag("vehicle_option_${item.id}"),
                leadingIcon = {
                    Icon(
                        imageVector = if (isActive) Icons.Filled.Verified else Icons.Filled.DirectionsCar,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = if (isActive) verdeProfundo else textoSutilClaro
                    )
                }
            )
        }
    }
}

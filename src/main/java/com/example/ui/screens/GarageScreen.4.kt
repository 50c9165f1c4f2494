/*
 * Composables for the garage screen's editorial layout: lazy-list items for oil life and part
 * telemetry, plus a pill-shaped sub-tab. The list items read selection from MecanicoLivreUiState
 * and hand taps back through callbacks from the caller. The oil item also writes the shared
 * activeSubTab state, so one tap both selects the oil system and switches the view to telemetry.
 * The oil card turns the part's health percentage into a clamped, animated bar, a colour band and
 * a footer message that also depends on service fields.
 */
package com.example.ui.screens

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.PecaRaioX
import com.example.data.SistemaRaioX
import com.example.ui.MecanicoLivreUiState
import com.example.ui.components.HudCard
import com.example.ui.theme.bordaClaro
import com.example.ui.theme.branco
import com.example.ui.theme.mostazaDamero
import com.example.ui.theme.pretoPainel
import com.example.ui.theme.soraFont
import com.example.ui.theme.statusAmbar
import com.example.ui.theme.statusVermelho
import com.example.ui.theme.textoSecundarioClaro
import com.example.ui.theme.verdeLivre
import com.example.ui.theme.verdeProfundo

// Lista: tarjeta de vida del aceite; al tocarla selecciona el sistema de aceite y abre telemetría.
@Composable
private fun LazyItemScope.GarageOilLifeItem(
    oleoPeca: PecaRaioX,
    state: MecanicoLivreUiState,
    onSelectSystem: (SistemaRaioX) -> Unit,
    activeSubTab: MutableState<GarageSubTab>
) {
    // The card is highlighted only when the oil system is the chosen one and X-ray mode is active;
    // selecting oil while X-ray is off leaves the card unhighlighted.
    val isSelected = state.selectedSistemaRaioX == SistemaRaioX.OLEO_FILTROS && state.isXRayActive
    // The click lambda is remembered with onSelectSystem and activeSubTab as keys, so the card
    // gets the same instance across recompositions until one of them changes.
    EditorialOilLifeCard(
        oleoPeca = oleoPeca,
        isSelected = isSelected,
        onClick = remember(onSelectSystem, activeSubTab) {
            {
                // The system is selected before the sub-tab switches, so the telemetry tab opens
                // with the oil system already requested.
                onSelectSystem(SistemaRaioX.OLEO_FILTROS)
                activeSubTab.value = GarageSubTab.TELEMETRIA
            }
        }
    )
}

/**
 * Passes the part's own sistema to the callback, so the caller never receives a system other than
 * the one the part carries.
 */
private fun selectSystemOf(onSelectSystem: (SistemaRaioX) -> Unit, peca: PecaRaioX) {
    onSelectSystem(peca.sistema)
}

// Lista: tarjeta de telemetría de la pieza seleccionada, animada al cambiar de pieza.
@Composable
private fun LazyItemScope.GarageTelemetryItem(
    selectedPeca: PecaRaioX,
    state: MecanicoLivreUiState,
    onActionFromTelemetry: (PecaRaioX) -> Unit
) {
    // A new transition starts only when selectedPeca is a different value by equals. The content
    // block uses its own peca parameter, so the card on its way out keeps showing and acting on
    // the part it was built for. The onAction lambda is remembered per part, so each card calls
    // back with its own part.
    AnimatedContent(
        targetState = selectedPeca,
        label = "telemetryCard"
    ) { peca ->
        EditorialTelemetryDetailCard(
            peca = peca,
            veiculoId = state.activeVeiculoId,
            onAction = remember(onActionFromTelemetry, peca) {
                { onActionFromTelemetry(peca) }
            }
        )
    }
}

// Cierra la vista de garaje a pantalla completa antes de lanzar la acción de telemetría.
private fun closeFullscreenAndAct(
    onActionFromTelemetry: (PecaRaioX) -> Unit,
    isFullscreenGarageOpen: MutableState<Boolean>,
    peca: PecaRaioX
) {
    // The fullscreen flag is cleared first, so the action callback already runs with the
    // fullscreen garage closed.
    isFullscreenGarageOpen.value = false
    onActionFromTelemetry(peca)
}

/**
 * A selected tab gets a dark fill, a green icon and white text. An unselected tab is transparent
 * and uses the secondary text colour for both icon and label. A corner radius of 999.dp is far
 * larger than half the pill's height, so the ends come out fully round.
 */
@Composable
private fun GarageEditorialSubTab(
    label: String,
    icon: ImageVector,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Clip comes before background and clickable, so the fill and the press ripple follow the pill
    // shape. Padding comes after clickable, so the touch area includes the padding.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(999.dp))
            .background(
                if (selected) pretoPainel else Color.Transparent
            )
            .clickable(onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 9.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has no content description because the label text next to it carries the
        // meaning.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(15.dp),
            tint = if (selected) verdeLivre else textoSecundarioClaro
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = label,
            color = if (selected) branco else textoSecundarioClaro,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = soraFont
        )
    }
}

@Composable
private fun EditorialOilLifeCard(
    oleoPeca: PecaRaioX,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // Health is clamped so the text and thresholds stay in 0..100; for example, 130 shows as 100%
    // and -5 shows as 0%. The bar fill is also floored at 0.06, so a 3% part still draws a small
    // visible sliver rather than an empty track.
    val percent = oleoPeca.saudePercent.coerceIn(0, 100)
    // Relleno animado con un tween de 500 ms; se acota entre 6 % y 100 %.
    val animatedFill by animateFloatAsState(
        targetValue = (percent / 100f).coerceIn(0.06f, 1f),
        animationSpec = tween(500, easing = FastOutSlowInEasing),
        label = "oilLifeProgress"
    )
    // Colour bands are checked from the top down: 70 or more is green, 40–69 is amber and below 40
    // is red. For example, 45 fails the first check and is shown in amber.
    val gaugeColor = when {
        percent >= 70 -> verdeProfundo
        percent >= 40 -> statusAmbar
        else -> statusVermelho
    }

    // A selected card gets a thicker green border, and an unselected one a thin light border.
    val stroke = if (isSelected) verdeProfundo else bordaClaro
    val strokeWidth = if (isSelected) 1.5.dp else 1.dp
    HudCard(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .testTag("garage_oil_life_hud_bar"),
        containerColor = branco,
        borderColor = stroke,
        borderWidth = strokeWidth,
        cornerRadius = 18.dp
    ) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "Vida del aceite",
                        color = pretoPainel,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = soraFont
                    )
                    Text(
                        text = "$percent%",
                        color = gaugeColor,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Black,
                        fontFamily = soraFont
                    )
                }

                Spacer(modifier = Modifier.height(12.dp))

                // This is the track. The 3.dp padding insets the fill inside the mustard border,
                // so the fill's width fraction is taken from the padded inner width.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(16.dp)
                        .clip(RoundedCornerShape(999.dp))
                        .background(pretoPainel)
                        .border(1.2.dp, mostazaDamero, RoundedCornerShape(999.dp))
                        .padding(3.dp)
                ) {
                    // The fill takes the animated fraction of the track's inner width and its full
                    // height, so it grows smoothly toward each new target.
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .fillMaxWidth(animatedFill)
                            .clip(RoundedCornerShape(999.dp))
                            .background(mostazaDamero)
                    )
                }

                Spacer(modifier = Modifier.height(10.dp))

                Text(
                    text = run {
                        // Sin service_at u odómetro registrados no se afirma nada
                        // sobre el estado del aceite; se muestra el mensaje neutro.
                        val sAt = oleoPeca.serviceAt
                        val km = oleoPeca.odometroAtServiceKm
                        val hs = oleoPeca.priceHistorySample
                        // Branch order matters. Missing service data wins over everything, so a
                        // part at 10% with no odometer still gets the neutral prompt. With data
                        // present, 20 or less is urgent, 21–45 is the warning, and a part at 30
                        // gets the second message.
                        when {
                            sAt == null || km == null ->
                                "Marca el último cambio desde el modal telemetría."
                            percent <= 20 -> "Cambio urgente sugerido. Última vez: ${oleoPeca.getReferenceLabel()}"
                            percent <= 45 -> "Empieza a acercarse el punto de garantía. ${oleoPeca.getReferenceLabel()}"
                            // The price-history sample is shown only for health above 45 with
                            // service data recorded. Otherwise the fixed fallback text is used.
                            hs != null -> hs
                            else -> "Estado reestablecido último registrado."
                        }
                    },
                    color = textoSecundarioClaro,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = soraFont
                )
            }
        }
}

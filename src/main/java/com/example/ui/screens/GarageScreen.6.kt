/*
 * Renders one part's detail card for the garage screen: a header with the part name and a status
 * badge, a panel with protocol, sensor parameter and read value, a justified report text, and a
 * stack of action buttons. Every colour, label and icon choice comes from one boolean computed at
 * the top from the part's status. Verified parts get green styling, and every other status gets
 * amber. All buttons call the same onAction callback, so the caller receives the same call
 * whichever one is pressed.
 */
package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Build
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Description
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.PecaRaioX
import com.example.data.StatusPecaRaioX
import com.example.ui.components.HudCard
import com.example.ui.theme.HudBrand
import com.example.ui.theme.HudTypo
import com.example.ui.theme.ambarBorder
import com.example.ui.theme.ambarSurface
import com.example.ui.theme.bgPage
import com.example.ui.theme.bianchiSubtleBorder
import com.example.ui.theme.branco
import com.example.ui.theme.criticalBorder
import com.example.ui.theme.criticalRed
import com.example.ui.theme.policeBlue
import com.example.ui.theme.policeBorder
import com.example.ui.theme.pretoSuave
import com.example.ui.theme.slate
import com.example.ui.theme.slateMuted
import com.example.ui.theme.statusAmbar
import com.example.ui.theme.verdeMintSurface
import com.example.ui.theme.verdeProfundo
import com.example.ui.theme.verdeProfundoBorder

// Telemetry detail card: picks colours from the part's verified status and draws its content inside a HUD card.
@Composable
private fun EditorialTelemetryDetailCard(
    peca: PecaRaioX,
    veiculoId: String,
    onAction: () -> Unit
) {
    // Only VERIFICADO counts as verified. Any other status value falls to the amber or unverified
    // side of every conditional below, including the badge text, the main button and the listing
    // button.
    val isVerified = peca.status == com.example.data.StatusPecaRaioX.VERIFICADO
    
    // Mapeamento seguro de cores do Design System puro
    val statusColor = if (isVerified) verdeProfundo else statusAmbar
    // statusBg is used only as the badge fill. statusColor is reused for the badge border and
    // text, the indicator dot, the protocol label and the read value, so those stay in step.
    val statusBg = if (isVerified) verdeMintSurface else ambarSurface
    
    // The test tag gives UI tests a stable handle on the card. The border follows the same status
    // split as the colours above.
    HudCard(
        modifier = Modifier.fillMaxWidth().testTag("xray_telemetry_card"),
        containerColor = branco,
        borderColor = if (isVerified) verdeProfundoBorder else ambarBorder,
        cornerRadius = 20.dp
    ) {
        // All card content shares this 20dp inset, so the full-width buttons below line up with
        // the header and the panel.
        Column(Modifier.padding(20.dp)) {
            // Header do Card com badge premium
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // uppercase() is locale-independent, so the name converts the same way on every
                // device. weight(1f) lets the name take all leftover width, which pushes the badge
                // to the right edge.
                Text(
                    text = peca.nome.uppercase(),
                    style = HudTypo.specialEyebrow,
                    color = slateMuted,
                    modifier = Modifier.weight(1f)
                )
                
                // The badge sizes to its text. It is filled with statusBg and outlined in
                // statusColor, with no tonal elevation added on top of the fill.
                Surface(
                    color = statusBg,
                    shape = RoundedCornerShape(6.dp),
                    border = BorderStroke(1.dp, statusColor),
                    tonalElevation = 0.dp
                ) {
                    // The badge reads "OEM VERIFICADO" only for VERIFICADO. Every other status
                    // shows "AGUARDANDO VALIDAÇÃO".
                    Text(
                        text = if (isVerified) "OEM VERIFICADO" else "AGUARDANDO VALIDAÇÃO",
                        style = HudTypo.eyebrow.copy(fontWeight = FontWeight.Black),
                        color = statusColor,
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)
                    )
                }
            }
            
            // Separates the header row from the sensor metrics panel.
            Spacer(modifier = Modifier.height(16.dp))
            
            // Metricas do Sensor / ECU
            Surface(
                color = bgPage,
                shape = RoundedCornerShape(16.dp),
                border = BorderStroke(1.dp, bianchiSubtleBorder)
            ) {
                Column(Modifier.padding(16.dp)) {
                    // SpaceBetween places the dot at the far left and the protocol text at the far
                    // right of the panel.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        // A 10dp circle filled with the status colour acts as a green or amber
                        // indicator light.
                        Box(modifier = Modifier.size(10.dp).background(statusColor, CircleShape))
                        // The protocol string is shown as given, with no formatting or fallback
                        // for an empty value.
                        Text(
                            text = peca.dadosTelemetria.viaProtocolo,
                            style = HudTypo.specialEyebrow,
                            color = statusColor
                        )
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                    // This is the parameter name. The reading that follows uses a larger style and
                    // the status colour so the value stands out from its label.
                    Text(
                        text = peca.dadosTelemetria.parametroSensor,
                        style = HudTypo.bodyMedium.copy(fontWeight = FontWeight.Bold),
                        color = pretoSuave
                    )
                    Spacer(modifier = Modifier.height(6.dp))
                    // valorLido is a string, so units and number formatting come entirely from the
                    // data.
                    Text(
                        text = peca.dadosTelemetria.valorLido,
                        style = HudTypo.titleLarge.copy(fontWeight = FontWeight.Bold),
                        color = statusColor
                    )
                }
            }
            
            // Gap between the metrics panel and the report paragraph.
            Spacer(modifier = Modifier.height(16.dp))
            
            // Relato
            Text(
                text = peca.dadosTelemetria.relato,
                style = HudTypo.bodyMedium.copy(lineHeight = 24.sp),
                color = slate,
                textAlign = TextAlign.Justify
            )
            
            // Wider gap before the action area, which sets the buttons apart from the text.
            Spacer(modifier = Modifier.height(20.dp))
            
            // Botao de Acao Principal
            Button(
                onClick = { onAction() },
                modifier = Modifier.fillMaxWidth().height(52.dp).testTag("xray_confirm_button"),
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (isVerified) verdeProfundo else HudBrand,
                    contentColor = branco
                ),
                shape = RoundedCornerShape(12.dp)
            ) {
                // The icon is decorative (null description). The button's text carries its
                // meaning. It shows a check mark when verified and a wrench otherwise.
                Icon(
                    imageVector = if (isVerified) Icons.Rounded.Check else Icons.Rounded.Build,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp)
                )
                Spacer(Modifier.width(8.dp))
                // The label follows the same status split as the container colour. Verified parts
                // get deepGreen with the "100%" text, and other statuses get the brand colour with
                // the validate text.
                Text(
                    text = if (isVerified) "VERIFICAÇÃO 100% JUSTA" else "VALIDAR PEÇA NA GARAGEM",
                    fontWeight = FontWeight.Bold,
                    style = HudTypo.bodyMedium
                )
            }
            
            // Gap between the main button and the pair of secondary buttons.
            Spacer(modifier = Modifier.height(10.dp))
            
            // Both children use weight(1f), so they split the row width equally after the 10dp
            // gap.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Red outline and text mark this as the risk action. The tap still goes to the
                // shared onAction.
                OutlinedButton(
                    onClick = { onAction() },
                    modifier = Modifier.weight(1f).height(46.dp).testTag("xray_risk_button"),
                    shape = RoundedCornerShape(10.dp),
                    border = BorderStroke(1.dp, criticalBorder),
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = criticalRed)
                ) {
                    Text("ALERTAR RISCO", style = HudTypo.eyebrow)
                }
                
                // Blue outline for the tow action. It uses the same height and weight as the risk
                // button so the pair stays symmetric.
                OutlinedButton(
                    onClick = { onAction() },
                    modifier = Modifier.weight(1f).height(46.dp).testTag("xray_tow_button"),
                    shape = RoundedCornerShape(10.dp),
                    border = BorderStroke(1.dp, policeBorder),
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = policeBlue)
                ) {
                    Text("VIAGEM DE GUINCHO", style = HudTypo.eyebrow)
                }
            }
            
            // The listing button is added only for verified parts. Unverified cards end after the
            // button row.
            if (isVerified) {
                // The spacer sits inside the condition, so unverified cards get no trailing gap.
                Spacer(Modifier.height(10.dp))
                // Unlike the other outlined buttons, this one has a filled page-coloured container
                // with neutral text, so it reads as a secondary, non-status action.
                OutlinedButton(
                    onClick = { onAction() },
                    modifier = Modifier.fillMaxWidth().height(46.dp).testTag("xray_generate_listing_button"),
                    shape = RoundedCornerShape(10.dp),
                    border = BorderStroke(1.dp, bianchiSubtleBorder),
                    colors = ButtonDefaults.outlinedButtonColors(containerColor = bgPage, contentColor = pretoSuave)
                ) {
                    // The icon is slightly smaller than the main button's (14dp versus 16dp) to
                    // match the smaller eyebrow text style.
                    Icon(Icons.Rounded.Description, contentDescription = null, modifier = Modifier.size(14.dp))
                    Spacer(Modifier.width(6.dp))
                    Text("GERAR ANÚNCIO DE VENDA WEB3", style = HudTypo.eyebrow, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}

/*
 * Renders a single SOS call as a white alert card whose content comes entirely from one
 * ChamadoSos. The card stacks a header row with a badge and the call time, the vehicle line, a GPS
 * address row and an accept button. The only interaction is the button, which forwards taps to the
 * caller's onAccept lambda without arguments, so the caller must bind which call is being
 * accepted. The function is private, so it can only be composed from within this file.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ElectricBolt
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.ChamadoSos
import com.example.ui.components.HudCard
import com.example.ui.components.HudPillBadge
import com.example.ui.theme.branco
import com.example.ui.theme.interFont
import com.example.ui.theme.soraFont
import com.example.ui.theme.statusVermelho
import com.example.ui.theme.textoPrincipalClaro
import com.example.ui.theme.textoSecundarioClaro
import com.example.ui.theme.textoSutilClaro
import com.example.ui.theme.vermelhoBorder
import com.example.ui.theme.vermelhoSurface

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
                    color = statusVermelho,
                    backgroundColor = vermelhoSurface,
                    leadingIcon = Icons.Filled.ElectricBolt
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

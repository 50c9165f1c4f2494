/*
 * Draws a card body that reports how much oil life remains. The caller supplies the percentage, a
 * colour, an animated fill fraction and the oil part record, and nothing is computed here, so the
 * number and the bar width agree only if the caller derives both from the same value. The one
 * colour tints both the percentage label and the gauge fill, so both readouts show the same status
 * colour.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.OilBarrel
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.PecaRaioX
import com.example.ui.theme.ambarSurface
import com.example.ui.theme.cinzaNevoa
import com.example.ui.theme.interFont
import com.example.ui.theme.soraFont
import com.example.ui.theme.statusAmbar
import com.example.ui.theme.textoPrincipalClaro
import com.example.ui.theme.textoSecundarioClaro
import com.example.ui.theme.verdeProfundo

// Content of the editorial oil-life card: title row with the remaining percentage,
// the animated fill gauge and the detail / next-revision line.
@Composable
private fun editorialOilLifeCardContent(
    percent: Int,
    gaugeColor: Color,
    animatedFill: State<Float>,
    oleoPeca: PecaRaioX
) {
    // Padding of 13 dp surrounds three stacked rows spaced 8 dp apart: the header, the gauge and
    // the footer.
    Column(
        modifier = Modifier.padding(13.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // SpaceBetween pushes the icon-and-title group to the start and the percentage label to
        // the end.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(7.dp)
            ) {
                // A 28 dp amber tile with rounded corners frames the 15 dp icon.
                Box(
                    modifier = Modifier
                        .size(28.dp)
                        .clip(RoundedCornerShape(9.dp))
                        .background(ambarSurface),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = Icons.Filled.OilBarrel,
                        contentDescription = "Vida \u00fatil do \u00f3leo",
                        modifier = Modifier.size(15.dp),
                        tint = statusAmbar
                    )
                }
                Text(
                    text = "Vida \u00fatil do \u00f3leo",
                    color = textoPrincipalClaro,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = soraFont
                )
            }
            // The Int is printed as given, so 62 becomes "62% restante".
            Text(
                text = "$percent% restante",
                color = gaugeColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = interFont
            )
        }
        // The grey 8 dp track uses the default top-start alignment of Box, so the fill grows from
        // the leading edge.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(8.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(cinzaNevoa)
        ) {
            // Reading animatedFill.value here recomposes this bar each time the state changes. A
            // fraction of 0.4 gives a fill 40% of the track width. Clipping with the same 4 dp
            // radius rounds the fill's ends to match the track.
            Box(
                modifier = Modifier
                    .fillMaxWidth(animatedFill.value)
                    .height(8.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(gaugeColor)
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // The footer puts the part detail at the start and the next-revision distance at the
            // end.
            Text(
                text = oleoPeca.componenteDetalhe,
                color = textoSecundarioClaro,
                fontSize = 10.sp,
                fontFamily = interFont
            )
            // The revision value is joined by string concatenation, so it appears in its own
            // string form after the "Próx.: " prefix.
            Text(
                text = "Pr\u00f3x.: " + oleoPeca.proximaRevisaoKm,
                color = verdeProfundo,
                fontSize = 10.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = interFont
            )
        }
    }
}

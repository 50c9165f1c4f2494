/*
 * Renders a Compose card that shows the active CarroceriaTipo's label and sublabel over a
 * translucent rounded panel, with a full-width button under them. The card keeps no state: a
 * button press only calls onSelectNext, and the caller must pass the new carroceria for the card
 * to show a different body type.
 */
package com.example.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.CarroceriaTipo
import com.example.ui.theme.ChakraPetchFont
import com.example.ui.theme.JetBrainsMonoFont
import com.example.ui.theme.NitroGreen
import com.example.ui.theme.NitroGreenBorder
import com.example.ui.theme.TextPrimary
import com.example.ui.theme.TextSecondary
import com.example.ui.theme.XRayCyan
import com.example.ui.theme.XRayCyanBorder
import com.example.ui.theme.XRayCyanDim

/**
 * The leading byte is the alpha channel (D6 is 214 of 255), so the panel is mostly opaque but lets
 * what lies behind it show through slightly.
 */
private val GlassCardBg = Color(0xD6111916)

/**
 * RightBodyStyleCard: Mostra a carroceria ativa e um botão para selecionar a próxima.
 */
@Composable
private fun RightBodyStyleCard(carroceria: CarroceriaTipo, onSelectNext: () -> Unit) {
    // Clip comes before background so the fill follows the 12.dp corners, and the border repeats
    // the same shape so its outline lines up. Padding is applied last, so the 8.dp inset sits
    // inside the border.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(GlassCardBg)
            .border(1.dp, NitroGreenBorder, RoundedCornerShape(12.dp))
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "CARROCERIA ATIVA",
            color = NitroGreen,
            fontSize = 7.5.sp,
            fontFamily = JetBrainsMonoFont
        )

        // The label is uppercased here, so CarroceriaTipo can keep it in any case.
        Text(
            text = carroceria.label.uppercase(),
            color = TextPrimary,
            fontSize = 10.5.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = ChakraPetchFont
        )

        // The suffix is fixed, so a sublabel of "4 portas" shows as "4 portas • 3D PBR".
        Text(
            text = carroceria.sublabel + " • 3D PBR",
            color = TextSecondary,
            fontSize = 7.5.sp,
            fontFamily = JetBrainsMonoFont
        )

        // Vertical content padding is zero so the content fits inside the fixed 29.dp height.
        Button(
            onClick = onSelectNext,
            modifier = Modifier
                .fillMaxWidth()
                .height(29.dp),
            shape = RoundedCornerShape(7.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = XRayCyanDim,
                contentColor = XRayCyan
            ),
            border = BorderStroke(1.dp, XRayCyanBorder),
            contentPadding = PaddingValues(horizontal = 6.dp, vertical = 0.dp)
        ) {
            
        }
    }
}

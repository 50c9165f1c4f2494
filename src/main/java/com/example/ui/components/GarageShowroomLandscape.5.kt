/*
 * Draws a compact, translucent telemetry card for one inspected vehicle part. It shows the part's
 * system, health percentage, part name, a health bar, the workshop and last replacement, and an
 * action button. Every visual that changes with state depends on one flag: whether the part's
 * status is VERIFICADO. That flag picks green or amber for the badge, border and bar. It also
 * switches the button between an outlined simulate action that names the vehicle and a solid green
 * schedule-revision action. The card keeps no state of its own, and taps go straight to the
 * caller's onAction.
 */
package com.example.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.PecaRaioX
import com.example.data.StatusPecaRaioX
import com.example.ui.theme.chakraPetchFont
import com.example.ui.theme.darkGarageCanvas
import com.example.ui.theme.darkGarageSurfaceElevated
import com.example.ui.theme.jetBrainsMonoFont
import com.example.ui.theme.nitroGreen
import com.example.ui.theme.nitroGreenBorder
import com.example.ui.theme.textPrimary
import com.example.ui.theme.textSecondary
import com.example.ui.theme.warningAmber
import com.example.ui.theme.warningAmberBorder
import com.example.ui.theme.xRayCyan
import com.example.ui.theme.xRayCyanBorder

/**
 * Compose packs this as ARGB, so the leading D6 byte gives the card a partly translucent
 * background over whatever is drawn beneath it.
 */
private val GlassCardBg = Color(0xD6111916)

/**
 * It is private, so it can only be used in this file. The caller supplies the part data, a vehicle
 * id that appears only in the verified button label, and the click handler.
 */
@Composable
private fun RightTelemetryHudCard(
    peca: PecaRaioX,
    veiculoId: String,
    onAction: () -> Unit
) {
    // Only VERIFICADO counts as verified. Any other status value gets the amber styling and the
    // schedule-revision button.
    val isVerificado = peca.status == StatusPecaRaioX.VERIFICADO
    // One color is shared by the percentage text and the filled part of the health bar, so the two
    // always match.
    val badgeColor = if (isVerificado) nitroGreen else warningAmber

    // The inner bar's width is saudePercent divided by 100, clamped to 0.06..1. For example, 3
    // gives 0.03, which is raised to 0.06. A value of 150 is capped at 1, so the bar never
    // overflows its dark track. The clip comes before the background so the fill and border follow
    // the 12dp rounded corners.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(GlassCardBg)
            .border(
                1.dp,
                if (isVerificado) nitroGreenBorder else warningAmberBorder,
                RoundedCornerShape(12.dp)
            )
            .padding(8.dp)
            .testTag("xray_telemetry_card"),
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Top Row: System Name & Health Status Indicator
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // SpaceBetween pins this label to the left edge and the percentage badge to the right
            // edge. With maxLines set to 1 and no ellipsis, a long system label is cut off rather
            // than wrapped.
            Text(
                text = "RAIO-X • ${peca.sistema.label.uppercase()}",
                color = xRayCyan,
                fontSize = 8.5.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = chakraPetchFont,
                maxLines = 1
            )
            // Health Percentage Badge
            Text(
                text = "${peca.saudePercent}%",
                color = badgeColor,
                fontSize = 9.5.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = jetBrainsMonoFont
            )
        }

        // Specific Part Name
        Text(
            text = peca.componenteDetalhe,
            color = textPrimary,
            fontSize = 9.5.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = chakraPetchFont,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )

        // Sleek Health bar indicator
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(5.dp)
                .clip(RoundedCornerShape(3.dp))
                .background(darkGarageCanvas)
        ) {
            // Minimum fraction keeps a sliver of the bar visible at low health
            Box(
                modifier = Modifier
                    .fillMaxWidth(fraction = (peca.saudePercent / 100f).coerceIn(0.06f, 1f))
                    .height(5.dp)
                    .clip(RoundedCornerShape(3.dp))
                    .background(badgeColor)
            )
        }

        // Replacement History
        Text(
            text = "${peca.oficinaNome} • ${peca.ultimaTroca}",
            color = textSecondary,
            fontSize = 7.sp,
            fontFamily = jetBrainsMonoFont,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )

        // Simulation Integration / Maintenance Action Button
        Button(
            onClick = onAction,
            modifier = Modifier
                .fillMaxWidth()
                .height(29.dp)
                .testTag("telemetry_action_button"),
            shape = RoundedCornerShape(7.dp),
            contentPadding = PaddingValues(horizontal = 6.dp, vertical = 0.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = if (isVerificado) darkGarageSurfaceElevated else nitroGreen,
                contentColor = if (isVerificado) xRayCyan else darkGarageCanvas
            ),
            border = if (isVerificado) androidx.compose.foundation.BorderStroke(1.dp, xRayCyanBorder) else null
        ) {
            // The content description is null because the text beside it already says what the
            // button does.
            Icon(
                imageVector = Icons.Filled.ShoppingCart,
                contentDescription = null,
                modifier = Modifier.size(11.dp)
            )
            // Gap between the cart icon and the label inside the button row.
            Spacer(modifier = Modifier.width(4.dp))
            // The same onAction fires for both labels, and the card does not report which label
            // was shown. A caller that needs to tell "simulate" from "schedule" must check the
            // part's status itself.
            Text(
                text = if (isVerificado) "SIMULAR • $veiculoId" else "AGENDAR REVISÃO",
                fontSize = 8.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = chakraPetchFont,
                maxLines = 1
            )
        }
    }
}

/*
 * Draws one clickable carousel tile for a PecaRaioX, showing its system icon, health percentage,
 * system label and status label. Two inputs drive every color choice. The part's status picks
 * green when verified and amber otherwise, for the icon, percentage and status text. The
 * isSelected flag picks the background, the border width and color, and the label color. The tile
 * keeps no state of its own: the caller decides the selection and receives taps through onClick.
 */
package com.example.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.PecaRaioX
import com.example.data.StatusPecaRaioX
import com.example.ui.theme.chakraPetchFont
import com.example.ui.theme.jetBrainsMonoFont
import com.example.ui.theme.nitroGreen
import com.example.ui.theme.textPrimary
import com.example.ui.theme.warningAmber
import com.example.ui.theme.xRayCyan

/**
 * Background for a tile that is not selected; a selected tile uses its own inline color instead.
 */
private val GlassCardBg = Color(0xD6111916)
private val GlassBorder = Color(0x2BFFFFFF)

// Carousel tile for one system: icon and health percentage on top, label and status below.
@Composable
private fun ShowroomSystemCarouselCard(
    peca: PecaRaioX,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // Only VERIFICADO counts as verified, so every other status value falls through to the amber
    // warning color.
    val isVerified = peca.status == StatusPecaRaioX.VERIFICADO
    val statusColor = if (isVerified) nitroGreen else warningAmber

    // Modifier order matters here: clip comes before background so the fill follows the rounded
    // corners. Clickable comes before padding so the whole 96×58 dp tile takes taps. The test tag
    // is built from the lowercased system enum name, giving one tag per system.
    Box(
        modifier = Modifier
            .width(96.dp)
            .height(58.dp)
            .clip(RoundedCornerShape(9.dp))
            .background(if (isSelected) Color(0xE011222C) else GlassCardBg)
            .border(
                width = if (isSelected) 1.4.dp else 0.9.dp,
                color = if (isSelected) xRayCyan else GlassBorder,
                shape = RoundedCornerShape(9.dp)
            )
            .clickable { onClick() }
            .padding(6.dp)
            .testTag("system_tile_${peca.sistema.name.lowercase()}"),
        contentAlignment = Alignment.TopStart
    ) {
        // After 6 dp of padding on each side the content area is 84×46 dp, and SpaceBetween pins
        // the icon row to the top and the labels to the bottom.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The content description reuses the system label, so screen readers announce the
                // same name the tile shows.
                Icon(
                    imageVector = showroomSystemIcon(peca.sistema),
                    contentDescription = peca.sistema.label,
                    modifier = Modifier.size(14.dp),
                    tint = statusColor
                )
                // The health value is printed as is with a percent sign, so 87 becomes "87%"; no
                // clamping or rounding is applied.
                Text(
                    text = "${peca.saudePercent}%",
                    color = statusColor,
                    fontSize = 8.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = jetBrainsMonoFont
                )
            }

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A single line keeps long labels from wrapping inside the 84 dp width, and the
                // label turns cyan to match the selected border.
                Text(
                    text = peca.sistema.label.uppercase(),
                    color = if (isSelected) xRayCyan else textPrimary,
                    fontSize = 8.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = chakraPetchFont,
                    maxLines = 1
                )
                Text(
                    text = peca.status.label,
                    color = statusColor,
                    fontSize = 6.8.sp,
                    fontFamily = jetBrainsMonoFont,
                    maxLines = 1
                )
            }
        }
    }
}

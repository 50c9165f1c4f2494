/*
 * Draws one selectable tile of a body-style carousel for a CarroceriaTipo, with an icon, its label
 * and sublabel, and a small "Ativo" badge when selected. The caller owns selection: it passes
 * isSelected and gets taps through onClick. Background, border width and colour, icon tint, label
 * colour and the badge all switch on that one flag. Each tile gets a test tag built from tipo's
 * lowercased name, so tests can find it.
 */
package com.example.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DirectionsCar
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
import com.example.data.CarroceriaTipo
import com.example.ui.theme.ChakraPetchFont
import com.example.ui.theme.DarkGarageCanvas
import com.example.ui.theme.JetBrainsMonoFont
import com.example.ui.theme.NitroGreen
import com.example.ui.theme.TextMuted
import com.example.ui.theme.TextPrimary
import com.example.ui.theme.TextSecondary
import com.example.ui.theme.XRayCyan

// Cores da Landscape custom
private val GlassCardBg = Color(0xD6111916)
/**
 * GlassBorder and GlassCardBg style only the unselected tile; a selected tile uses XRayCyan for
 * the border and its own background literal instead.
 */
private val GlassBorder = Color(0x2BFFFFFF)

// Card selecionável do carrossel de carrocerias: ícone, label, sublabel e badge de ativo
@Composable
private fun ShowroomBodyCarouselCard(
    tipo: CarroceriaTipo,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // Modifier order matters here: clip comes before background so the fill is rounded, and the
    // border reuses the same 9dp shape so it follows the clip. Clickable comes before padding, so
    // the whole 102x58 tile responds to taps. After the 6dp padding, the content gets a 90x46
    // area.
    Box(
        modifier = Modifier
            .width(102.dp)
            .height(58.dp)
            .clip(RoundedCornerShape(9.dp))
            .background(if (isSelected) Color(0xE011222C) else GlassCardBg)
            .border(
                width = if (isSelected) 1.4.dp else 0.9.dp,
                color = if (isSelected) XRayCyan else GlassBorder,
                shape = RoundedCornerShape(9.dp)
            )
            .clickable(onClick = onClick)
            .padding(6.dp)
            .testTag("body_style_${tipo.name.lowercase()}")
    ) {
        // SpaceBetween pins the icon to the top and the label block to the bottom of the 46dp
        // inner height.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            // Ícone
            Icon(
                imageVector = Icons.Filled.DirectionsCar,
                contentDescription = tipo.label,
                modifier = Modifier.size(16.dp),
                tint = if (isSelected) XRayCyan else TextSecondary
            )

            // Labels
            Column(verticalArrangement = Arrangement.Top) {
                // With the width fixed, a long label is cut to one ellipsized line instead of
                // growing the tile.
                Text(
                    text = tipo.label,
                    color = if (isSelected) XRayCyan else TextPrimary,
                    fontSize = 8.5.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = ChakraPetchFont,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // The sublabel stays muted whether or not the tile is selected.
                Text(
                    text = tipo.sublabel,
                    color = TextMuted,
                    fontSize = 7.sp,
                    fontFamily = JetBrainsMonoFont
                )
            }
        }

        // Badge de ativação compacta no canto se selecionado
        if (isSelected) {
            // As the Box's last child, the badge is drawn above the column, in the top-end corner
            // inside the padding, away from the start-aligned icon.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .clip(RoundedCornerShape(4.dp))
                    .background(NitroGreen)
                    .padding(horizontal = 4.dp, vertical = 1.dp)
            ) {
                // Dark canvas text on the green fill keeps the badge readable at 6.5sp.
                Text(
                    text = "Ativo",
                    color = DarkGarageCanvas,
                    fontSize = 6.5.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = ChakraPetchFont
                )
            }
        }
    }
}

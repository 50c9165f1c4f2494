/*
 * Draws the inner content of one part tile on the garage screen: a header row with a tinted system
 * icon and the part's health percentage, then the system name and a two-state status line. The
 * caller supplies the icon background, the accent color and the verified flag, so the tile holds
 * no state of its own and reads only peca.sistema and peca.saudePercent.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.PecaRaioX
import com.example.ui.theme.interFont
import com.example.ui.theme.soraFont
import com.example.ui.theme.textoPrincipalClaro

/**
 * Must be called from composable code; accent tints the icon, the percentage and the status text,
 * so all three always share one color.
 */
@Composable
private fun EditorialSpecTileContent(
    iconBg: Color,
    peca: PecaRaioX,
    accent: Color,
    isVerified: Boolean
) {
    Column(
        modifier = Modifier.padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // SpaceBetween across the full width puts the icon box at the start edge and the
        // percentage at the end edge.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Icone rounded 10dp
            Box(
                modifier = Modifier
                    .size(30.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(iconBg),
                contentAlignment = Alignment.Center
            ) {
                // The 16dp icon is centered in the 30dp box, leaving 7dp of background on each
                // side, and the system label doubles as its accessibility description.
                Icon(
                    imageVector = garageSystemIcon(peca.sistema),
                    contentDescription = peca.sistema.label,
                    modifier = Modifier.size(16.dp),
                    tint = accent
                )
            }
            
            // Saude percentual
            Text(
                text = "${peca.saudePercent}%",
                color = accent,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = soraFont
            )
        }

        // Label solto
        Column(
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = peca.sistema.label,
                color = textoPrincipalClaro,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = soraFont
            )
            // Only the flag picks the wording: true shows "Em dia", false shows "Atenção"; the
            // health percentage plays no part.
            Text(
                text = if (isVerified) "Em dia" else "Atenção",
                color = accent,
                fontSize = 10.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = interFont
            )
        }
    }
}

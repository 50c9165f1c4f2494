/*
 * Renders a clickable card for one PecaRaioX in Compose. The part's status picks one accent colour
 * and one icon background, and the accent is reused at different alpha levels for the status
 * badge, so the icon and the badge always match. The caller owns the selection state and the click
 * handling, and the tile only changes its border and elevation. Its test tag comes from the system
 * enum name, so UI tests can find the tile for each system.
 */
package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.example.data.PecaRaioX
import com.example.data.StatusPecaRaioX
import com.example.ui.theme.ambarSurface
import com.example.ui.theme.bordaClaro
import com.example.ui.theme.branco
import com.example.ui.theme.chumboPainel
import com.example.ui.theme.chumboTexto
import com.example.ui.theme.pretoPainel
import com.example.ui.theme.statusAmbar
import com.example.ui.theme.verdeMintSurface
import com.example.ui.theme.verdeProfundo

// Tile for one vehicle system; a selected tile gets a darker, thicker border and more elevation.
@Composable
private fun EditorialSpecTile(
    peca: PecaRaioX,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Only VERIFICADO counts as verified. Every other status value gets the statusAmbar and
    // ambarSurface pair below.
    val isVerified = peca.status == StatusPecaRaioX.VERIFICADO
    val accent = if (isVerified) verdeProfundo else statusAmbar
    val iconBg = if (isVerified) verdeMintSurface else ambarSurface

    // The clip uses the same 18.dp shape as the Surface, so the click ripple stays inside the
    // rounded corners. The test tag lowercases the enum name, so MOTOR gives "system_tile_motor".
    Surface(
        modifier = modifier
            .clip(RoundedCornerShape(18.dp))
            .clickable(onClick = onClick)
            .testTag("system_tile_${peca.sistema.name.lowercase()}"),
        shape = RoundedCornerShape(18.dp),
        color = branco,
        border = BorderStroke(
            if (isSelected) 1.5.dp else 1.dp,
            if (isSelected) pretoPainel else bordaClaro
        ),
        shadowElevation = if (isSelected) 3.dp else 1.dp
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            // SpaceBetween pushes the icon box to the start edge and the status badge to the end
            // edge of the full-width row.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Surface(
                    shape = RoundedCornerShape(10.dp),
                    color = iconBg,
                    modifier = Modifier.size(36.dp)
                ) {
                    Box(contentAlignment = Alignment.Center) {
                        // With contentDescription set to null, accessibility services skip the
                        // icon. The system name and status are still exposed through the texts.
                        Icon(
                            imageVector = when {
                                // MOTOR gets Settings and FREIOS gets Warning. Any other system
                                // falls to the Build icon.
                                peca.sistema == com.example.data.SistemaAutomotivo.MOTOR -> Icons.Default.Settings
                                peca.sistema == com.example.data.SistemaAutomotivo.FREIOS -> Icons.Default.Warning
                                else -> Icons.Default.Build
                            },
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = accent
                        )
                    }
                }
                // All three badge colours come from the same accent: a 15% alpha fill, a 30% alpha
                // border and full-strength text.
                AutomotiveStatusBadge(
                    label = peca.status.label,
                    containerColor = accent.copy(alpha = 0.15f),
                    contentColor = accent,
                    borderColor = accent.copy(alpha = 0.3f)
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            // The label is built from the enum name by lowercasing it and then uppercasing only
            // the first character, so FREIOS becomes "Freios". Underscores in a name would stay as
            // they are.
            Text(
                text = peca.sistema.name.lowercase().replaceFirstChar { it.uppercase() },
                style = MaterialTheme.typography.labelLarge,
                fontWeight = FontWeight.ExtraBold,
                color = pretoPainel
            )
            Spacer(modifier = Modifier.height(2.dp))
            // The part name is capped at one line with an ellipsis, so long names don't make the
            // tile taller.
            Text(
                text = peca.pecaNome,
                style = MaterialTheme.typography.bodySmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                color = chumboTexto,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The manufacturer text has no maxLines, so a long value can wrap and change the tile
            // height.
            Text(
                text = peca.fabricante,
                style = MaterialTheme.typography.labelSmall,
                color = chumboPainel,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

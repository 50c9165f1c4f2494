/*
 * Builds the top row of the garage screen from the UI state and a verified-item count passed in by
 * the caller. A weighted left group holds a circular shield icon above nothing but beside two
 * stacked text lines, the first built from the active vehicle id. The right side is a pill badge
 * whose text, colours and icon all switch on whether the count equals four. The function only
 * reads its inputs and keeps no state.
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.R
import com.example.ui.MecanicoLivreUiState
import com.example.ui.components.HudPillBadge
import com.example.ui.theme.ambarSurface
import com.example.ui.theme.interFont
import com.example.ui.theme.soraFont
import com.example.ui.theme.statusAmbar
import com.example.ui.theme.textoPrincipalClaro
import com.example.ui.theme.textoSecundarioClaro
import com.example.ui.theme.verdeMintSurface
import com.example.ui.theme.verdeProfundo

// Header row of the garage screen: the shield icon, the record title with its rule text,
// and the badge with the count of verified items out of four.
@Composable
private fun GarageHeaderRow(state: MecanicoLivreUiState, verifiedCount: Int) {
    // SpaceBetween puts the badge at the far right edge, with the weighted inner row filling the
    // gap.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 13.dp, vertical = 11.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives this group only the width left after the badge is measured, so a long
        // title is squeezed here rather than the badge.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Clip comes before background so the mint fill is painted inside the circle; swapping
            // them would paint a square behind the icon.
            Box(
                modifier = Modifier
                    .size(34.dp)
                    .clip(CircleShape)
                    .background(verdeMintSurface),
                contentAlignment = Alignment.Center
            ) {
                // A null contentDescription makes accessibility services skip this icon, since the
                // title beside it carries the meaning.
                Icon(
                    Icons.Filled.Shield,
                    contentDescription = null,
                    tint = verdeProfundo,
                    modifier = Modifier.size(17.dp)
                )
            }
            Column {
                Text(
                    "Prontuário • ${state.activeVeiculoId}",
                    color = textoPrincipalClaro,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = soraFont
                )
                // The subtitle comes from a string resource, while the title above is a literal
                // template.
                Text(
                    stringResource(R.string.garage_record_rule),
                    color = textoSecundarioClaro,
                    fontSize = 10.sp,
                    fontFamily = interFont
                )
            }
        }
        // Only an exact count of 4 selects the green colours and check icon; any other value,
        // including one above 4, gets amber and a warning. For example, 3 shows "3/4 em dia" in
        // amber.
        HudPillBadge(
            text = "$verifiedCount/4 em dia",
            color = if (verifiedCount == 4) verdeProfundo else statusAmbar,
            backgroundColor = if (verifiedCount == 4) verdeMintSurface else ambarSurface,
            icon = if (verifiedCount == 4) Icons.Filled.CheckCircle else Icons.Filled.Warning
        )
    }
}

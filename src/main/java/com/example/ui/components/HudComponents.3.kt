/*
 * Draws a tappable pill-shaped button with a one-line label and a round arrow badge at the far
 * end. The caller supplies the label, click handler, colors and height, and may attach a test tag.
 */
package com.example.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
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
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.Branco
import com.example.ui.theme.PretoPainel
import com.example.ui.theme.SoraFont
import com.example.ui.theme.VerdeLivre

// Pill-shaped action button: single-line label plus a circular arrow badge, with an optional test tag.
@Composable
fun PillActionButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    containerColor: Color = PretoPainel,
    contentColor: Color = Branco,
    arrowCircleColor: Color = VerdeLivre,
    arrowTint: Color = PretoPainel,
    height: Dp = 48.dp,
    testTagName: String? = null
) {
    // Clip comes before background and clickable, so both the fill and the touch ripple stay
    // inside the pill. A 999dp radius is larger than any half-height, so the ends are fully round.
    // The padding comes after clickable, so the padded edges still take taps.
    Row(
        modifier = modifier
            .height(height)
            .clip(RoundedCornerShape(999.dp))
            .background(containerColor)
            .clickable(onClick = onClick)
            .padding(start = 18.dp, end = 6.dp)
            .then(if (testTagName != null) Modifier.testTag(testTagName) else Modifier),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // SpaceBetween puts this spacer at the start and the badge at the end, with equal gaps on
        // either side of the label. The label therefore starts at least 24dp in (18dp padding plus
        // 6dp).
        Spacer(modifier = Modifier.width(6.dp))
        // The label is held to one line and ends with an ellipsis when it does not fit.
        Text(
            text = text,
            color = contentColor,
            fontSize = 12.5.sp,
            fontFamily = SoraFont,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // The badge diameter follows the height: the default 48dp gives 36dp, which leaves 6dp
        // above and below, the same as the 6dp end padding.
        Box(
            modifier = Modifier
                .size(height - 12.dp)
                .clip(CircleShape)
                .background(arrowCircleColor),
            contentAlignment = Alignment.Center
        ) {
            // A null content description leaves the arrow out for accessibility services, so only
            // the label text is announced.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowForward,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = arrowTint
            )
        }
    }
}

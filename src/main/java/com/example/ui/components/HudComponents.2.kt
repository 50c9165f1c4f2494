/*
 * Two stateless Compose elements built on theme colors and fonts: a bordered rounded card surface
 * and a small capsule label. HudCard wraps caller content in a Surface whose shape, colors and
 * border come from its parameters, and adds the neonGlow modifier first when a glow color is
 * given. HudPillBadge places an optional icon before a single-line text, both drawn in the accent
 * color.
 */
package com.example.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.BordaClaro
import com.example.ui.theme.Branco
import com.example.ui.theme.InterFont
import com.example.ui.theme.SoraFont

@Composable
fun HudCard(
    modifier: Modifier = Modifier,
    containerColor: Color = Branco,
    borderColor: Color = BordaClaro,
    borderWidth: Dp = 1.dp,
    cornerRadius: Dp = 20.dp,
    glowColor: Color? = null,
    content: @Composable () -> Unit
) {
    // The glow is chained onto the caller's modifier only when glowColor is set, passing the
    // card's cornerRadius with a fixed spread of 7.dp and alpha of 0.16f. With null, the modifier
    // passes through unchanged.
    val finalModifier = if (glowColor != null) {
        modifier.neonGlow(color = glowColor, cornerRadius = cornerRadius, spread = 7.dp, alpha = 0.16f)
    } else {
        modifier
    }

    // Shadow elevation is 2.dp only when containerColor equals the Branco default. Any other
    // container color gets no shadow.
    Surface(
        modifier = finalModifier,
        shape = RoundedCornerShape(cornerRadius),
        color = containerColor,
        shadowElevation = if (containerColor == Branco) 2.dp else 0.dp,
        border = BorderStroke(borderWidth, borderColor)
    ) {
        content()
    }
}

@Composable
fun HudPillBadge(
    text: String,
    accentColor: Color,
    backgroundColor: Color,
    modifier: Modifier = Modifier,
    useMono: Boolean = false,
    icon: ImageVector? = null
) {
    // RoundedCornerShape clamps its radius to half the smaller side, so 999.dp makes the clip,
    // background and border a full capsule. The border uses the accent color at 25% alpha.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(999.dp))
            .background(backgroundColor)
            .border(0.8.dp, accentColor.copy(alpha = 0.25f), RoundedCornerShape(999.dp))
            .padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // When icon is null only the text is laid out, and spacedBy adds no gap, since it spaces
        // only between children.
        if (icon != null) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                tint = accentColor,
                modifier = Modifier.size(11.dp)
            )
        }
        // useMono true selects InterFont, otherwise SoraFont. maxLines = 1 keeps the badge one
        // line tall.
        Text(
            text = text,
            fontFamily = if (useMono) InterFont else SoraFont,
            fontWeight = FontWeight.SemiBold,
            fontSize = 9.5.sp,
            color = accentColor,
            maxLines = 1
        )
    }
}

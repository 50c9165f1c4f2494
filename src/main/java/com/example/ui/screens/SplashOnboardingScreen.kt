/*
 * Provides the content of one onboarding button that leads straight to the 3D garage. It is a
 * file-private RowScope lambda that places a radar icon, an 8dp gap and a label in one row.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Radar
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.soraFont
import com.example.ui.theme.textoPrincipalClaro
import com.example.ui.theme.verdeProfundo

/**
 * Both the icon and the text set explicit colors, verdeProfundo and textoPrincipalClaro, so they
 * ignore the button's content color.
 */
private val radarButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Filled.Radar, contentDescription = null, modifier = Modifier.size(16.dp), tint = verdeProfundo)
    Spacer(modifier = Modifier.width(8.dp))
    Text("Ir direto para Garagem 3D", color = textoPrincipalClaro, fontSize = 12.sp, fontWeight = FontWeight.Bold, fontFamily = soraFont)
}

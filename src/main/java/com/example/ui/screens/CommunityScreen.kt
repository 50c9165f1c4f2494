/*
 * Defines the fixed icon-and-label content for two compact buttons. Each is a file-private lambda
 * with a RowScope receiver, so it can fill a Row-based content slot and lays out an icon, a gap
 * and bold text from left to right.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.soraFont
import com.example.ui.theme.verdeLivre

/**
 * The icon has no tint, so it takes the surrounding content color. Its null description leaves the
 * label to speak for it.
 */
private val addButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Filled.Add, contentDescription = null, modifier = Modifier.size(16.dp))
    Spacer(modifier = Modifier.width(4.dp))
    Text("Postar (+100 pts)", fontSize = 11.sp, fontWeight = FontWeight.Bold, fontFamily = soraFont)
}

/**
 * Unlike the add icon, this one is tinted verdeLivre, with a 15dp size and a 5dp gap.
 */
private val paletteButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Filled.Palette, contentDescription = null, modifier = Modifier.size(15.dp), tint = verdeLivre)
    Spacer(modifier = Modifier.width(5.dp))
    Text("Loja 3D", fontSize = 11.sp, fontWeight = FontWeight.Bold, fontFamily = soraFont)
}

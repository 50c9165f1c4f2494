/*
 * Supplies the row content for the order screen's buttons: two text-only role labels, an accept
 * action led by a check icon, and an advance action that ends in an arrow. Each is a file-private
 * RowScope lambda, so one instance serves every use in the file. The two action labels come from
 * string resources and are resolved during composition for the current locale.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.R
import com.example.ui.theme.soraFont
import com.example.ui.theme.verdeLivre

/**
 * Text only, at 11sp bold, while the driver label below uses 10sp semibold.
 */
private val officeButtonContent: @Composable RowScope.() -> Unit = {
    Text("Oficina", fontSize = 11.sp, fontWeight = FontWeight.Bold, fontFamily = soraFont)
}

/**
 * Smaller and lighter than the office label, so the two role buttons read differently.
 */
private val driverButtonContent: @Composable RowScope.() -> Unit = {
    Text("Motorista", fontSize = 10.sp, fontWeight = FontWeight.SemiBold, fontFamily = soraFont)
}

/**
 * stringResource is composable, so it must run inside composition, which this lambda body does.
 */
private val acceptButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Filled.CheckCircle, contentDescription = null, modifier = Modifier.size(16.dp))
    Spacer(modifier = Modifier.width(6.dp))
    Text(stringResource(R.string.workshop_accept_sos), fontSize = 12.sp, fontWeight = FontWeight.Bold, fontFamily = soraFont)
}

/**
 * The label comes before the icon here. The auto-mirrored arrow flips to point the other way in
 * right-to-left layouts.
 */
private val advanceButtonContent: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.workshop_advance_os), fontSize = 11.sp, fontWeight = FontWeight.Bold, fontFamily = soraFont)
    Spacer(modifier = Modifier.width(5.dp))
    Icon(Icons.AutoMirrored.Filled.ArrowForward, contentDescription = null, modifier = Modifier.size(14.dp), tint = verdeLivre)
}

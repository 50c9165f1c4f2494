/*
 * Picks a Material filled icon for each SistemaRaioX value. The `when` has no `else` branch, so
 * adding a SistemaRaioX constant stops compilation until it gets an icon here.
 */
package com.example.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.OilBarrel
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Speed
import androidx.compose.ui.graphics.vector.ImageVector
import com.example.data.SistemaRaioX

// Icon shown for each vehicle system in the garage views
private fun garageSystemIcon(sistema: SistemaRaioX): ImageVector = when (sistema) {
    // Each of the four branches returns a different icon.
    SistemaRaioX.FREIOS -> Icons.Filled.Speed
    SistemaRaioX.SUSPENSAO -> Icons.Filled.Build
    SistemaRaioX.MOTOR -> Icons.Filled.Settings
    SistemaRaioX.OLEO_FILTROS -> Icons.Filled.OilBarrel
}

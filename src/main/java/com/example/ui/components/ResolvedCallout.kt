/*
 * Pairs a PecaRaioX with its on-screen anchor offset and its assigned callout slot.
 */
package com.example.ui.components

import androidx.compose.ui.geometry.Offset
import com.example.data.PecaRaioX

data class ResolvedCallout(
    val peca: PecaRaioX,
    val anchor: Offset,
    val slot: CalloutSlot
)

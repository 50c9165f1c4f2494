package com.example.ui.components

/**
 * A system's spot on the 3D stage as the page projects it, in fractions of the stage's width
 * (xNorm) and height (yNorm), 0 at the left/top edge and 1 at the right/bottom one.
 */
data class NormalizedHotspot(val xNorm: Float, val yNorm: Float)

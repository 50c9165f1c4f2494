/*
 * Enumerates the five showroom menu sections; their ordinals follow declaration order.
 */
package com.example.ui.components

enum class ShowroomMenuSection {
    CARROCERIA,
    DECAIS,
    PINCAS,
    UNDERGLOW,
    RAIO_X
}

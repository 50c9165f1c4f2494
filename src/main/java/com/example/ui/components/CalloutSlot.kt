package com.example.ui.components

/** Posição de um callout na tela e o ponto onde a linha de conexão se liga a ele. */
data class CalloutSlot(
    val leftPx: Float,
    val topPx: Float,
    val connectX: Float,
    val connectY: Float,
    val isLeftSide: Boolean,
)

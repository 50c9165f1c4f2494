/*
 * Two statuses, VERIFICADO and PENDENTE, each with a display label.
 */
package com.example.data

enum class StatusPecaRaioX(val label: String) {
    VERIFICADO("Verificado"),
    PENDENTE("Pendente")
}

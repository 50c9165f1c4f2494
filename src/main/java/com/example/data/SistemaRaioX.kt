/*
 * Fixed set of vehicle systems, each carrying a display label.
 */
package com.example.data

enum class SistemaRaioX(val label: String) {
    FREIOS("Freios"),
    SUSPENSAO("Suspensão"),
    MOTOR("Motor"),
    OLEO_FILTROS("Óleo/Filtros")
}

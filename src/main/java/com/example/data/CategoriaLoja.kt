/*
 * Shop item categories, each carrying its display label.
 */
package com.example.data

// --- Soluções Estéticas e Identidade ---
enum class CategoriaLoja(val label: String) {
    PINCAS("Pinças de Freio"),
    DECAIS("Adesivos & Decais"),
    UNDERGLOW("Neon Underglow")
}

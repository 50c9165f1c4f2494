/*
 * Body styles with a label and subtitle; SMASHCAR_HATCH is the customization default.
 */
package com.example.data

// --- Configurações e Itens de Cosméticos ---
enum class CarroceriaTipo(val label: String, val sublabel: String) {
    SMASHCAR_HATCH("SmashCar Hatch", "Compacto Turbo"),
    STREET_COUPE("Street Coupé", "Esportivo 2P"),
    TOURING_SEDAN("Touring Sedan", "Sedan Executivo")
}

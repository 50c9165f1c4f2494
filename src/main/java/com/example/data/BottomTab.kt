/*
 * Bottom navigation tabs, each paired with a lowercase route string.
 */
package com.example.data

// --- Abas / Rotas ---
enum class BottomTab(val route: String) {
    INICIO("inicio"), GARAGEM("garagem"), SOS("sos"), COMUNIDADE("comunidade"), ORDENS("ordens")
}

/*
 * Lists the two operating modes the app can run in.
 */
package com.example.data

// --- Modos de Operação ---
enum class AppMode {
    MOTORISTA, OFICINA
}

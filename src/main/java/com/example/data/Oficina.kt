/*
 * Immutable repair-shop listing with distance, rating, review count, specialties and a credential
 * flag.
 */
package com.example.data

data class Oficina(
    val id: String,
    val nome: String,
    val bairro: String,
    val distanciaKm: Double,
    val nota: Double,
    val totalAvaliacoes: Int,
    val especialidades: List<String>,
    val seloCredenciada: Boolean,
    val horarioHoje: String
)

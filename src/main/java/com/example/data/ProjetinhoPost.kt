/*
 * Immutable record of one post: author, vehicle, before/after text, savings, points and like
 * state.
 */
package com.example.data

/**
 * Every field is val, so changes such as a like toggle need copy(); only curtidoPeloUsuario has a
 * default, false.
 */
data class ProjetinhoPost(
    val id: String,
    val autorNome: String,
    val veiculoModelo: String,
    val veiculoPlaca: String,
    val titulo: String,
    val antesResumo: String,
    val depoisResumo: String,
    val pecaCompradaMl: String,
    val oficinaNome: String,
    val economiaReais: Double,
    val economiaPercent: Int,
    val pontosGanhos: Int,
    val curtidas: Int,
    val curtidoPeloUsuario: Boolean = false,
    val tempoAtras: String
)

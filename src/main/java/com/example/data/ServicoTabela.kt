/*
 * Immutable entry for one service: ids, category, three Double prices, link and time strings, and
 * its SistemaRaioX group.
 */
package com.example.data

data class ServicoTabela(
    val id: String,
    val nome: String,
    val categoria: String,
    val maoDeObraFixa: Double,
    val precoSugeridoMl: Double,
    val precoMedioOficinaTradicional: Double,
    val linkAfiliadoMl: String,
    val tempoEstimado: String,
    val sistemaRaioX: SistemaRaioX
)

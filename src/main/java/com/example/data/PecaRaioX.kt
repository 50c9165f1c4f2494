/*
 * Immutable health entry for one vehicle component under a SistemaRaioX, tied to a service by
 * servicoRelacionadoId; dates are plain strings.
 */
package com.example.data

data class PecaRaioX(
    val id: String,
    val veiculoId: String,
    val sistema: SistemaRaioX,
    val componenteDetalhe: String,
    val status: StatusPecaRaioX,
    val ultimaTroca: String,
    val oficinaNome: String,
    val saudePercent: Int, // de 0 a 100
    val proximaRevisaoKm: String,
    val servicoRelacionadoId: String
)

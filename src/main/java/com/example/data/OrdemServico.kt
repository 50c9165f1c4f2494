/*
 * Immutable service order tying a vehicle and a shop by id, with the shop name kept alongside and
 * a status.
 */
package com.example.data

data class OrdemServico(
    val id: String,
    val codigoOs: String,
    val veiculoId: String,
    val oficinaId: String,
    val oficinaNome: String,
    val servico: String,
    val sistemaRaioX: SistemaRaioX,
    val valorMaoDeObra: Double,
    val economiaEstimada: Double,
    val status: StatusOrdemServico,
    val data: String
)

package com.example.data

// --- Modelos de Dados Complexos do Conduitor Pro ---

/** Chamado de socorro mecânico. */
data class ChamadoSos(
    val id: String,
    val codigo: String,
    val veiculoId: String,
    val modeloVeiculo: String,
    val ocorrencia: OcorrenciaSos,
    val enderecoGps: String,
    val coordenadas: String,
    val taxaDeslocamentoPix: Double,
    val status: StatusChamadoSos,
    val oficinaAtribuida: String? = null,
    val mecanicoNome: String? = null,
    val distanciaKm: Double? = null,
    val etaMinutos: Int? = null,
    val telefoneContato: String? = null,
    val horario: String = "Agora"
)

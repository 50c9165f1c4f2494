/*
 * Fixed catalogue of roadside emergency kinds, each with a display title and short description.
 */
package com.example.data

/**
 * tempoMedioMin holds whole minutes, ranging from 15 (BATERIA) to 28 (GUINCHO).
 */
enum class OcorrenciaSos(val titulo: String, val descricaoCurta: String, val tempoMedioMin: Int) {
    BATERIA("Bateria", "Chupeta ou troca no local", 15),
    PNEU_FURADO("Pneu Furado", "Troca de estepe ou reparo", 18),
    PANE_ELETRICA("Pane Elétrica", "Scanner OBD2 & fusíveis", 22),
    SUPERAQUECIMENTO("Superaquecimento", "Arrefecimento e mangueiras", 20),
    GUINCHO("Guincho", "Plataforma 24h até oficina", 28),
    DIAGNOSTICO_RAPIDO("Diagnóstico Rápido", "Check-up mecânico móvel", 16)
}

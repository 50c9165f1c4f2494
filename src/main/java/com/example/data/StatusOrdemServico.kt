/*
 * Linear four-step status whose stepIndex follows declaration order, 0 to 3.
 */
package com.example.data

enum class StatusOrdemServico(val label: String, val stepIndex: Int) {
    AGENDADO("Agendado", 0),
    CHECK_IN("Check-in", 1),
    EM_INSTALACAO("Em Instalação", 2),
    CONCLUIDO("Concluído", 3);

    /**
     * Walks the chain one step, e.g. CHECK_IN gives EM_INSTALACAO; CONCLUIDO yields null, ending
     * it.
     */
    fun next(): StatusOrdemServico? = when (this) {
        AGENDADO -> CHECK_IN
        CHECK_IN -> EM_INSTALACAO
        EM_INSTALACAO -> CONCLUIDO
        CONCLUIDO -> null
    }
}

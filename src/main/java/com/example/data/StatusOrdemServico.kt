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

    /** The ARGB colour of the step, as the order cards paint it. */
    val categoryColorHex: Long
        get() = when (this) {
            AGENDADO -> 0xFFFFB300
            CHECK_IN -> 0xFF1E5BD8
            EM_INSTALACAO -> 0xFF00A653
            CONCLUIDO -> 0xFF00E676
        }
}

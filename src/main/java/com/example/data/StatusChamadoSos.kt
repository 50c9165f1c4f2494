/*
 * Two states, BUSCANDO and ACEITO, with no labels or transition helper.
 */
package com.example.data

enum class StatusChamadoSos {
    BUSCANDO,
    ACEITO
}

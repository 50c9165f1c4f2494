/*
 * Immutable data class grouping identity, model fields, kmAtual, pontosGaragem, nivelNome and the
 * revisaoEmDia flag.
 */
package com.example.data

data class Veiculo(
    val id: String,
    val modelo: String,
    val marca: String,
    val ano: Int,
    val categoria: String,
    val kmAtual: Int,
    val pontosGaragem: Int,
    val nivelNome: String,
    val revisaoEmDia: Boolean,
)

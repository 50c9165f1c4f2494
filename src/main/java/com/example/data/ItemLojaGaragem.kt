/*
 * A garage shop item that costs points and carries a Long-valued color.
 */
package com.example.data

data class ItemLojaGaragem(
    val id: String,
    val nome: String,
    val categoria: CategoriaLoja,
    val precoPontos: Int,
    val corHex: Long,
    val estiloTag: String,
    val descricaoCurta: String
)

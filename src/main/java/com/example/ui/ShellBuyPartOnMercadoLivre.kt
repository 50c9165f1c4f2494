/*
 * Wraps MecanicoLivreViewModel.buyPartOnMercadoLivre as a () -> Unit; each invocation makes one
 * buyPartOnMercadoLivre call.
 */
package com.example.ui

private class ShellBuyPartOnMercadoLivre(private val receiver: MecanicoLivreViewModel) : () -> Unit {
    override fun invoke() {
        receiver.buyPartOnMercadoLivre()
    }
}

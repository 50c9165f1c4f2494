/*
 * Wraps MecanicoLivreViewModel.updatePrecoPecaMl as a (String) -> Unit; the price arrives as text
 * and is passed on unchanged.
 */
package com.example.ui

private class ShellUpdatePrecoPecaMl(private val receiver: MecanicoLivreViewModel) :
    (String) -> Unit {
    override fun invoke(preco: String) {
        receiver.updatePrecoPecaMl(preco)
    }
}

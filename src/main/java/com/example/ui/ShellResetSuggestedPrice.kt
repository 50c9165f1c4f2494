/*
 * Wraps MecanicoLivreViewModel.resetSuggestedPrice as a () -> Unit; each invocation makes one
 * resetSuggestedPrice call.
 */
package com.example.ui

private class ShellResetSuggestedPrice(private val receiver: MecanicoLivreViewModel) : () -> Unit {
    override fun invoke() {
        receiver.resetSuggestedPrice()
    }
}

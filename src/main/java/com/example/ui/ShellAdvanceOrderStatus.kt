/*
 * Wraps MecanicoLivreViewModel.advanceOrderStatus as a (String) -> Unit, forwarding the status
 * string to the view model unchanged.
 */
package com.example.ui

private class ShellAdvanceOrderStatus(private val receiver: MecanicoLivreViewModel) :
    (String) -> Unit {
    override fun invoke(status: String) {
        receiver.advanceOrderStatus(status)
    }
}

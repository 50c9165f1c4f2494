/*
 * Wraps MecanicoLivreViewModel.toggleAppMode as a () -> Unit; each invocation makes one
 * toggleAppMode call.
 */
package com.example.ui

private class ShellToggleAppModeC(private val receiver: MecanicoLivreViewModel) : () -> Unit {
    override fun invoke() {
        receiver.toggleAppMode()
    }
}

/*
 * Wraps MecanicoLivreViewModel.toggleAppMode as a no-argument function value; each invocation
 * makes one call.
 */
package com.example.ui

private class ShellToggleAppModeA(private val receiver: MecanicoLivreViewModel) : () -> Unit {
    override fun invoke() {
        receiver.toggleAppMode()
    }
}

/*
 * Wraps MecanicoLivreViewModel.sendQuickMessageToMechanic as a (String) -> Unit, forwarding the
 * message text unchanged.
 */
package com.example.ui

private class ShellSendQuickMessageToMechanic(private val receiver: MecanicoLivreViewModel) :
    (String) -> Unit {
    override fun invoke(message: String) {
        receiver.sendQuickMessageToMechanic(message)
    }
}

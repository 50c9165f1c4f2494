/*
 * Wraps MecanicoLivreViewModel.cancelActiveSosCall as a () -> Unit; each invocation makes one
 * cancelActiveSosCall call.
 */
package com.example.ui

private class ShellCancelActiveSosCall(private val receiver: MecanicoLivreViewModel) : () -> Unit {
    override fun invoke() {
        receiver.cancelActiveSosCall()
    }
}

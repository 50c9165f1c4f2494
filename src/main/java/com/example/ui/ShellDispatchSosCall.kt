/*
 * Wraps MecanicoLivreViewModel.dispatchSosCall as a () -> Unit; each invocation makes one
 * dispatchSosCall call.
 */
package com.example.ui

private class ShellDispatchSosCall(private val receiver: MecanicoLivreViewModel) : () -> Unit {
    override fun invoke() {
        receiver.dispatchSosCall()
    }
}

/*
 * Wraps MecanicoLivreViewModel.refreshSimulatedGps as a () -> Unit; each invocation makes one
 * refreshSimulatedGps call.
 */
package com.example.ui

private class ShellRefreshSimulatedGps(private val receiver: MecanicoLivreViewModel) : () -> Unit {
    override fun invoke() {
        receiver.refreshSimulatedGps()
    }
}

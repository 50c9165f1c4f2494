/*
 * Wraps MecanicoLivreViewModel.selectVehicle as a (String) -> Unit, forwarding each vehicle string
 * to the view model.
 */
package com.example.ui

private class ShellSelectVehicleB(private val receiver: MecanicoLivreViewModel) : (String) -> Unit {
    override fun invoke(vehicle: String) {
        receiver.selectVehicle(vehicle)
    }
}

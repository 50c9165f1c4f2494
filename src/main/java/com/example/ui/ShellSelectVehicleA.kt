/*
 * Wraps MecanicoLivreViewModel.selectVehicle as a (String) -> Unit, passing each vehicle string
 * through unchanged.
 */
package com.example.ui

private class ShellSelectVehicleA(private val receiver: MecanicoLivreViewModel) : (String) -> Unit {
    override fun invoke(vehicle: String) {
        receiver.selectVehicle(vehicle)
    }
}

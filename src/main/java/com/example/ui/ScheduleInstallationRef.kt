/*
 * Wraps MecanicoLivreViewModel.scheduleInstallation as a three-argument function value, passing
 * oficina, data and horario through unchanged.
 */
package com.example.ui

import com.example.data.Oficina

private class ScheduleInstallationRef(
    private val viewModel: MecanicoLivreViewModel,
) : Function3<Oficina, String, String, Unit> {
    override fun invoke(oficina: Oficina, data: String, horario: String) {
        viewModel.scheduleInstallation(oficina, data, horario)
    }
}

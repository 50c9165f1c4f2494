/*
 * Presets scheduling for one workshop: the first offered date, a 15:30 time, then the workshop to
 * schedule.
 */
package com.example.ui.screens

import com.example.data.Oficina

internal class SchedulingDefaultsAction(
    private val oficina: Oficina,
    private val selectedDate: androidx.compose.runtime.MutableState<String>,
    private val selectedTime: androidx.compose.runtime.MutableState<String>,
    private val workshopToSchedule: androidx.compose.runtime.MutableState<Oficina?>,
) : () -> Unit {
    override fun invoke() {
        // first() throws if AVAILABLE_DATES is empty, so the list must have at least one entry.
        selectedDate.value = AVAILABLE_DATES.first()
        selectedTime.value = "15:30"
        workshopToSchedule.value = oficina
    }
}

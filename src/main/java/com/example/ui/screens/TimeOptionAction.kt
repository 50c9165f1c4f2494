/*
 * Click handler that writes its time option into the shared selected-time state.
 */
package com.example.ui.screens

internal class TimeOptionAction(
    private val timeOption: String,
    private val selectedTime: androidx.compose.runtime.MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        selectedTime.value = timeOption
    }
}

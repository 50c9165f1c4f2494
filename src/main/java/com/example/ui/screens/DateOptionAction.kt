/*
 * Click handler that writes its date option into the shared selected-date state.
 */
package com.example.ui.screens

internal class DateOptionAction(
    private val dateOption: String,
    private val selectedDate: androidx.compose.runtime.MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        selectedDate.value = dateOption
    }
}

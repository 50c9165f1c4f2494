/*
 * Click handler that hands its fixed specialty string to the filter-selection callback.
 */
package com.example.ui.screens

internal class SpecialtyFilterAction(
    private val onSelectSpecialtyFilter: (String) -> Unit,
    private val specialty: String,
) : () -> Unit {
    override fun invoke() {
        onSelectSpecialtyFilter(specialty)
    }
}

/*
 * Wraps MecanicoLivreViewModel.selectSpecialtyFilter as a (String) -> Unit, forwarding the
 * specialty string to the view model unchanged.
 */
package com.example.ui

private class ShellSelectSpecialtyFilter(private val receiver: MecanicoLivreViewModel) :
    (String) -> Unit {
    override fun invoke(specialty: String) {
        receiver.selectSpecialtyFilter(specialty)
    }
}

/*
 * Wraps MecanicoLivreViewModel.toggleLikeProjetinho as a (String) -> Unit, forwarding each
 * projetinho string to the view model.
 */
package com.example.ui

private class ShellToggleLikeProjetinho(private val receiver: MecanicoLivreViewModel) :
    (String) -> Unit {
    override fun invoke(projetinho: String) {
        receiver.toggleLikeProjetinho(projetinho)
    }
}

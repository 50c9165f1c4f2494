/*
 * Wraps MecanicoLivreViewModel.openCalculatorForSystem as a (PecaRaioX) -> Unit, passing each
 * PecaRaioX through without changing it.
 */
package com.example.ui

import com.example.data.PecaRaioX

private class ShellOpenCalculatorForSystem(private val receiver: MecanicoLivreViewModel) :
    (PecaRaioX) -> Unit {
    override fun invoke(peca: PecaRaioX) {
        receiver.openCalculatorForSystem(peca)
    }
}

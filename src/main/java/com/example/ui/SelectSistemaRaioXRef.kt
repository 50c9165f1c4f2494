/*
 * Wraps selectSistemaRaioX in a Function1 holding the view model, forwarding each SistemaRaioX to
 * it.
 */
package com.example.ui

import com.example.data.SistemaRaioX

private class SelectSistemaRaioXRef(
    private val viewModel: MecanicoLivreViewModel,
) : Function1<SistemaRaioX, Unit> {
    override fun invoke(sistemaRaioX: SistemaRaioX) {
        viewModel.selectSistemaRaioX(sistemaRaioX)
    }
}

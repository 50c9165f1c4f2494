/*
 * Wraps MecanicoLivreViewModel.selectCarroceria as a (CarroceriaTipo) -> Unit, so each invocation
 * passes the chosen CarroceriaTipo straight to selectCarroceria.
 */
package com.example.ui

import com.example.data.CarroceriaTipo

private class ShellSelectCarroceria(private val receiver: MecanicoLivreViewModel) : (CarroceriaTipo) -> Unit {
    override fun invoke(carroceria: CarroceriaTipo) {
        receiver.selectCarroceria(carroceria)
    }
}

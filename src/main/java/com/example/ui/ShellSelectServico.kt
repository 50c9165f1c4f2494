/*
 * Wraps MecanicoLivreViewModel.selectServico as a (String) -> Unit, forwarding the servico string
 * unchanged.
 */
package com.example.ui

private class ShellSelectServico(private val receiver: MecanicoLivreViewModel) : (String) -> Unit {
    override fun invoke(servico: String) {
        receiver.selectServico(servico)
    }
}

/*
 * Click handler that, when invoked, passes the chosen service's id to the selection callback.
 */
package com.example.ui.screens

import com.example.data.ServicoTabela

internal class ServicoSelectAction(
    private val onSelectServico: (String) -> Unit,
    private val srv: ServicoTabela,
) : () -> Unit {
    override fun invoke() {
        onSelectServico(srv.id)
    }
}

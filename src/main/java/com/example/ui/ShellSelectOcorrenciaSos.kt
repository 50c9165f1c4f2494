/*
 * Wraps MecanicoLivreViewModel.selectOcorrenciaSos as a (OcorrenciaSos) -> Unit, so each
 * invocation passes the chosen occurrence straight to selectOcorrenciaSos.
 */
package com.example.ui

import com.example.data.OcorrenciaSos

private class ShellSelectOcorrenciaSos(private val receiver: MecanicoLivreViewModel) :
    (OcorrenciaSos) -> Unit {
    override fun invoke(ocorrencia: OcorrenciaSos) {
        receiver.selectOcorrenciaSos(ocorrencia)
    }
}

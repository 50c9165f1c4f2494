/*
 * Wraps MecanicoLivreViewModel.selectTab as a (BottomTab) -> Unit, forwarding the chosen tab to
 * the view model unchanged.
 */
package com.example.ui

import com.example.data.BottomTab

private class ShellSelectTabA(private val receiver: MecanicoLivreViewModel) : (BottomTab) -> Unit {
    override fun invoke(tab: BottomTab) {
        receiver.selectTab(tab)
    }
}

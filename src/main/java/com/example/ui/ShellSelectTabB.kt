/*
 * Wraps MecanicoLivreViewModel.selectTab as a (BottomTab) -> Unit, passing each tab value straight
 * to selectTab.
 */
package com.example.ui

import com.example.data.BottomTab

private class ShellSelectTabB(private val receiver: MecanicoLivreViewModel) : (BottomTab) -> Unit {
    override fun invoke(tab: BottomTab) {
        receiver.selectTab(tab)
    }
}

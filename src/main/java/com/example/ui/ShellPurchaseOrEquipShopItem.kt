/*
 * Wraps MecanicoLivreViewModel.purchaseOrEquipShopItem as a (ItemLojaGaragem) -> Unit, forwarding
 * each shop item unchanged; the view model method alone handles it.
 */
package com.example.ui

import com.example.data.ItemLojaGaragem

private class ShellPurchaseOrEquipShopItem(private val receiver: MecanicoLivreViewModel) : (ItemLojaGaragem) -> Unit {
    override fun invoke(item: ItemLojaGaragem) {
        receiver.purchaseOrEquipShopItem(item)
    }
}

/*
 * Narrows the garage items to one category and hands them to ShopPanelContent inside a HUD card.
 * The panel keeps no state: points, category and customization come from the caller, and category
 * changes and purchase or equip actions go back through its callbacks.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.example.data.CategoriaLoja
import com.example.data.CustomizacaoVeiculo
import com.example.data.ItemLojaGaragem
import com.example.ui.components.HudCard
import com.example.ui.theme.bordaClaro
import com.example.ui.theme.branco

/**
 * Editorial points shop panel.
 * Shows the items of the active category inside a HUD card.
 */
@Composable
private fun EditorialPointsShopPanel(
    pontosDisponiveis: Int,
    activeCategory: CategoriaLoja,
    onSelectCategory: (CategoriaLoja) -> Unit,
    allItems: List<ItemLojaGaragem>,
    customizacao: CustomizacaoVeiculo,
    onPurchaseOrEquip: (ItemLojaGaragem) -> Unit
) {
    // Matches on category equality without remember, so it reruns on each recomposition; with no
    // matches an empty list goes down, and three items with two matching yield two.
    val categoryItems = allItems.filter { it.categoria == activeCategory }

    // The test tag lets UI tests find this panel.
    HudCard(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("garage_points_shop_panel"),
        glowColor = branco,
        borderColor = bordaClaro,
        contentPadding = 20.dp
    ) {
        // Callbacks pass through unchanged, so the caller decides what selecting or buying does.
        ShopPanelContent(
            activeCategory = activeCategory,
            onSelectCategory = onSelectCategory,
            pontosDisponiveis = pontosDisponiveis,
            categoryItems = categoryItems,
            customizacao = customizacao,
            onPurchaseOrEquip = onPurchaseOrEquip
        )
    }
}

/*
 * Renders the garage points shop panel: a header with the available-points badge, a horizontal
 * strip of category chips, and one clickable row per shop item. The caller supplies the active
 * category, the item list, the points balance and the vehicle customization, and this code only
 * derives display state from them. For each item it works out whether the item is owned, equipped
 * or affordable, and picks one badge from that. Category taps and item taps go back through the
 * two callbacks, so selecting, buying and equipping all happen outside this code.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ElectricBolt
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.CategoriaLoja
import com.example.data.CustomizacaoVeiculo
import com.example.data.ItemLojaGaragem
import com.example.ui.components.HudPillBadge
import com.example.ui.components.formatPoints
import com.example.ui.theme.bordaClaro
import com.example.ui.theme.branco
import com.example.ui.theme.canvasClaro
import com.example.ui.theme.cinzaNevoa
import com.example.ui.theme.interFont
import com.example.ui.theme.pretoPainel
import com.example.ui.theme.soraFont
import com.example.ui.theme.textoPrincipalClaro
import com.example.ui.theme.textoSecundarioClaro
import com.example.ui.theme.textoSutilClaro
import com.example.ui.theme.verdeMintSurface
import com.example.ui.theme.verdeProfundo

// Content of the editorial points shop panel: its header, the horizontal category strip,
// and the list of shop items with their status badges.
@Composable
private fun EditorialPointsShopPanelContent(
    activeCategory: CategoriaLoja,
    onSelectCategory: (CategoriaLoja) -> Unit,
    pontosDisponiveis: Int,
    categoryItems: List<ItemLojaGaragem>,
    customizacao: CustomizacaoVeiculo,
    onPurchaseOrEquip: (ItemLojaGaragem) -> Unit
) {
    // Outer stack of header, category strip and item list, spaced 12dp apart inside 14dp of
    // padding.
    Column(
        modifier = Modifier.padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight lets the title block take the width the points badge leaves, so a long
            // subtitle wraps instead of pushing the badge off the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = "Loja de Pontos",
                    color = textoPrincipalClaro,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = soraFont
                )
                Text(
                    text = "Personalize sua Garagem 3D ao vivo",
                    color = textoSecundarioClaro,
                    fontSize = 11.sp,
                    fontFamily = interFont
                )
            }
            // Shows the same pontosDisponiveis that decides each item's affordability below, so
            // the header and the price badges always agree.
            HudPillBadge(
                label = formatPoints(pontosDisponiveis),
                textColor = verdeProfundo,
                backgroundColor = verdeMintSurface,
                emphasized = true,
                icon = Icons.Filled.ElectricBolt
            )
        }

        // Category tabs
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(7.dp)
        ) {
            // One chip per entry of CategoriaLoja in declaration order, with no stable key. The
            // chip itself compares against activeCategory to show the selection.
            items(CategoriaLoja.entries) { categoria ->
                CategoryChip(
                    categoria = categoria,
                    activeCategory = activeCategory,
                    onSelectCategory = onSelectCategory
                )
            }
        }

        // Items of the active category
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Renders categoryItems exactly as given, in order, with no filtering by
            // activeCategory. The caller must pass only the active category's items.
            categoryItems.forEach { itemLoja ->
                val jaPossui = customizacao.itensDesbloqueados.contains(itemLoja.id) || itemLoja.precoPontos == 0
                // Each category stores its equipped item in its own field, so an item is equipped
                // only if its id matches its own category's slot. The when has no else, so adding
                // a CategoriaLoja entry will not compile until a branch is added here.
                val checkIfEquipped = when (itemLoja.categoria) {
                    CategoriaLoja.PINCAS -> customizacao.pincaItemId == itemLoja.id
                    CategoriaLoja.DECAIS -> customizacao.decalItemId == itemLoja.id
                    CategoriaLoja.UNDERGLOW -> customizacao.underglowItemId == itemLoja.id
                }
                // Exact balance is enough: with 150 points, a 150-point item is affordable, while
                // a 151-point item shows the locked style.
                val isAffordable = pontosDisponiveis >= itemLoja.precoPontos

                // The Color constructor reads corHex as a packed ARGB value, so the alpha must sit
                // in the top byte or the preview dot draws transparent.
                val customColor = Color(itemLoja.corHex)

                // Order of the modifiers matters. Clip comes before background so the fill follows
                // the rounded corners, and clickable comes before padding so the padded area also
                // takes taps. The whole row stays clickable whatever its badge, so
                // onPurchaseOrEquip must handle equipped, owned and unaffordable items itself.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(14.dp))
                        .background(if (checkIfEquipped) verdeMintSurface else canvasClaro)
                        .border(
                            width = if (checkIfEquipped) 1.4.dp else 1.dp,
                            color = if (checkIfEquipped) verdeProfundo else bordaClaro,
                            shape = RoundedCornerShape(14.dp)
                        )
                        .clickable { onPurchaseOrEquip(itemLoja) }
                        .padding(11.dp)
                        .testTag("shop_item_${itemLoja.id}"),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Weighted so the name and description take the leftover width and the status
                    // badge on the right keeps its natural size.
                    Row(
                        modifier = Modifier.weight(1f),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A dark 34dp square behind the 16dp color dot, so light item colors stay
                        // visible against the light row background.
                        Box(
                            modifier = Modifier
                                .size(34.dp)
                                .clip(RoundedCornerShape(10.dp))
                                .background(pretoPainel),
                            contentAlignment = Alignment.Center
                        ) {
                            // Color preview dot of the item
                            Box(
                                modifier = Modifier
                                    .size(16.dp)
                                    .clip(CircleShape)
                                    .background(customColor)
                            )
                        }
                        // The name over a short description; both texts come straight from the
                        // item with no truncation set here.
                        Column {
                            Text(
                                text = itemLoja.nome,
                                color = textoPrincipalClaro,
                                fontSize = 12.5.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = soraFont
                            )
                            Text(
                                text = itemLoja.descricaoCurta,
                                color = textoSecundarioClaro,
                                fontSize = 10.sp,
                                fontFamily = interFont
                            )
                        }
                    }
                    
                    // Keeps at least 8dp between the text block and the badge when the text fills
                    // its weighted width.
                    Spacer(modifier = Modifier.width(8.dp))
                    
                    // The badges are checked in priority order: equipped, then owned, then price.
                    // An item that is both owned and equipped shows only "Ativo".
                    if (checkIfEquipped) {
                        HudPillBadge(
                            label = "Ativo",
                            textColor = verdeProfundo,
                            backgroundColor = branco,
                            icon = Icons.Filled.CheckCircle
                        )
                    } else if (jaPossui) {
                        // Owned but not in its category slot; tapping asks the callback to equip
                        // it, with no price shown.
                        HudPillBadge(
                            label = "Equipar",
                            textColor = pretoPainel,
                            backgroundColor = cinzaNevoa
                        )
                    } else {
                        // Not owned: the price shows in green with a sparkle icon when affordable,
                        // and in muted colors with a lock when the balance is short.
                        HudPillBadge(
                            label = "${itemLoja.precoPontos} pts",
                            textColor = if (isAffordable) verdeProfundo else textoSutilClaro,
                            backgroundColor = if (isAffordable) verdeMintSurface else cinzaNevoa,
                            emphasized = true,
                            icon = if (isAffordable) Icons.Filled.AutoAwesome else Icons.Filled.Lock
                        )
                    }
                }
            }
        }
    }
}

/*
 * Renders a compact showroom card for one garage shop item, showing its name, a pattern preview,
 * its price, the player's balance and a single action button. RightSelectedShopItemCard first
 * derives three flags from the item, the point balance and the vehicle customization: unlocked,
 * equipped and affordable. Every styled element below reuses those flags, so the status dot, price
 * color, button colors, icon and label always agree with each other. The card never changes any
 * state itself. Its button only calls the caller's onPurchaseOrEquip callback.
 */
package com.example.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.CustomizacaoVeiculo
import com.example.data.ItemLojaGaragem
import com.example.ui.theme.ChakraPetchFont
import com.example.ui.theme.DarkGarageCanvas
import com.example.ui.theme.DarkGarageBorder
import com.example.ui.theme.DarkGarageSurfaceElevated
import com.example.ui.theme.JetBrainsMonoFont
import com.example.ui.theme.NitroGreen
import com.example.ui.theme.NitroGreenBorder
import com.example.ui.theme.NitroGreenDim
import com.example.ui.theme.TextMuted
import com.example.ui.theme.TextPrimary
import com.example.ui.theme.TextSecondary
import com.example.ui.theme.WarningAmber
import com.example.ui.theme.XRayCyan
import com.example.ui.theme.XRayCyanDim

/**
 * Translucent card fill and default border, so the showroom behind the card shows through. The
 * border is swapped for NitroGreenBorder while the item is equipped.
 */
private val GlassCardBg = Color(0xD6111916)
private val GlassBorder = Color(0x2BFFFFFF)

// Showroom card that displays the selected shop item, its price or status,
// and its apply or buy button.
@Composable
private fun RightSelectedShopItemCard(
    item: ItemLojaGaragem,
    pontosDisponiveis: Int,
    customizacao: CustomizacaoVeiculo,
    onPurchaseOrEquip: () -> Unit
) {
    // A free item (price 0) counts as unlocked even when its id is missing from
    // itensDesbloqueados. Because of this, a free item can never land in the buy or
    // insufficient-points states.
    val isUnlocked = customizacao.itensDesbloqueados.contains(item.id) || item.precoPontos == 0
    val isEquipped = isItemEquipped(item, customizacao)
    // The comparison is inclusive: a balance of 500 against a 500-point item gives canAfford true.
    // Negative balances simply fail for any priced item.
    val canAfford = pontosDisponiveis >= item.precoPontos
    // The checks run in priority order: equipped, then unlocked, then affordable. An owned but
    // unequipped item that the balance could not cover still gets XRayCyan rather than
    // WarningAmber. This color only drives the small status dot in the header.
    val accentColor = if (isEquipped) NitroGreen else if (isUnlocked) XRayCyan else if (canAfford) NitroGreen else WarningAmber

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(GlassCardBg)
            .border(
                width = 1.dp,
                color = if (isEquipped) NitroGreenBorder else GlassBorder,
                shape = RoundedCornerShape(12.dp)
            )
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The header row pairs the status dot with a fixed label. Its color is the only part of
        // the header that reflects the item state.
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            Box(modifier = Modifier.size(6.dp).clip(CircleShape).background(accentColor))
            Text("ITEM SELECIONADO:", color = TextSecondary, fontSize = 7.5.sp, fontFamily = JetBrainsMonoFont)
        }
        
        Text(
            text = item.nome.uppercase(),
            color = TextPrimary,
            fontSize = 10.sp,
            fontFamily = ChakraPetchFont,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )

        // Compact Preview canvas
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(DarkGarageCanvas.copy(alpha = 0.88f))
                .border(0.8.dp, Color(item.corHex).copy(alpha = 0.45f), RoundedCornerShape(8.dp)),
            contentAlignment = Alignment.Center
        ) {
            // The preview strip is fixed at 40dp high, and the pattern canvas fills it inside 5dp
            // of padding. The strip's border tints with the item's own corHex at reduced alpha, so
            // each item's frame differs.
            ItemVisualPatternCanvas(item, Modifier.fillMaxSize().padding(5.dp))
        }

        // Price & status logic row
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // A free item reads GRÁTIS instead of "0 PTS". The price turns amber only when the
            // item is both locked and unaffordable. An owned item priced above the balance stays
            // green.
            Text(
                text = if (item.precoPontos == 0) "GRÁTIS" else "${item.precoPontos} PTS",
                color = if (!canAfford && !isUnlocked) WarningAmber else NitroGreen,
                fontSize = 12.sp,
                fontFamily = ChakraPetchFont,
                fontWeight = FontWeight.Bold
            )
            // The balance is shown next to the price so the player can compare the two at a
            // glance.
            Text(
                text = "Saldo: ${formatPoints(pontosDisponiveis)}",
                color = TextMuted,
                fontSize = 7.sp,
                fontFamily = JetBrainsMonoFont
            )
        }

        // Buy & Apply Action
        Button(
            onClick = onPurchaseOrEquip,
            modifier = Modifier
                .fillMaxWidth()
                .height(30.dp)
                .testTag("showroom_apply_item_button"),
            shape = RoundedCornerShape(7.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = when {
                    // The when branches repeat the accent-color order, so the button container
                    // matches the status dot. The else branch is reached only for an item that is
                    // locked and unaffordable.
                    isEquipped -> NitroGreenDim
                    isUnlocked -> XRayCyanDim
                    canAfford -> NitroGreen
                    else -> DarkGarageSurfaceElevated
                },
                contentColor = when {
                    isEquipped -> NitroGreen
                    isUnlocked -> XRayCyan
                    canAfford -> DarkGarageCanvas
                    else -> TextMuted
                }
            ),
            border = BorderStroke(
                width = 1.dp,
                color = when {
                    isEquipped -> NitroGreen
                    isUnlocked -> XRayCyan
                    canAfford -> NitroGreen
                    else -> DarkGarageBorder
                }
            ),
            contentPadding = PaddingValues(horizontal = 6.dp, vertical = 0.dp)
        ) {
            Icon(
                imageVector = when {
                    isEquipped -> Icons.Filled.CheckCircle
                    // Equipped is checked first, so the Lock icon appears in exactly the same case
                    // as the "PONTOS INSUFICIENTES" label. All other non-equipped states share the
                    // AutoAwesome icon.
                    !isUnlocked && !canAfford -> Icons.Filled.Lock
                    else -> Icons.Filled.AutoAwesome
                },
                contentDescription = null,
                modifier = Modifier.size(11.dp)
            )
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = when {
                    // The Button sets no enabled flag, so onPurchaseOrEquip fires in every state,
                    // including equipped and insufficient points. Deciding whether a tap buys,
                    // equips or does nothing is left to the caller.
                    isEquipped -> "EQUIPADO NO 3D"
                    isUnlocked -> "APLICAR AGORA"
                    canAfford -> "COMPRAR COM PONTOS"
                    else -> "PONTOS INSUFICIENTES"
                },
                fontSize = 8.sp,
                fontFamily = ChakraPetchFont,
                fontWeight = FontWeight.Bold,
                maxLines = 1
            )
        }
        
        // Short item description
        Text(
            text = item.descricaoCurta,
            color = TextSecondary,
            fontSize = 7.sp,
            fontFamily = JetBrainsMonoFont,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

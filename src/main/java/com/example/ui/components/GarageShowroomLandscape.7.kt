/*
 * Draws one compact shop card for a garage item: a fixed 88 by 60 dp glassy box with a small drawn
 * preview of the item, its name, its point price and an optional corner badge. The card holds no
 * state. The caller passes the focused, equipped and unlocked flags and handles taps through
 * onClick. Focus takes priority over equipped for the border, glow and background, while equipped
 * takes priority over focus for the badge. The two private colours at the end supply the
 * background and border for plain cards.
 */
package com.example.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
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
import com.example.data.ItemLojaGaragem
import com.example.ui.theme.ChakraPetchFont
import com.example.ui.theme.DarkGarageCanvas
import com.example.ui.theme.JetBrainsMonoFont
import com.example.ui.theme.NitroGreen
import com.example.ui.theme.TextPrimary
import com.example.ui.theme.TextSecondary
import com.example.ui.theme.XRayCyanBorder

// =========================================================================
// QUIOSQUE LOJA PREMIUM GLASS OVERLAY
// =========================================================================

@Composable
private fun ShowroomShopCarouselCard(
    item: ItemLojaGaragem,
    isEquipped: Boolean,
    isFocused: Boolean,
    isUnlocked: Boolean,
    onClick: () -> Unit
) {
    // A card that is both focused and equipped gets the NitroGreen border. Cyan appears only when
    // the card is equipped but not focused, and the faint glass border is used otherwise.
    val cardBorderColor = if (isFocused) NitroGreen else if (isEquipped) XRayCyanBorder else GlassBorder
    val cardGlowModifier = if (isFocused) {
        // The glow is added through then() before clip, so the rounded clip that follows does not
        // cut off what the glow draws.
        Modifier.neonGlow(NitroGreen, 9.dp, 4.dp, 0.22f)
    } else Modifier

    // clickable comes before padding, so taps register anywhere in the full 88 by 60 dp area,
    // including the 5 dp inset. The test tag includes item.id so each card can be found on its
    // own.
    Box(
        modifier = Modifier
            .width(88.dp)
            .height(60.dp)
            .then(cardGlowModifier)
            .clip(RoundedCornerShape(9.dp))
            .background(if (isFocused) Color(0xE0142420) else GlassCardBg)
            .border(if (isFocused) 1.4.dp else 0.9.dp, cardBorderColor, RoundedCornerShape(9.dp))
            .clickable(onClick = onClick)
            .padding(5.dp)
            .testTag("shop_item_${item.id}")
    ) {
        // SpaceBetween pins the preview box to the top and the name and price block to the bottom
        // of the padded area.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            // Visual vector item icon box
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(25.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .background(DarkGarageCanvas.copy(alpha = 0.78f)),
                contentAlignment = Alignment.TopStart
            ) {
                // Refined inner visual drawing for the shop
                ItemVisualPatternCanvas(item = item, modifier = Modifier.fillMaxSize().padding(3.dp))
            }

            // Item Descriptions
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The name is limited to one line with an ellipsis, so a long name cannot push the
                // price out of the fixed-height card.
                Text(
                    text = item.nome,
                    color = TextPrimary,
                    fontSize = 8.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = ChakraPetchFont,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                // Price label
                val costLabel = if (item.precoPontos == 0) "0 PTS" else "${item.precoPontos} PTS"
                // The price always reads as the number followed by " PTS", for example 150 becomes
                // "150 PTS". It turns green once the item is equipped or unlocked and stays grey
                // otherwise.
                Text(
                    text = costLabel,
                    color = if (isEquipped || isUnlocked) NitroGreen else TextSecondary,
                    fontSize = 7.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = JetBrainsMonoFont
                )
            }
        }

        // Status Badges (Active / Selected)
        val packetTag = when {
            // Equipped is tested first, so an item that is both equipped and focused shows
            // "Ativo". This is the opposite of the border, which prefers focus.
            isEquipped -> "Ativo"
            isFocused -> "Selecionado"
            else -> null
        }

        // If the item is neither equipped nor focused, no badge is drawn.
        if (packetTag != null) {
            // The badge is drawn after the Column and aligned to the top end, so it sits over the
            // corner of the preview. Its fill is NitroGreen when equipped and a lime colour when
            // only focused.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .clip(RoundedCornerShape(4.dp))
                    .background(if (isEquipped) NitroGreen else Color(0xFFB7FF2A))
                    .padding(horizontal = 4.dp, vertical = 1.dp)
            ) {
                // The badge text uses the dark canvas colour, set against the bright badge fill.
                Text(
                    text = packetTag,
                    color = DarkGarageCanvas,
                    fontSize = 6.5.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = ChakraPetchFont
                )
            }
        }
    }
}

/**
 * This background is used only for cards that are not focused, since focused cards use their own
 * inline colour.
 */
private val GlassCardBg = Color(0xD6111916)
/**
 * This border is used only for cards that are neither focused nor equipped.
 */
private val GlassBorder = Color(0x2BFFFFFF)

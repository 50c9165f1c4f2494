/*
 * Holds fixed composable lambdas for screen slots: a currency prefix, a price placeholder, a
 * cart-and-label row for a buy action, and the body of an SOS card. Each lambda is stored in a val
 * of a singleton object, so one instance is built and reused across recompositions instead of a
 * new lambda per call. Callers pass them into slot parameters. buyMlButtonContent has a RowScope
 * receiver, so it can only be invoked where a RowScope is in scope. The others take no receiver.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.ElectricBolt
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.R
import com.example.ui.theme.cinzaNevoa
import com.example.ui.theme.interFont
import com.example.ui.theme.pretoPainel
import com.example.ui.theme.soraFont
import com.example.ui.theme.statusVermelho
import com.example.ui.theme.textoPrincipalClaro
import com.example.ui.theme.textoSecundarioClaro
import com.example.ui.theme.textoSutilClaro
import com.example.ui.theme.verdeProfundo
import com.example.ui.theme.vermelhoSurface

/*
 * Static composable slot contents used by the home screen.
 */
internal object ComposableSingletons {
    /**
     * The text ends with a space, so the amount drawn after this prefix is set apart from the
     * currency sign.
     */
    val rsPrefixLabel: @Composable () -> Unit = {
        Text(
            text = "R$ ",
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            color = verdeProfundo,
            fontFamily = interFont
        )
    }
    /**
     * The text is read through stringResource during composition, so it follows the current locale
     * and configuration.
     */
    val priceHintLabel: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.calc_part_price_hint),
            fontFamily = interFont,
            color = textoSutilClaro
        )
    }
    /**
     * The icon has a null content description because the label text next to it already carries
     * the meaning. The 6dp spacer keeps the 16dp icon off the text.
     */
    val buyMlButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            Icons.Filled.ShoppingCart,
            null,
            modifier = Modifier.size(16.dp)
        )

        Spacer(Modifier.width(6.dp))

        Text(
            text = stringResource(R.string.calc_buy_ml_cta),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = soraFont
        )
    }
    /**
     * The card has no click handling of its own. It only lays out an icon badge, two lines of text
     * and an arrow badge in one vertically centred row.
     */
    val sosCardContent: @Composable () -> Unit = {
        Row(
            modifier = Modifier.padding(13.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(11.dp)
        ) {
            // clip comes before background, so the red surface fills only the 38dp circle and not
            // a square.
            Box(
                modifier = Modifier
                    .size(38.dp)
                    .clip(CircleShape)
                    .background(vermelhoSurface),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    Icons.Filled.ElectricBolt,
                    contentDescription = null,
                    modifier = Modifier.size(19.dp),
                    tint = statusVermelho
                )
            }

            // weight(1f) gives this column the width left after the 38dp and 32dp badges, the two
            // 11dp gaps and the 13dp padding on each side. That pushes the arrow badge to the
            // row's end.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "Luz acendeu? Socorro 24h",
                    color = textoPrincipalClaro,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = soraFont
                )

                // Long text wraps inside the weighted column instead of shifting the arrow badge.
                Text(
                    text = "Descubra o que significa e acione um mecânico próximo.",
                    color = textoSecundarioClaro,
                    fontSize = 10.5.sp,
                    fontFamily = interFont
                )
            }

            Box(
                modifier = Modifier
                    .size(32.dp)
                    .clip(CircleShape)
                    .background(cinzaNevoa),
                contentAlignment = Alignment.Center
            ) {
                // This is the only icon here with a content description, so accessibility services
                // announce the arrow as the card's action.
                Icon(
                    Icons.AutoMirrored.Filled.ArrowForward,
                    contentDescription = "Abrir SOS",
                    modifier = Modifier.size(15.dp),
                    tint = pretoPainel
                )
            }
        }
    }
}

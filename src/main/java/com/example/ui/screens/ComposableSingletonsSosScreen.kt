/*
 * Holds ready-made composable lambdas for the SOS screen as fields of one object, so each lambda
 * instance is created once, when the object initializes, and reused on every recomposition. The
 * two LazyItemScope fields render list items: an emergency header panel, and a light card whose
 * content is another field. The three RowScope fields lay out icon-and-label content inside a
 * horizontal container. Fields initialize in declaration order, which matters because one field
 * reads another.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.ElectricBolt
import androidx.compose.material.icons.filled.Pix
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
import com.example.ui.components.HudCard
import com.example.ui.theme.bordaClaro
import com.example.ui.theme.bordaPainelEscuro
import com.example.ui.theme.branco
import com.example.ui.theme.interFont
import com.example.ui.theme.pretoPainel
import com.example.ui.theme.soraFont
import com.example.ui.theme.statusVermelho
import com.example.ui.theme.textoPrincipalClaro
import com.example.ui.theme.textoSecundarioClaro
import com.example.ui.theme.textoSecundarioEscuro
import com.example.ui.theme.verdeLivre
import com.example.ui.theme.verdeMintSurface
import com.example.ui.theme.verdeProfundo
import com.example.ui.theme.vermelhoDim

internal object ComposableSingletonsSosScreen {
  
  /**
   * Header item: a dark rounded panel with a red circular bolt badge next to three stacked lines
   * of text.
   */
  val sosHeaderItem: @Composable LazyItemScope.() -> Unit = @Composable {
    // clip and border use the same 22dp rounded shape, so the outline follows the clipped corners.
    // Padding comes last, so it insets the content inside the border rather than outside it.
    Box(
      modifier = Modifier
        .fillMaxWidth()
        .clip(androidx.compose.foundation.shape.RoundedCornerShape(22.dp))
        .background(pretoPainel)
        .border(
          1.dp, bordaPainelEscuro,
          androidx.compose.foundation.shape.RoundedCornerShape(22.dp)
        )
        .padding(16.dp)
    ) {
      Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
      ) {
        // A 44dp circle holding a 22dp icon leaves 11dp on each side, and contentAlignment centers
        // the icon.
        Box(
          modifier = Modifier
            .size(44.dp)
            .clip(CircleShape)
            .background(vermelhoDim)
            .border(1.dp, statusVermelho, CircleShape),
          contentAlignment = Alignment.Center
        ) {
          Icon(
            imageVector = Icons.Filled.ElectricBolt,
            contentDescription = null,
            tint = statusVermelho,
            modifier = Modifier.size(22.dp)
          )
        }
        
        Column(verticalArrangement = Arrangement.spacedBy(3.dp)) {
          Text(
            text = stringResource(R.string.sos_badge),
            color = statusVermelho,
            fontFamily = interFont,
            fontWeight = FontWeight.SemiBold,
            fontSize = 10.sp
          )
          Text(
            text = stringResource(R.string.sos_title),
            color = branco,
            fontFamily = soraFont,
            fontWeight = FontWeight.ExtraBold,
            fontSize = 20.sp
          )
          // A 16sp line height over an 11.5sp font adds leading, so the subtitle stays readable if
          // it wraps.
          Text(
            text = stringResource(R.string.sos_subtitle),
            color = textoSecundarioEscuro,
            fontFamily = interFont,
            fontSize = 11.5.sp,
            lineHeight = 16.sp
          )
        }
      }
    }
  }
  
  /**
   * No receiver: it is not used directly as a list item; pixPaymentCardItem passes it to HudCard
   * as that card's content.
   */
  val pixPaymentCardContent: @Composable () -> Unit = @Composable {
    Row(
      modifier = Modifier.padding(14.dp),
      horizontalArrangement = Arrangement.spacedBy(11.dp),
      verticalAlignment = Alignment.Top
    ) {
      // With Alignment.Top on the parent row, this fixed 34dp circle stays level with the title
      // line even when the description below wraps onto several lines.
      Box(
        modifier = Modifier
          .size(34.dp)
          .clip(CircleShape)
          .background(verdeMintSurface),
        contentAlignment = Alignment.Center
      ) {
        Icon(
          imageVector = Icons.Filled.Pix,
          contentDescription = null,
          tint = verdeProfundo,
          modifier = Modifier.size(18.dp)
        )
      }
      
      Column(verticalArrangement = Arrangement.spacedBy(3.dp)) {
        // fillMaxWidth together with SpaceBetween pushes the value text to the right edge,
        // opposite the title.
        Row(
          verticalAlignment = Alignment.CenterVertically,
          horizontalArrangement = Arrangement.SpaceBetween,
          modifier = Modifier.fillMaxWidth()
        ) {
          Text(
            text = stringResource(R.string.sos_pix_title),
            color = textoPrincipalClaro,
            fontFamily = soraFont,
            fontWeight = FontWeight.Bold,
            fontSize = 12.sp
          )
          Text(
            text = stringResource(R.string.sos_pix_value),
            color = verdeProfundo,
            fontFamily = soraFont,
            fontWeight = FontWeight.ExtraBold,
            fontSize = 14.sp
          )
        }
        Text(
          text = stringResource(R.string.sos_pix_desc),
          color = textoSecundarioClaro,
          fontFamily = interFont,
          fontSize = 11.sp,
          lineHeight = 15.sp
        )
      }
    }
  }
  
  /**
   * Reads pixPaymentCardContent while initializing, so that must be initialized first. Keeping it
   * declared above this field guarantees that.
   */
  val pixPaymentCardItem: @Composable LazyItemScope.() -> Unit = @Composable {
    HudCard(
      modifier = Modifier.fillMaxWidth(),
      containerColor = branco,
      borderColor = bordaClaro,
      cornerRadius = 18.dp,
      content = pixPaymentCardContent
    )
  }
  
  /**
   * Lays out an icon, a 7dp gap and a label in a row. The icon is tinted verdeLivre explicitly,
   * but the Text sets no color, so it takes the content color of whatever container hosts this
   * row.
   */
  val callMechanicButtonContent: @Composable RowScope.() -> Unit = @Composable {
    Icon(
      imageVector = Icons.Filled.Call,
      contentDescription = null,
      tint = verdeLivre,
      modifier = Modifier.size(16.dp)
    )
    Spacer(Modifier.width(7.dp))
    Text(
      text = "Ligar para o mecânico",
      fontFamily = soraFont,
      fontWeight = FontWeight.Bold,
      fontSize = 12.sp
    )
  }
  
  /**
   * Text-only label that sets size and weight but leaves its color to the enclosing container.
   */
  val openWorkshopPanelButtonContent: @Composable RowScope.() -> Unit = @Composable {
    Text(
      text = "Abrir Painel da Oficina",
      fontFamily = soraFont,
      fontWeight = FontWeight.Bold,
      fontSize = 11.5.sp
    )
  }
  
  /**
   * The Icon has no tint and the Text no color, so both follow the content color of the hosting
   * container. The gap here is 6dp, against 7dp in callMechanicButtonContent.
   */
  val cancelSosButtonContent: @Composable RowScope.() -> Unit = @Composable {
    Icon(
      imageVector = Icons.Filled.Cancel,
      contentDescription = null,
      modifier = Modifier.size(16.dp)
    )
    Spacer(Modifier.width(6.dp))
    Text(
      text = stringResource(R.string.sos_cancel_cta),
      fontFamily = soraFont,
      fontWeight = FontWeight.Bold,
      fontSize = 12.sp
    )
  }
}

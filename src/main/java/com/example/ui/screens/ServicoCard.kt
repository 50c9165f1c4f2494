/*
 * Draws the content of one service entry: a colored dot with the category, the service name, and a
 * line with the fixed labor cost and estimated time. It sets no click handler or background, so
 * the caller supplies the clickable container. isSelected is its only styling input and chooses
 * between two sets of color constants for every element.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.ServicoTabela
import com.example.ui.components.formatBrl
import com.example.ui.theme.Branco
import com.example.ui.theme.InterFont
import com.example.ui.theme.SoraFont
import com.example.ui.theme.TextoPrincipalClaro
import com.example.ui.theme.TextoSecundarioClaro
import com.example.ui.theme.TextoSecundarioEscuro
import com.example.ui.theme.VerdeLivre
import com.example.ui.theme.VerdeProfundo

@Composable
internal fun ServicoCard(srv: ServicoTabela, isSelected: Boolean) {
    // Padding and spacing are fixed, so the card's size depends only on its text.
    Column(
        modifier = Modifier.padding(horizontal = 13.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(3.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The dot and the category label use the same color choice, so they always switch
        // together.
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(5.dp)) {
            // A 6 dp box clipped to a circle forms the colored dot beside the category.
            Box(
                modifier = Modifier
                    .size(6.dp)
                    .clip(CircleShape)
                    .background(if (isSelected) VerdeLivre else VerdeProfundo)
            )
            Text(
                text = srv.categoria,
                color = if (isSelected) VerdeLivre else VerdeProfundo,
                fontSize = 9.5.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = InterFont
            )
        }

        // With maxLines = 1, a long service name is cut to one line instead of wrapping and
        // pushing the detail line down.
        Text(
            text = srv.nome,
            color = if (isSelected) Branco else TextoPrincipalClaro,
            fontSize = 11.5.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = SoraFont,
            maxLines = 1
        )

        // Mão de obra fixa e tempo estimado
        Text(
            text = "M.O. fixa ${formatBrl(srv.maoDeObraFixa)} • ${srv.tempoEstimado}",
            color = if (isSelected) TextoSecundarioEscuro else TextoSecundarioClaro,
            fontSize = 10.sp,
            fontFamily = InterFont
        )
    }
}

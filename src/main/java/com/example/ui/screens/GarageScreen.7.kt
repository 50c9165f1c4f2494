/*
 * Renders a read-only detail card for one PecaRaioX inside a PremiumGlassCard: a header with the
 * part's system label, component detail and status badge, then a divider, a two-column row with
 * last-change and workshop values, and a full-width action button. The single isVerified flag
 * drives every branch. It picks the badge string and icon, and it picks the button's label,
 * container, border and icon colours. A verified part gets a review-simulation label naming
 * veiculoId, otherwise the label comes from a scheduling string resource. Badge colours come from
 * the caller through statusColor and statusBg, and the button only forwards taps to onAction, so
 * the card keeps no state of its own.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.R
import com.example.data.PecaRaioX
import com.example.ui.components.HudPillBadge
import com.example.ui.components.PillActionButton
import com.example.ui.components.PremiumGlassCard
import com.example.ui.theme.branco
import com.example.ui.theme.cinzaNevoa
import com.example.ui.theme.interFont
import com.example.ui.theme.pretoPainel
import com.example.ui.theme.soraFont
import com.example.ui.theme.textoPrincipalClaro
import com.example.ui.theme.textoSecundarioClaro
import com.example.ui.theme.textoSutilClaro
import com.example.ui.theme.verdeLivre
import com.example.ui.theme.verdeProfundo

// Detail card for one part: status badge, part details and an action button.
@Composable
fun EditorialTelemetryDetailCard(
    peca: PecaRaioX,
    statusColor: Color,
    statusBg: Color,
    onAction: () -> Unit,
    veiculoId: String,
    isVerified: Boolean,
    modifier: Modifier = Modifier
) {
    // Card padding is passed as zero, leaving the inset to the 15.dp padding on the Column below.
    PremiumGlassCard(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(24.dp),
        contentPadding = PaddingValues(0.dp)
    ) {
        // spacedBy(11.dp) puts an equal gap between the header, divider, details row and button,
        // with none before the first or after the last.
        Column(
            modifier = Modifier.padding(15.dp),
            verticalArrangement = Arrangement.spacedBy(11.dp)
        ) {
            // Header: System Label, Component details and Status Badge
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // weight(1f) gives this text column all the width the badge leaves, so a long
                // component name wraps instead of pushing the badge off the row; the Row's
                // Alignment.Top keeps the badge level with the first text line.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(2.dp)
                ) {
                    // The caption joins a literal prefix, a bullet and the system's label; unlike
                    // the badge it does not come from a string resource.
                    Text(
                        text = "Detalhes \u2022 ${peca.sistema.label}",
                        color = textoSecundarioClaro,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = interFont
                    )
                    // componenteDetalhe is shown as given, in the larger bold Sora style that
                    // makes it the card's title line.
                    Text(
                        text = peca.componenteDetalhe,
                        color = textoPrincipalClaro,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = soraFont
                    )
                }
                // Badge text and icon switch together on isVerified: verified gives the verified
                // string with CheckCircle, otherwise the pending string with Warning. Its colours
                // are not derived here, so colours passed by the caller that disagree with
                // isVerified produce a mismatched badge.
                HudPillBadge(
                    text = stringResource(
                        if (isVerified) R.string.garage_status_verified else R.string.garage_status_pending
                    ),
                    textColor = statusColor,
                    containerColor = statusBg,
                    icon = if (isVerified) Icons.Filled.CheckCircle else Icons.Filled.Warning
                )
            }

            // The divider colour stays cinzaNevoa whatever the status.
            HorizontalDivider(
                color = cinzaNevoa
            )

            // Logistics Details Row
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Weights 1f and 1.3f split the width left after the 10.dp gap in a 1:1.3 ratio;
                // with 230dp left, this column gets 100dp and the workshop column 130dp.
                Column(modifier = Modifier.weight(1f)) {
                    // Label and value stack with no spacing between them, unlike the header
                    // column's 2.dp gap.
                    Text(
                        text = "\u00daltima troca",
                        color = textoSutilClaro,
                        fontSize = 10.sp,
                        fontFamily = interFont
                    )
                    // ultimaTroca is printed as stored, with no date parsing or formatting here.
                    Text(
                        text = peca.ultimaTroca,
                        color = textoPrincipalClaro,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = interFont
                    )
                }
                // The larger 1.3 weight gives the workshop name more room before it wraps.
                Column(modifier = Modifier.weight(1.3f)) {
                    Text(
                        text = "Oficina registrada",
                        color = textoSutilClaro,
                        fontSize = 10.sp,
                        fontFamily = interFont
                    )
                    // oficinaNome is shown unchanged, in the same style as the last-change value
                    // so the two columns read as a pair.
                    Text(
                        text = peca.oficinaNome,
                        color = textoPrincipalClaro,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = interFont
                    )
                }
            }

            // Telemetry action button
            PillActionButton(
                text = if (isVerified) "Simular revis\u00e3o \u2022 $veiculoId" else stringResource(R.string.garage_action_schedule),
                onClick = onAction,
                modifier = Modifier.fillMaxWidth(),
                containerColor = if (isVerified) pretoPainel else verdeProfundo,
                contentColor = branco,
                iconTint = if (isVerified) verdeLivre else branco,
                borderColor = if (isVerified) pretoPainel else verdeProfundo,
                height = 46.dp,
                tag = "telemetry_action_button"
            )
        }
    }
}

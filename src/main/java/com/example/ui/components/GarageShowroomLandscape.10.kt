/*
 * Draws small canvas previews for garage shop items. It also reports whether an item is the one
 * fitted in a vehicle's customization slot for its category, and maps each diagnostic system to a
 * Material icon. The preview picks a drawing by category, and for decals by the item's style tag
 * string. It sizes every shape as a fraction of the canvas, so the preview fits whatever size the
 * caller's modifier gives. The three private helpers share no state and need no call order.
 */
package com.example.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.OilBarrel
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Speed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import com.example.data.CategoriaLoja
import com.example.data.CustomizacaoVeiculo
import com.example.data.ItemLojaGaragem
import com.example.data.SistemaRaioX
import com.example.ui.theme.nitroGreen

// Draws the preview pattern of a shop item, chosen by its category and, for decals, its style tag.
@Composable
private fun ItemVisualPatternCanvas(
    item: ItemLojaGaragem,
    modifier: Modifier = Modifier
) {
    // The accent comes from the item's corHex value and tints every pattern except the carbon
    // hatch and the fallback gradient.
    val accent = Color(item.corHex)
    Canvas(modifier = modifier) {
        val w = size.width
        val h = size.height
        // The when has no else branch, so each CategoriaLoja value must have a branch here.
        when (item.categoria) {
            CategoriaLoja.PINCAS -> {
                val cx = w * 0.5f
                val cy = h * 0.5f
                // The disc radius is 42% of the shorter side, so the disc fits both ways; on a 100
                // by 60 canvas it is 25.2, a 50.4 diameter inside the 60 height.
                val brake = minOf(w, h) * 0.42f
                drawCircle(
                    color = Color(0xFF475569),
                    radius = brake,
                    center = Offset(cx, cy),
                    style = Stroke(width = 3f)
                )
                // A filled hub at 46% of the disc radius sits inside the outlined rim.
                drawCircle(
                    color = Color(0xFF1E293B),
                    radius = brake * 0.46f,
                    center = Offset(cx, cy)
                )
                // The arc's box is 2.1 radii wide, so the arc runs at 1.05 radii, just outside the
                // rim. Angles start at 3 o'clock and grow clockwise, so -55 to +55 degrees puts
                // the coloured caliper on the right side.
                drawArc(
                    color = accent,
                    startAngle = -55f,
                    sweepAngle = 110f,
                    useCenter = false,
                    topLeft = Offset(cx - brake * 1.05f, cy - brake * 1.05f),
                    size = androidx.compose.ui.geometry.Size(brake * 2.1f, brake * 2.1f),
                    style = Stroke(width = 6f, cap = StrokeCap.Round)
                )
            }
            CategoriaLoja.UNDERGLOW -> {
                // The soft glow is centred slightly below the middle and fades from 65% alpha to
                // transparent at 0.48 of the width, inside an oval covering 88% by 68% of the
                // canvas.
                drawOval(
                    brush = Brush.radialGradient(
                        colors = listOf(
                            accent.copy(alpha = 0.65f),
                            accent.copy(alpha = 0.14f),
                            Color.Transparent
                        ),
                        center = Offset(w * 0.5f, h * 0.52f),
                        radius = w * 0.48f
                    ),
                    topLeft = Offset(w * 0.06f, h * 0.16f),
                    size = androidx.compose.ui.geometry.Size(w * 0.88f, h * 0.68f)
                )
                // The outlined inner oval is drawn after the glow, so it gives the glow a sharp
                // visible edge on top.
                drawOval(
                    color = accent,
                    topLeft = Offset(w * 0.14f, h * 0.28f),
                    size = androidx.compose.ui.geometry.Size(w * 0.72f, h * 0.44f),
                    style = Stroke(width = 2.2f)
                )
            }
            CategoriaLoja.DECAIS -> {
                // Tags are matched as exact strings, so any other tag, including a differently
                // cased one, gets the plain gradient below.
                when (item.estiloTag) {
                    "TRIBAL" -> {
                        val p = Path().apply {
                            moveTo(w * 0.06f, h * 0.76f)
                            lineTo(w * 0.34f, h * 0.22f)
                            lineTo(w * 0.48f, h * 0.52f)
                            lineTo(w * 0.74f, h * 0.14f)
                            lineTo(w * 0.94f, h * 0.64f)
                            lineTo(w * 0.64f, h * 0.54f)
                            lineTo(w * 0.42f, h * 0.86f)
                            close()
                        }
                        // The fill is drawn first at 28% alpha and the full-colour outline over
                        // it; the miter join keeps the polygon's points sharp.
                        drawPath(path = p, color = accent.copy(alpha = 0.28f))
                        drawPath(
                            path = p,
                            color = accent,
                            style = Stroke(width = 2f, join = StrokeJoin.Miter)
                        )
                    }
                    "UNDERGROUND" -> {
                        drawLine(
                            color = accent,
                            start = Offset(w * 0.06f, h * 0.78f),
                            end = Offset(w * 0.94f, h * 0.22f),
                            strokeWidth = 3.5f,
                            cap = StrokeCap.Round
                        )
                        // The green stripe runs under the accent stripe and slightly flatter, with
                        // a short white dash near the top left.
                        drawLine(
                            color = nitroGreen,
                            start = Offset(w * 0.14f, h * 0.88f),
                            end = Offset(w * 0.86f, h * 0.4f),
                            strokeWidth = 2.4f,
                            cap = StrokeCap.Round
                        )
                        drawLine(
                            color = Color.White.copy(alpha = 0.8f),
                            start = Offset(w * 0.24f, h * 0.28f),
                            end = Offset(w * 0.54f, h * 0.28f),
                            strokeWidth = 2f
                        )
                    }
                    "STRIPES" -> {
                        // Each stripe is a parallelogram from the bottom edge to the top edge,
                        // leaning right; the second is narrower (0.08w against 0.12w) and drawn at
                        // 72% alpha.
                        val p1 = Path().apply {
                            moveTo(w * 0.18f, h)
                            lineTo(w * 0.46f, 0f)
                            lineTo(w * 0.58f, 0f)
                            lineTo(w * 0.30f, h)
                            close()
                        }
                        val p2 = Path().apply {
                            moveTo(w * 0.42f, h)
                            lineTo(w * 0.70f, 0f)
                            lineTo(w * 0.78f, 0f)
                            lineTo(w * 0.50f, h)
                            close()
                        }
                        drawPath(path = p1, color = accent)
                        drawPath(path = p2, color = accent.copy(alpha = 0.72f))
                    }
                    "CARBON" -> {
                        // Diagonal hatch lines spanning the whole canvas
                        val step = 7f
                        // Each line rises h over a run of h, which is 45 degrees. Starting at -h
                        // lets lines entering from the left still cover the top-left corner. With
                        // w=70 and h=35, x goes from -35 in steps of 7 while below 105, giving 20
                        // lines.
                        var x = -h
                        while (x < w + h) {
                            drawLine(
                                color = Color(0xFF475569),
                                start = Offset(x, h),
                                end = Offset(x + h, 0f),
                                strokeWidth = 2.2f
                            )
                            x += step
                        }
                    }
                    else -> {
                        // With no size given, the rectangle and its gradient span the whole
                        // canvas.
                        drawRect(
                            brush = Brush.linearGradient(
                                colors = listOf(Color(0xFF1F2A3E), Color(0xFF334155), Color(0xFF1A2233))
                            )
                        )
                    }
                }
            }
        }
    }
}

/**
 * Only the slot field for the item's own category is compared, so an id that matches another
 * category's slot does not count as equipped.
 */
private fun isItemEquipped(item: ItemLojaGaragem, customizacao: CustomizacaoVeiculo): Boolean =
    when (item.categoria) {
        CategoriaLoja.PINCAS -> customizacao.pincaItemId == item.id
        CategoriaLoja.UNDERGLOW -> customizacao.underglowItemId == item.id
        CategoriaLoja.DECAIS -> customizacao.decalItemId == item.id
    }

/**
 * The when has no else branch, so adding a SistemaRaioX value needs a new icon branch here.
 */
private fun showroomSystemIcon(sistema: SistemaRaioX): ImageVector = when (sistema) {
    SistemaRaioX.MOTOR -> Icons.Filled.Settings
    SistemaRaioX.FREIOS -> Icons.Filled.Speed
    SistemaRaioX.SUSPENSAO -> Icons.Filled.Build
    SistemaRaioX.OLEO_FILTROS -> Icons.Filled.OilBarrel
}

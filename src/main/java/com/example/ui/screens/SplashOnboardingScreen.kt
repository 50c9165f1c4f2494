/*
 * Provides the content of one onboarding button that leads straight to the 3D garage. It is a
 * file-private RowScope lambda that places a radar icon, an 8dp gap and a label in one row.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Radar
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.soraFont
import com.example.ui.theme.textoPrincipalClaro
import com.example.ui.theme.verdeProfundo
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.filled.Calculate
import androidx.compose.material.icons.filled.ElectricBolt
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.example.data.BottomTab
import com.example.ui.components.BrandSymbolBadge
import com.example.ui.components.BrandWordmark
import com.example.ui.components.PillActionButton
import com.example.ui.theme.bordaClaro
import com.example.ui.theme.branco
import com.example.ui.theme.canvasClaro
import com.example.ui.theme.interFont
import com.example.ui.theme.pretoPainel
import com.example.ui.theme.statusVermelho
import com.example.ui.theme.textoSecundarioClaro
import com.example.ui.theme.textoSecundarioEscuro
import com.example.ui.theme.verdeLivre
import com.example.ui.theme.verdeMintSurface
import com.example.ui.theme.vermelhoSurface

/**
 * Both the icon and the text set explicit colors, verdeProfundo and textoPrincipalClaro, so they
 * ignore the button's content color.
 */
private val radarButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Filled.Radar, contentDescription = null, modifier = Modifier.size(16.dp), tint = verdeProfundo)
    Spacer(modifier = Modifier.width(8.dp))
    Text("Ir direto para Garagem 3D", color = textoPrincipalClaro, fontSize = 12.sp, fontWeight = FontWeight.Bold, fontFamily = soraFont)
}

/*
 * Draws a full-screen onboarding splash with a dark backdrop, a decorative glow and arc, a brand
 * and headline block, and a white rounded card of three feature rows and two entry buttons. The
 * screen keeps no state of its own. Each button only reports a chosen BottomTab through
 * onEnterApp, so the caller decides where to navigate. OnboardingPillarCard is a private,
 * stateless row used three times with different icon, colors and text. Everything is laid out in
 * one width-capped scrolling column drawn over a canvas that fills the screen.
 */
/**
 * The primary button calls onEnterApp with BottomTab.INICIO and the outlined button calls it with
 * BottomTab.GARAGEM, once per click. The screen never calls it on its own. The modifier argument
 * is applied only to the outer Box, ahead of the fixed size, background and test tag.
 */
@Composable
fun SplashOnboardingScreen(
    onEnterApp: (BottomTab) -> Unit,
    modifier: Modifier = Modifier
) {
    // The Canvas is the Box's first child, so it draws behind the Column. TopCenter centers the
    // Column horizontally once widthIn caps it below the screen width, while the Canvas still
    // spans the whole Box.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(pretoPainel)
            .testTag("splash_onboarding_screen"),
        contentAlignment = Alignment.TopCenter
    ) {
        // Decorative glow and arc in the top area
        Canvas(modifier = Modifier.fillMaxSize()) {
            // Light sweep from top-right
            val radius = size.width * 0.65f
            // The gradient and the circle share one center and one radius, so the tint fades to
            // fully transparent exactly at the circle's edge. For example, on a 400 by 800 px
            // canvas the radius is 260 px and the center is (344, 96), so most of the circle
            // extends past the right and top edges.
            drawCircle(
                brush = Brush.radialGradient(
                    colors = listOf(verdeLivre.copy(alpha = 0.16f), Color.Transparent),
                    center = Offset(size.width * 0.86f, size.height * 0.12f),
                    radius = radius
                ),
                radius = radius,
                center = Offset(size.width * 0.86f, size.height * 0.12f)
            )

            // Draw tactical arc
            val arcRadius = size.width * 0.56f
            // The bounding square is 2 × arcRadius wide and is centered horizontally by topLeft.x
            // = width/2 − arcRadius. For a 400 px width, arcRadius is 224, so x is −24 and the
            // square runs slightly past both sides. Angles are measured clockwise from three
            // o'clock, so sweeping 150° from 195° traces the upper part of the circle. With
            // useCenter = false and a Stroke style, only the curve is drawn, with no wedge.
            drawArc(
                color = verdeLivre.copy(alpha = 0.10f),
                startAngle = 195f,
                sweepAngle = 150f,
                useCenter = false,
                topLeft = Offset(size.width * 0.5f - arcRadius, size.height * 0.08f),
                size = Size(arcRadius * 2f, arcRadius * 2f),
                style = Stroke(width = 3.dp.toPx(), cap = StrokeCap.Round)
            )
        }

        // widthIn comes before fillMaxSize, so "fill" means up to 500 dp wide. The scroll modifier
        // lets the whole stack move when it is taller than the viewport, for example on short
        // screens or at large font scales.
        Column(
            modifier = Modifier
                .widthIn(max = 500.dp)
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            // Upper Section with dark background
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .statusBarsPadding()
                    .padding(horizontal = 22.dp, vertical = 22.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Brand Lockup
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    BrandSymbolBadge(
                        size = 44.dp,
                        cornerRadius = 14.dp
                    )
                    // Stacks the wordmark above the small tagline. Both are start-aligned beside
                    // the 44 dp badge.
                    Column(
                        verticalArrangement = Arrangement.Top
                    ) {
                        BrandWordmark(
                            onDark = true,
                            fontSize = 19.sp
                        )
                        Text(
                            text = "SEU CARRO CUIDADO. VOCÊ LIVRE.",
                            color = textoSecundarioEscuro,
                            fontSize = 8.5.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = interFont,
                            letterSpacing = 1.4.sp
                        )
                    }
                }

                // Splash Content text
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The two styled spans sit in a single Text, so the headline measures and
                    // wraps as one paragraph. The embedded "\n" forces a break after the first
                    // sentence, and only the final word takes the verdeLivre color. The 33 sp line
                    // height on 28 sp text and the negative letter spacing keep the two lines
                    // tight.
                    Text(
                        text = buildAnnotatedString {
                            withStyle(SpanStyle(color = branco)) {
                                append("Seu carro cuidado.\nVocê ")
                            }
                            withStyle(SpanStyle(color = verdeLivre)) {
                                append("livre.")
                            }
                        },
                        fontSize = 28.sp,
                        fontWeight = FontWeight.ExtraBold,
                        fontFamily = soraFont,
                        letterSpacing = -0.6.sp,
                        lineHeight = 33.sp
                    )

                    // The body copy has no maxLines, so on narrow widths it wraps freely and
                    // pushes the card further down the scroll.
                    Text(
                        text = "Compare oficinas credenciadas, acompanhe o histórico do veículo em 3D e conte com socorro transparente em um só lugar.",
                        color = textoSecundarioEscuro,
                        fontSize = 12.5.sp,
                        fontFamily = interFont,
                        lineHeight = 18.sp
                    )
                }
            }

            // Bottom Section in soft card layout
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
                color = branco,
                shadowElevation = 8.dp
            ) {
                // navigationBarsPadding sits inside the Surface, so the white card extends behind
                // the system navigation bar while its content stays above it. statusBarsPadding
                // does the same for the upper section at the top.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .navigationBarsPadding()
                        .padding(horizontal = 20.dp, vertical = 22.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // This heading and the rows, spacer and buttons below it are separated by the
                    // Column's 12 dp spacedBy gap.
                    Text(
                        text = "Um painel completo para cuidar do seu carro",
                        color = textoPrincipalClaro,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = soraFont
                    )

                    // Pillar item cards
                    OnboardingPillarCard(
                        icon = Icons.Filled.Calculate,
                        iconTint = verdeProfundo,
                        iconBg = verdeMintSurface,
                        title = "Peça online + mão de obra tabelada",
                        subtitle = "Compre no Mercado Livre e instale em oficinas verificadas com economia transparente."
                    )

                    // The pillar rows differ only in their arguments. Each row's icon tile takes
                    // its background from iconBg and its tint and faint ring from iconTint.
                    OnboardingPillarCard(
                        icon = Icons.Filled.Radar,
                        iconTint = pretoPainel,
                        iconBg = canvasClaro,
                        title = "Garagem 3D com Modo Raio-X",
                        subtitle = "Veja a saúde de freios, suspensão, motor e óleo em um prontuário ligado à placa."
                    )

                    OnboardingPillarCard(
                        icon = Icons.Filled.ElectricBolt,
                        iconTint = statusVermelho,
                        iconBg = vermelhoSurface,
                        title = "Luz acendeu? Socorro 24h",
                        subtitle = "Acione mecânicos próximos com GPS e taxa PIX abatida no serviço aprovado."
                    )

                    // spacedBy still adds its gap on both sides of this spacer, so the third row
                    // and the start button end up 12 + 6 + 12 = 30 dp apart.
                    Spacer(modifier = Modifier.height(6.dp))

                    // Start button
                    PillActionButton(
                        text = "Começar agora",
                        onClick = { onEnterApp(BottomTab.INICIO) },
                        modifier = Modifier.fillMaxWidth(),
                        height = 50.dp,
                        containerColor = pretoPainel,
                        contentColor = branco,
                        arrowTint = verdeLivre,
                        arrowCircleColor = pretoPainel,
                        testTagName = "splash_enter_app_button"
                    )

                    // Secondary entry to the 3D garage
                    OutlinedButton(
                        onClick = { onEnterApp(BottomTab.GARAGEM) },
                        shape = RoundedCornerShape(999.dp),
                        border = BorderStroke(1.2.dp, bordaClaro),
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(46.dp)
                            .testTag("splash_enter_garage3d_button"),
                        colors = ButtonDefaults.outlinedButtonColors(
                            containerColor = canvasClaro,
                            contentColor = textoPrincipalClaro
                        )
                    ) {
                        // Centers the icon and label as a group inside the button's content area.
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Center
                        ) {
                            // contentDescription is null because the label next to it already
                            // names the action, so accessibility services read only the text.
                            Icon(
                                imageVector = Icons.Filled.ElectricBolt,
                                contentDescription = null,
                                tint = statusVermelho,
                                modifier = Modifier.size(16.dp)
                            )
                            // Fixed 6 dp gap between the 16 dp icon and the label.
                            Spacer(modifier = Modifier.width(6.dp))
                            // The label is static text. Pressing the button still calls onEnterApp
                            // with GARAGEM, as set in onClick above.
                            Text(
                                text = "Ver Garagem 3D (Em Breve)",
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = soraFont
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Renders a single non-clickable feature row. The card's own background and border always use
 * canvasClaro and bordaClaro, and only the icon tile reflects iconTint and iconBg. Title and
 * subtitle are drawn as given, with no truncation or line limit.
 */
@Composable
private fun OnboardingPillarCard(
    icon: ImageVector,
    iconTint: Color,
    iconBg: Color,
    title: String,
    subtitle: String
) {
    // Modifier order matters here. clip comes before background so the fill follows the 16 dp
    // corners, and border reuses the same shape so it lines up with the fill. padding comes last,
    // so the 12 dp inset is inside the border. Moving padding earlier would shrink the background
    // and border away from the row's edges.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(canvasClaro)
            .border(1.dp, bordaClaro, RoundedCornerShape(16.dp))
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(11.dp)
    ) {
        // Tile icon
        Box(
            modifier = Modifier
                .size(38.dp)
                .clip(CircleShape)
                .background(iconBg)
                .border(1.dp, iconTint.copy(alpha = 0.16f), CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // An 18 dp icon centered in the 38 dp circle leaves a 10 dp margin on every side.
            Icon(
                imageVector = icon,
                contentDescription = null,
                tint = iconTint,
                modifier = Modifier.size(18.dp)
            )
        }

        // Text details
        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            // The text Column has no weight, so it is measured with whatever width the row has
            // left. That is the full width minus 24 dp of padding, the 38 dp tile and the 11 dp
            // gap, and long titles wrap within it.
            Text(
                text = title,
                color = textoPrincipalClaro,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = soraFont
            )
            // The subtitle uses a 14 sp line height on 10.5 sp text, so multi-line subtitles stay
            // compact under the bold title.
            Text(
                text = subtitle,
                color = textoSecundarioClaro,
                fontSize = 10.5.sp,
                fontFamily = interFont,
                lineHeight = 14.sp
            )
        }
    }
}

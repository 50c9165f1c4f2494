/*
 * Lays out a landscape garage dashboard in three weighted columns: a left column with the 3D parts
 * viewer, a network widget and a telemetry box; a middle column with the car carousel, scan button
 * and scrolling parts list; and a right column with the integrity seal, gauges, an oil card and
 * the records list. Two database flows are collected as state and feed the telemetry box, the
 * profile view and both gauges. The focused part is derived from focusedPartId on each
 * recomposition. Part taps from the viewer and the parts list call onFocusPart before
 * onPieceClick. The private oil card turns a part's health percent into a colour band and a
 * clamped progress bar.
 */
package com.example.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Biotech
import androidx.compose.material.icons.filled.GppMaybe
import androidx.compose.material.icons.filled.OilBarrel
import androidx.compose.material.icons.filled.Radar
import androidx.compose.material.icons.filled.VerifiedUser
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.PecaRaioX
import com.example.ui.theme.ChakraPetchFont
import com.example.ui.theme.DarkGarageCanvas
import com.example.ui.theme.DarkGarageSurfaceCard
import com.example.ui.theme.DarkGarageSurfaceElevated
import com.example.ui.theme.JetBrainsMonoFont
import com.example.ui.theme.NitroGreen
import com.example.ui.theme.NitroGreenBorder
import com.example.ui.theme.TextPrimary
import com.example.ui.theme.TextSecondary
import com.example.ui.theme.TurboOrange
import com.example.ui.theme.WarningAmber

// Colours shared by the translucent glass cards of the landscape showroom.
private val GlassCardBg = Color(0xD6111916)
private val GlassBorder = Color(0x2BFFFFFF)

/**
 * Stateless apart from the remembered database and the two collected flows. Everything else comes
 * from parameters, and user actions go straight back out through the callbacks.
 */
@Composable
fun GarageShowroomLandscape(
    selectedCarro: CarroMuscle,
    carros: List<CarroMuscle>,
    pecas: List<PecaRaioX>,
    maquinaRegistros: List<MaquinaRegistro>,
    seloIntegridadeAtivo: Boolean,
    isXRayActive: Boolean,
    currentLocation: GeoPoint?,
    focusedPartId: String?,
    onSelectCar: (CarroMuscle) -> Unit,
    onAddCar: () -> Unit,
    onToggleXRay: () -> Unit,
    onPieceClick: (PecaRaioX) -> Unit,
    onFocusPart: (String) -> Unit,
    onPerformCheckupAll: () -> Unit,
    onUpdateTire: (String, Int, Int?) -> Unit,
    onUnlockSeal: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // The database factory needs a Context, so the current composition's context is read here.
    val context = LocalContext.current
    // remember keeps the same database instance across recompositions. The dao below is fetched
    // from that instance again on each recomposition.
    val database = remember { AppDatabase.getDatabase(context) }
    val dao = database.carroMuscleDao()

    // collectAsState starts at null, so the first frames see no reading. Every use below therefore
    // falls back, for example to 3540 RPM and STRIDE_IDLE, until the flow emits.
    val stroopLeitura by dao.obterUltimaLeituraTelemetriaGoodwillStroop().collectAsState(initial = null)
    // Also null until its flow emits. It is passed as-is to the tremor box, which has to cope with
    // null itself.
    val stroopLagrima by dao.observarLagrimaSismicaStrade().collectAsState(initial = null)

    // Null when no part is focused or when the focused id is not in the current pecas list. An id
    // that has gone stale therefore just clears the selection.
    val pecaSelecionada = focusedPartId?.let { id -> pecas.find { it.id == id } }
    // May be null; the right column resolves it with a chain of fallbacks before the oil card uses
    // it.
    val pecaOleo = pecas.find { it.id == "oleo" }

    // Shown in the oil card as "n/4 OK". The denominator is the literal 4, not the size of pecas.
    val verifiedCount = pecas.count { it.isVerified }

    // The outer Box carries the caller's modifier and the root test tag, and fills all the space
    // it is given.
    Box(
        modifier = modifier
            .fillMaxSize()
            .testTag("garage_showroom_landscape_root")
    ) {
        // Weights are relative, so the columns split the full width 28:26:22. For example, the
        // left column gets about 28/76 ≈ 37% of the width. With every child weighted, no free
        // space is left for SpaceEvenly to distribute.
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {
            // LEFT column: 3D Viewer, STRIDE Widget, and Audio Telemetry box
            Column(
                modifier = Modifier
                    .weight(0.28f)
                    .fillMaxHeight()
                    .padding(vertical = 2.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // 1) Interactive 3D View Engine CanvasView
                EngineForgeViewer(
                    pecas = pecas,
                    pecaSelecionada = pecaSelecionada,
                    isXRayActive = isXRayActive,
                    lastGpsLocation = currentLocation,
                    onPartSelect = { peca ->
                        onFocusPart(peca.id)
                        onPieceClick(peca)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .border(1.dp, GlassBorder, RoundedCornerShape(14.dp))
                )

                // 2) STRIDE Network Widget
                StrideIntegrationWidget(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(160.dp)
                        .border(1.dp, GlassBorder, RoundedCornerShape(10.dp))
                        .background(DarkGarageSurfaceCard.copy(alpha = 0.8f), RoundedCornerShape(10.dp))
                )

                // 3) Audio Telemetry Box (O Último Tremor Analizado)
                LastTremorAnalysisBox(
                    stroopLeitura = stroopLeitura,
                    stroopLagrima = stroopLagrima,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(80.dp)
                        .border(1.dp, GlassBorder, RoundedCornerShape(10.dp))
                        .background(GlassCardBg, RoundedCornerShape(10.dp))
                )
            }

            // MIDDLE column: Command controls and components list
            Column(
                modifier = Modifier
                    .weight(0.26f)
                    .fillMaxHeight()
                    .border(1.dp, GlassBorder.copy(alpha = 0.5f), RoundedCornerShape(14.dp))
                    .background(DarkGarageCanvas.copy(alpha = 0.2f), RoundedCornerShape(14.dp))
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Header with center title
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(28.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // Modifier.align(Alignment.Center) overrides the Box's CenterStart content
                    // alignment, so the title is centred in the 28dp header.
                    Text(
                        text = "COMANDO MUSCLE",
                        color = NitroGreen,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = ChakraPetchFont,
                        modifier = Modifier.align(Alignment.Center)
                    )
                }

                // Car Carousel Selector
                CarroMuscleCarousel(
                    carros = carros,
                    carroSelecionado = selectedCarro,
                    onSelect = onSelectCar,
                    onAddCar = onAddCar,
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("landscape_carousel")
                )

                // Diagnostic buttons
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    // 1) Diagnóstico RAIO-X Master Scan Button
                    Button(
                        onClick = onPerformCheckupAll,
                        modifier = Modifier
                            .weight(1f)
                            .height(40.dp)
                            .testTag("run_master_scan_button"),
                        shape = RoundedCornerShape(20.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = NitroGreen,
                            contentColor = DarkGarageCanvas
                        )
                    ) {
                        // No contentDescription is given because the button's text label carries
                        // the meaning.
                        Icon(
                            imageVector = Icons.Filled.Biotech,
                            contentDescription = null,
                            modifier = Modifier.size(14.dp)
                        )
                        // Gap between the 14dp icon and the label inside the 40dp-high button.
                        Spacer(modifier = Modifier.width(4.dp))
                        // maxLines = 1 keeps the label on a single row even though the button has
                        // only half the middle column's width.
                        Text(
                            text = "RAIO-X SCAN",
                            fontSize = 8.5.sp,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                            fontFamily = ChakraPetchFont
                        )
                    }

                    // 2) G-Flow Analysis Profile
                    GFlowMippyProfileView(
                        stroopLeitura = stroopLeitura,
                        modifier = Modifier.weight(1f)
                    )
                }

                // Stacks with the column's 8dp spacedBy gaps. The button row and the inventory
                // heading end up 8 + 4 + 8 = 20dp apart.
                Spacer(modifier = Modifier.height(4.dp))

                // The Scrolling Part List
                Text(
                    text = "INVENTÁRIO DE COMPONENTES",
                    color = WarningAmber,
                    fontSize = 8.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = ChakraPetchFont
                )
                // The wrapping Column fills what is left of the middle column and supplies the
                // ColumnScope that weight(1f) needs. The list takes that whole remaining height
                // and scrolls inside it.
                Column(modifier = Modifier.fillMaxSize()) {
                    // Show the parts list able to scroll
                    com.example.ui.components.PartsInspectionList(
                        pecas = pecas,
                        pecaSelecionada = pecaSelecionada,
                        onPieceSelect = { peca ->
                            onFocusPart(peca.id)
                            onPieceClick(peca)
                        },
                        modifier = Modifier
                            .weight(1f)
                            .testTag("landscape_bottom_scroll_parts")
                    )
                }
            }

            // RIGHT column: Telemetry Readout, live sensor speedometer, oil drop bar, and action launchers
            Column(
                modifier = Modifier
                    .weight(0.22f)
                    .fillMaxHeight()
                    .padding(vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // SpaceBetween puts the title at the left edge and the seal status at the right
                // edge.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                     // Static section title for the right column.
                     Text(
                        text = "SENTINELA",
                        color = TextPrimary,
                        fontSize = 9.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = ChakraPetchFont
                    )

                    // Shield status seal
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // One colour drives both the icon and the text, so the two always switch
                        // together between the active and alert states.
                        val selColor = if (seloIntegridadeAtivo) NitroGreen else WarningAmber
                        // The icon swaps between the verified shield and the warning shield
                        // according to seloIntegridadeAtivo.
                        Icon(
                            imageVector = if (seloIntegridadeAtivo) Icons.Filled.VerifiedUser else Icons.Filled.GppMaybe,
                            contentDescription = null,
                            modifier = Modifier.size(11.dp),
                            tint = selColor
                        )
                        // Small gap between the seal icon and its status word.
                        Spacer(modifier = Modifier.width(2.dp))
                        // Status text is ATIVO or ALERTA, mirroring the icon choice.
                        Text(
                            text = if (seloIntegridadeAtivo) "ATIVO" else "ALERTA",
                            color = selColor,
                            fontSize = 7.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = JetBrainsMonoFont
                        )
                    }
                }

                // STRIDE Sentinela widget
                val peca1 = pecas.find { it.id == "1" } ?: pecas.firstOrNull()
                // Falls back to the last part when no part has id "4". With a one-element list,
                // both seals end up as the same part.
                val peci = pecas.find { it.id == "4" } ?: pecas.lastOrNull()
                // Only an empty pecas list makes both lookups null, and then the sentinel widget
                // is left out entirely.
                if (peca1 != null && peci != null) {
                    // isCompact selects the widget's smaller layout for this narrow column. Its
                    // clicks go to onPieceClick only, without onFocusPart.
                    STRIDESentinelaWidget(
                        seal1 = peca1,
                        seal2 = peci,
                        onPieceClick = { onPieceClick(it) },
                        isCompact = true
                    )
                }

                // SPEEDOMETER / PERFORMANCE GAUGE from STRIDE (SpeedometerGauge with live STRIDE readings)
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // Speedometer with STRIDE readings (turbina RPM / Performance metrics)
                    val performanceRPM = stroopLeitura?.rpmMotorSomado ?: 3540
                    // A null reading compares unequal to LAVA, so lava mode is off until a reading
                    // arrives.
                    val drivingIsLava = stroopLeitura?.drivingMode == DrivingModeStride.LAVA
                    // Uses the reading's RPM, or 3540 when there is no reading, converted to
                    // Double. The gauge's state falls back to STRIDE_IDLE.
                    SpeedometerGauge(
                        strideState = stroopLeitura?.strideStateHUD ?: StrideState.STRIDE_IDLE,
                        rpm = performanceRPM.toDouble(),
                        isLavaMode = drivingIsLava,
                        modifier = Modifier.weight(1f)
                    )

                    // Fixed 4dp gap between the two gauges, which share the row's width equally
                    // through their weight(1f).
                    Spacer(modifier = Modifier.width(4.dp))

                    // Torque or RM Score
                    val torqueScore = selectedCarro.rmScore.ifBlank { "1,085" }
                    // Uses the same RPM as the speedometer. An empty or whitespace-only rmScore is
                    // shown as "1,085" instead.
                    TorqueGauge(
                        rpm = performanceRPM.toDouble(),
                        torque = torqueScore,
                        isStrideActive = stroopLeitura?.strideStateHUD != StrideState.STRIDE_IDLE,
                        modifier = Modifier.weight(1f)
                    )
                }

                // 4) Oil & records section
                val oleoPeca = pecaOleo ?: pecas.firstOrNull() ?: PecaRaioX(
                    id = "oleo", nome = "Óleo de Performance", nomeCurto = "ÓLEO",
                    revisaoAtual = "4k km", proximaRevisaoKm = "12k km", classificacaoCusto = CustoRevisao.MEDIO,
                    descricaoTecnica = "", recomendacoesMecanicas = "", saudePercent = 100, xrayX = 0f, xrayY = 0f
                )

                // oleoPeca is the part with id "oleo", else the first part, else a built-in
                // 100%-health placeholder, so the card always renders. Tapping it focuses and
                // opens that part, in the same order as the other part taps.
                RightOilAndRecordCard(
                    oleoPeca = oleoPeca,
                    verifiedCount = verifiedCount,
                    isXRayActive = isXRayActive,
                    onInspectOil = { onFocusPart(oleoPeca.id); onPieceClick(oleoPeca) },
                    onToggleXRay = onToggleXRay
                )

                // 5) Maintenance records list
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                ) {
                    // The surrounding Box has weight(1f), the same as the gauge row, so the two
                    // split the column's leftover height evenly. That leftover is what remains
                    // after the header, the sentinel widget and the oil card.
                    com.example.ui.components.MaintenanceRecordsList(
                        registros = maquinaRegistros,
                        onActionSelect = { /* Inspect record */ },
                        isCompact = true
                    )
                }
            }
        }
    }
}

/**
 * Renders a clickable oil-health card: a header with a percent, a clamped gradient bar, a
 * next-change line and an X-ray toggle button.
 */
@Composable
private fun RightOilAndRecordCard(
    oleoPeca: PecaRaioX,
    verifiedCount: Int,
    isXRayActive: Boolean,
    onInspectOil: () -> Unit,
    onToggleXRay: () -> Unit
) {
    // Clamps stored health into range before any use, for example 130 becomes 100 and -5 becomes
    // 0. Both the label and the bar see the clamped value.
    val percent = oleoPeca.saudePercent.coerceIn(0, 100)
    // Gauge colour follows the oil health band
    val gaugeAccent = when {
        // 70 to 100 is the healthy band.
        percent >= 70 -> NitroGreen
        // 40 to 69 is amber; anything below 40 falls to orange. For example, 55 gives amber and 12
        // gives orange.
        percent >= 40 -> WarningAmber
        else -> TurboOrange
    }

    // clip comes before background so the fill is rounded. clickable comes before padding so the
    // whole card, padding included, reacts to a tap.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(GlassCardBg)
            .border(1.dp, GlassBorder, RoundedCornerShape(12.dp))
            .clickable(onClick = onInspectOil)
            .padding(8.dp)
            .testTag("garage_oil_life_hud_bar"),
        verticalArrangement = Arrangement.spacedBy(5.dp)
    ) {
        // Header row with the title group on the left and the percent on the right.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Groups the icon and title so they keep a fixed 4dp spacing while SpaceBetween pushes
            // the percent away.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // The only icon here with a contentDescription, since the title next to it is a
                // short abbreviation.
                Icon(
                    imageVector = Icons.Filled.OilBarrel,
                    contentDescription = "Vida útil do óleo",
                    modifier = Modifier.size(12.dp),
                    tint = WarningAmber
                )
                // Card title.
                Text(
                    text = "ÓLEO & PRONTUÁRIO",
                    color = TextPrimary,
                    fontSize = 8.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = ChakraPetchFont
                )
            }
            // Shows the clamped value in the band colour, for example "55%" in amber.
            Text(
                text = "$percent%",
                color = gaugeAccent,
                fontSize = 9.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = JetBrainsMonoFont
            )
        }

        // Oil life bar; the fill never shrinks below a small visible sliver
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(5.dp)
                .clip(RoundedCornerShape(3.dp))
                .background(DarkGarageSurfaceElevated)
        ) {
            // The fill fraction is percent/100 with a minimum of 0.06, so 0% still draws 6% of the
            // width and 45% draws 45%. In the amber band the gradient runs amber to amber, so it
            // looks solid.
            Box(
                modifier = Modifier
                    .fillMaxWidth((percent / 100f).coerceIn(0.06f, 1f))
                    .height(5.dp)
                    .clip(RoundedCornerShape(3.dp))
                    .background(Brush.horizontalGradient(listOf(WarningAmber, gaugeAccent)))
            )
        }

        // Next-change distance comes straight from the part's proximaRevisaoKm string, followed by
        // the verified count out of 4. Overflow is cut with an ellipsis on one line.
        Text(
            text = "Próx. troca: ${oleoPeca.proximaRevisaoKm} • $verifiedCount/4 OK",
            color = TextSecondary,
            fontSize = 7.sp,
            fontFamily = JetBrainsMonoFont,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )

        // The colours invert when X-ray is active: a filled green background with dark content,
        // versus a dark background with green content. The 999dp radius makes a pill shape, and
        // the vertical padding is 0 so the label fits in 29dp.
        Button(
            onClick = onToggleXRay,
            modifier = Modifier
                .fillMaxWidth()
                .height(29.dp)
                .testTag("toggle_xray_button"),
            shape = RoundedCornerShape(999.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = if (isXRayActive) NitroGreen else DarkGarageSurfaceElevated,
                contentColor = if (isXRayActive) DarkGarageCanvas else NitroGreen
            ),
            border = BorderStroke(1.dp, NitroGreenBorder),
            contentPadding = PaddingValues(horizontal = 6.dp, vertical = 0.dp)
        ) {
            // Decorative icon without a description; the label beside it names the action.
            Icon(
                imageVector = Icons.Filled.Radar,
                contentDescription = null,
                modifier = Modifier.size(12.dp)
            )
            // Gap between the radar icon and the label.
            Spacer(modifier = Modifier.width(4.dp))
            // The label names the action the next tap will take, switching off when active and on
            // when inactive.
            Text(
                text = if (isXRayActive) "Desligar Raio-X" else "Ativar Raio-X 3D",
                fontSize = 8.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = ChakraPetchFont,
                maxLines = 1
            )
        }
    }
}

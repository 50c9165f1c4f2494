/*
 * Renders a car garage stage: a pooled WebView scene with a Canvas of connector lines and a HUD
 * overlay on top. Garage inputs are turned into a JSON string and pushed into the WebView whenever
 * the scene is ready and that JSON changes. The scene reports back through bridge callbacks, which
 * update readiness, loading text, errors, projected hotspot positions and the active camera
 * preset. Projected hotspots are scaled to stage pixels to place the connector anchors. The
 * WebView is taken from the pool under a per-composition owner token when the view is created and
 * released when the composable leaves composition.
 */
package com.example.ui.components

import android.webkit.WebView
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.example.data.CarroceriaTipo
import com.example.data.ItemLojaGaragem
import com.example.data.PecaRaioX
import com.example.data.SistemaRaioX
import com.example.ui.theme.DarkGarageBorder
import com.example.ui.theme.DarkGarageCanvas
import com.example.ui.theme.XRayCyan
import com.example.ui.theme.XRayCyanBorder
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Fullscreen
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.ViewInAr
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.sp
import com.example.data.StatusPecaRaioX
import com.example.ui.theme.DarkGarageSurface
import com.example.ui.theme.NitroGreen
import com.example.ui.theme.TextPrimary
import com.example.ui.theme.TextSecondary
import com.example.ui.theme.TurboOrange
import com.example.ui.theme.WarningAmber
import com.example.ui.theme.XRayCyanDim
import com.example.ui.theme.chakraPetchFont
import com.example.ui.theme.jetBrainsMonoFont
import kotlin.math.roundToInt

private const val GARAGE_3D_URL = "https://appassets.androidplatform.net/assets/garage3d/index.html"
private const val JS_BRIDGE_NAME = "AndroidBridge"

/** Posições normalizadas padrão dos hotspots, usadas até a cena projetar as reais. */
internal val DEFAULT_HOTSPOTS: Map<SistemaRaioX, NormalizedHotspot> = mapOf(
    SistemaRaioX.MOTOR to NormalizedHotspot(0.58f, 0.42f),
    SistemaRaioX.FREIOS to NormalizedHotspot(0.68f, 0.6f),
    SistemaRaioX.OLEO_FILTROS to NormalizedHotspot(0.47f, 0.62f),
    SistemaRaioX.SUSPENSAO to NormalizedHotspot(0.32f, 0.46f)
)

/**
 * Estágio 3D da garagem renderizado em WebView.
 */
@Composable
fun Garage3DStage(
    carroceria: CarroceriaTipo,
    isXRayActive: Boolean,
    pecas: List<PecaRaioX>,
    selectedSystem: SistemaRaioX,
    pincaItem: ItemLojaGaragem,
    decalItem: ItemLojaGaragem,
    underglowItem: ItemLojaGaragem,
    onSelectSystem: (SistemaRaioX) -> Unit,
    modifier: Modifier = Modifier,
    onExpandFullScreen: (() -> Unit)? = null,
    showTopStatusPill: Boolean = true,
    showBottomPresets: Boolean = true,
    centerTopControls: Boolean = false,
    edgeToEdgeStage: Boolean = false,
    calloutHorizontalInsetDp: Dp = 8.dp,
    calloutBottomClearanceDp: Dp = 44.dp,
    topCenterExtra: @Composable (RowScope.() -> Unit)? = null
) {
    val density = LocalDensity.current
    // Identity object for this composition, used as the key for attaching, detaching and
    // registering callbacks on the pooled WebView.
    val ownerToken = remember { Any() }
    // The bridge callbacks are remembered only once, so they read the newest onSelectSystem
    // through this holder instead of keeping the first lambda.
    val onSelectSystemState = rememberUpdatedState(onSelectSystem)
    // Seeded from the pool, so a scene already loaded by an earlier owner counts as ready at once,
    // without waiting for another onReady.
    val isReady = remember { mutableStateOf(GarageWebViewPool.isSceneReady) }
    val isLoadingModel = remember { mutableStateOf(false) }
    val loadingDetail = remember { mutableStateOf("CARREGANDO BYD SEAL 06 GT...") }
    val error = remember { mutableStateOf(GarageWebViewPool.lastError) }
    // Starts at the default placements until the scene sends projected points.
    val hotspots = remember { mutableStateOf(DEFAULT_HOTSPOTS) }
    // Holds either a preset jsKey or, after onSystemSelected, a system name.
    val activePresetKey = remember { mutableStateOf(CameraPreset.SHOWROOM.jsKey) }
    // Set by the AndroidView factory and cleared on dispose; while it is null, state pushes and
    // preset scripts have no view to act on.
    val webViewRef = remember { mutableStateOf<WebView?>(null) }

    // X-ray mode overrides the shop underglow colour with cyan.
    val underglowColor = when {
        isXRayActive -> XRayCyan
        else -> Color(underglowItem.corHex)
    }

    // Sawtooth from 0 to 1 every 1450 ms that restarts each cycle; shared by the connectors and
    // the HUD.
    val pulseAnim = rememberInfiniteTransition("hudAnchorPulse")
    val anchorPulse = pulseAnim.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(1450, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "anchorSonar"
    )

    // The JSON is rebuilt only when one of these keys changes; the pecas list is compared by
    // equality.
    val stateJson = remember(
        carroceria,
        isXRayActive,
        selectedSystem,
        pincaItem,
        decalItem,
        underglowItem,
        pecas
    ) {
        buildGarageStateJson(
            carroceria = carroceria,
            isXRayActive = isXRayActive,
            selectedSystem = selectedSystem,
            pincaItem = pincaItem,
            decalItem = decalItem,
            underglowItem = underglowItem,
            pecas = pecas
        )
    }
    // Lets the once-created onReady callback push the newest JSON rather than the JSON from the
    // first composition.
    val latestStateJson = rememberUpdatedState(stateJson)

    // ownerToken never changes, so this callback set is built once per composition and stays
    // registered with the pool.
    val bridgeCallbacks = remember(ownerToken) {
        // onReady pushes state immediately as well. onError clears readiness, which stops the
        // LaunchedEffect from pushing until the next onReady.
        GarageBridgeCallbacks(
            onReady = {
                error.value = null
                isReady.value = true
                webViewRef.value?.let { view ->
                    pushStateToWebView(view, latestStateJson.value)
                }
            },
            onSelectSystem = { sistema ->
                activePresetKey.value = sistema.name
                onSelectSystemState.value.invoke(sistema)
            },
            onHotspots = { points -> hotspots.value = points },
            onPresetChanged = { key -> activePresetKey.value = key },
            onModelLoadingChanged = { loading, detail ->
                isLoadingModel.value = loading
                if (loading && detail.isNotBlank()) loadingDetail.value = detail
            },
            onError = { message ->
                error.value = message
                isReady.value = false
            }
        )
    }

    // Sincroniza o estado da garagem com a cena do WebView compartilhado.
    LaunchedEffect(isReady.value, stateJson) {
        // Restarts whenever readiness or the JSON changes. If the scene is not ready, the push is
        // skipped, and onReady later sends latestStateJson instead.
        if (isReady.value) webViewRef.value?.let { pushStateToWebView(it, stateJson) }
    }

    // The key is stable, so this runs only when the stage leaves composition. It hands the
    // instance back to the pool and drops the local reference.
    DisposableEffect(ownerToken) {
        onDispose {
            GarageWebViewPool.release(ownerToken)
            webViewRef.value = null
        }
    }

    // The edge-to-edge stage gets square corners and no border.
    val stageCornerDp = if (edgeToEdgeStage) 0.dp else 12.dp
    val stageShape = RoundedCornerShape(stageCornerDp)
    BoxWithConstraints(
        modifier = modifier
            .clip(stageShape)
            .background(DarkGarageCanvas)
            .then(
                if (edgeToEdgeStage) {
                    Modifier
                } else {
                    Modifier.border(
                        1.dp,
                        if (isXRayActive) XRayCyanBorder else DarkGarageBorder,
                        stageShape
                    )
                }
            )
            .testTag("garage_3d_stage")
    ) {
        // The scene, its connectors, callouts and HUD live in garage3DStageContent.
        garage3DStageContent(
            density = density,
            isXRayActive = isXRayActive,
            pecas = pecas,
            ownerToken = ownerToken,
            bridgeCallbacks = bridgeCallbacks,
            latestStateJson = latestStateJson,
            selectedSystem = selectedSystem,
            anchorPulse = anchorPulse,
            showTopStatusPill = showTopStatusPill,
            centerTopControls = centerTopControls,
            showBottomPresets = showBottomPresets,
            calloutHorizontalInsetDp = calloutHorizontalInsetDp,
            calloutBottomClearanceDp = calloutBottomClearanceDp,
            projectedHotspots = hotspots,
            webViewRef = webViewRef,
            isSceneReady = isReady,
            diagnosticError = error,
            onSelectSystem = onSelectSystem,
            activePresetKey = activePresetKey,
            isModelDecoding = isLoadingModel,
            modelDecodingLabel = loadingDetail,
            underglowColor = underglowColor,
            topCenterExtra = topCenterExtra,
            onExpandFullScreen = onExpandFullScreen
        )
    }
}

/*
 * Renders a 3D garage stage inside a pooled WebView and layers Compose overlays on top of it:
 * connector lines, touch targets and badges for each x-ray part, a loading veil, a diagnostic
 * panel with retry, a model-decoding pill, a status pill, top controls and camera preset pills.
 * The caller owns every MutableState passed in, and this function both reads and writes them. The
 * AndroidView factory and update fill in webViewRef. isSceneReady and diagnosticError decide which
 * overlay shows, and activePresetKey drives the preset highlight. Callout geometry is worked out
 * in pixels from projected hotspots and remembered. Each tap updates Compose state first and then
 * sends JavaScript to the WebView, if one is attached.
 */
@Composable
internal fun BoxWithConstraintsScope.garage3DStageContent(
    density: Density,
    isXRayActive: Boolean,
    pecas: List<PecaRaioX>,
    ownerToken: Any,
    bridgeCallbacks: GarageBridgeCallbacks,
    latestStateJson: State<String>,
    selectedSystem: SistemaRaioX,
    anchorPulse: State<Float>,
    showTopStatusPill: Boolean,
    centerTopControls: Boolean,
    showBottomPresets: Boolean,
    calloutHorizontalInsetDp: Dp,
    calloutBottomClearanceDp: Dp,
    projectedHotspots: MutableState<Map<SistemaRaioX, NormalizedHotspot>>,
    webViewRef: MutableState<WebView?>,
    isSceneReady: MutableState<Boolean>,
    diagnosticError: MutableState<String?>,
    onSelectSystem: (SistemaRaioX) -> Unit,
    activePresetKey: MutableState<String>,
    isModelDecoding: MutableState<Boolean>,
    modelDecodingLabel: MutableState<String>,
    underglowColor: Color,
    topCenterExtra: (@Composable RowScope.() -> Unit)?,
    onExpandFullScreen: (() -> Unit)?
) {
    // Constraints can measure to zero, so both sides are floored at 1f to keep the stage size
    // positive. For example, a maxWidth of 0 becomes 1f, which then falls below the 140 px callout
    // threshold further down.
    val stageWidthPx = constraints.maxWidth.toFloat().coerceAtLeast(1f)
    val stageHeightPx = constraints.maxHeight.toFloat().coerceAtLeast(1f)

    // The badge size is fixed in dp and used twice: converted to px for the slot computation, and
    // again as the width and height of the badge Row. Changing one use without the other would
    // misalign connectors and badges.
    val calloutBadgeWidthDp = 100.dp
    val calloutBadgeHeightDp = 25.dp
    val calloutBadgeWidthPx = with(density) { calloutBadgeWidthDp.toPx() }
    val calloutBadgeHeightPx = with(density) { calloutBadgeHeightDp.toPx() }
    val calloutEdgePaddingPx = with(density) { calloutHorizontalInsetDp.toPx() }
    // A fixed 36 dp top clearance, converted to px, is handed to the slot assignment together with
    // the caller-supplied bottom clearance and horizontal inset.
    val calloutTopSafePx = with(density) { 36.dp.toPx() }
    val calloutBottomSafePx = with(density) { calloutBottomClearanceDp.toPx() }

    // Keyed on x-ray mode, the parts list, the current hotspot map and the stage size. A change to
    // any of these recomputes the assignments, while other recompositions reuse the cached list.
    val resolvedCallouts = remember(isXRayActive, pecas, projectedHotspots.value, stageWidthPx, stageHeightPx) {
        // Tiny stages get no callouts at all. For example, a 130 px wide or 110 px tall stage
        // yields an empty list, which also suppresses the connector Canvas and every badge below.
        if (!isXRayActive || stageWidthPx < 140f || stageHeightPx < 120f) {
            emptyList()
        } else {
            // Pixel sizes and margins are passed in rather than dp, so the returned slot
            // coordinates (leftPx, topPx, connectX, connectY) are already in the stage's pixel
            // space.
            assignNonOverlappingCallouts(
                pecas,
                projectedHotspots.value,
                stageWidthPx,
                stageHeightPx,
                calloutBadgeWidthPx,
                calloutBadgeHeightPx,
                calloutEdgePaddingPx,
                calloutTopSafePx,
                calloutBottomSafePx
            )
        }
    }

    // The factory runs only when the view is created, and update runs on later recompositions.
    // Work that must follow fresh callbacks therefore lives in update.
    AndroidView(
        modifier = Modifier.fillMaxSize(),
        factory = { ctx ->
            val wv = GarageWebViewPool.acquire(ctx, ownerToken, bridgeCallbacks)
            webViewRef.value = wv
            // Replay the latest state when the pooled scene has already loaded.
            if (GarageWebViewPool.isSceneReady) {
                // The pool reports the scene as already loaded, so the ready flag is set and any
                // stale error is cleared. This keeps the loading overlay below from appearing over
                // a working scene.
                isSceneReady.value = true
                diagnosticError.value = null
                // The last known state JSON is pushed straight into the reused view so it shows
                // current data without waiting for another state change.
                pushStateToWebView(wv, latestStateJson.value)
            }
            wv
        },
        update = { view ->
            webViewRef.value = view
            GarageWebViewPool.updateCallbacks(ownerToken, bridgeCallbacks)
        }
    )

    // The Canvas and all hotspot and badge composables exist only while x-ray is on and at least
    // one callout was assigned.
    if (isXRayActive && resolvedCallouts.isNotEmpty()) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            resolvedCallouts.forEach { assignment ->
                val isSelected = assignment.peca.sistema == selectedSystem
                // VERIFICADO parts are drawn green and every other status amber. Selection then
                // overrides the line colour with cyan.
                val baseColor = if (assignment.peca.status == StatusPecaRaioX.VERIFICADO) {
                    NitroGreen
                } else {
                    WarningAmber
                }
                val lineColor = if (isSelected) XRayCyan else baseColor
                val anchor = assignment.anchor
                val connector = Offset(assignment.slot.connectX, assignment.slot.connectY)
                // The elbow sits 16 px to the right of the connector for left-side slots and 16 px
                // to the left otherwise. Because the elbow shares the connector's y, the last
                // segment is always a short horizontal stub into the badge.
                val elbowOffset = if (assignment.slot.isLeftSide) 16f else -16f
                val elbow = Offset(connector.x + elbowOffset, connector.y)

                // The path is open: anchor to elbow, then elbow to connector. It is only ever
                // stroked, never filled.
                val connectorPath = Path().apply {
                    moveTo(anchor.x, anchor.y)
                    lineTo(elbow.x, elbow.y)
                    lineTo(connector.x, connector.y)
                }

                // This wide, faint stroke is drawn first as a glow. The thin, opaque stroke at 182
                // is painted over it, so swapping the two would hide the core line under the halo.
                drawPath(
                    path = connectorPath,
                    color = lineColor.copy(alpha = if (isSelected) 0.34f else 0.18f),
                    style = Stroke(
                        width = if (isSelected) 5.5f else 3.5f,
                        cap = StrokeCap.Round,
                        join = StrokeJoin.Round
                    )
                )
                drawPath(
                    path = connectorPath,
                    color = lineColor.copy(alpha = if (isSelected) 0.96f else 0.72f),
                    style = Stroke(
                        width = if (isSelected) 2.0f else 1.35f,
                        cap = StrokeCap.Round,
                        join = StrokeJoin.Round
                    )
                )

                // The ring expands and fades with the pulse value. At pulse 0.5 on a selected
                // part, the radius is 7 + 0.5×22 = 18 px and the alpha is 0.5×0.75 = 0.375.
                // Unselected parts use 15 px and 0.45 instead.
                val pulse = anchorPulse.value
                val pulseRadius = 7f + (pulse * if (isSelected) 22f else 15f)
                drawCircle(
                    color = lineColor.copy(alpha = (1f - pulse) * (if (isSelected) 0.75f else 0.45f)),
                    radius = pulseRadius,
                    center = anchor,
                    style = Stroke(width = if (isSelected) 2.2f else 1.4f)
                )
                // A dark disc of 5.5 px sits under a 3.8 px coloured dot. This leaves a 1.7 px
                // dark rim that separates the dot from the line ends meeting at the anchor.
                drawCircle(
                    color = DarkGarageCanvas,
                    radius = 5.5f,
                    center = anchor
                )
                drawCircle(
                    color = lineColor,
                    radius = 3.8f,
                    center = anchor
                )
            }
        }

        // This second pass over the same assignments builds the interactive layer. Each part gets
        // a touch target at its anchor and a badge at its slot, both calling the same select
        // action.
        resolvedCallouts.forEach { assignment ->
            val peca = assignment.peca
            val isSelected = peca.sistema == selectedSystem
            val baseColor = if (peca.status == StatusPecaRaioX.VERIFICADO) {
                NitroGreen
            } else {
                WarningAmber
            }
            // Unselected badge borders use the status colour at 0.78 alpha, while selected ones
            // switch to solid cyan.
            val lineColor = if (isSelected) XRayCyan else baseColor.copy(alpha = 0.78f)
            // This action is shared by the hotspot and the badge. It tells the host which system
            // was picked, marks SHOWROOM as the active preset so its pill lights up, and runs the
            // matching preset script. The script is silently skipped if no WebView is attached
            // yet.
            val selectComponent = {
                onSelectSystem(peca.sistema)
                activePresetKey.value = CameraPreset.SHOWROOM.jsKey
                webViewRef.value?.evaluateJavascript(applyCameraPresetScript(CameraPreset.SHOWROOM.jsKey), null)
            }

            // The anchor is rounded, then clamped into [24, size−24] px so the target shifted 24
            // px up and left stays on the stage. The inner floor keeps the upper bound at 24 or
            // more on very small stages. For example, a 40 px width gives 16, which is raised to
            // 24.
            val anchorX = assignment.anchor.x
                .roundToInt()
                .coerceAtLeast(24)
                .coerceAtMost((stageWidthPx - 24f).roundToInt().coerceAtLeast(24))
            val anchorY = assignment.anchor.y
                .roundToInt()
                .coerceAtLeast(24)
                .coerceAtMost((stageHeightPx - 24f).roundToInt().coerceAtLeast(24))

            // The target is placed 24 px up and left of the clamped anchor.
            // minimumInteractiveComponentSize then enlarges the touch area, and the test tag is
            // built from the lowercased system name.
            Box(
                modifier = Modifier
                    .offset { IntOffset(anchorX - 24, anchorY - 24) }
                    .minimumInteractiveComponentSize()
                    .clickable { selectComponent() }
                    .testTag("xray_hotspot_${peca.sistema.name.lowercase()}"),
                contentAlignment = Alignment.Center
            ) {
                // The visible ring grows from 14 dp to 20 dp, with a thicker cyan border, when its
                // system is selected. Its fill stays the status colour at low alpha.
                Box(
                    modifier = Modifier
                        .size(if (isSelected) 20.dp else 14.dp)
                        .clip(CircleShape)
                        .background(baseColor.copy(alpha = if (isSelected) 0.24f else 0.12f))
                        .border(
                            if (isSelected) 1.6.dp else 1.dp,
                            if (isSelected) XRayCyan else baseColor,
                            CircleShape
                        )
                )
            }

            // The badge is positioned at the slot's rounded leftPx and topPx. Its dp size matches
            // the px values given to the slot assignment, so the connector point computed there
            // lands on this box.
            Row(
                modifier = Modifier
                    .offset { IntOffset(assignment.slot.leftPx.roundToInt(), assignment.slot.topPx.roundToInt()) }
                    .width(calloutBadgeWidthDp)
                    .height(calloutBadgeHeightDp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(DarkGarageCanvas.copy(alpha = 0.88f))
                    .border(
                        if (isSelected) 1.5.dp else 1.dp,
                        lineColor,
                        RoundedCornerShape(8.dp)
                    )
                    .clickable { selectComponent() }
                    .padding(horizontal = 7.dp, vertical = 0.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(5.dp)
            ) {
                Box(
                    modifier = Modifier
                        .size(5.dp)
                        .clip(CircleShape)
                        .background(baseColor)
                )
                // The label takes all width the percentage leaves free and ellipsizes on one line.
                // Long system names are truncated, but the health value stays visible.
                Text(
                    text = peca.sistema.label.uppercase(),
                    color = if (isSelected) XRayCyan else TextPrimary,
                    fontSize = 8.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    fontFamily = chakraPetchFont,
                    modifier = Modifier.weight(1f)
                )
                // The health percentage always uses the status colour, even when the part is
                // selected, so status stays readable under the cyan border.
                Text(
                    text = "${peca.saudePercent}%",
                    color = baseColor,
                    fontSize = 7.5.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = jetBrainsMonoFont
                )
            }
        }
    }

    // Loading overlay until the scene reports ready.
    if (!isSceneReady.value && diagnosticError.value == null) {
        // Shown only while the scene is not ready and no error is set. An error hides this veil
        // because the diagnostic panel below takes over.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(DarkGarageCanvas.copy(alpha = 0.86f)),
            contentAlignment = Alignment.Center
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(28.dp),
                    color = XRayCyan,
                    strokeWidth = 2.5.dp
                )
                Text(
                    text = "CARREGANDO SHOWROOM 3D...",
                    color = TextSecondary,
                    fontSize = 10.sp,
                    fontFamily = jetBrainsMonoFont
                )
            }
        }
    }

    // The error is read once into a local so the null check smart-casts it to String for the Text
    // inside. This also lets the decoding pill below test against the same value.
    val activeDiagnosticError = diagnosticError.value
    if (activeDiagnosticError != null) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(DarkGarageCanvas.copy(alpha = 0.94f))
                .padding(18.dp),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier
                    .clip(RoundedCornerShape(12.dp))
                    .background(DarkGarageSurface)
                    .border(1.dp, TurboOrange.copy(alpha = 0.55f), RoundedCornerShape(12.dp))
                    .padding(14.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                Icon(
                    imageVector = Icons.Filled.Warning,
                    contentDescription = "Diagnóstico do motor 3D",
                    modifier = Modifier.size(24.dp),
                    tint = TurboOrange
                )
                Spacer(modifier = Modifier.height(6.dp))
                Text(
                    text = "DIAGNÓSTICO GARAGEM 3D",
                    color = TextPrimary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = chakraPetchFont
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = activeDiagnosticError,
                    color = TextSecondary,
                    fontSize = 10.sp,
                    textAlign = TextAlign.Center,
                    fontFamily = jetBrainsMonoFont
                )
                Spacer(modifier = Modifier.height(10.dp))
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .background(TurboOrange.copy(alpha = 0.2f))
                        .border(1.dp, TurboOrange, RoundedCornerShape(8.dp))
                        .clickable {
                            // The order of the retry steps matters. Clearing the error and setting
                            // ready to false brings back the loading overlay, and then the pooled
                            // scene is reloaded.
                            diagnosticError.value = null
                            isSceneReady.value = false
                            GarageWebViewPool.reload()
                        }
                        .padding(horizontal = 12.dp, vertical = 6.dp)
                ) {
                    Text(
                        text = "RECARREGAR CENA 3D",
                        color = TurboOrange,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = chakraPetchFont
                    )
                }
            }
        }
    }

    // The decoding pill appears only over a ready scene with no error, so it never stacks on the
    // loading veil or the diagnostic panel. Its text comes entirely from modelDecodingLabel.
    if (isSceneReady.value && isModelDecoding.value && activeDiagnosticError == null) {
        Row(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = 40.dp)
                .clip(RoundedCornerShape(999.dp))
                .background(DarkGarageCanvas.copy(alpha = 0.84f))
                .border(1.dp, XRayCyanBorder, RoundedCornerShape(999.dp))
                .padding(horizontal = 10.dp, vertical = 4.dp)
                .testTag("garage_glb_decoding_indicator"),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(11.dp),
                color = XRayCyan,
                strokeWidth = 1.8.dp
            )
            Text(
                text = modelDecodingLabel.value,
                color = XRayCyan,
                fontSize = 9.sp,
                fontFamily = jetBrainsMonoFont,
                maxLines = 1
            )
        }
    }

    if (showTopStatusPill) {
        // The status pill's border, dot and text follow x-ray mode. Outside x-ray the dot takes
        // the caller's underglowColor instead of cyan.
        Row(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(8.dp)
                .clip(RoundedCornerShape(7.dp))
                .background(DarkGarageCanvas.copy(alpha = 0.72f))
                .border(
                    1.dp,
                    if (isXRayActive) XRayCyanBorder else DarkGarageBorder,
                    RoundedCornerShape(7.dp)
                )
                .padding(horizontal = 7.dp, vertical = 3.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(5.dp)
        ) {
            Box(
                modifier = Modifier
                    .size(6.dp)
                    .clip(CircleShape)
                    .background(if (isXRayActive) XRayCyan else underglowColor)
            )
            Text(
                text = if (isXRayActive) "RAIO-X 3D • SCANNER" else "3D PBR • 2× RESET",
                color = if (isXRayActive) XRayCyan else TextSecondary,
                fontSize = 8.sp,
                fontFamily = jetBrainsMonoFont
            )
        }
    }

    // The top control row is either centred or pinned to the top-end corner. The 8 dp end padding
    // applies only in the pinned case.
    Row(
        modifier = Modifier
            .align(if (centerTopControls) Alignment.TopCenter else Alignment.TopEnd)
            .padding(
                start = 0.dp,
                end = if (centerTopControls) 0.dp else 8.dp,
                top = 6.dp,
                bottom = 0.dp
            ),
        horizontalArrangement = Arrangement.spacedBy(5.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Optional extra controls supplied by the host.
        topCenterExtra?.invoke(this)

        // Shown only when the host supplies a full-screen callback.
        if (onExpandFullScreen != null) {
            // This expand button opens full screen and has its own test tag.
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(7.dp))
                    .background(DarkGarageCanvas.copy(alpha = 0.82f))
                    .border(1.dp, XRayCyanBorder.copy(alpha = 0.7f), RoundedCornerShape(7.dp))
                    .clickable { onExpandFullScreen() }
                    .padding(horizontal = 7.dp, vertical = 4.dp)
                    .testTag("garage_expand_fullscreen_button"),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(3.dp)
            ) {
                Icon(
                    imageVector = Icons.Filled.Fullscreen,
                    contentDescription = "Expandir garagem em tela cheia",
                    modifier = Modifier.size(12.dp),
                    tint = XRayCyan
                )
                Text(
                    text = "EXPANDIR",
                    color = XRayCyan,
                    fontSize = 8.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = chakraPetchFont
                )
            }
        }
        // Camera reset marks SHOWROOM as the active preset locally, then calls window.resetCamera.
        // The && guard means nothing happens if the page has not defined that function.
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(7.dp))
                .background(DarkGarageCanvas.copy(alpha = 0.82f))
                .border(1.dp, DarkGarageBorder, RoundedCornerShape(7.dp))
                .clickable {
                    activePresetKey.value = CameraPreset.SHOWROOM.jsKey
                    webViewRef.value?.evaluateJavascript("window.resetCamera && window.resetCamera();", null)
                }
                .padding(horizontal = 7.dp, vertical = 4.dp)
                .testTag("garage_3d_reset_camera"),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(3.dp)
        ) {
            // The two icons together form the reset button. Only the first carries a content
            // description, and the refresh glyph is decorative.
            Icon(
                imageVector = Icons.Filled.ViewInAr,
                contentDescription = "Resetar câmera 3D",
                modifier = Modifier.size(12.dp),
                tint = XRayCyan
            )
            Icon(
                imageVector = Icons.Filled.Refresh,
                contentDescription = null,
                modifier = Modifier.size(10.dp),
                tint = TextSecondary
            )
        }
    }

    // Preset pills scroll horizontally when they overflow the width and are centred when they fit.
    if (showBottomPresets) {
        Row(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(horizontal = 6.dp, vertical = 6.dp)
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(5.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // One pill is drawn for each CameraPreset entry. The active pill is found by comparing
            // its jsKey with activePresetKey, so a key that matches no entry leaves every pill
            // unhighlighted.
            for (preset in CameraPreset.entries) {
                val isActivePreset = activePresetKey.value == preset.jsKey
                val pillModifier = Modifier
                    .clip(RoundedCornerShape(7.dp))
                    .background(
                        if (isActivePreset) XRayCyanDim.copy(alpha = 0.92f)
                        else DarkGarageCanvas.copy(alpha = 0.78f)
                    )
                    .border(
                        width = 1.dp,
                        color = if (isActivePreset) XRayCyan else DarkGarageBorder,
                        shape = RoundedCornerShape(7.dp)
                    )
                    .clickable {
                        // The key is stored before the script runs, so the highlight moves at once
                        // even if no WebView is attached and the JavaScript call is skipped.
                        activePresetKey.value = preset.jsKey
                        webViewRef.value?.evaluateJavascript(applyCameraPresetScript(preset.jsKey), null)
                    }
                    .padding(horizontal = 7.dp, vertical = 4.dp)
                    .testTag("camera_preset_${preset.jsKey.lowercase()}")

                // Each pill's test tag uses the lowercased jsKey, and its label is the uppercased
                // preset label on a single line.
                Box(modifier = pillModifier, contentAlignment = Alignment.TopStart) {
                    Text(
                        text = preset.label.uppercase(),
                        color = if (isActivePreset) XRayCyan else TextSecondary,
                        fontSize = 8.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = chakraPetchFont,
                        letterSpacing = 0.35.sp,
                        maxLines = 1
                    )
                }
            }
        }
    }
}

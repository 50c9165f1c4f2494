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

private const val GARAGE_3D_URL = "https://appassets.androidplatform.net/assets/garage3d/index.html"
private const val JS_BRIDGE_NAME = "AndroidBridge"

/** Posições normalizadas padrão dos hotspots, usadas até a cena projetar as reais. */
private val DEFAULT_HOTSPOTS: Map<SistemaRaioX, NormalizedHotspot> = mapOf(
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
    val isReady = remember { mutableStateOf(GarageWebViewPool.isSceneReady()) }
    val isLoadingModel = remember { mutableStateOf(false) }
    val loadingDetail = remember { mutableStateOf("CARREGANDO BYD SEAL 06 GT...") }
    val error = remember { mutableStateOf(GarageWebViewPool.getLastError()) }
    // Starts at the default placements until the scene sends projected points.
    val hotspots = remember { mutableStateOf(DEFAULT_HOTSPOTS) }
    // Holds either a preset jsKey or, after onSystemSelected, a system name.
    val activePresetKey = remember { mutableStateOf(CameraPreset.SHOWROOM.jsKey) }
    // Set by the AndroidView factory and cleared on dispose; while it is null, state pushes and
    // yaw nudges have no view to act on.
    val webViewRef = remember { mutableStateOf<WebView?>(null) }

    // X-ray mode overrides the shop underglow colour with cyan.
    val underglowColor = when {
        isXRayActive -> XRayCyan
        else -> Color(underglowItem.corHex)
    }

    // Sawtooth from 0 to 1 every 1450 ms that restarts each cycle; shared by the connectors and
    // the HUD.
    val pulseAnim = rememberInfiniteTransition("hudAnchorPulse")
    val anchorPulse by pulseAnim.animateFloat(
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
    val latestStateJson by rememberUpdatedState(stateJson)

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
                    pushStateToWebView(view, latestStateJson)
                }
            },
            onSystemSelected = { sistema ->
                activePresetKey.value = sistema.name
                onSelectSystemState.value.invoke(sistema)
            },
            onHotspotsProjected = { points -> hotspots.value = points },
            onPresetSelected = { key -> activePresetKey.value = key },
            onLoading = { loading, detail ->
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
            GarageWebViewPool.detachInstance(ownerToken)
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
        val stageWidthPx = with(density) { maxWidth.toPx() }
        val stageHeightPx = with(density) { maxHeight.toPx() }
        // Inner edge of the left callouts, equal to the inset plus 92dp. For example, at density 2
        // with an 8dp inset: 16 + 184 = 200px.
        val leftCalloutEdgePx = with(density) {
            calloutHorizontalInsetDp.toPx() + 92.dp.toPx()
        }
        // Inner edge of the right callouts, equal to the stage width minus the inset plus 176dp.
        // For example, a width of 1080px at density 2 with an 8dp inset gives 1080 - 368 = 712px.
        val rightCalloutEdgePx =
            stageWidthPx - with(density) { calloutHorizontalInsetDp.toPx() + 176.dp.toPx() }
        // Anchors are kept at least 3dp inside every stage edge.
        val eps = with(density) { 3.dp.toPx() }

        // Per-side caches keyed by system name. They are remembered without keys, so the first
        // edge computed for a system stays even if the stage width later changes.
        val shapeCacheLeft = remember { mutableMapOf<String, Pair<Float, Float>>() }
        val shapeCacheRight = remember { mutableMapOf<String, Pair<Float, Float>>() }

        /**
         * Âncora = posição *realizada* do ponto no WebView (já saturada pela margem de snap).
         */
        fun resolveVisualAnchor(sistema: SistemaRaioX): VisualAnchor {
            // Fallback chain: projected point, then default point, then centre. PNEUS has no
            // default, so it sits at (0.5, 0.5) until the scene projects it.
            val hs = hotspots.value[sistema] ?: DEFAULT_HOTSPOTS[sistema] ?: NormalizedHotspot(0.5f, 0.5f)
            // For example, xNorm 1.0 on a 1080px stage with a 6px eps gives 1074px.
            val px = (hs.xNorm * stageWidthPx).coerceIn(eps, stageWidthPx - eps)
            val py = (hs.yNorm * stageHeightPx).coerceIn(eps, stageHeightPx - eps)
            val sistemaId = sistema.name

            // Returns the cached lead-out edge for the system, or stores the side edge clamped to
            // 24px from the stage bounds with a zero vertical bias. The stage must be at least
            // 48px wide, or coerceIn throws.
            fun bestShape(preferLeft: Boolean): Pair<Float, Float> {
                val cache = if (preferLeft) shapeCacheLeft else shapeCacheRight
                val candidate = (if (preferLeft) leftCalloutEdgePx else rightCalloutEdgePx)
                    .coerceIn(24f, stageWidthPx - 24f)
                return cache.getOrPut(sistemaId) {
                    candidate to 0f
                }
            }

            // For these systems, the side is chosen with a 0.63 threshold.
            val deepBayNonFrontal = sistema in listOf(
                SistemaRaioX.MOTOR,
                SistemaRaioX.OLEO_FILTROS,
                SistemaRaioX.PNEUS
            )
            val isTop = hs.yNorm < 0.44f
            val isDorsal = hs.xNorm > 0.54f
            // The first matching branch wins, and true means dock left. MOTOR at its default 0.58
            // is a deep-bay system; 0.58 > 0.63 is false, so it docks right. FREIOS at 0.68 is
            // dorsal, so it docks right. SUSPENSAO at (0.32, 0.46) is neither dorsal nor top; it
            // falls to else, where 0.32 > 0.55 is false, so it docks right.
            val prefLeft = when {
                hs.xNorm < 0.22f -> false
                hs.xNorm > 0.81f -> true
                deepBayNonFrontal -> hs.xNorm > 0.63f
                isDorsal -> false
                isTop -> hs.xNorm > 0.66f
                else -> hs.xNorm > 0.55f && hs.xNorm < 0.84f
            }
            val state = bestShape(prefLeft)
            return VisualAnchor(
                pxClamped = Offset(px, py),
                dockLeft = prefLeft,
                leadOutPx = state.first,
                verticalBiasPx = state.second
            )
        }

        // Anchors for the selected system, SUSPENSAO and PNEUS, in that order.
        val pathAnchors = buildList {
            add(
                resolveVisualAnchor(
                    if (selectedSystem == SistemaRaioX.MOTOR) {
                        SistemaRaioX.MOTOR
                    } else {
                        selectedSystem
                    }
                )
            )
            add(resolveVisualAnchor(SistemaRaioX.SUSPENSAO))
            add(resolveVisualAnchor(SistemaRaioX.PNEUS))
        }.distinctBy { (it.pxClamped.x * 53f).toInt() shl 11 xor (it.pxClamped.y * 53f).toInt() }

        // The factory runs when the AndroidView creates its view. It attaches the pooled instance
        // under the token, registers the callbacks and records the reference used for pushes.
        AndroidView(
            factory = { viewContext ->
                val pooled = GarageWebViewPool.attachInstance(ownerToken)
                pooled.setBridgeCallbacks(ownerToken, bridgeCallbacks)
                webViewRef.value = pooled.webView
                pooled.webView
            },
            modifier = Modifier
                .fillMaxSize()
                .testTag("garage_3d_webview")
        )

        // Drawn after the WebView, so the connectors appear above the scene. NaN is passed for
        // both preset callout positions.
        Canvas(modifier = Modifier.fillMaxSize()) {
            GarageXRayAnchorConnectors(
                anchors = pathAnchors,
                selectedSystem = selectedSystem,
                isXRayActive = isXRayActive,
                anchorPulse = anchorPulse,
                stageWidthPx = stageWidthPx,
                stageHeightPx = stageHeightPx,
                presetCalloutLineXPx = Float.NaN,
                presetCalloutRightPinX = Float.NaN
            )
        }

        // Composed last, so it sits on top of the scene and the connectors. Yaw nudges use
        // whatever view reference is current at tap time.
        GarageHudOverlay(
            selectedSystem = selectedSystem,
            isXRayActive = isXRayActive,
            calloutHorizontalInsetDp = calloutHorizontalInsetDp,
            calloutBottomClearanceDp = calloutBottomClearanceDp,
            showTopStatusPill = showTopStatusPill,
            centerTopControls = centerTopControls,
            showBottomPresets = showBottomPresets,
            topCenterExtra = topCenterExtra,
            onExpandFullScreen = onExpandFullScreen,
            isLoadingModel = isLoadingModel.value,
            loadingDetail = loadingDetail.value,
            error = error.value,
            pecas = pecas,
            underglowColor = underglowColor,
            anchorPulse = anchorPulse,
            isReady = isReady.value,
            onSelectSystem = onSelectSystem,
            activePresetKey = activePresetKey.value,
            onNudgeYaw = { nudgeTurntableYaw(webViewRef.value, hudDensity = density, degrees = it) }
        )
    }
}

/**
 * A stage-clamped anchor point, its docking side, the cached lead-out x edge and a vertical bias,
 * which bestShape always stores as 0.
 */
private data class VisualAnchor(
    val pxClamped: Offset,
    val dockLeft: Boolean,
    val leadOutPx: Float,
    val verticalBiasPx: Float = 0f
)

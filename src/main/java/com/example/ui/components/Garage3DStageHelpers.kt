/*
 * Wraps each Compose state holder in a named extension that only reads or assigns its value, so
 * the stage's logic goes through these calls instead of touching value directly. Reads made during
 * composition subscribe the caller to later writes of the same holder. Every accessor is
 * file-private except the WebView writer, which is internal.
 */
package com.example.ui.components

import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.example.data.SistemaRaioX
import androidx.compose.ui.geometry.Offset
import com.example.data.CarroceriaTipo
import com.example.data.ItemLojaGaragem
import com.example.data.PecaRaioX

// Accessors that read and write the Compose state values used by Garage3DStage, such as
// scene readiness, decoding status, diagnostics, projected hotspots, the active preset
// and the web view reference.
private fun State<Function1<SistemaRaioX, Unit>>.readCurrentOnSelectSystem(): Function1<SistemaRaioX, Unit> =
    this.value

private fun MutableState<Boolean>.readSceneReady(): Boolean = this.value

private fun MutableState<Boolean>.writeSceneReady(
    value: Boolean
) { this.value = value }

private fun MutableState<Boolean>.readModelDecoding(): Boolean = this.value

private fun MutableState<Boolean>.writeModelDecoding(
    value: Boolean
) { this.value = value }

private fun MutableState<String>.writeModelDecodingLabel(
    value: String
) { this.value = value }

private fun MutableState<String>.readModelDecodingLabel(): String = this.value

private fun MutableState<String?>.readDiagnosticError(): String? = this.value

private fun MutableState<String?>.writeDiagnosticError(
    value: String?
) { this.value = value }

private fun MutableState<Map<SistemaRaioX, NormalizedHotspot>>.readProjectedHotspots(): Map<SistemaRaioX, NormalizedHotspot> =
    this.value

/**
 * Assigns a whole new map rather than changing entries in place, so readers see the update as a
 * single write.
 */
private fun MutableState<Map<SistemaRaioX, NormalizedHotspot>>.writeProjectedHotspots(
    value: Map<SistemaRaioX, NormalizedHotspot>
) { this.value = value }

private fun MutableState<String>.readActivePresetKey(): String = this.value

private fun MutableState<String>.writeActivePresetKey(
    value: String
) { this.value = value }

private fun MutableState<WebView?>.readWebViewRef(): WebView? = this.value

/**
 * Internal so code elsewhere in the module can store the WebView or clear it by passing null.
 */
internal fun MutableState<WebView?>.writeWebViewRef(
    value: WebView?
) { this.value = value }

/**
 * Plain read-only State, so this file has no writer for it.
 */
private fun State<Float>.readAnchorPulse(): Float = this.value

private fun State<String>.readLatestStateJson(): String = this.value

/*
 * Glue for a 3D garage scene shown in a WebView. The created view is kept in shared state, camera
 * presets and a full JSON state snapshot are sent to page functions through evaluateJavascript,
 * and up to four part callouts are placed in the screen corners by trying every corner assignment.
 * The selection helpers update activePresetKey before calling JavaScript, so local state changes
 * even while webViewRef is still null and the call is skipped.
 */
internal fun onWebViewCreated(
    ownerToken: Any,
    bridgeCallbacks: GarageBridgeCallbacks,
    webViewRef: MutableState<android.webkit.WebView?>,
    view: GarageOrbitWebView
) {
    // The selection helpers below read webViewRef, so their JavaScript calls are skipped until
    // this assignment runs.
    webViewRef.value = view
    GarageWebViewPool.updateCallbacks(ownerToken, bridgeCallbacks)
}

internal fun selectPecaSystem(
    peca: PecaRaioX,
    onSelectSystem: (SistemaRaioX) -> Unit,
    activePresetKey: MutableState<String>,
    webViewRef: MutableState<android.webkit.WebView?>
) {
    // The enum name serves both as the stored preset key and as the string sent to
    // setCameraPreset.
    activePresetKey.value = peca.sistema.name
    onSelectSystem(peca.sistema)
    webViewRef.value?.evaluateJavascript(applyCameraPresetScript(peca.sistema.name), null)
}

/** The page call that moves the camera to the preset (or system) named by [key]. */
internal fun applyCameraPresetScript(key: String): String =
    "window.setCameraPreset && window.setCameraPreset('$key');"

internal fun selectPreset(
    preset: CameraPreset,
    isXRayActive: Boolean,
    onSelectSystem: (SistemaRaioX) -> Unit,
    activePresetKey: MutableState<String>,
    webViewRef: MutableState<android.webkit.WebView?>
) {
    activePresetKey.value = preset.jsKey
    webViewRef.value?.evaluateJavascript(applyCameraPresetScript(preset.jsKey), null)
    // A linked system is forwarded only while X-ray is active; otherwise the preset just moves the
    // camera.
    preset.linkedSystem?.let { system ->
        if (isXRayActive) onSelectSystem(system)
    }
}

// ------------------------------------------------------------------
// COLISÃO DE CALLOUTS -----------------------------------------------
// ------------------------------------------------------------------

/** Avalia todas as permutações (até 24, com 4 slots), custo = soma dos quadrados dos vetores âncora→callout. */
internal fun assignNonOverlappingCallouts(
    pecas: List<PecaRaioX>,
    projected: Map<SistemaRaioX, NormalizedHotspot>,
    widthPx: Float,
    heightPx: Float,
    badgeW: Float,
    badgeH: Float,
    margin: Float,
    topClearance: Float,
    bottomClearance: Float
): List<ResolvedCallout> {
    if (pecas.isEmpty()) return emptyList()

    val usableTop = topClearance
    // This keeps the bottom row at least badgeH + 4 below the top row, e.g. height 200,
    // bottomClearance 150, badgeH 40, top 20 gives 10, which is raised to 64.
    val usableBottom = (heightPx - bottomClearance - badgeH).coerceAtLeast(usableTop + badgeH + 4f)
    val leftX = margin
    val rightX = (widthPx - margin - badgeW).coerceAtLeast(leftX + 10f)
    // Left slots connect at their inner right edge (leftX + badgeW), right slots at their left
    // edge, and all connect at half the badge height; the final flag is true only for the left
    // column.
    val slots = listOf(
        CalloutSlot(leftX,  usableTop,    leftX + badgeW,  usableTop + badgeH * 0.5f,    true),
        CalloutSlot(rightX, usableTop,    rightX,          usableTop + badgeH * 0.5f,    false),
        CalloutSlot(leftX,  usableBottom, leftX + badgeW,  usableBottom + badgeH * 0.5f, true),
        CalloutSlot(rightX, usableBottom, rightX,          usableBottom + badgeH * 0.5f, false)
    )

    // Only the first four pieces get callouts, and any extra pieces are dropped.
    val calloutPecas = pecas.take(slots.size)
    val anchors = calloutPecas.map { p ->
        val nx = projected[p.sistema] ?: DEFAULT_HOTSPOTS[p.sistema] ?: NormalizedHotspot(0.5f, 0.5f)
        // The upper bound is raised to the lower one, so coerceIn cannot throw when the width is
        // smaller than the margins.
        val x = (nx.xNorm * widthPx).coerceIn(margin + 12f, (widthPx - margin - 12f).coerceAtLeast(margin + 12f))
        val y = (nx.yNorm * heightPx).coerceIn(topClearance, (heightPx - bottomClearance).coerceAtLeast(topClearance))
        Offset(x, y)
    }

    // Avalia todas as permutações e guarda a de menor custo.
    val n = calloutPecas.size
    // perm[i] is the slot index assigned to anchor i.
    val perm = IntArray(n) { it }
    var bestCost = Float.MAX_VALUE
    var bestPerm = perm.copyOf()

    // The cost sums squared distances, so one long leader counts more than two medium ones, e.g.
    // lengths 3 and 4 give 9 + 16 = 25.
    fun evaluate(perm: IntArray): Float {
        var cost = 0f
        for (i in perm.indices) {
            val a = anchors[i]
            val s = slots[perm[i]]
            val dx = a.x - s.connectX
            val dy = a.y - s.connectY
            cost += dx * dx + dy * dy
        }
        return cost
    }
    // Gera as permutações por trocas recursivas.
    fun walk(idx: Int) {
        if (idx == n) {
            val cost = evaluate(perm)
            // The strict comparison keeps the first order found among ties, starting with the
            // identity order.
            if (cost < bestCost) { bestCost = cost; bestPerm = perm.copyOf() }
            return
        }
        for (i in idx until n) {
            val tmp = perm[idx]; perm[idx] = perm[i]; perm[i] = tmp
            walk(idx + 1)
            perm[i] = perm[idx]; perm[idx] = tmp
        }
    }
    walk(0)

    // The output follows the input order of pecas, and each piece's slot comes from bestPerm.
    return calloutPecas.mapIndexed { i, p ->
        ResolvedCallout(
            peca = p,
            anchor = anchors[i],
            slot = slots[bestPerm[i]]
        )
    }
}

// ------------------------------------------------------------------
// BRIDGE JS<->Kotlin ------------------------------------------------
// ------------------------------------------------------------------

fun pushStateToWebView(webView: WebView, json: String) {
    // Escape via JSONObject.quote para garantir string literal segura dentro do JS
    val safe = org.json.JSONObject.quote(json)
    // quote turns the JSON into a JS string literal, so the page receives text rather than an
    // object; the && guard skips the call if the function is not defined yet.
    webView.evaluateJavascript("window.updateGarageState && window.updateGarageState($safe);", null)
}

/** ARGB Long -> '#RRGGBB'. */
private fun toCssHex(colorValue: Long): String {
    // The mask drops the alpha byte, e.g. 0xFF1E90FF becomes #1E90FF.
    return String.format("#%06X", colorValue and 0xFFFFFFL)
}

internal fun buildGarageStateJson(
    carroceria: CarroceriaTipo,
    isXRayActive: Boolean,
    selectedSystem: SistemaRaioX,
    pincaItem: ItemLojaGaragem,
    decalItem: ItemLojaGaragem,
    underglowItem: ItemLojaGaragem,
    pecas: List<PecaRaioX>
): String {
    // Each piece becomes an object with only its system and status enum names, in list order.
    val pecasArray = org.json.JSONArray().apply {
        pecas.forEach { p ->
            put(
                org.json.JSONObject()
                    .put("sistema", p.sistema.name)
                    .put("status", p.status.name)
            )
        }
    }
    return org.json.JSONObject()
        .put("carroceria", carroceria.name)
        .put("isXRayActive", isXRayActive)
        .put("selectedSystem", selectedSystem.name)
        .put("caliperHex", toCssHex(pincaItem.corHex))
        .put("decalStyle", decalItem.estiloTag)
        .put("decalHex", toCssHex(decalItem.corHex))
        .put("underglowHex", toCssHex(underglowItem.corHex))
        .put("pecas", pecasArray)
        .toString()
}

/*
 * Input checks run on the calling thread before anything is posted, so rejected events never reach
 * the handler. Scene-ready and error events call the global hooks before the per-screen callbacks,
 * and those hooks still fire when callbacksProvider returns null.
 */
package com.example.ui.components

import android.os.Handler
import android.webkit.JavascriptInterface
import com.example.data.SistemaRaioX
import org.json.JSONObject

/**
 * Ponte `@JavascriptInterface` entre a WebView e o Kotlin. Os métodos rodam na thread do
 * JavaBridge, então toda saída passa por [mainHandler]; os callbacks atuais são obtidos via
 * [callbacksProvider] a cada evento.
 */
internal class GarageJsBridge(
    private val mainHandler: Handler,
    private val availableModels: Set<String>,
    private val callbacksProvider: () -> GarageBridgeCallbacks?,
    private val onGlobalSceneReady: () -> Unit,
    private val onGlobalError: (String) -> Unit,
) {
    /**
     * Answered directly on the calling thread, since it only reads the set: true only for a name
     * present in availableModels.
     */
    @JavascriptInterface
    fun hasAssetModel(fileName: String): Boolean = fileName in availableModels

    @JavascriptInterface
    fun onSceneReady() {
        mainHandler.post {
            onGlobalSceneReady()
            callbacksProvider()?.onReady?.invoke()
        }
    }

    @JavascriptInterface
    fun onModelLoading(isLoading: Boolean, detail: String) {
        mainHandler.post {
            callbacksProvider()?.onModelLoadingChanged?.invoke(isLoading, detail)
        }
    }

    @JavascriptInterface
    fun onSystemSelected(systemName: String) {
        // A name that matches no entry, such as a lowercase "motor", makes valueOf throw, so the
        // event is dropped and nothing is posted.
        val system = runCatching { SistemaRaioX.valueOf(systemName) }.getOrNull() ?: return
        mainHandler.post { callbacksProvider()?.onSelectSystem?.invoke(system) }
    }

    @JavascriptInterface
    fun onCameraPresetChanged(presetKey: String) {
        mainHandler.post { callbacksProvider()?.onPresetChanged?.invoke(presetKey) }
    }

    @JavascriptInterface
    fun onHotspotsProjected(jsonStr: String) {
        // Parser tolerante: JSON inválido descarta o evento em vez de derrubar a thread do
        // JavaBridge; as coordenadas são presas a limites fixos.
        val parsed = runCatching {
            val obj = JSONObject(jsonStr)
            buildMap {
                SistemaRaioX.entries.forEach { system ->
                    obj.optJSONObject(system.name)?.let { hotspot ->
                        val x = hotspot.optDouble("x", 0.5).toFloat().coerceIn(0.06f, 0.94f)
                        // The y band differs from x, so 0.9 becomes 0.84 and 0.05 becomes 0.14.
                        val y = hotspot.optDouble("y", 0.5).toFloat().coerceIn(0.14f, 0.84f)
                        put(system, NormalizedHotspot(x, y))
                    }
                }
            }
        }.getOrNull() ?: return
        // If no key matches a SistemaRaioX name, the map is empty and is not delivered.
        if (parsed.isNotEmpty()) {
            mainHandler.post { callbacksProvider()?.onHotspots?.invoke(parsed) }
        }
    }

    @JavascriptInterface
    fun onError(message: String) {
        // Blank messages, including whitespace-only ones, are replaced by the fixed fallback text.
        val resolved = message.takeIf { it.isNotBlank() } ?: "Erro ao renderizar a cena 3D WebGL."
        mainHandler.post {
            onGlobalError(resolved)
            callbacksProvider()?.onError?.invoke(resolved)
        }
    }
}

/*
 * Keeps one WebView that shows the 3D garage page alive across screens. acquire creates it on the
 * first call; on later calls it moves the existing view to the new caller, resumes it and unpauses
 * it. release pauses and detaches the view and points its context back at the application. An
 * identity-compared owner token decides whose callbacks receive bridge and error events. Asset
 * requests go through WebViewAssetLoader with corrected MIME type, encoding and a CORS header,
 * while isSceneReady and lastError track page state for callers.
 */
package com.example.ui.components

import android.content.Context
import android.content.MutableContextWrapper
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.webkit.WebViewAssetLoader
import java.io.ByteArrayInputStream

/**
 * Pool global de uma única WebView, reaproveitada entre telas para exibir a garagem 3D.
 */
internal object GarageWebViewPool {
    /**
     * The single pooled instance, which only this object touches; it stays null until the first
     * acquire and nothing shown here clears it.
     */
    private var webView: GarageOrbitWebView? = null
    /**
     * Lets the view's base context be swapped between the current Activity and the application
     * without recreating the WebView.
     */
    private var contextWrapper: MutableContextWrapper? = null
    /**
     * Compared with === so that only the most recent acquirer can update callbacks or release; a
     * stale owner's calls are ignored.
     */
    private var activeOwnerToken: Any? = null

    /**
     * The bridge reads this through a lambda on every event, so replacing it here redirects events
     * without rebuilding the bridge.
     */
    var activeCallbacks: GarageBridgeCallbacks? = null

    /**
     * Volatile so readers on any thread see writes made from the bridge or from posted handlers.
     */
    @Volatile
    var isSceneReady: Boolean = false
        private set

    @Volatile
    var lastError: String? = null
        private set

    val mainHandler = Handler(Looper.getMainLooper())

    fun acquire(context: Context, ownerToken: Any, callbacks: GarageBridgeCallbacks): GarageOrbitWebView {
        activeOwnerToken = ownerToken
        activeCallbacks = callbacks

        val currentWebView = webView
        if (currentWebView != null) {
            // Rebinds the view to the caller's context before the caller attaches it; isSceneReady
            // is left as it was, so a loaded scene stays ready.
            contextWrapper?.baseContext = context
            (currentWebView.parent as? ViewGroup)?.removeView(currentWebView)
            currentWebView.onResume()
            // The && guard skips the call if the page has not defined setGaragePaused yet, for
            // example while it is still loading.
            currentWebView.evaluateJavascript("window.setGaragePaused && window.setGaragePaused(false);", null)
            return currentWebView
        }

        // The asset handler and model listing use the application context, so they never hold the
        // Activity.
        val appContext = context.applicationContext
        val wrapper = MutableContextWrapper(context)
        contextWrapper = wrapper

        val assetLoader = WebViewAssetLoader.Builder()
            .addPathHandler("/assets/", WebViewAssetLoader.AssetsPathHandler(appContext))
            .build()

        // Reads the model names once at creation; if the listing fails or returns null, the set is
        // empty and every model request gets a 404.
        val availableModelFiles = runCatching {
            appContext.assets.list("models")?.toSet().orEmpty()
        }.getOrDefault(emptySet())

        val newWebView = GarageOrbitWebView(wrapper).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(Color.parseColor("#0B100E"))
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            overScrollMode = View.OVER_SCROLL_NEVER

            // File and content access stay off because every page resource is served from the
            // https asset host through shouldInterceptRequest.
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.allowFileAccess = false
            settings.allowContentAccess = false
            settings.cacheMode = WebSettings.LOAD_DEFAULT
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            settings.mediaPlaybackRequiresUserGesture = false

            // The bridge is exposed to page scripts as window.AndroidBridge; onReady and onError
            // feed the shared state fields.
            addJavascriptInterface(
                GarageJsBridge(
                    mainHandler = mainHandler,
                    availableModels = availableModelFiles,
                    callbacksProvider = { activeCallbacks },
                    onGlobalSceneReady = {
                        lastError = null
                        isSceneReady = true
                    },
                    onGlobalError = { message ->
                        lastError = message
                        isSceneReady = false
                    }
                ),
                "AndroidBridge"
            )

            webViewClient = object : WebViewClient() {
                override fun shouldInterceptRequest(
                    view: WebView?,
                    request: WebResourceRequest?
                ): WebResourceResponse? {
                    // Returning null lets the WebView load the request normally.
                    val url = request?.url ?: return null
                    if (url.host != "appassets.androidplatform.net") {
                        return super.shouldInterceptRequest(view, request)
                    }

                    val path = url.path.orEmpty()

                    // For example, /assets/models/car.glb is checked as "car.glb"; if the name is
                    // not listed, an empty 404 is returned without calling the loader.
                    if (path.startsWith("/assets/models/")) {
                        val modelFileName = path.removePrefix("/assets/models/")
                        if (!availableModelFiles.contains(modelFileName)) {
                            return WebResourceResponse(
                                "application/octet-stream", null, 404, "Not Found", emptyMap(),
                                ByteArrayInputStream(ByteArray(0))
                            )
                        }
                    }

                    // The loader returns null for paths outside /assets/, and those requests fall
                    // back to the WebView's default handling.
                    val response = assetLoader.shouldInterceptRequest(url) ?: return null
                    // Suffix checks ignore case, so "Index.HTML" maps to text/html; any other
                    // extension keeps the MIME type the loader chose.
                    val mime = when {
                        path.endsWith(".js", true) -> "application/javascript"
                        path.endsWith(".mjs", true) -> "application/javascript"
                        path.endsWith(".glb", true) -> "model/gltf-binary"
                        path.endsWith(".gltf", true) -> "model/gltf+json"
                        path.endsWith(".html", true) -> "text/html"
                        path.endsWith(".css", true) -> "text/css"
                        else -> response.mimeType
                    }
                    // Copies the headers so the CORS entry can be added even when the loader gave
                    // none.
                    val headers = HashMap(response.responseHeaders ?: emptyMap())
                    headers["Access-Control-Allow-Origin"] = "*"
                    // Keeps the loader's encoding; otherwise text and JavaScript get utf-8, and
                    // binaries such as .glb get no encoding.
                    val encoding = response.encoding ?: if (mime?.startsWith("text/") == true || mime == "application/javascript") "utf-8" else null

                    // WebResourceResponse rejects status codes outside 100–599 and blank reason
                    // phrases, so 0 becomes 200 and blank becomes "OK".
                    return WebResourceResponse(
                        mime, encoding, response.statusCode.takeIf { it > 0 } ?: 200,
                        response.reasonPhrase?.takeIf { it.isNotBlank() } ?: "OK", headers, response.data
                    )
                }

                override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                    super.onReceivedError(view, request, error)
                    // Only a failure of the page itself marks the scene not ready; failed
                    // subresources are ignored here.
                    if (request?.isForMainFrame == true) {
                        val errMsg = error?.description?.toString() ?: "Falha de carregamento local"
                        // Posted so the state change and the callback run together on the main
                        // thread; lastError is read back after being set in the same block.
                        mainHandler.post {
                            lastError = "Erro ao carregar Garagem 3D: $errMsg"
                            isSceneReady = false
                            activeCallbacks?.onError?.invoke(lastError!!)
                        }
                    }
                }
            }

            webChromeClient = object : WebChromeClient() {
                override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                    // Only ERROR-level messages about WebGL, fetch or module resolution are
                    // reported, and unlike load errors they leave isSceneReady unchanged.
                    if (consoleMessage?.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                        val msg = consoleMessage.message() ?: ""
                        if (msg.contains("WebGL", true) || msg.contains("Failed to fetch", true) || msg.contains("Failed to resolve module", true)) {
                            mainHandler.post {
                                lastError = "Falha no motor 3D: $msg"
                                activeCallbacks?.onError?.invoke(lastError!!)
                            }
                        }
                    }
                    return super.onConsoleMessage(consoleMessage)
                }
            }

            // The page is loaded only here and in reload; the reuse path in acquire keeps the page
            // that is already running.
            loadUrl("https://appassets.androidplatform.net/assets/garage3d/index.html")
        }

        webView = newWebView
        return newWebView
    }

    /**
     * A stale token is ignored, so a screen that is leaving cannot overwrite the new owner's
     * callbacks.
     */
    fun updateCallbacks(ownerToken: Any, callbacks: GarageBridgeCallbacks) {
        if (activeOwnerToken === ownerToken) {
            activeCallbacks = callbacks
        }
    }

    fun release(ownerToken: Any) {
        if (activeOwnerToken !== ownerToken) return
        // Callbacks are cleared before pausing, so events raised while pausing reach no screen.
        activeCallbacks = null
        activeOwnerToken = null

        val current = webView ?: return
        // Pausa a renderização sem destruir a instância do WebView.
        current.evaluateJavascript("window.setGaragePaused && window.setGaragePaused(true);", null)
        current.onPause()
        (current.parent as? ViewGroup)?.removeView(current)
        
        // Reverte o contexto para o da aplicação, soltando a Activity.
        contextWrapper?.baseContext = current.context.applicationContext
    }

    /**
     * Both fields are reset even when no view exists; afterwards, readiness returns only when the
     * bridge calls onReady again.
     */
    fun reload() {
        isSceneReady = false
        lastError = null
        val current = webView ?: return
        // Resumes first because release may have paused the view, and a paused view would not
        // render the reloaded page.
        current.onResume()
        current.loadUrl("https://appassets.androidplatform.net/assets/garage3d/index.html")
    }
}

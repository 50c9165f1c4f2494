/*
 * Starts MainActivity under Robolectric, taps past the splash into the Garage tab and turns X-ray
 * mode on through the activity's view model. It then calls the "AndroidBridge" object registered
 * on the WebView directly, the way the page's script would. The test checks that these calls reach
 * the pool's ready flag, the selected system, the hotspot overlay and the error text. Last, it
 * checks that the WebView client serves the bundled garage page.
 */
package com.example.ui.components

import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import com.example.MainActivity
import com.example.data.SistemaRaioX
import com.example.ui.MecanicoLivreViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class Garage3DStageBridgeTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Depth-first search of the view tree: returns the first WebView in child order, or null when
     * there is none.
     */
    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun pageCallbacksReachTheStageAndThePageIsServed() {
        compose.onNodeWithTag("splash_enter_app_button").performClick()
        compose.onNodeWithContentDescription("Garagem").performClick()
        compose.waitForIdle()
        // Asking the provider with the activity as owner returns the instance the screen already
        // uses, so changes made here show on screen.
        val viewModel = ViewModelProvider(compose.activity)[MecanicoLivreViewModel::class.java]
        compose.runOnUiThread { viewModel.toggleXRayMode(true) }
        compose.waitForIdle()

        // X-ray mode must already be on here, or no WebView may be in the tree and the !! fails.
        val webView = findWebView(compose.activity.window.decorView)!!
        val bridge = shadowOf(webView).getJavascriptInterface("AndroidBridge") as GarageJsBridge
        bridge.onSceneReady()
        // Screen positions are fractions of the stage size, keyed by the SistemaRaioX names.
        bridge.onHotspotsProjected("""{"MOTOR":{"x":0.5,"y":0.4},"FREIOS":{"x":0.7,"y":0.6},"OLEO_FILTROS":{"x":0.45,"y":0.62},"SUSPENSAO":{"x":0.3,"y":0.5}}""")
        bridge.onSystemSelected("MOTOR")
        // Bridge calls arrive off the Compose clock, so the main looper is drained first to run
        // any work they posted before the assertions.
        shadowOf(Looper.getMainLooper()).idle()
        compose.waitForIdle()

        assertTrue(GarageWebViewPool.isSceneReady)
        assertEquals(SistemaRaioX.MOTOR, viewModel.uiState.value.selectedSistemaRaioX)
        // The hotspot tag uses the lower-case system name.
        compose.onNodeWithTag("xray_hotspot_motor").assertExists()

        bridge.onError("WebGL indisponível")
        shadowOf(Looper.getMainLooper()).idle()
        // Substring match, because the message may appear inside a longer text.
        compose.onNodeWithText("WebGL indisponível", substring = true).assertExists()

        val url = Uri.parse("https://appassets.androidplatform.net/assets/garage3d/index.html")
        // A minimal GET request for the main frame, carrying only what shouldInterceptRequest
        // reads.
        val request = object : WebResourceRequest {
            override fun getUrl() = url
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // A null response would mean the URL is not served locally; the !! turns that into a
        // failure.
        val response = shadowOf(webView).webViewClient.shouldInterceptRequest(webView, request)!!
        assertEquals("text/html", response.mimeType)
        assertTrue(response.data.bufferedReader().readText().contains("window.updateGarageState"))
    }
}

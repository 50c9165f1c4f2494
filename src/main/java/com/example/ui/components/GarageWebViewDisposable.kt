/*
 * Cleanup result for a DisposableEffect that returns ownerToken to GarageWebViewPool.release and
 * then clears the shared WebView reference.
 */
package com.example.ui.components

import android.webkit.WebView
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

private class GarageWebViewDisposable(
    private val ownerToken: Any,
    private val webViewRef: MutableState<WebView?>,
) : DisposableEffectResult {
    override fun dispose() {
        GarageWebViewPool.release(ownerToken)
        webViewRef.value = null
    }
}

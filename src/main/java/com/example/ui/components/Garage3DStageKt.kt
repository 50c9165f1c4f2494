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

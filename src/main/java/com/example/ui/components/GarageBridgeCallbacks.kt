package com.example.ui.components

import com.example.data.SistemaRaioX

/**
 * Callbacks que o [GarageJsBridge] dispara na main thread sempre que o JS reporta algo.
 */
internal class GarageBridgeCallbacks(
    val onReady: () -> Unit,
    val onSelectSystem: (SistemaRaioX) -> Unit,
    val onHotspots: (Map<SistemaRaioX, NormalizedHotspot>) -> Unit,
    val onPresetChanged: (String) -> Unit,
    val onModelLoadingChanged: (Boolean, String) -> Unit,
    val onError: (String) -> Unit,
)

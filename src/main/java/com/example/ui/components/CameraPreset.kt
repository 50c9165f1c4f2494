/*
 * Each preset pairs a display label with a jsKey that, for every entry, is spelled exactly like
 * its own enum name.
 */
package com.example.ui.components

import com.example.data.SistemaRaioX

/**
 * Presets de câmera da cena 3D, identificados por [jsKey]. MOTOR/FREIOS/SUSPENSAO
 * estão ligados ao sistema de mesmo nome via [linkedSystem].
 */
enum class CameraPreset(val jsKey: String, val label: String, val linkedSystem: SistemaRaioX? = null) {
    /**
     * SHOWROOM and FRENTE leave linkedSystem at its null default, so no system points to them.
     */
    SHOWROOM("SHOWROOM", "Showroom 3/4"),
    FRENTE("FRENTE", "Frente"),
    MOTOR("MOTOR", "Motor", SistemaRaioX.MOTOR),
    FREIOS("FREIOS", "Freios", SistemaRaioX.FREIOS),
    SUSPENSAO("SUSPENSAO", "Suspensão", SistemaRaioX.SUSPENSAO),
}

/*
 * Names two file-private sub-tab states, TELEMETRIA and LOJA.
 */
package com.example.ui.screens

enum class GarageSubTab { TELEMETRIA, LOJA }

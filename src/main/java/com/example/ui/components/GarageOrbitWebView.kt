package com.example.ui.components

import android.content.Context
import android.webkit.WebView

/**
 * The WebView that [GarageWebViewPool] keeps alive for the orbiting 3D garage page.
 */
internal class GarageOrbitWebView(context: Context) : WebView(context)

/*
 * Hosts the whole Compose UI in a single activity, drawing edge to edge behind transparent system
 * bars, then setting the root app composable as the content.
 */
package com.example

import android.graphics.Color
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.example.ui.MecanicoLivreApp
import com.example.ui.theme.MecanicoLivreTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The light style keeps system bar icons dark over transparent scrims.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
        )
        setContent {
            MecanicoLivreTheme { MecanicoLivreApp() }
        }
    }
}

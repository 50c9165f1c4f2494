/*
 * Runs one SOS call through its life: pick the PNEU_FURADO occurrence, dispatch, wait for the
 * automatic acceptance, send a quick message and cancel. Robolectric's main looper is driven by
 * hand to pass the three-second wait.
 */
package com.example

import android.os.Looper
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SosTabTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun dispatchedCallIsAcceptedAfterThreeSecondsAndCancelled() {
        compose.onNodeWithTag("splash_enter_app_button").performClick()
        compose.onNodeWithContentDescription("SOS").performClick()
        compose.waitForIdle()

        compose.onNodeWithTag("ocorrencia_PNEU_FURADO").performClick()
        compose.onNodeWithTag("sos_dispatch_button").assertTextContains("Pneu Furado", substring = true).performClick()
        compose.waitForIdle()
        compose.onNodeWithTag("sos_active_status").assertTextContains("Buscando", substring = true)

        // Moves the main looper's clock three seconds ahead and runs whatever was posted to fire
        // by then. The acceptance must be such delayed work on the main looper for the next check
        // to see it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        compose.waitForIdle()
        compose.onNodeWithTag("sos_active_status").assertTextContains("Aceito por", substring = true)
        compose.onNodeWithTag("sos_quick_message").performClick()
        compose.onNodeWithText("Mensagem enviada para Rafael Monteiro", substring = true).assertExists()

        compose.onNodeWithTag("sos_cancel_button").performClick()
        compose.waitForIdle()
        // After cancelling, the dispatch button is back, so the screen has returned to the no-call
        // branch.
        compose.onNodeWithTag("sos_dispatch_button").assertIsDisplayed()
    }
}

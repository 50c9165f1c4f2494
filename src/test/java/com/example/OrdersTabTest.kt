/*
 * Switches to workshop mode and opens the Painel tab. It then accepts the seeded call sos_demo_01
 * and advances order ML-490A once, which is enough to finish it. Each action is checked by its
 * button disappearing.
 */
package com.example

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class OrdersTabTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun workshopAcceptsTheSosCallAndFinishesAnOrder() {
        compose.onNodeWithTag("splash_enter_app_button").performClick()
        compose.onNodeWithTag("header_mode_toggle").performClick()
        compose.onNodeWithContentDescription("Painel").performClick()
        compose.waitForIdle()

        compose.onNodeWithTag("accept_sos_sos_demo_01").performClick()
        compose.waitForIdle()
        // Once accepted, the call no longer offers its accept button.
        compose.onNodeWithTag("accept_sos_sos_demo_01").assertDoesNotExist()

        // The first scrollable node is scrolled until the order's advance button is composed.
        compose.onNode(hasScrollAction()).performScrollToNode(hasTestTag("advance_os_ML-490A"))
        compose.onNodeWithTag("advance_os_ML-490A").performClick()
        compose.waitForIdle()
        compose.onNodeWithTag("advance_os_ML-490A").assertDoesNotExist()
        // A single advance takes ML-490A from its seeded stage to concluded, and a notice saying
        // so appears.
        compose.onNodeWithText("OS ML-490A CONCLUÍDA", substring = true).assertExists()
    }
}

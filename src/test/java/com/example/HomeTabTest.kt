/*
 * Follows one pass through the Início tab. The SOS card opens the SOS screen and the nav tab
 * returns, and picking a service fills the part price and total. Buying raises the points, and
 * scheduling at a workshop raises them again and shows a new order card.
 */
package com.example

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.assertTextContains
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class HomeTabTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * The helper matches the list by its home_list tag as well as its scroll action, so only that
     * list is scrolled to bring the target into composition.
     */
    private fun scrollTo(tag: String) =
        compose.onNode(hasScrollAction() and hasTestTag("home_list")).performScrollToNode(hasTestTag(tag))

    @Test
    fun serviceBuyAndScheduleEndInANewOrder() {
        compose.onNodeWithTag("splash_enter_app_button").performClick()
        compose.onNodeWithTag("home_sos_card").performClick()
        compose.onNodeWithText("Socorro Mecânico").assertExists()
        compose.onNodeWithTag("nav_tab_inicio").performClick()
        compose.waitForIdle()

        compose.onNodeWithTag("servico_srv_oleo").performClick()
        scrollTo("preco_peca_input")
        // Picking the service fills the price field with a value containing 215, and the total
        // then contains 300.
        compose.onNodeWithTag("preco_peca_input").assertTextContains("215", substring = true)
        compose.onNodeWithTag("total_mecanico_livre").assertTextContains("300", substring = true)

        scrollTo("buy_ml_button")
        compose.onNodeWithTag("buy_ml_button").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("1.600 pts").assertIsDisplayed()

        scrollTo("oficina_of_apex")
        compose.onNodeWithTag("schedule_of_apex").performClick()
        // Confirms with whatever date and time the dialog already holds, without tapping a chip.
        compose.onNodeWithTag("confirm_schedule_button").performClick()
        compose.waitForIdle()

        compose.onNodeWithText("1.700 pts").assertIsDisplayed()
        compose.onNodeWithTag("os_card_ML-541V").assertIsDisplayed()
    }
}

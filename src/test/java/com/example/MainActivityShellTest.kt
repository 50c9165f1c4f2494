/*
 * Tests the app shell from the splash screen: tab switching by icon description, and the header
 * toggle swapping the Ordens tab for Painel. It also covers switching the vehicle with its
 * snackbar, and, on a wide landscape screen, text labels on the tabs and the back key returning to
 * Início.
 */
package com.example

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.espresso.Espresso
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MainActivityShellTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun splashLeadsIntoTheShellWhereTabsModeAndVehicleSwitch() {
        compose.onNodeWithTag("splash_enter_app_button").performClick()
        compose.waitForIdle()

        compose.onNodeWithContentDescription("Comunidade").performClick()
        compose.waitForIdle()
        compose.onNodeWithTag("community_post_button").assertIsDisplayed()

        // Searches the unmerged tree, so the match is the node that itself carries the Ordens
        // description, not a parent that merges it.
        compose.onNodeWithContentDescription("Ordens", useUnmergedTree = true).assertIsDisplayed()
        compose.onNodeWithTag("header_mode_toggle").performClick()
        compose.waitForIdle()
        compose.onNodeWithContentDescription("Painel", useUnmergedTree = true).assertIsDisplayed()

        compose.onNodeWithTag("vehicle_selector_button").performClick()
        compose.onNodeWithTag("vehicle_option_BRA-2E19").performClick()
        compose.waitForIdle()
        // The vehicle's name may appear on several nodes, so the check only needs at least one
        // node containing it.
        assertTrue(compose.onAllNodesWithText("VW Polo GTS 250 TSI", substring = true).fetchSemanticsNodes().isNotEmpty())

        // The action's message shows in the snackbar and is cleared once it has been shown.
        compose.onNodeWithText("Prontuário carregado: VW Polo GTS 250 TSI (BRA-2E19)").assertIsDisplayed()
        // Moves the test clock six seconds on; the message must be gone by then for the next
        // assertion to pass.
        compose.mainClock.advanceTimeBy(6_000)
        compose.onNodeWithText("Prontuário carregado: VW Polo GTS 250 TSI (BRA-2E19)").assertDoesNotExist()
    }

    @Test
    @Config(qualifiers = "w800dp-h400dp")
    fun wideLandscapeLabelsEveryTabAndBackReturnsHome() {
        compose.onNodeWithTag("splash_enter_app_button").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Comunidade").assertIsDisplayed()

        compose.onNodeWithText("SOS").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Socorro Mecânico").assertExists()
        // Back from the SOS tab leads to the Início list, not out of the activity.
        Espresso.pressBack()
        compose.waitForIdle()
        compose.onNodeWithTag("home_list").assertExists()
    }
}

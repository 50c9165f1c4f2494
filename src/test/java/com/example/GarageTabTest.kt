/*
 * Checks the Garagem tab on two screen shapes. The first test turns on x-ray, opens the motor
 * system and confirms it. It then lands on the Início list with the simulator message, and returns
 * to buy an item in the garage shop. The second test, on a wide, short screen, steps the 3D body
 * from the hatch to the coupé and checks the confirmation message.
 */
package com.example

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class GarageTabTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Scrolls the first node that can scroll until a node with the given tag is composed; the
     * tiles and buttons below the stage are off screen until then.
     */
    private fun scrollTo(tag: String) = compose.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(hasTestTag(tag))

    @Test
    fun xRaySystemShopAndCalculatorFromTheGarage() {
        compose.onNodeWithTag("splash_enter_app_button").performClick()
        compose.onNodeWithContentDescription("Garagem").performClick()
        compose.waitForIdle()

        compose.onNodeWithTag("toggle_xray_button").performClick()
        compose.waitForIdle()
        compose.onNodeWithTag("xray_hotspot_freios").assertExists()

        scrollTo("system_tile_motor")
        compose.onNodeWithTag("system_tile_motor").performClick()
        scrollTo("xray_confirm_button")
        compose.onNodeWithTag("xray_telemetry_card").assertExists()
        compose.onNodeWithTag("xray_confirm_button").performClick()
        compose.waitForIdle()
        // Confirming x-ray on a system sends the app to the Início tab, whose list is then
        // present.
        compose.onNodeWithText("Simulador carregado para Motor (KHT-8A12)").assertExists()
        compose.onNodeWithTag("home_list").assertExists()

        compose.onNodeWithContentDescription("Garagem").performClick()
        compose.waitForIdle()
        scrollTo("garage_subtab_shop")
        compose.onNodeWithTag("garage_subtab_shop").performClick()
        scrollTo("shop_item_decal_faixas")
        compose.onNodeWithTag("shop_item_decal_faixas").performClick()
        compose.waitForIdle()
        // The 1.300 pts text may appear on more than one node, so only the first match is required
        // to exist.
        compose.onAllNodesWithText("1.300 pts").onFirst().assertExists()
    }

    @Test
    @Config(qualifiers = "w900dp-h420dp")
    fun wideGarageStepsToTheNextBodyStyle() {
        compose.onNodeWithTag("splash_enter_app_button").performClick()
        compose.onNodeWithContentDescription("Garagem").performClick()
        compose.waitForIdle()

        compose.onNodeWithText("CARROCERIA 3D").performClick()
        compose.waitForIdle()
        compose.onAllNodesWithText("SMASHCAR HATCH").onFirst().assertExists()
        compose.onNodeWithText("PRÓXIMA CARROCERIA").performClick()
        compose.waitForIdle()
        compose.onAllNodesWithText("STREET COUPÉ").onFirst().assertExists()
        compose.onNodeWithText("Carroceria 3D alterada para Street Coupé").assertExists()
    }
}

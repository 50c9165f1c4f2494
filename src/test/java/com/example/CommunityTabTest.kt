/*
 * Walks the Comunidade tab end to end under Robolectric on a 411×891 dp screen. It likes the post
 * tagged proj_1, publishes a new post, then follows the shop button into the garage. The like
 * check reads the count before the click, so it holds whatever the seeded number is. After
 * publishing, it expects 1.550 pts to be displayed.
 */
package com.example

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class CommunityTabTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun likeAPostThenPublishOne() {
        compose.onNodeWithTag("splash_enter_app_button").performClick()
        compose.onNodeWithContentDescription("Comunidade").performClick()
        compose.waitForIdle()

        // The count node's first text must be a plain integer, or toInt throws and the test fails
        // before the click.
        val likes = compose.onNodeWithTag("likes_proj_1").fetchSemanticsNode()
            .config[androidx.compose.ui.semantics.SemanticsProperties.Text].first().text.toInt()
        compose.onNodeWithTag("like_proj_1").performClick()
        compose.onNodeWithTag("likes_proj_1").assertTextEquals("${likes + 1}")

        compose.onNodeWithTag("community_post_button").performClick()
        compose.waitForIdle()
        // The focused field's cursor blinks for ever, so the clock only moves by hand while typing.
        compose.mainClock.autoAdvance = false
        compose.onNodeWithTag("post_titulo").performTextInput("Pastilhas novas no Onix")
        compose.onNodeWithTag("post_publish_button").performClick()
        // Turning the clock back on before waitForIdle lets the publish finish and the screen
        // settle.
        compose.mainClock.autoAdvance = true
        compose.waitForIdle()

        compose.onNodeWithText("Pastilhas novas no Onix").assertIsDisplayed()
        compose.onNodeWithText("1.550 pts").assertIsDisplayed()

        // The shop button leads to the garage, where the x-ray toggle marks arrival.
        compose.onNodeWithTag("community_shop_button").performClick()
        compose.waitForIdle()
        compose.onNodeWithTag("toggle_xray_button").assertExists()
    }
}

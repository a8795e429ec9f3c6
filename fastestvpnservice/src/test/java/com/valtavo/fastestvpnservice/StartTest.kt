/*
 * Robolectric Compose test of the logged-out start flow: after the splash delay the Started screen
 * offers Sign Up, and tapping Sign In opens the Login screen, shown by its Welcome Back! heading.
 */
package com.valtavo.fastestvpnservice

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val api = TestStandIn.api
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test fun loggedOutSplashOpensStartedThenSignInOpensLogin() {
        rule.mainClock.advanceTimeBy(2500)
        rule.waitForIdle()
        rule.onNodeWithText("Sign Up").assertIsDisplayed()
        rule.onNodeWithText("Sign In").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Welcome Back!").assertIsDisplayed()
    }
}

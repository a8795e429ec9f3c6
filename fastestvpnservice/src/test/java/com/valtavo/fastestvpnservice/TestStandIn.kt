package com.valtavo.fastestvpnservice

import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import apistandin.ApiStandIn
import com.valtavo.fastestvpnservice.retrofit.WebServiceFactory
import org.robolectric.Shadows.shadowOf

/**
 * The API stand-in for tests: started once per test class loader on a free port, with the app
 * pointed at it. Touch [api] in a field initialiser so that it runs before the activity starts.
 */
object TestStandIn {
    val api: ApiStandIn by lazy {
        ApiStandIn().start().also { System.setProperty("vpn.api.url", it.url) }
    }

    /** Creates the user on the stand-in through the app's own API client. */
    fun signUp(email: String, password: String = "secret1") {
        api
        WebServiceFactory.getInstance().signup(email, password, email).execute()
    }

    /** From the Started screen, signs in through the Login screen and waits for the tabs. */
    fun logIn(rule: AndroidComposeTestRule<*, *>, email: String, password: String = "secret1") {
        rule.mainClock.advanceTimeBy(2500)
        rule.onNodeWithText("Sign In").performClick()
        rule.onNodeWithText("Email").performTextInput(email)
        rule.onNodeWithText("Password").performTextInput(password)
        rule.onAllNodes(hasText("Sign In"))[0].performClick()
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Account")).fetchSemanticsNodes().isNotEmpty() }
    }

    /**
     * Waits for [condition] while running the main looper, where network answers and the
     * tunnel's reports arrive; compose's waitUntil runs no posted messages by itself.
     */
    fun untilIdle(rule: AndroidComposeTestRule<*, *>, ms: Long = 5_000, condition: () -> Boolean) =
        rule.waitUntil(ms) { shadowOf(Looper.getMainLooper()).idle(); condition() }
}

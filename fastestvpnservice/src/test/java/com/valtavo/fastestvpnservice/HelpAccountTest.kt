/*
 * Robolectric Compose tests that drive MainActivity through the Help and Account areas: the FAQ
 * and Terms pages, the Customer Support chat and its file chooser, Email Us, the account and
 * subscription screens, password change, logout and account deletion. Most tests sign up and log
 * in a fresh email through TestStandIn, then walk the UI by visible text with the small helpers
 * below. Results are checked in the semantics tree, in Robolectric shadows (loaded WebView URLs,
 * started activities, broadcasts), in the saved preferences and in the records kept by
 * TestStandIn.api. Each UI action is followed by waitForIdle or waitUntil so that assertions run
 * only after recomposition and asynchronous work have settled.
 */
package com.valtavo.fastestvpnservice

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.valtavo.fastestvpnservice.constants.AppConstant
import com.valtavo.fastestvpnservice.constants.AppEnum
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.screens.helpScreensAll.FILE_CHOOSER_REQUEST
import com.valtavo.fastestvpnservice.tunnel.TunnelStandIn
import java.time.Duration
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HelpAccountTest {
    /**
     * Every test signs up a different email, so per-email queries on api such as messages and
     * hasUser only look at that test's user.
     */
    private val api = TestStandIn.api
    /**
     * Launches MainActivity before each test and gives access to both the Compose semantics tree
     * and the activity.
     */
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    /**
     * A getter, not a stored value: a new BasePreferenceHelper is built on each read, bound to the
     * rule's current activity.
     */
    private val prefs get() = BasePreferenceHelper(rule.activity)

    /**
     * Sign-up has to come before login, because logIn expects the account to exist; waitForIdle
     * lets the screen that follows login finish composing.
     */
    private fun logInAs(email: String) {
        TestStandIn.signUp(email)
        TestStandIn.logIn(rule, email)
        rule.waitForIdle()
    }

    /**
     * Unlike an assertion, this returns false instead of failing when nothing matches, so it can
     * be used inside waitUntil and assertFalse.
     */
    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun click(text: String) {
        // Requiring a click action picks the clickable node when the same text also appears as
        // plain text, for example a screen title; the call still fails if two clickable nodes
        // match.
        rule.onNode(hasText(text) and hasClickAction()).performClick()
        rule.waitForIdle()
    }

    private fun clickRow(text: String) {
        // Scrolls first because the row may lie below the visible part of its list;
        // performScrollTo needs a scrollable ancestor.
        rule.onNodeWithText(text).performScrollTo().performClick()
        rule.waitForIdle()
    }

    private fun webView(): WebView {
        // Depth-first search of the view tree that returns the first WebView in child order, or
        // null when a branch has none.
        fun find(v: View): WebView? = v as? WebView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // Starts at the window's decor view so it also finds WebViews outside the Compose tree,
        // and fails with a clear message when no WebView is attached.
        return find(rule.activity.window.decorView) ?: error("no WebView shown")
    }

    @Test fun faqShowsItsTitleAndLoadsItsPageAndBackReturnsToHelp() {
        logInAs("faq@example.com")
        click("Help")
        clickRow("FAQ")
        // The shadow records the URL of the most recent loadUrl call on that WebView.
        assertEquals(AppConstant.FAQ_WEBVIEW_URL, shadowOf(webView()).lastLoadedUrl)
        rule.onNodeWithText("FAQ").assertExists()
        // Email Us is a row of the Help list, so its absence shows that the FAQ page replaced the
        // list.
        assertFalse(shown("Email Us"))
        rule.onNodeWithContentDescription("Arrow-Back").performClick()
        rule.waitForIdle()
        assertTrue(shown("Email Us"))
    }

    // Sign Up's Terms link opens the Terms screen of the outer graph.
    @Test fun signUpTermsLinkOpensTheTermsPage() {
        // No login here: the Compose clock is moved 2500 ms ahead so timed work at launch is done
        // before Sign Up is looked for.
        rule.mainClock.advanceTimeBy(2500)
        rule.waitForIdle()
        click("Sign Up")
        // The link reads "Terms & Conditions" while the page title reads "Terms and Conditions",
        // so the next assertion can only match the opened page.
        rule.onNodeWithText("Terms & Conditions").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Terms and Conditions").assertExists()
        assertEquals(AppConstant.TERMS_WEBVIEW_URL, shadowOf(webView()).lastLoadedUrl)
    }

    @Test fun customerSupportLoadsTheChatAndItsFileChooserIsAnswered() {
        logInAs("chat@example.com")
        click("Help")
        clickRow("Customer Support")
        val web = webView()
        // The chat URL is the constant with the user's email appended directly, with no separator.
        assertEquals(AppConstant.CHAT_WEBVIEW_URL + "chat@example.com", shadowOf(web).lastLoadedUrl)
        // Collects every value the app passes to the callback, nulls included, so both the count
        // and the contents can be checked.
        val answers = ArrayList<Array<Uri>?>()
        val callback = ValueCallback<Array<Uri>> { answers.add(it) }
        val chooser = shadowOf(web).webChromeClient
        val activity = shadowOf(rule.activity)

        // Returning true means the client takes over the request and will answer the callback; the
        // chooser params are passed as null.
        assertTrue(chooser.onShowFileChooser(web, callback, null))
        val picked = Uri.parse("content://files/picked.png")
        // Takes the pending request for a result that the shadow recorded; its request code must
        // be FILE_CHOOSER_REQUEST for the app's result handling to route it back to the callback.
        val request = activity.nextStartedActivityForResult
        assertEquals(FILE_CHOOSER_REQUEST, request.requestCode)
        // Delivers RESULT_OK with the picked content URI as the result intent's data.
        activity.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(picked))
        // single() also checks that the callback was called exactly once.
        assertArrayEquals(arrayOf(picked), answers.single())

        // A second round that is cancelled: the callback receives null, and a count of two shows
        // the first answer was not repeated.
        chooser.onShowFileChooser(web, callback, null)
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertEquals(2, answers.size)
        assertNull(answers[1])
    }

    @Test fun emailUsRefusesAnEmptyMessageAndSendsAnother() {
        logInAs("mail@example.com")
        click("Help")
        clickRow("Email Us")
        // Sending with an empty message must show the required-field error and reach no one.
        click("Send")
        rule.onNodeWithText("The message field is required.").assertExists()
        assertTrue(api.messages("mail@example.com").isEmpty())
        rule.onNodeWithText("Message").performTextInput("The app is great")
        click("Send")
        // Sending is asynchronous, so the success text is awaited instead of asserted at once.
        rule.waitUntil(5_000) { shown("Your message has been sent. We will get back to you soon.") }
        assertEquals(listOf("The app is great"), api.messages("mail@example.com"))
    }

    @Test fun accountShowsEmailAndPlanAndSubscriptionListsPlansWithoutBuying() {
        logInAs("plan@example.com")
        click("Account")
        rule.onNodeWithText("plan@example.com").assertExists()
        // No product was set for this user, so the plan shown is Free.
        rule.onNodeWithText("Free").assertExists()
        clickRow("Upgrade Subscription")
        // The plan list loads asynchronously; both entries must appear before a Subscribe button
        // is chosen.
        rule.waitUntil(5_000) { shown("Monthly") && shown("Yearly") }
        // Several Subscribe buttons exist, one per plan; index 0 takes the first in tree order.
        rule.onAllNodes(hasText("Subscribe") and hasClickAction())[0].performClick()
        rule.waitForIdle()
        // Subscribe starts an ACTION_VIEW intent for the upgrade URL instead of a purchase, and
        // the saved product stays the Free one.
        val opened = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(AppConstant.UPGRADE_WEBVIEW_URL, opened.dataString)
        assertEquals(AppEnum.FREE.key, prefs.product?.identifier)
    }

    @Test fun changePasswordChecksFieldsThenRefusesAndAccepts() {
        logInAs("pass@example.com")
        click("Account")
        clickRow("Change Password")
        // With every field empty, the error shown names the current password field.
        click("Save")
        rule.onNodeWithText("The current password field is required.").assertExists()
        // wrong1 differs from secret1, the current password that succeeds further down.
        rule.onNodeWithText("Current Password").performTextInput("wrong1")
        rule.onNodeWithText("New Password").performTextInput("secret2")
        rule.onNodeWithText("Rewrite New Password").performTextInput("secret2")
        click("Save")
        rule.waitUntil(5_000) { shown("The current password is incorrect.") }
        // Searching the unmerged tree looks inside the text field itself, showing the refused
        // password was cleared from it.
        rule.onNodeWithText("wrong1", useUnmergedTree = true).assertDoesNotExist()
        // The field is found through its label text; it is cleared first so the new input replaces
        // the old text instead of appending to it.
        rule.onNode(hasText("Current Password")).performTextClearance()
        rule.onNode(hasText("Current Password")).performTextInput("secret1")
        click("Save")
        rule.waitUntil(5_000) { shown("Password updated successfully.") }
        // After the success message the clock is moved 10 s ahead, and the Account screen, known
        // by its Upgrade Subscription row, must come back.
        rule.mainClock.advanceTimeBy(10_000)
        rule.waitUntil(5_000) { shown("Upgrade Subscription") }
    }

    @Test fun logoutNoKeepsTheUserThenYesLogsOutAndDeleteRemovesTheAccount() {
        logInAs("bye@example.com")
        click("Account")
        clickRow("Logout")
        // No closes the dialog and leaves the user logged in.
        click("No")
        assertFalse(shown("Are you sure you want to logout?"))
        assertTrue(prefs.loggedInState)
        clickRow("Logout")
        click("Yes")
        rule.waitUntil(5_000) { shown("Sign Up") }
        assertFalse(prefs.loggedInState)
        assertNull(prefs.user)
        // Logout is also announced by an app-wide broadcast with the action ACTION_LOGOUT.
        val broadcasts = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents
        assertTrue(broadcasts.any { it.action == "ACTION_LOGOUT" })
        // Logout only ends the session; the account stays with api.
        assertTrue(api.hasUser("bye@example.com"))

        // Logs back in without signing up again, because the account still exists.
        TestStandIn.logIn(rule, "bye@example.com")
        click("Account")
        clickRow("Delete Account")
        click("Yes")
        rule.waitUntil(5_000) { shown("Sign Up") }
        // Delete, unlike Logout, removes the user from api and also logs out.
        assertFalse(api.hasUser("bye@example.com"))
        assertFalse(prefs.loggedInState)
    }

    // A connected VPN is stopped by Delete too, not only by Logout.
    @Test fun deleteWhileConnectedStopsTheVpn() {
        logInAs("gone@example.com")
        // The tunnel as a connect leaves it: up, and the connection state saved as connected (2).
        TunnelStandIn.up(TunnelStandIn.Config("wg", "127.0.0.11", emptyMap()), object : TunnelStandIn.Listener {
            override fun onUp() {}
            override fun onDown() {}
        })
        prefs.setConnectState(2)
        rule.waitForIdle()
        assertTrue(TunnelStandIn.isUp)
        click("Account")
        clickRow("Delete Account")
        click("Yes")
        rule.waitUntil(5_000) { shown("Sign Up") }
        // Runs main-looper tasks that become due within 500 ms before the tunnel state is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertFalse(TunnelStandIn.isUp)
    }
}

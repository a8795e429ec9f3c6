/*
 * Drives MainActivity under Robolectric on a virtual Compose clock: typing into fields, clicking
 * and waiting for text. It then checks what the app saved in preferences and what TestStandIn's
 * API recorded. Time moves only when a test advances mainClock, so splash delays and snackbar
 * lifetimes are passed by explicit advances. AuthRulesTest checks the validation rules and the
 * response routing directly, without an activity.
 */
package com.valtavo.fastestvpnservice

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.valtavo.fastestvpnservice.beans.IpInfo
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.retrofit.RetrofitNetworkHandling
import com.valtavo.fastestvpnservice.views.CustomValidation
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import androidx.test.core.app.ActivityScenario
import retrofit2.Call
import retrofit2.Response

/** Sign in, sign up, forgot password and the logged-in launch, through MainActivity against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp") // a phone's height, so the Login links stand clear of its button
class AuthTest {
    /**
     * Kept so tests can seed and inspect server-side state, such as users, products and FCM
     * tokens.
     */
    private val api = TestStandIn.api
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so each read builds a new helper and sees the values saved so far rather than a
     * snapshot.
     */
    private val prefs get() = BasePreferenceHelper(ApplicationProvider.getApplicationContext())

    /**
     * Polls the semantics tree until some node shows the text, failing with a timeout after ms
     * milliseconds (10 s by default).
     */
    private fun waitForText(text: String, ms: Long = 10_000) =
        rule.waitUntil(ms) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /** Shows the snackbar [text], then lets it go so the next one can come. */
    private fun seeSnackbar(text: String) {
        waitForText(text)
        // Five seconds of virtual time outlasts a short snackbar, so it leaves before the next
        // message is awaited; otherwise the next message could queue behind it.
        rule.mainClock.advanceTimeBy(5000)
        rule.waitForIdle()
    }

    private fun openLogin() {
        // 2.5 s of clock time lets the splash pass, so the start screen's Sign In is on screen.
        rule.mainClock.advanceTimeBy(2500)
        rule.onNodeWithText("Sign In").performClick()
        waitForText("Welcome Back!")
    }

    /**
     * More than one node can show Sign In text; the first one found is clicked.
     */
    private fun signInClick() = rule.onAllNodes(hasText("Sign In"))[0].performClick()

    @Test fun signInChecksFieldsThenShowsRefusal() {
        openLogin()
        // Each attempt fixes one field: first an empty email, then an address without a domain,
        // then no password. Next comes ab, which is under the three-character minimum, and finally
        // abc, which passes every check and reaches the server.
        signInClick()
        seeSnackbar("Please enter a valid email.")
        rule.onNodeWithText("Email").performTextInput("not-an-email")
        signInClick()
        seeSnackbar("Please enter a valid email.")
        rule.onNodeWithText("not-an-email").performTextInput("@x.com")
        signInClick()
        seeSnackbar("Please enter your password.")
        rule.onNodeWithText("Password").performTextInput("ab")
        signInClick()
        seeSnackbar("Please enter a valid password.")
        rule.onNodeWithText("Password").performTextInput("c")
        signInClick()
        // nobody signed up as not-an-email@x.com: the server's refusal comes back
        seeSnackbar("These credentials do not match our records.")
        assertFalse(prefs.loggedInState)
        rule.onNodeWithText("Welcome Back!").assertExists()
    }

    @Test fun signInAcceptedSavesDataTellsWidgetAndOpensTabs() {
        TestStandIn.signUp("ann@example.com")
        TestStandIn.logIn(rule, "ann@example.com")
        val p = prefs
        assertTrue(p.loggedInState)
        assertEquals("ann@example.com", p.user.userinfo?.email)
        assertEquals("free", p.product.identifier)
        assertTrue(p.serverData.isNotEmpty() && !p.serverData[0].servers.isNullOrEmpty())
        assertTrue(p.availableProtocols.isNotEmpty())
        assertEquals(p.user.wireguard?.key, p.wireGuard.key)
        assertTrue(p.recommendedServerObject != null)
        // Waits until the API holds an FCM token for ann before checking the broadcasts.
        TestStandIn.untilIdle(rule) { api.fcmToken("ann@example.com") != null }
        // Robolectric's shadow keeps every broadcast the app sent; ACTION_LOGIN is one of the
        // actions SimpleAppWidget refreshes on.
        val broadcasts = shadowOf(rule.activity.application).broadcastIntents
        assertTrue(broadcasts.any { it.action == "ACTION_LOGIN" })
    }

    @Test fun signUpRefusesTakenEmailThenCreatesAccountAndOpensTabs() {
        TestStandIn.signUp("taken@example.com")
        openLogin()
        // onNodeWithText matches the whole text, so the leading space picks the link rather than
        // any plain Sign Up text.
        rule.onNodeWithText(" Sign Up").performClick()
        waitForText("Hello There!")
        rule.onAllNodes(hasText("Sign Up"))[0].performClick()
        seeSnackbar("Please enter your email.")
        rule.onNodeWithText("Email").performTextInput("taken@example.com")
        rule.onNodeWithText("Password").performTextInput("secret1")
        rule.onAllNodes(hasText("Sign Up"))[0].performClick()
        seeSnackbar("The email has already been taken.")
        rule.onNodeWithText("taken@example.com").performTextInput("x")
        rule.onAllNodes(hasText("Sign Up"))[0].performClick()
        waitForText("Account")
        assertTrue(api.hasUser("taken@example.comx"))
        assertTrue(prefs.loggedInState)
        assertEquals("taken@example.comx", prefs.user.userinfo?.email)
    }

    @Test fun forgotPasswordNeedsEmailThenShowsAnswers() {
        TestStandIn.signUp("bob@example.com")
        openLogin()
        rule.onNodeWithText("Forgot Password").performClick()
        waitForText("Send Code")
        rule.onNodeWithText("Send Code").performClick()
        seeSnackbar("The email field is required.")
        rule.onNodeWithText("Email").performTextInput("nobody@example.com")
        rule.onNodeWithText("Send Code").performClick()
        seeSnackbar("We can't find a user with that email address.")
        // Clearing first keeps the next address from being appended to the unknown one.
        rule.onNodeWithText("nobody@example.com").performTextClearance()
        rule.onNodeWithText("Email").performTextInput("bob@example.com")
        rule.onNodeWithText("Send Code").performClick()
        seeSnackbar("We have emailed your password reset link.")
        waitForText("Welcome Back!")
    }

    @Test fun loggedInLaunchFetchesServersSavesNearestAndOpensTabs() {
        TestStandIn.signUp("cy@example.com")
        TestStandIn.logIn(rule, "cy@example.com")
        assertEquals("free", prefs.product.identifier)
        // the next `servers` answer differs from the sign-in's, and the saved place is Amsterdam
        api.setProduct("cy@example.com", "monthly")
        prefs.saveIpInfo(IpInfo("Netherlands", "NL", 52.37, 4.90))
        // the user leaves the app and starts it again
        rule.activityRule.scenario.close()
        ActivityScenario.launch(MainActivity::class.java)
        rule.mainClock.advanceTimeBy(1500)
        waitForText("Account", 20_000)
        // The relaunch fetches the account again, so the product turns monthly once the new answer
        // is saved. The recommended server is then expected to be the one for the saved Amsterdam
        // place.
        TestStandIn.untilIdle(rule, 20_000) { prefs.product.identifier == "monthly" }
        assertEquals("nl", prefs.recommendedServerObject.iso)
    }
}

/** The rules the sign-in, sign-up and forgot-password screens rest on. */
class AuthRulesTest {
    @Test fun customValidationChecksFields() {
        val v = CustomValidation()
        // Spaces alone fail for Email, while an empty Password fails as typed; ab is one short of
        // the three-character minimum.
        assertFalse(v.isValidText("  ", "Email"))
        assertTrue(v.isValidText("a@b.co", "Email"))
        assertFalse(v.isValidText("", "Password"))
        assertFalse(v.isValidPassword("ab"))
        assertTrue(v.isValidPassword("abc"))
        assertTrue(v.isValidEmail("a@b.co"))
        assertFalse(v.isValidEmail("not-an-email"))
    }

    /**
     * RetrofitNetworkHandling is fed responses by hand. A 2xx Response reaches onSuccess with its
     * body, an error Response reaches onFail with the Response itself, and a Throwable reaches
     * onError, in call order.
     */
    @Test fun networkHandlingSplitsSuccessFailAndError() {
        val seen = ArrayList<String>()
        val handling = RetrofitNetworkHandling<Any?>(object : RetrofitNetworkHandling.ResponseCallback<Any?> {
            override fun onSuccess(call: Call<Any?>?, response: Any?) { seen.add("success $response") }
            override fun onFail(call: Call<Any?>?, response: Any?) { seen.add("fail ${(response as Response<*>).code()}") }
            override fun onError(call: Call<Any?>?, response: Any?) { seen.add("error ${(response as Throwable).message}") }
        })
        handling.onResponse(null, Response.success("body"))
        handling.onResponse(null, Response.error<Any?>(404, okhttp3.ResponseBody.create(null, "{}")))
        handling.onFailure(null, IOException("offline"))
        assertEquals(listOf("success body", "fail 404", "error offline"), seen)
    }
}

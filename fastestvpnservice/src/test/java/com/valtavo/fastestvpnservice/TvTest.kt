package com.valtavo.fastestvpnservice

import android.app.Activity
import android.app.UiModeManager
import android.content.res.Configuration
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valtavo.fastestvpnservice.activities.SplashActivity
import com.valtavo.fastestvpnservice.activities.SplashActivity2
import com.valtavo.fastestvpnservice.beans.DataResponse
import com.valtavo.fastestvpnservice.beans.UserResponse
import com.valtavo.fastestvpnservice.constants.AppEnum
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.retrofit.WebServiceFactory
import com.valtavo.fastestvpnservice.tunnel.TunnelStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "television")
class TvTest {
    private val api = TestStandIn.api

    /** Idles the main looper until [get] gives a value (the stand-in answers on the main looper). */
    private fun <T> waitFor(get: () -> T?): T {
        // There are 100 rounds of 100 ms sleeps, so a value that never comes fails after roughly
        // ten seconds plus idling time.
        repeat(100) {
            // Runs the messages posted to the main looper, such as network callbacks, before each
            // check.
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            // The sleep gives background threads, such as the HTTP server and network calls, time
            // to progress between checks.
            Thread.sleep(100)
        }
        throw AssertionError("timed out")
    }

    /** Starts the activity that [from] started, checking it is a [cls] (the permission request is skipped). */
    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        // Drains the started-activity queue, dropping intents with no component, and retries until
        // one with a component appears.
        val intent = waitFor { generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull { it.component != null } }
        assertEquals(cls.name, intent.component?.className)
        // Building from the captured intent passes its extras on; setup takes the activity to
        // resumed.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * A missing id fails at once with a NullPointerException rather than giving null.
     */
    private fun <V : View> Activity.view(id: Int): V = findViewById<V>(id)!!

    /** The qualifier gives a TV configuration; Robolectric's UiModeManager (StaticMethods.isTV) is set to match. */
    private fun launchTvSplash(): SplashActivity {
        // The mode is set before MainActivity is built, so its TV check sees television.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(UiModeManager::class.java))
            .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
        return next(Robolectric.buildActivity(MainActivity::class.java).setup().get(), SplashActivity::class.java)
    }

    @Test fun loggedOutSignsInToTvHomeWhereFreeConnectIsRefused() {
        TestStandIn.signUp("tv.free@example.com")
        val splash = launchTvSplash()
        // Only the email is filled in first, so the first click must stop at the missing-password
        // toast.
        splash.view<EditText>(R.id.etEmail).setText("tv.free@example.com")
        splash.view<Button>(R.id.btnSignIn).performClick()
        assertEquals("Please enter your password.", ShadowToast.getTextOfLatestToast())
        splash.view<EditText>(R.id.etPassword).setText("secret1")
        splash.view<Button>(R.id.btnSignIn).performClick()

        val home = next(splash, SplashActivity2::class.java)
        assertEquals("New York", home.view<TextView>(R.id.tvServer).text.toString())
        home.view<Button>(R.id.btnConnect).performClick()
        // Idling lets the click's work post its toast before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Subscribe to a plan to connect.", ShadowToast.getTextOfLatestToast())
        assertEquals("Connect", home.view<Button>(R.id.btnConnect).text.toString())
    }

    @Test fun loggedInPaidUserConnectsAndDisconnects() {
        val email = "tv.paid@example.com"
        TestStandIn.signUp(email)
        // Logged in earlier as a free user (saved as the login saves it); paid since then.
        val body = WebServiceFactory.getInstance().login(email, "secret1", "android", "11", "3.2.4").execute().body()
        // Round-trips through Gson to turn the untyped body into a typed DataResponse; the
        // TypeToken keeps the generic type.
        val data = Gson().fromJson<DataResponse<UserResponse>>(Gson().toJson(body),
            object : TypeToken<DataResponse<UserResponse>>() {}.type).data!!
        val prefs = BasePreferenceHelper(RuntimeEnvironment.getApplication())
        prefs.setLoggedInState(true)
        prefs.saveUser(data)
        prefs.savePassword("secret1")
        data.product?.let { prefs.saveProduct(it) }
        data.servers?.let { prefs.saveServerData(it) }
        // The upgrade comes after the free product was saved, so the app must fetch the new
        // product itself.
        api.setProduct(email, "monthly")

        val home = next(launchTvSplash(), SplashActivity2::class.java)
        // Without this wait the saved product is still free and the connect would be refused.
        waitFor { prefs.getProduct()?.identifier?.takeIf { it != AppEnum.FREE.key } }
        val button = home.view<Button>(R.id.btnConnect)
        button.performClick()
        waitFor { button.text.takeIf { it == "Disconnect" } }
        assertTrue(TunnelStandIn.isUp)
        button.performClick()
        waitFor { button.text.takeIf { it == "Connect" } }
        assertFalse(TunnelStandIn.isUp)
    }
}

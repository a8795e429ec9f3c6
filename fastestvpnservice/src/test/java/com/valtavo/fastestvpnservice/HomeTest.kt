/*
 * Robolectric tests for the Home screen and its connection path: the bottom tabs, Connect for free
 * and paid users, the home-screen widget, the ConnectButtonClick handler called directly, and the
 * recent-server list of ServerListViewModel. UI tests log in through TestStandIn, optionally
 * giving the user the monthly product on api first, and then read the connection through
 * TunnelStandIn and the saved preferences. The last two tests skip the UI and build the view
 * models and the click handler by hand against the activity, assigning the global
 * vpnConnectionsUtil before the handler is built.
 */
package com.valtavo.fastestvpnservice

import android.appwidget.AppWidgetManager
import android.widget.TextView
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.test.core.app.ApplicationProvider
import com.valtavo.fastestvpnservice.beans.Product
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.ConnectButtonClick
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.vpnConnectionsUtil
import com.valtavo.fastestvpnservice.sealedClass.Screen
import com.valtavo.fastestvpnservice.tunnel.TunnelStandIn
import com.valtavo.fastestvpnservice.utils.VPNConnectionsUtil
import com.valtavo.fastestvpnservice.viewmodels.HomeViewModel
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** On a phone-sized screen (Robolectric's default 320x470 dp leaves Home's lower rows off-screen). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class HomeTest {
    /**
     * Shared through TestStandIn; each test uses its own email so per-user settings such as the
     * product stay apart.
     */
    private val api = TestStandIn.api
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    /**
     * Re-created on every read and bound to the current activity.
     */
    private val prefs get() = BasePreferenceHelper(rule.activity)

    /**
     * The product is set on api before login, so the session the app opens already sees the paid
     * plan.
     */
    private fun logInAs(email: String, paid: Boolean) {
        TestStandIn.signUp(email)
        if (paid) api.setProduct(email, "monthly")
        TestStandIn.logIn(rule, email)
        rule.waitForIdle()
    }

    /**
     * Returns false instead of failing when the text is absent, for use in waitUntil.
     */
    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun tab(label: String) {
        rule.onNode(hasText(label) and hasClickAction()).performClick()
        rule.waitForIdle()
    }

    /**
     * Every field comes from the id: server(41) is named S41 with ip 127.0.0.41.
     */
    private fun server(id: Int) = Server().apply { setId(id); setServer_name("S$id"); setIp("127.0.0.$id") }

    @Test fun tabsOpenTheirScreensAndTheBarHidesOutsideThem() {
        logInAs("tabs@example.com", paid = false)
        // Each tab is checked by a row or text only its own screen shows.
        tab("Settings")
        rule.onNodeWithText("VPN Protocols").assertExists()
        tab("Help")
        rule.onNodeWithText("FAQ").assertExists()
        tab("Account")
        rule.onNodeWithText("tabs@example.com").assertExists()
        tab("Home")
        rule.onNodeWithText("Smart Connect").assertExists()
        // Opens the server list through Home's selected-server row.
        rule.onNodeWithContentDescription("Select Server").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Server List").assertExists()
        // No Account node on the Server List shows the bottom bar is hidden there.
        rule.onAllNodesWithText("Account").assertCountEquals(0)
    }

    @Test fun freeUserConnectGoesToSubscription() {
        logInAs("free@example.com", paid = false)
        // Screen.Subscription is global, so it is cleared first to prove this click is what set
        // it.
        Screen.Subscription.setTrue(false)
        rule.onNodeWithText("Connect").performClick()
        rule.waitForIdle()
        assertTrue(Screen.Subscription.isTrue())
        rule.waitUntil(5_000) { shown("Subscription") }
        rule.onAllNodesWithText("Smart Connect").assertCountEquals(0)
        // The free user never starts connecting: the saved connect state stays 0.
        assertEquals(0, prefs.getConnectState())
    }

    @Test fun paidUserConnectsAndDisconnectLooksUpTheIpAgain() {
        logInAs("paid@example.com", paid = true)
        // Waits until Home shows its location text, which marks the screen as loaded.
        rule.waitUntil(5_000) { shown("Netherlands, NL") }
        rule.onNodeWithText("Connect").performClick() // no server selected yet: the server list
        rule.waitForIdle()
        rule.onNodeWithText("Server List").assertExists()
        // Back is sent through the activity's dispatcher on the UI thread, as a system back press
        // would be.
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        rule.waitForIdle()
        // Smart Connect picks a server by itself and saves it as serverObject.
        rule.onNodeWithText("Smart Connect").performClick()
        rule.waitUntil(5_000) { shown("Connected") }
        // The chosen server must be enabled (1), its ip must reach the tunnel config, and it must
        // be recorded both as the connected server and at the head of the recent list.
        val selected = prefs.serverObject!!
        assertEquals(1, selected.enable)
        assertEquals(selected.ip, TunnelStandIn.config?.serverAddress)
        assertEquals(selected.id, prefs.connectedServer?.id)
        assertEquals(selected.id, prefs.recentlyList.first().id)
        // The saved IP info is cleared so the wait below can only pass if disconnecting fetched it
        // again.
        prefs.saveIpInfo(null)
        rule.onNodeWithText("Disconnect").performClick()
        rule.waitUntil(5_000) { shown("Disconnected") && prefs.getIpinfo() != null }
        assertFalse(TunnelStandIn.isUp)
    }

    @Test fun widgetShowsLoginConnectionAndLogout() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val widgets = shadowOf(AppWidgetManager.getInstance(context))
        // Creates a widget instance from the app's provider and layout and returns its id.
        val id = widgets.createWidget(com.valtavo.fastestvpnservice.widgets.SimpleAppWidget::class.java, R.layout.simple_app_widget)
        // Reads the widget's current view on every call, so later calls see the text after each
        // update.
        fun text(view: Int) = widgets.getViewFor(id).findViewById<TextView>(view)!!.text.toString()
        assertEquals("Logged out", text(R.id.widgetState))
        logInAs("widget@example.com", paid = true)
        assertEquals("Disconnected", text(R.id.widgetState))
        rule.onNodeWithText("Smart Connect").performClick()
        rule.waitUntil(5_000) { shown("Connected") }
        assertEquals("Connected", text(R.id.widgetState))
        assertEquals(prefs.serverObject?.server_name, text(R.id.widgetServer))
        tab("Account")
        rule.onNodeWithText("Logout").performClick()
        rule.onNodeWithText("Yes").performClick()
        // Waits until the widget state returns to Logged out after the logout is confirmed.
        TestStandIn.untilIdle(rule) { text(R.id.widgetState) == "Logged out" }
    }

    /** ConnectButtonClick for a paid product: state 0 starts the selected server; state 1 stops and looks up the IP. */
    @Test fun connectClickStartsFromIdleAndStopsWhileConnecting() {
        val activity = rule.activity
        // A paid product, so the click connects instead of leading to Subscription.
        prefs.saveProduct(Product("monthly", "Monthly", "Active"))
        prefs.serverObject = server(41)
        val home = HomeViewModel(activity, MainScope())
        // The global vpnConnectionsUtil is assigned before the handler is built and called.
        vpnConnectionsUtil = VPNConnectionsUtil(activity, activity, home)
        // The handler reads state through this Ref when invoked, so changing element between calls
        // switches its branch.
        val state = Ref.ObjectRef<Int?>().apply { element = 0 }
        // prefs is passed twice, filling two of the handler's parameters, and the
        // NavHostController is new and has no graph.
        val click = ConnectButtonClick(prefs, state, prefs, NavHostController(activity), home, activity)

        // From state 0 the selected server 41 is started: the tunnel comes up, the connect state
        // is saved as 2 and server 41 as connected.
        click()
        TestStandIn.untilIdle(rule) { TunnelStandIn.isUp }
        assertEquals(2, prefs.getConnectState())
        assertEquals(41, prefs.connectedServer?.id)

        // State 1 makes the next click stop the tunnel instead of starting it.
        state.element = 1
        click()
        // Both the stop and the fresh IP lookup into the home model must finish before the state
        // is checked.
        TestStandIn.untilIdle(rule) { !TunnelStandIn.isUp && home.mutableLiveDataIpInfo.value != null }
        assertEquals(0, prefs.getConnectState())
    }

    /** The recent list holds at most five servers, newest first, each once. */
    @Test fun recentListKeepsFiveNewestFirstWithoutRepeats() {
        val model = ServerListViewModel(rule.activity)
        (1..6).forEach { model.setRecentlyConnectedServer(server(it)) }
        // Saving 3 again leaves the order unchanged, so 3 is not moved to the front and still
        // appears only once.
        model.setRecentlyConnectedServer(server(3))
        val ids = prefs.recentlyList.map { it.id }
        assertEquals(listOf(6, 5, 4, 3, 2), ids)
    }
}

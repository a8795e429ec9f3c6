/*
 * Tests for the Settings tab: protocol choice both disconnected and while connected, Smart Connect
 * location, theme, ad block, Kill Switch, split tunnelling and notifications, plus direct checks
 * of getAvailableProtocols and countSelectedApp. openSettings signs up and logs in through
 * TestStandIn, optionally gives the user the paid product and connects to New York through the
 * server list, and then opens the Settings tab. Each UI test opens one row's sheet or screen,
 * makes a choice and checks it in the saved preferences or in global state such as isDarkTheme and
 * TunnelStandIn. The split-tunnelling tests install two launcher apps through the package manager
 * shadow before the activity lists apps, and read one raw preference key straight from the
 * "vpn_preferences" file.
 */
package com.valtavo.fastestvpnservice

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.valtavo.fastestvpnservice.beans.SelectApplicationEntry
import com.valtavo.fastestvpnservice.beans.isDarkTheme
import com.valtavo.fastestvpnservice.constants.AppEnum
import com.valtavo.fastestvpnservice.constants.smartConnect
import com.valtavo.fastestvpnservice.constants.splitList
import com.valtavo.fastestvpnservice.customItems.countSelectedApp
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.getAvailableProtocols
import com.valtavo.fastestvpnservice.tunnel.TunnelStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// A common phone size, so the Settings rows and the bottom sheets fit on the screen.
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Shared through TestStandIn; the paid product is set per email.
     */
    private val api = TestStandIn.api
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Re-created on every read and bound to the current activity.
     */
    private val prefs get() = BasePreferenceHelper(rule.activity)

    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    /**
     * Waits up to 10 s for the text and fails the test if it never appears.
     */
    private fun waitFor(text: String) = rule.waitUntil(10_000) { shown(text) }

    private fun openSettings(email: String, paid: Boolean = false, connect: Boolean = false) {
        TestStandIn.signUp(email)
        // The product must be set before login; the connect path below needs the paid plan, since
        // a free user is sent to Subscription instead.
        if (paid) api.setProduct(email, "monthly")
        TestStandIn.logIn(rule, email)
        if (connect) {
            // Home's server row → server list → a server: it connects and the list closes.
            rule.onNodeWithContentDescription("Select Server").performClick()
            rule.waitForIdle()
            rule.onNodeWithText("United States").performClick()
            rule.waitForIdle()
            rule.onNodeWithText("New York").performClick()
            waitFor("Connected")
        }
        rule.onNode(hasText("Settings") and hasClickAction()).performClick()
        rule.waitForIdle()
    }

    @Test fun protocolChoiceIsSaved() {
        openSettings("proto@test.com")
        rule.onNodeWithText("VPN Protocols").performClick()
        waitFor("OpenVPN TCP")
        for (title in listOf("Auto", "WireGuard", "IKEv2", "OpenVPN UDP")) {
            // A title can match more than one node; onLast takes the last match.
            rule.onAllNodesWithText(title).onLast().assertIsDisplayed()
        }
        rule.onNodeWithText("OpenVPN TCP").performClick()
        rule.waitForIdle()
        // full_name holds the shown title and title holds the protocol key.
        assertEquals("OpenVPN TCP", prefs.getProtocol().full_name)
        assertEquals(AppEnum.TCP_PROTOCOL.key, prefs.getProtocol().title)
        rule.onNodeWithText("OpenVPN TCP").assertIsDisplayed()
        // Auto lists and connects the IKEv2 entries: the server list still shows its countries.
        rule.onNodeWithText("VPN Protocols").performClick()
        waitFor("Auto")
        rule.onAllNodesWithText("Auto").onLast().performClick()
        rule.waitForIdle()
        assertEquals("Auto", prefs.getProtocol().full_name)
        // Auto is saved with the IKEv2 key, so the list keeps showing IKEv2 countries.
        assertEquals(AppEnum.IKEV2_PROTOCOL.key, prefs.getProtocol().title)
        rule.onNode(hasText("Home") and hasClickAction()).performClick()
        rule.waitForIdle()
        rule.onNodeWithContentDescription("Select Server").performClick()
        waitFor("United States")
        // Germany appears once Auto is chosen, showing the country list is filled.
        rule.onNodeWithText("Germany").assertExists()
    }

    @Test fun protocolWhileConnectedAsksThenReconnectsTheSameServer() {
        openSettings("protoc@test.com", paid = true, connect = true)
        val name = prefs.connectedServer!!.server_name
        rule.onNodeWithText("VPN Protocols").performClick()
        waitFor("OpenVPN UDP")
        rule.onNodeWithText("OpenVPN UDP").performClick()
        waitFor("Reconnect the VPN with the new protocol?")
        // Until the dialog is answered, the saved protocol is still IKEv2.
        assertEquals("IKEv2", prefs.getProtocol().full_name)
        rule.onNodeWithText("Yes").performClick()
        // The restart is posted 500 ms after the stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        // The tunnel must be up again with the connect state saved as 2.
        TestStandIn.untilIdle(rule) { TunnelStandIn.isUp && prefs.getConnectState() == 2 }
        assertEquals("OpenVPN UDP", prefs.getProtocol().full_name)
        assertEquals(name, prefs.connectedServer!!.server_name)
        // The same server name is reconnected, now through its UDP entry.
        assertEquals(AppEnum.UDP_PROTOCOL.key, prefs.connectedServer!!.protocol)
    }

    @Test fun smartConnectSpecificLocationPicksAServer() {
        openSettings("smart@test.com")
        rule.onNodeWithText("Smart Connect").performClick()
        // The third Smart Connect option opens a location search.
        waitFor(smartConnect[2])
        rule.onNodeWithText(smartConnect[0]).assertIsDisplayed()
        rule.onNodeWithText(smartConnect[1]).assertIsDisplayed()
        rule.onNodeWithText(smartConnect[2]).performClick()
        waitFor("Search Location")
        waitFor("New York")
        // Several New York nodes may exist; index 0 takes the first.
        rule.onAllNodesWithText("New York")[0].performClick()
        rule.waitForIdle()
        // Both the chosen option and the picked server are saved, and the search closes.
        assertEquals(smartConnect[2], prefs.smartList)
        assertEquals("New York", prefs.smartServerObject?.server_name)
        assertFalse(shown("Search Location"))
    }

    @Test fun themeIsSavedAndAppliedAtOnce() {
        openSettings("theme@test.com")
        rule.onNodeWithText("Theme").performClick()
        waitFor("Dark Theme")
        rule.onNodeWithText("System Default").assertIsDisplayed()
        rule.onNodeWithText("Dark Theme").performClick()
        rule.waitForIdle()
        assertEquals("Dark Theme", prefs.theme)
        // isDarkTheme is global state, so the new theme applies without a restart.
        assertTrue(isDarkTheme.value)
        rule.onNodeWithText("Theme").performClick()
        waitFor("Light Theme")
        rule.onNodeWithText("Light Theme").performClick()
        rule.waitForIdle()
        assertEquals("Light Theme", prefs.theme)
        assertFalse(isDarkTheme.value)
    }

    @Test fun adBlockIsSavedAndKillSwitchOpensVpnSettings() {
        openSettings("adblock@test.com")
        assertFalse(prefs.adBlockState)
        // The ad block switch is the only toggleable node on the screen; onNode would fail if
        // there were two.
        rule.onNode(isToggleable()).performClick()
        rule.waitForIdle()
        assertTrue(prefs.adBlockState)
        rule.onNodeWithText("Kill Switch").performClick()
        rule.waitForIdle()
        // Kill Switch starts the system VPN settings action instead of a screen of the app.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("android.net.vpn.SETTINGS", started.action)
    }

    @Test fun splitTunnelingSavesTheAppsOfEachMode() {
        // Both apps are installed before the activity opens Settings, so the app list can include
        // them.
        installApp("org.example.alpha", "Alpha")
        installApp("org.example.beta", "Beta")
        openSettings("split@test.com")
        rule.onNodeWithText("Split Tunneling").performClick()
        waitFor(splitList[2])
        rule.onNodeWithText("Split Tunneling").assertIsDisplayed()
        rule.onNodeWithText(splitList[0]).assertIsDisplayed()
        // The first split mode shows no app list.
        assertFalse(shown("Alpha"))
        rule.onNodeWithText(splitList[1]).performClick()
        waitFor("Alpha")
        rule.onNodeWithText("Alpha").performClick()
        rule.waitForIdle()
        // Selections are saved as a bracketed list of package names.
        assertEquals("[org.example.alpha]", prefs.getSplitTunneledApps())
        rule.onNodeWithText(splitList[2]).performClick()
        waitFor("Beta")
        rule.onNodeWithText("Beta").performClick()
        rule.waitForIdle()
        assertEquals(splitList[2], prefs.getSplitPosition())
        // Each mode keeps its own list: choosing Beta in the third mode leaves Alpha saved for the
        // second.
        assertEquals("[org.example.beta]", prefs.getSplitTunneledAppsNoVpn())
        assertEquals("[org.example.alpha]", prefs.getSplitTunneledApps())
    }

    @Test fun notificationsListTheStandInsNotifications() {
        openSettings("notes@test.com")
        rule.onNodeWithText("Notifications").performClick()
        waitFor("Welcome")
        rule.onNodeWithText("Maintenance").assertIsDisplayed()
        // The notifications listed are those that TestStandIn serves.
        rule.onNodeWithText("Servers in Osaka and Manchester are now available.").assertIsDisplayed()
        rule.onNodeWithText("Notifications").assertIsDisplayed()
        // Back returns to the Settings list.
        rule.onNodeWithContentDescription("Arrow-Back").performClick()
        waitFor("VPN Protocols")
    }

    @Test fun availableProtocolsMapKeysToTitlesAfterAuto() {
        val helper = BasePreferenceHelper(rule.activity)
        helper.saveAvailableProtocols(arrayListOf("udp", "wg", "ikev2"))
        // Auto always comes first, then each key mapped to its title in the saved order.
        assertEquals(listOf("Auto", "OpenVPN UDP", "WireGuard", "IKEv2"), getAvailableProtocols(helper))
    }

    @Test fun countSelectedAppStoresBySplitMode() {
        val context = rule.activity
        val helper = BasePreferenceHelper(context)
        val pm = context.packageManager
        fun entry(pkg: String, selected: Boolean) =
            SelectApplicationEntry(pm, ApplicationInfo().apply { packageName = pkg }, selected)
        // One selected and one unselected app, so both stored lists can be told apart.
        val list = listOf(entry("a.one", true), entry("b.two", false))

        // In the first mode nothing is stored: both lists stay null.
        helper.setSplitPosition(splitList[0])
        countSelectedApp(list, context)
        assertNull(helper.getSplitTunneledApps())
        assertNull(helper.getSplitTunneledAppsNoVpn())

        helper.setSplitPosition(splitList[1])
        countSelectedApp(list, context)
        // The second mode stores only the selected package.
        assertEquals("[a.one]", helper.getSplitTunneledApps())

        helper.setSplitPosition(splitList[2])
        countSelectedApp(list, context)
        assertEquals("[a.one]", helper.getSplitTunneledAppsNoVpn())
        // The third mode stores the selected apps, and the unselected ones under a separate raw
        // key.
        assertEquals("[b.two]", prefString("split_tunneled_apps_not_allow"))

        // With nothing selected the stored list becomes null, not an empty bracket list.
        list[0].isSelected = mutableStateOf(false)
        countSelectedApp(list, context)
        assertNull(helper.getSplitTunneledAppsNoVpn())
        helper.setSplitPosition(splitList[1])
        countSelectedApp(list, context)
        assertNull(helper.getSplitTunneledApps())
    }

    private fun prefString(key: String): String? =
        rule.activity.getSharedPreferences("vpn_preferences", Context.MODE_PRIVATE).getString(key, null)

    private fun installApp(pkg: String, label: String) {
        val spm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        val info = PackageInfo().apply {
            packageName = pkg
            // nonLocalizedLabel sets the label the app list shows.
            applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
        }
        spm.installPackage(info)
        val component = ComponentName(pkg, "$pkg.Main")
        spm.addActivityIfNotPresent(component)
        // The MAIN/LAUNCHER filter makes the package show up in queries for launchable apps.
        spm.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }
}

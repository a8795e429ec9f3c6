/*
 * Tests for the server list: its UI (country groups, location counts, pings, sorting, tabs,
 * search, favourites, selection and change-server mode) and, called directly, the filtering and
 * search functions of ServerListViewModel and SearchListViewModel. The UI tests log in and open
 * the list through openList, with data answered by TestStandIn.api; favourite state is checked
 * both in api's answer fetched through WebServiceFactory and in the locally saved server data. The
 * lower tests build a fixed five-server sample and trace grouping, counting and ordering by hand.
 * The global flags Screen.Subscription, toChangeServer and isAlphabetList are set before use or
 * reset in finally blocks, because they keep their values from one test to the next.
 */
package com.valtavo.fastestvpnservice

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.swipeLeft
import com.google.gson.Gson
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.beans.ServerData
import com.valtavo.fastestvpnservice.beans.toChangeServer
import com.valtavo.fastestvpnservice.constants.AppEnum
import com.valtavo.fastestvpnservice.constants.smartConnect
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.retrofit.WebServiceFactory
import com.valtavo.fastestvpnservice.screens.isAlphabetList
import com.valtavo.fastestvpnservice.sealedClass.Screen
import com.valtavo.fastestvpnservice.viewmodels.SearchListViewModel
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel
import com.valtavo.fastestvpnservice.viewmodels.SplashViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class ServerListTest {
    /**
     * Shared through TestStandIn; the paid product is set per email.
     */
    private val api = TestStandIn.api
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    /**
     * Re-created on every read and bound to the current activity.
     */
    private val prefs get() = BasePreferenceHelper(rule.activity)

    /**
     * Returns false instead of failing when nothing matches, for use in waitUntil.
     */
    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * Clicks a node, then waits for the UI to settle before the next lookup.
     */
    private fun click(node: SemanticsNodeInteraction) {
        node.performClick()
        rule.waitForIdle()
    }

    /** Logs in, opens the server list from Home's selected-server row and expands a country. */
    private fun openList(email: String, paid: Boolean = false, country: String? = "United States") {
        // Sign-up comes before login, and the product is set before login so the session starts on
        // the paid plan.
        TestStandIn.signUp(email)
        if (paid) api.setProduct(email, "monthly")
        TestStandIn.logIn(rule, email)
        rule.waitForIdle()
        // Home's selected-server row opens the list.
        click(rule.onNodeWithContentDescription("Select Server"))
        // A null country leaves every group collapsed, as the search test needs.
        if (country != null) click(rule.onNodeWithText(country))
    }

    /** The favourite star of the expanded row of this server. */
    private fun star(server: String) =
        rule.onNode(hasContentDescription("Server Logo") and hasClickAction() and hasParent(hasText(server)))

    /** Whether the stand-in now answers any entry (protocol) of this server as favourited. */
    private fun favouriteOnServer(server: String): Boolean {
        // Calls serverDataApi synchronously through WebServiceFactory and turns the body back into
        // JSON with Gson for a text search.
        val json = Gson().toJson(WebServiceFactory.getInstance().serverDataApi().execute().body())
        // [^}]* cannot cross a closing brace, so the name and the isFavourited flag must sit in
        // the same entry; any one matching entry of that name is enough.
        return Regex("\"server_name\":\"$server\"[^}]*\"isFavourited\":true").containsMatchIn(json)
    }

    /**
     * Flattens the servers of every saved group; each group is expected to hold a non-null servers
     * list.
     */
    private fun favouriteLocally(server: String) =
        prefs.serverData.flatMap { it.servers!! }.any { it.server_name == server && it.isFavourited == true }

    @Test fun listTabsCountsExpandPingAndSort() {
        openList("list@example.com")
        // Location counts come from the expanded country group; the UK count holds only its IKEv2
        // entries.
        rule.onNode(hasText("United States") and hasText("3 locations")).assertExists()
        rule.onNode(hasText("United Kingdom") and hasText("2 locations")).assertExists() // IKEv2 only
        rule.onNode(hasText("Netherlands") and hasText("1 locations")).assertExists()
        rule.onNodeWithText("Chicago").assertExists()
        rule.onNodeWithText("Los Angeles").assertExists()
        // At least three ping labels ending in " ms" must appear, one per expanded United States
        // row.
        rule.waitUntil(5_000) { rule.onAllNodes(hasText(" ms", substring = true)).fetchSemanticsNodes().size >= 3 }
        // Popularity keeps country_sort order; Alphabetically sorts countries by name.
        fun top(t: String) = rule.onNodeWithText(t).fetchSemanticsNode().boundsInRoot.top
        // Compares the vertical position of each row in the root layout.
        assertTrue(top("United Kingdom") < top("Germany"))
        click(rule.onNodeWithContentDescription("Filter"))
        click(rule.onNodeWithText("Alphabetically"))
        // The new order is awaited because the sort is applied after recomposition.
        rule.waitUntil(3_000) { top("Germany") < top("United Kingdom") }
        // A swipe to the Streaming group lists its entries, one location each.
        rule.onNode(hasText("Germany") and hasClickAction()).performTouchInput { swipeLeft() }
        rule.waitForIdle()
        // In the Streaming group the United States shows a single location.
        rule.onNode(hasText("United States") and hasText("1 locations")).assertExists()
        // The Recommended tab lists its three sections.
        click(rule.onNode(hasText("Recommended") and hasClickAction()))
        listOf("Favorites", "Smart Location", "Recently Used").forEach { rule.onNodeWithText(it).assertExists() }
    }

    @Test fun searchMatchesNameOrIsoAndShowsNothingWithoutMatch() {
        openList("search@example.com", country = null)
        // The field is clicked first so it has focus before text is typed.
        click(rule.onNode(hasSetTextAction()))
        // "gb" matches through the ISO code, bringing up the United Kingdom's cities.
        rule.onNode(hasSetTextAction()).performTextInput("gb")
        rule.waitForIdle()
        // Waits until a city outside the match, Tokyo, leaves the list.
        rule.waitUntil(3_000) { !shown("Tokyo") }
        rule.onNodeWithText("London").assertExists()
        rule.onNodeWithText("Manchester").assertExists()
        rule.onNode(hasSetTextAction()).performTextReplacement("zzz")
        rule.waitForIdle()
        rule.onAllNodesWithText("London").assertCountEquals(0)
        // No ping labels left shows that no server row remains at all.
        rule.onAllNodes(hasText(" ms", substring = true)).assertCountEquals(0)
    }

    @Test fun favouriteStarSavesLocallyAndOnTheServer() {
        openList("fav@example.com")
        // The same star toggles the favourite on and, on the second click, off.
        click(star("New York"))
        rule.waitUntil(3_000) { favouriteOnServer("New York") }
        assertTrue(favouriteLocally("New York"))
        click(star("New York"))
        rule.waitUntil(3_000) { !favouriteOnServer("New York") }
        assertTrue(!favouriteLocally("New York"))
    }

    @Test fun favoriteServersScreenListsThemAndATapConnectsAndReturnsHome() {
        openList("favscreen@example.com", paid = true)
        click(star("New York"))
        // untilIdle with a 3000 ms limit waits for the local copy to record the favourite.
        TestStandIn.untilIdle(rule, 3_000) { favouriteLocally("New York") }
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        rule.waitForIdle()
        click(rule.onNode(hasText("Account") and hasClickAction()))
        click(rule.onNodeWithText("Favorite Servers"))
        // A count of one means only the screen's title holds that text.
        rule.onAllNodesWithText("Favorite Servers").assertCountEquals(1) // the screen's title
        // London was never starred, so it is absent from the favourites.
        rule.onAllNodesWithText("London").assertCountEquals(0)
        // Tapping a favourite connects to it and returns to Home.
        click(rule.onNodeWithText("New York"))
        rule.waitUntil(5_000) { shown("Connected") }
        rule.onNodeWithText("Smart Connect").assertExists()
        assertEquals("New York", prefs.connectedServer?.server_name)
    }

    @Test fun tapEnabledConnectsAndClosesDisabledGoesToSubscription() {
        openList("select@example.com", paid = true)
        // Screen.Subscription is global, so it is cleared to prove this tap set it.
        Screen.Subscription.setTrue(false)
        // Even for the paid user Chicago's row is treated as not available, so the tap goes to
        // Subscription and the list closes.
        click(rule.onNodeWithText("Chicago"))
        assertTrue(Screen.Subscription.isTrue())
        rule.onAllNodesWithText("Server List").assertCountEquals(0)
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        rule.waitForIdle()
        // New York is enabled: the tap closes the list and connects.
        click(rule.onNodeWithText("New York"))
        rule.onAllNodesWithText("Server List").assertCountEquals(0)
        rule.waitUntil(5_000) { shown("Connected") }
        assertEquals("New York", prefs.connectedServer?.server_name)
    }

    @Test fun changeServerModeOnlyStoresTheSmartChoice() {
        openList("change@example.com", paid = true)
        // While toChangeServer is true a tap only stores the smart choice; finally resets the
        // global even if the click fails.
        toChangeServer.value = true
        try {
            click(rule.onNodeWithText("New York"))
        } finally {
            toChangeServer.value = false
        }
        rule.onAllNodesWithText("Server List").assertCountEquals(0)
        // The tapped server becomes the smart server, the third Smart Connect option is saved, and
        // no connection is made (state is not 2).
        assertEquals("New York", prefs.smartServerObject?.server_name)
        assertEquals(smartConnect[2], prefs.smartList)
        assertNotEquals(2, prefs.getConnectState())
    }

    private fun server(name: String, country: String, iso: String, sort: Int, enable: Int = 1,
                       protocol: String = AppEnum.IKEV2_PROTOCOL.key, fav: Boolean = false) = Server().apply {
        // id is the name's hashCode and name joins iso and server name, so Berlin gets the name
        // "de-Berlin".
        id = name.hashCode(); server_name = name; this.name = "$iso-$name"; this.country = country
        this.iso = iso; ip = "127.0.0.1"; this.protocol = protocol; country_sort = sort
        totalServers = 1; this.enable = enable; isFavourited = fav
    }

    /**
     * US: New York (favourite), Los Angeles (disabled), Chicago (WireGuard); UK: London
     * (disabled); Germany: Berlin (favourite); every server counts as one.
     */
    private fun sample() = arrayListOf(
        server("New York", "United States", "us", 1, fav = true),
        server("Los Angeles", "United States", "us", 1, enable = 0),
        server("Chicago", "United States", "us", 1, protocol = AppEnum.WG_PROTOCOL.key),
        server("London", "United Kingdom", "gb", 2, enable = 0),
        server("Berlin", "Germany", "de", 3, fav = true)
    )

    @Test fun filterServersByISOGroupsCountriesAndFilterAllCategoryKeepsOneEntryPerName() {
        val vm = ServerListViewModel(rule.activity) // the saved protocol is IKEv2 (the default)
        val byIso = vm.filterServersByISO(sample())
        // Groups follow country_sort: us 1, gb 2, de 3. Chicago is WireGuard and the saved
        // protocol is IKEv2, so the us group counts 2 servers (New York, Los Angeles) of which 1
        // is enabled; gb has 1 with none enabled, de has 1 enabled.
        assertEquals(listOf("us", "gb", "de"), byIso.map { it.iso })
        assertEquals(listOf(2, 1, 1), byIso.map { it.totalServers })
        assertEquals(listOf(1, 0, 1), byIso.map { it.enableServers })
        // isAlphabetList orders the same groups by country name instead of country_sort.
        assertEquals(listOf("Germany", "United Kingdom", "United States"),
            vm.filterServersByISO(sample(), isAlphabetList = true).map { it.country })
        // Chicago is dropped as a WireGuard entry; the rest are sorted by server name, disabled
        // ones included.
        assertEquals(listOf("Berlin", "London", "Los Angeles", "New York"),
            vm.filterServersAllCategory(sample()).map { it.server_name })
        // TV keeps a country while any of its servers is enabled, even when its first one is not.
        assertEquals(listOf("us", "de"), vm.filterServersByISOTV(ArrayList(sample().reversed())).map { it.iso })
    }

    /** Streaming pings land on their own servers after the alphabetical sort has moved them. */
    @Test fun streamingPingsFollowTheirServersThroughTheSort() {
        // ping 99 marks the value before any measurement.
        val quiet = server("Zed", "Japan", "jp", 1).apply { ping = 99; ip = "[" } // never answers
        val alpha = server("Alpha", "Japan", "jp", 2).apply { ping = 99 }
        // With true the list is sorted alphabetically, so Alpha moves ahead of Zed although its
        // country_sort is 2.
        val sorted = ServerListViewModel(rule.activity).filterServersByStreamingServers(arrayListOf(quiet, alpha), true)
        assertEquals(listOf("Alpha", "Zed"), sorted.map { it.server_name })
        // Alpha's ping changes once it is measured, while Zed's stays 99: each result is written
        // to its own server object, not to a position in the list.
        rule.waitUntil(3_000) { alpha.ping != 99 }
        assertEquals(99, quiet.ping)
    }

    @Test fun searchMatchesCountryNameOrIsoAndFavListFollowsTheSortChoice() {
        // Saves two groups, the sample as "Servers" and "Streaming" with no servers, as the search
        // reads them from preferences.
        prefs.saveServerData(listOf(ServerData("Servers", sample()), ServerData("Streaming", null)))
        val vm = ServerListViewModel(rule.activity)
        val search = SearchListViewModel(rule.activity, vm, SplashViewModel(rule.activity))
        fun found(text: String): List<String?> {
            // searchTextChange is a suspend function, so it runs inside runBlocking before the
            // list is read.
            runBlocking { search.searchTextChange(text) }
            return search.countriesList.value!!.map { it.server_name }
        }
        // Traced on the sample: "GB" matches the ISO code whatever its case; "united states"
        // matches the country but skips Chicago, a WireGuard entry; "de-ber" matches the
        // "iso-name" field of Berlin; "zzz" gives an empty list.
        assertEquals(listOf("London"), found("GB"))
        assertEquals(listOf("Los Angeles", "New York"), found("united states"))
        assertEquals(listOf("Berlin"), found("de-ber"))
        assertEquals(emptyList<String>(), found("zzz"))
        try {
            isAlphabetList.value = false
            // With the popularity order the favourites keep country_sort order: New York (1)
            // before Berlin (3); with the alphabetical choice they sort by name.
            assertEquals(listOf("New York", "Berlin"), vm.getFavList().map { it.server_name })
            isAlphabetList.value = true
            assertEquals(listOf("Berlin", "New York"), vm.getFavList().map { it.server_name })
        } finally {
            // Resets the global choice even when an assertion above fails.
            isAlphabetList.value = false
        }
    }
}

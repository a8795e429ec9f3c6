/*
 * Builds the lazy list's four titled sections in a fixed order: favorites, smart location,
 * recently used and recommended. Each section adds a Text header item, then an items block sized
 * to its list, with a null key and a content-type function. The matching item-content class draws
 * that section's rows. Favorites come either from the shared ref, sorted by name, or from the view
 * model's live data. The recently used section reads the preference helper each time invoke runs.
 */
package com.valtavo.fastestvpnservice.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel
import kotlin.jvm.internal.Ref

internal class RecommendedListContent(
    private val favList: Ref.ObjectRef<ArrayList<Server>>,
    private val smartLocationList: List<Server>,
    private val prefHelper: BasePreferenceHelper,
    private val recommendedList: List<Server>,
    private val serverListViewModel: ServerListViewModel,
    private val navHostController: NavHostController
) : Function1<LazyListScope, Unit> {

    override fun invoke(listScope: LazyListScope) {
        listScope.item { Text(text = "Favorites") }

        var filteredItems = ArrayList<Server>()

        // When isAlphabetList is true, the ref's own list is sorted in place. The caller's
        // favorites list therefore changes order too.
        if (isAlphabetList.value) {
            filteredItems = favList.element
            filteredItems.sortWith(ServerNameComparator())
        } else {
            // A null live-data value leaves the empty list in place. The favorites section then
            // shows only its header.
            val value = serverListViewModel.liveDataGetFavList.value
            if (value != null) {
                filteredItems = value
            }
        }
        val alphabetContent = AlphabeticalItemContent(filteredItems, navHostController)
        // With a null key, Compose keys each row by its position, so rows are not tied to a
        // particular server when the list changes.
        listScope.items(
            filteredItems.size,
            null,
            AlphabeticalContentType(AlphabeticalNullKey, filteredItems)
        ) { index -> alphabetContent.invoke(this, index) }

        val smartContent = SmartItemContent(smartLocationList, navHostController)

        listScope.item { Text(text = "Smart Location") }
        listScope.items(
            smartLocationList.size,
            null,
            SmartContentType(SmartNullKey, smartLocationList)
        ) { index -> smartContent.invoke(this, index) }

        listScope.item { Text(text = "Recently Used") }

        val items = mutableListOf<Server>()
        val recentlyList = prefHelper.getRecentlyList()
        val connectedServer = prefHelper.getConnectedServer()

        if (connectedServer != null) {
            items.add(connectedServer)
        }
        // If no recently used list is stored, the section keeps its header but gets no rows.
        if (recentlyList != null) {
            val recentContent = RecentItemContent(recentlyList, navHostController)
            listScope.items(
                recentlyList.size,
                null,
                RecentContentType(RecentNullKey, recentlyList)
            ) { index -> recentContent.invoke(this, index) }
        }

        val recommendedContent = RecommendedItemContent(recommendedList, navHostController)

        listScope.item { Text(text = "Recommended") }
        listScope.items(
            recommendedList.size,
            null,
            RecommendedContentType(RecommendedNullKey, recommendedList)
        ) { index -> recommendedContent.invoke(this, index) }
    }
}

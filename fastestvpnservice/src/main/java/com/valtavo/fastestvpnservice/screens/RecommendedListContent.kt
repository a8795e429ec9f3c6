package com.valtavo.fastestvpnservice.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel
import kotlin.jvm.internal.Ref

/**
 * Emits the server screen's sections into the lazy list in a fixed order: Favorites, Smart
 * Location, Recently Used, Recommended. Each header item comes before its rows.
 */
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

        // In alphabetical mode this sorts favList.element itself in place, not a copy, so the
        // shared list stays sorted afterwards.
        if (isAlphabetList.value) {
            filteredItems = favList.element
            filteredItems.sortWith(ServerNameComparator())
        } else {
            val value = serverListViewModel.liveDataGetFavList.value
            // A null favourites value leaves the list empty, so only the Favorites header shows.
            if (value != null) {
                filteredItems = value
            }
        }
        val alphabetItems = filteredItems
        val alphabetContent = AlphabeticalItemContent(alphabetItems, navHostController)
        // With a null key, rows are keyed by position and keep no stable identity if the list is
        // reordered.
        listScope.items(
            alphabetItems.size,
            null,
            AlphabeticalContentType(AlphabeticalNullKey, alphabetItems)
        ) { index -> alphabetContent.invoke(this, index) }

        val smartItems = smartLocationList
        val smartContent = SmartItemContent(smartItems, navHostController)

        listScope.item { Text(text = "Smart Location") }
        listScope.items(
            smartItems.size,
            null,
            SmartContentType(SmartNullKey, smartItems)
        ) { index -> smartContent.invoke(this, index) }

        listScope.item { Text(text = "Recently Used") }

        val items = mutableListOf<Server>()
        val recentlyList = prefHelper.getRecentlyList()
        val value = prefHelper.getConnectedServer()

        if (value != null) {
            items.add(value)
        }
        // With no stored recent list the Recently Used header still appears, with no rows under
        // it.
        if (recentlyList != null) {
            val recentContent = RecentItemContent(recentlyList, navHostController)
            listScope.items(
                recentlyList.size,
                null,
                RecentContentType(RecentNullKey, recentlyList)
            ) { index -> recentContent.invoke(this, index) }
        }

        val localItems = recommendedList
        val recommendedContent = RecommendedItemContent(localItems, navHostController)

        listScope.item { Text(text = "Recommended") }
        listScope.items(
            localItems.size,
            null,
            RecommendedContentType(RecommendedNullKey, localItems)
        ) { index -> recommendedContent.invoke(this, index) }
    }
}

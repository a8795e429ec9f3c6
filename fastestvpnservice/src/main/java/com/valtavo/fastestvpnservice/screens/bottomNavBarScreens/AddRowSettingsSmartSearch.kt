/*
 * Text-change handler that launches a coroutine in the given scope for each new search string and
 * passes that string to the search view model's searchTextChange.
 */
package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import com.valtavo.fastestvpnservice.viewmodels.SearchListViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AddRowSettingsSmartSearch(
    private val scope: CoroutineScope,
    private val searchListViewModel: SearchListViewModel,
) : (String) -> Unit {
    override fun invoke(searchText: String) {
        scope.launch {
            searchListViewModel.searchTextChange(searchText)
        }
    }
}

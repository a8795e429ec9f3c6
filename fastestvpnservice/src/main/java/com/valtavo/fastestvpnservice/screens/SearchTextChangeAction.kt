/*
 * A suspend block that passes the captured text to the view model's searchTextChange when run. The
 * scope parameter goes unused.
 */
package com.valtavo.fastestvpnservice.screens

import com.valtavo.fastestvpnservice.viewmodels.SearchListViewModel
import kotlinx.coroutines.CoroutineScope

internal class SearchTextChangeAction(
    private val searchListViewModel: SearchListViewModel,
    private val text: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        searchListViewModel.searchTextChange(text)
    }
}

/*
 * A suspend block that passes the captured isActive flag to the search view model's
 * isActiveChange. The scope argument is ignored.
 */
package com.valtavo.fastestvpnservice.screens

import com.valtavo.fastestvpnservice.viewmodels.SearchListViewModel
import kotlinx.coroutines.CoroutineScope

internal class SearchActiveChangeAction(
    private val searchListViewModel: SearchListViewModel,
    private val isActive: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        searchListViewModel.isActiveChange(isActive)
    }
}

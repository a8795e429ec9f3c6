/*
 * A suspend block that always calls isActiveChange(false) on the search view model and ignores the
 * scope it receives.
 */
package com.valtavo.fastestvpnservice.screens

import com.valtavo.fastestvpnservice.viewmodels.SearchListViewModel
import kotlinx.coroutines.CoroutineScope

internal class SearchDeactivateAction(
    private val searchListViewModel: SearchListViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        searchListViewModel.isActiveChange(false)
    }
}

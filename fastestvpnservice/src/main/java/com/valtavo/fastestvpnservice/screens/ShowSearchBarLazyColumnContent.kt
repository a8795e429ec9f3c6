/*
 * Fills a lazy list with one row per country held by the search view model, passing the list and
 * the navigation controller to a single SearchItemContent that draws each row by index.
 */
package com.valtavo.fastestvpnservice.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.viewmodels.SearchListViewModel

class ShowSearchBarLazyColumnContent(
    private val searchListViewModel: SearchListViewModel,
    private val navHostController: NavHostController,
) : Function1<LazyListScope, Unit> {

    override operator fun invoke(scope: LazyListScope) {
        // The list is read once per content build; a null value throws here instead of showing an
        // empty list.
        val countries = searchListViewModel.countriesList.value!!
        val searchContent = SearchItemContent(countries, navHostController)
        // A null key makes rows keyed by position, so a reordered list reuses rows by index.
        scope.items(
            countries.size,
            null,
            SearchContentType(SearchNullKey, countries)
        ) { index -> searchContent.invoke(this, index) }
    }

}

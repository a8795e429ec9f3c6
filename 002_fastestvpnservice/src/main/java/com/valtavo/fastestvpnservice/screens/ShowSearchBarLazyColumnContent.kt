package com.valtavo.fastestvpnservice.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.viewmodels.SearchListViewModel

class ShowSearchBarLazyColumnContent(
    private val searchListViewModel: SearchListViewModel,
    private val navHostController: NavHostController,
) : LazyListScope.() -> Unit {

    override operator fun invoke(scope: LazyListScope) {
        // Throws NullPointerException if the countries list has not been set; the list is read
        // whenever the lazy content runs.
        val countries = searchListViewModel.countriesList.value!!
        scope.items(countries) { country ->
            ServerListItem(country, navHostController)
        }
    }

}

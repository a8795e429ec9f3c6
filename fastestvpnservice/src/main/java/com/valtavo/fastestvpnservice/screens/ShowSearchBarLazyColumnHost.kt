/*
 * Draws the search results as a LazyColumn whose rows come from ShowSearchBarLazyColumnContent,
 * built from the same view model and navigation controller this host holds.
 */
package com.valtavo.fastestvpnservice.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.viewmodels.SearchListViewModel

class ShowSearchBarLazyColumnHost(
    private val searchListViewModel: SearchListViewModel,
    private val navHostController: NavHostController,
) : @Composable () -> Unit {

    /**
     * The class implements a composable function type, so invoke must also be composable to run
     * inside composition.
     */
    @Composable
    override operator fun invoke() {
        // A new content object is built on each recomposition, so it picks up the latest countries
        // list.
        LazyColumn(
            modifier = Modifier.padding(top = 0.dp, bottom = 0.dp),
            content = ShowSearchBarLazyColumnContent(
                searchListViewModel,
                navHostController
            )
        )
    }

}

package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.DockedSearchBar
import androidx.compose.material3.SearchBarDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.customItems.ServerSpecificItem
import com.valtavo.fastestvpnservice.viewmodels.SearchListViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Stateless: the query and the active flag come from the caller, and every change is sent to the
 * view model rather than held here.
 */
@Composable
private fun SearchBarContent(searchText: String, isActive: Boolean, scope: CoroutineScope, searchListViewModel: SearchListViewModel, navHostController: NavHostController, isAnySpecificSheetOpen: MutableState<Boolean>) {

        //search bar
        DockedSearchBar(
            
            query = searchText,
            onQueryChange = {
                scope.launch {
                    // The field shows only the searchText passed in, so typed text appears only
                    // once the caller recomposes with the updated value.
                    searchListViewModel.searchText(it)
                }
            },
            onSearch = {
                scope.launch {
                    // Submitting resets the search rather than applying the typed query.
                    searchListViewModel.resetSearch()
                }
            },
            active = isActive,
            onActiveChange = {
                scope.launch {
                    // The bar opens or closes only when the caller passes back a changed isActive.
                    searchListViewModel.isActiveChange(it)
                }
            },
            placeholder = { Text(text = "Search") },
            leadingIcon = { Image(imageVector = Icons.Rounded.Search, contentDescription = null, colorFilter = ColorFilter.tint(color = colorResource(id = R.color.dark_blue_gray_text))) },
            colors = SearchBarDefaults.colors(containerColor = colorResource(id = R.color.white), dividerColor = Color.Transparent,
                inputFieldColors = TextFieldDefaults.colors(focusedTextColor = colorResource(id = R.color.dark_blue_gray_text), unfocusedTextColor = colorResource(id = R.color.dark_blue_gray_text),
                unfocusedIndicatorColor = colorResource(id = R.color.dark_blue_gray_text), focusedIndicatorColor = colorResource(id = R.color.dark_blue_gray_text),
                disabledIndicatorColor = colorResource(id = R.color.dark_blue_gray_text), cursorColor = colorResource(id = R.color.dark_blue_gray_text))),
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
                .padding(horizontal = 10.dp)
        ) {
        }

        // The results list sits below the bar, not in its empty content slot, so it is shown
        // whether or not the bar is active.
        LazyColumn(modifier = Modifier
            .padding(top = 20.dp, bottom = 0.dp)){
            // countriesList.value must be an ArrayList at runtime, or this cast throws; the Server
            // element type is not checked.
            items(searchListViewModel.countriesList.value as ArrayList<Server>){ it ->
                ServerSpecificItem(it, navHostController) {
                    // Clears the shared flag so the sheet opened from this list closes.
                    isAnySpecificSheetOpen.value = false
                }
            }
        }
}

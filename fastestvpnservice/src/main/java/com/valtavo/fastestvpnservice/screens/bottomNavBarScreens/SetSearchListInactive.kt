/*
 * Suspending helper that marks the search list inactive by calling isActiveChange(false).
 */
package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import com.valtavo.fastestvpnservice.viewmodels.SearchListViewModel

suspend fun setSearchListInactive(model: SearchListViewModel) {
    model.isActiveChange(false)
}

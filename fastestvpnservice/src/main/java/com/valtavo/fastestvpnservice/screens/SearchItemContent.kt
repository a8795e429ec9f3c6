/*
 * Draws the search-result row at a given index as a ServerSearchItem. NoOpAction is its disable
 * handler, so disabling a server from this row does nothing. The index must lie within items.
 */
package com.valtavo.fastestvpnservice.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.customItems.ServerSearchItem

class SearchItemContent(
    private val items: List<Server>,
    private val navHostController: NavHostController
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        ServerSearchItem(items.get(index), navHostController, onServerDisable = NoOpAction)
    }
}

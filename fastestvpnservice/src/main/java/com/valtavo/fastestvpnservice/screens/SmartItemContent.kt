package com.valtavo.fastestvpnservice.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.customItems.ServerItem

class SmartItemContent(
    private val items: List<Server>,
    private val navHostController: NavHostController
) {
    /**
     * Draws the smart-location row at index, which must be below items.size. Each row shows the ping stored on its own Server.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        val item = items.get(index)
        ServerItem(item, navHostController, item.ping)
    }
}

package com.valtavo.fastestvpnservice.screens

import androidx.compose.material3.TabPosition
import androidx.compose.runtime.Composable

/**
 * Static singleton lambdas for server list screen components
 */
object ComposableSingletonsServerListScreenKt {
    /**
     * Takes the tab positions but ignores them, so it draws nothing.
     */
    internal val lambda_1: @Composable (TabPositions: List<TabPosition>) -> Unit = { _ -> }
}

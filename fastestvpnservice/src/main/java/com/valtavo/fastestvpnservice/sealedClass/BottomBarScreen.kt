/*
 * Each of the four tab objects carries a route, a title, a drawable id for its icon and its own
 * boolean flag.
 */
package com.valtavo.fastestvpnservice.sealedClass

import com.valtavo.fastestvpnservice.R

/**
 * The tabs of the bottom bar, in the bar's order.
 */
sealed class BottomBarScreen(val route: String, val title: String, val icon: Int) {
    /**
     * Every tab object is a separate instance, so its flag starts false and changes only through
     * its own setTrue.
     */
    private var flag = false

    fun setTrue(value: Boolean) {
        flag = value
    }

    fun isTrue(): Boolean = flag

    object Home : BottomBarScreen("home", "Home", R.drawable.ic_tab_home)
    object Settings : BottomBarScreen("settings", "Settings", R.drawable.ic_tab_settings)
    object Help : BottomBarScreen("help", "Help", R.drawable.ic_tab_help)
    object Account : BottomBarScreen("account", "Account", R.drawable.ic_tab_account)
}

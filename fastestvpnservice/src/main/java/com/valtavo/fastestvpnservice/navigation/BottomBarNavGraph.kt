/*
 * Declares each destination reachable inside the tabbed area. Each route string maps to one screen
 * composable, which receives navHostController so that its own navigation stays in this graph.
 * Only Account also gets outerNavHostController, and only Home gets the activity. Navigating this
 * controller to a route not declared here throws, so every route a screen navigates to must match
 * a string declared below exactly.
 */
package com.valtavo.fastestvpnservice.navigation

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.valtavo.fastestvpnservice.screens.ServerList
import com.valtavo.fastestvpnservice.screens.accountScreensAll.ChangePassword
import com.valtavo.fastestvpnservice.screens.accountScreensAll.Subscription
import com.valtavo.fastestvpnservice.screens.accountScreensAll.FavoriteServers
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.Account
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.Help
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.Home
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.Settings
import com.valtavo.fastestvpnservice.screens.helpScreensAll.About
import com.valtavo.fastestvpnservice.screens.helpScreensAll.CustomerSupport
import com.valtavo.fastestvpnservice.screens.helpScreensAll.EmailUs
import com.valtavo.fastestvpnservice.screens.helpScreensAll.FAQ
import com.valtavo.fastestvpnservice.screens.helpScreensAll.PrivacyPolicy
import com.valtavo.fastestvpnservice.screens.helpScreensAll.TermsAndConditions
import com.valtavo.fastestvpnservice.screens.settingsScreenAll.Notifications
import com.valtavo.fastestvpnservice.screens.settingsScreenAll.SplitTunneling
import com.valtavo.fastestvpnservice.sealedClass.BottomBarScreen
import com.valtavo.fastestvpnservice.sealedClass.Screen

/**
 * The tabbed area's graph. navHostController moves between tabs and their inner screens;
 * outerNavHostController leaves the tabbed area.
 */
@Composable
fun BottomBarNavGraph(
    navHostController: NavHostController,
    outerNavHostController: NavHostController,
    activity: ComponentActivity
) {
    // The start destination has to be one of the routes declared in this builder; the Home tab is
    // also declared first.
    NavHost(navController = navHostController, startDestination = BottomBarScreen.Home.route) {
        composable(route = BottomBarScreen.Home.route) {
            Home(navHostController, activity)
        }
        composable(route = BottomBarScreen.Settings.route) {
            Settings(navHostController)
        }
        composable(route = BottomBarScreen.Help.route) {
            Help(navHostController)
        }
        composable(route = BottomBarScreen.Account.route) {
            Account(navHostController, outerNavHostController)
        }
        // Inner screens share the tabs' controller, so Back from them pops to whichever
        // destination navigated here.
        composable(route = Screen.ServerList.route) {
            ServerList(navHostController, Screen.ServerList.isTrue())
        }
        composable(route = Screen.FavoriteServers.route) {
            FavoriteServers(navHostController)
        }
        composable(route = Screen.ChangePassword.route) {
            ChangePassword(navHostController)
        }
        composable(route = Screen.Subscription.route) {
            Subscription(navHostController)
        }
        // Help's rows navigate by these route strings (HelpScreen).
        composable(route = "faq") {
            FAQ(navHostController)
        }
        composable(route = "privacy_policy") {
            PrivacyPolicy(navHostController)
        }
        // Unlike its neighbouring help pages, Terms and Conditions is reached through its Screen
        // constant rather than a literal string.
        composable(route = Screen.TermsAndConditions.route) {
            TermsAndConditions(navHostController)
        }
        composable(route = "about") {
            About(navHostController)
        }
        composable(route = "customer_support") {
            CustomerSupport(navHostController)
        }
        composable(route = "email_us") {
            EmailUs(navHostController)
        }
        // Settings pages live in this same graph, so the tabs' controller reaches them directly.
        composable(route = Screen.Notifications.route) {
            Notifications(navHostController)
        }
        composable(route = Screen.SplitTunneling.route) {
            SplitTunneling(navHostController)
        }
    }
}

package com.valtavo.fastestvpnservice.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.valtavo.fastestvpnservice.MainActivity
import com.valtavo.fastestvpnservice.screens.BottomBarMainScreen
import com.valtavo.fastestvpnservice.screens.ForgotPassword
import com.valtavo.fastestvpnservice.screens.Login
import com.valtavo.fastestvpnservice.screens.SignUp
import com.valtavo.fastestvpnservice.screens.Splash
import com.valtavo.fastestvpnservice.screens.Started
import com.valtavo.fastestvpnservice.screens.helpScreensAll.TermsAndConditions
import com.valtavo.fastestvpnservice.sealedClass.Screen
import com.valtavo.fastestvpnservice.ui.theme.FastestVPNTheme

/**
 * The app's outer graph: splash, the signed-out screens and the tabbed area. Sign in, sign up and
 * forgot password draw white text and white-bordered fields on a dark background in either theme,
 * so their fields take the dark theme's colours.
 */
@Composable
fun SetUpNavGraph(navHostController: NavHostController, activity: MainActivity) {
    NavHost(navController = navHostController, startDestination = Screen.Splash.route) {
        composable(route = Screen.Splash.route) {
            Splash(navHostController)
        }
        composable(route = Screen.Started.route) {
            Started(navHostController)
        }
        composable(route = Screen.SignIn.route) {
            FastestVPNTheme(darkTheme = true) { Login(navHostController) }
        }
        composable(route = Screen.SignUp.route) {
            FastestVPNTheme(darkTheme = true) { SignUp(navHostController) }
        }
        composable(route = Screen.ForgotPassword.route) {
            FastestVPNTheme(darkTheme = true) { ForgotPassword(navHostController) }
        }
        composable(route = Screen.TermsAndConditions.route) {
            TermsAndConditions(navHostController)
        }
        composable(route = Screen.BottomBarMainScreen.route) {
            BottomBarMainScreen(navHostController, activity)
        }
    }
}

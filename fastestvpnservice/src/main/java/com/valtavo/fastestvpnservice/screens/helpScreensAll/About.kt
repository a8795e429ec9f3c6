package com.valtavo.fastestvpnservice.screens.helpScreensAll

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.constants.AppConstant

/**
 * Help's About: the about page in a WebView. Its back arrow and title are the lambdas of
 * `ComposableSingletons$AboutScreenKt`; this file takes another name so that the class the Compose
 * compiler generates for it does not clash with that object.
 */
@Composable
fun About(navHostController: NavHostController) {
    HelpWebPage(
        navHostController,
        { `ComposableSingletons$AboutScreenKt`.lambda_1(currentComposer, 0) },
        { `ComposableSingletons$AboutScreenKt`.lambda_2(currentComposer, 0) },
        AppConstant.ABOUT_WEBVIEW_URL
    )
}

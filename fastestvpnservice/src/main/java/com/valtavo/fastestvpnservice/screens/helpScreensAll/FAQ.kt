package com.valtavo.fastestvpnservice.screens.helpScreensAll

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.constants.AppConstant

/**
 * Help's FAQ: the FAQ page in a WebView. Its back arrow and title are the lambdas of
 * `ComposableSingletons$FAQScreenKt`; this file takes another name so that the class the Compose
 * compiler generates for it does not clash with that object.
 */
@Composable
fun FAQ(navHostController: NavHostController) {
    HelpWebPage(
        navHostController,
        { `ComposableSingletons$FAQScreenKt`.lambda_1(currentComposer, 0) },
        { `ComposableSingletons$FAQScreenKt`.lambda_2(currentComposer, 0) },
        AppConstant.FAQ_WEBVIEW_URL
    )
}

package com.valtavo.fastestvpnservice.screens.helpScreensAll

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.constants.AppConstant

/**
 * The terms page in a WebView, opened from Help and from Sign Up's Terms link. Its back arrow and
 * title are the lambdas of `ComposableSingletons$TermsAndConditionsScreenKt`; this file takes
 * another name so that the class the Compose compiler generates for it does not clash with that
 * object.
 */
@Composable
fun TermsAndConditions(navHostController: NavHostController) {
    HelpWebPage(
        navHostController,
        { `ComposableSingletons$TermsAndConditionsScreenKt`.lambda_1(currentComposer, 0) },
        { `ComposableSingletons$TermsAndConditionsScreenKt`.lambda_2(currentComposer, 0) },
        AppConstant.TERMS_WEBVIEW_URL
    )
}

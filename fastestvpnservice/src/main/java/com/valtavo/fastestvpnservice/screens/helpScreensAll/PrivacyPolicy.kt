package com.valtavo.fastestvpnservice.screens.helpScreensAll

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.constants.AppConstant

/**
 * Help's Privacy Policy: the policy page in a WebView. Its back arrow and title are the lambdas of
 * `ComposableSingletons$PrivacyPolicyScreenKt`; this file takes another name so that the class the
 * Compose compiler generates for it does not clash with that object.
 */
@Composable
fun PrivacyPolicy(navHostController: NavHostController) {
    HelpWebPage(
        navHostController,
        { `ComposableSingletons$PrivacyPolicyScreenKt`.lambda_1(currentComposer, 0) },
        { `ComposableSingletons$PrivacyPolicyScreenKt`.lambda_2(currentComposer, 0) },
        AppConstant.POLICY_WEBVIEW_URL
    )
}

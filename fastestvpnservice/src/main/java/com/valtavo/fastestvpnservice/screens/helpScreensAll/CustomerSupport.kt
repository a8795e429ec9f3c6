package com.valtavo.fastestvpnservice.screens.helpScreensAll

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.constants.AppConstant
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper

/** Request code of the chat page's file chooser; MainActivity.onActivityResult answers it. */
const val FILE_CHOOSER_REQUEST = 1

/**
 * Help's Customer Support: the chat page for the signed-in user's email in a WebView. Its back
 * arrow and title are the lambdas of `ComposableSingletons$CustomerSupportScreenKt`; this file
 * takes another name so that the class the Compose compiler generates for it does not clash with
 * that object.
 */
@Composable
fun CustomerSupport(navHostController: NavHostController) {
    val context = LocalContext.current
    val email = BasePreferenceHelper(context).user?.userinfo?.email ?: ""
    val chromeClient = remember { ChatChromeClient(context as Activity) }
    HelpWebPage(
        navHostController,
        { `ComposableSingletons$CustomerSupportScreenKt`.lambda_1(currentComposer, 0) },
        { `ComposableSingletons$CustomerSupportScreenKt`.lambda_2(currentComposer, 0) },
        AppConstant.CHAT_WEBVIEW_URL + email,
        chromeClient
    )
}

/**
 * Opens the system file picker when the chat page asks for a file. The page's callback waits in
 * fileChooserCallback until MainActivity.onActivityResult answers it.
 */
class ChatChromeClient(private val activity: Activity) : WebChromeClient() {
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        fileChooserCallback = filePathCallback as ValueCallback<Array<Uri?>>?
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("*/*")
        activity.startActivityForResult(Intent.createChooser(intent, "Choose a file"), FILE_CHOOSER_REQUEST)
        return true
    }
}

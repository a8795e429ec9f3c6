package com.valtavo.fastestvpnservice.screens.helpScreensAll

import android.annotation.SuppressLint
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavHostController

/**
 * The header every help screen shares: the back arrow (pops this screen) and the title, both
 * drawn by the screen's own lambdas.
 */
@Composable
fun HelpHeader(
    navHostController: NavHostController,
    backIcon: @Composable () -> Unit,
    title: @Composable () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 50.dp, start = 4.dp)
            .height(44.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = { navHostController.popBackStack() }, content = backIcon)
        title()
    }
}

/**
 * A help screen that shows one web page under the header. Links open inside the same WebView;
 * chromeClient is given where the page needs more than the default (the chat's file chooser).
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun HelpWebPage(
    navHostController: NavHostController,
    backIcon: @Composable () -> Unit,
    title: @Composable () -> Unit,
    url: String,
    chromeClient: WebChromeClient? = null
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        HelpHeader(navHostController, backIcon, title)
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    settings.javaScriptEnabled = true
                    webViewClient = WebViewClient()
                    chromeClient?.let { webChromeClient = it }
                    loadUrl(url)
                }
            },
            modifier = Modifier.fillMaxSize()
        )
    }
}

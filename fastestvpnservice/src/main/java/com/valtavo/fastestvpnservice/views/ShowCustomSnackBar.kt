package com.valtavo.fastestvpnservice.views

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

/**
 * Shows the messages of one host as snackbars in the given colours. Screens keep two hosts so
 * success and error messages get different background colours.
 */
@Composable
fun ShowCustomSnackBar(
    snackBarState: SnackbarHostState,
    bgColorRes: Int,
    textColorRes: Int
) {
    // Fills the parent and sits at its bottom edge, so it needs no BoxScope from the caller.
    SnackbarHost(
        hostState = snackBarState,
        modifier = Modifier
            .fillMaxSize()
            .wrapContentHeight(Alignment.Bottom)
    ) { data ->
        Snackbar(
            modifier = Modifier.padding(16.dp),
            containerColor = colorResource(id = bgColorRes),
            contentColor = colorResource(id = textColorRes)
        ) {
            Text(text = data.visuals.message)
        }
    }
}

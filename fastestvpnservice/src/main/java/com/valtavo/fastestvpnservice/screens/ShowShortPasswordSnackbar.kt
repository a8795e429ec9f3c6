/*
 * Must run in a coroutine, since it suspends until the short-password snackbar is dismissed or
 * times out.
 */
package com.valtavo.fastestvpnservice.screens

import androidx.compose.material3.SnackbarHostState

/**
 * Shows the short-password validation snackbar.
 */
internal suspend fun showShortPasswordSnackbar(snackBarStateRed: SnackbarHostState) {
    snackBarStateRed.showSnackbar(
        message = "Password should be 3 or more!"
    )
}

/*
 * Must run in a coroutine, since it suspends until the empty-password snackbar is dismissed or
 * times out.
 */
package com.valtavo.fastestvpnservice.screens

import androidx.compose.material3.SnackbarHostState

/**
 * Shows the empty-password validation snackbar.
 */
internal suspend fun showEmptyPasswordSnackbar(snackBarStateRed: SnackbarHostState) {
    snackBarStateRed.showSnackbar(
        message = "Password is Empty"
    )
}

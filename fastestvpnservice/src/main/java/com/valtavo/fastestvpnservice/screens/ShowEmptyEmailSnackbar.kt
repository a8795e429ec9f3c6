/*
 * Must run in a coroutine, since it suspends until the empty-email snackbar is dismissed or times
 * out.
 */
package com.valtavo.fastestvpnservice.screens

import androidx.compose.material3.SnackbarHostState

/**
 * Shows the empty-email validation snackbar.
 */
internal suspend fun showEmptyEmailSnackbar(snackBarStateRed: SnackbarHostState) {
    snackBarStateRed.showSnackbar(
        message = "Email is Empty"
    )
}

/*
 * Shows the email-format error on the given snackbar host, suspending until it goes away.
 */
package com.valtavo.fastestvpnservice.screens

import androidx.compose.material3.SnackbarHostState

internal suspend fun showInvalidEmailSnackbar(snackBarStateRed: SnackbarHostState) {
    snackBarStateRed.showSnackbar("Email format incorrect")
}

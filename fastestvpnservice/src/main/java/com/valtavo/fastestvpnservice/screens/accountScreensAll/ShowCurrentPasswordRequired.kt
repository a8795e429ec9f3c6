/*
 * Shows a required-field snackbar for the current password, suspending until it is dismissed.
 */
package com.valtavo.fastestvpnservice.screens.accountScreensAll

import androidx.compose.material3.SnackbarHostState

suspend fun showCurrentPasswordRequired(snackBarStateRed: SnackbarHostState) {
    snackBarStateRed.showSnackbar("The current password field is required.")
}

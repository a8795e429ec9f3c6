/*
 * Shows a required-field snackbar for the new password, suspending until it is dismissed.
 */
package com.valtavo.fastestvpnservice.screens.accountScreensAll

import androidx.compose.material3.SnackbarHostState

suspend fun showNewPasswordRequired(snackBarStateRed: SnackbarHostState) {
    snackBarStateRed.showSnackbar("The new password field is required.")
}

/*
 * Shows a required-field snackbar for the confirm password, suspending until it is dismissed.
 */
package com.valtavo.fastestvpnservice.screens.accountScreensAll

import androidx.compose.material3.SnackbarHostState

suspend fun showConfirmPasswordRequired(snackBarStateRed: SnackbarHostState) {
    snackBarStateRed.showSnackbar("The confirm password field is required.")
}

package com.valtavo.fastestvpnservice.screens.accountScreensAll

import androidx.compose.material3.SnackbarHostState
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.beans.DataResponse
import java.util.Objects

/**
 * Shows the server's message in the success snackbar, then goes back once it closes.
 */
suspend fun showChangePasswordSuccess(
    response: DataResponse<Objects>,
    navHostController: NavHostController,
    snackBarState: SnackbarHostState
) {
    snackBarState.showSnackbar(response.message ?: "Password changed successfully.")
    navHostController.popBackStack()
}

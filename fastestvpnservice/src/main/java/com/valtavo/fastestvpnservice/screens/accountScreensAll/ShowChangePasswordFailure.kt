package com.valtavo.fastestvpnservice.screens.accountScreensAll

import androidx.compose.material3.SnackbarHostState
import com.valtavo.fastestvpnservice.beans.DataResponse
import java.util.Objects

/**
 * Shows the server's refusal message in the error snackbar.
 */
suspend fun showChangePasswordFailure(response: DataResponse<Objects>, snackBarStateRed: SnackbarHostState) {
    snackBarStateRed.showSnackbar(response.message ?: "Something went wrong. Please try again")
}

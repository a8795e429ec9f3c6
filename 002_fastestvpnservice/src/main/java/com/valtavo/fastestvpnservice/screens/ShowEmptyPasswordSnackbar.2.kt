package com.valtavo.fastestvpnservice.screens

import androidx.compose.material3.SnackbarHostState

internal suspend fun showEmptyPasswordSnackbar(snackBarStateRed: SnackbarHostState) {
    // Suspends until this snackbar is dismissed; call from a coroutine.
    snackBarStateRed.showSnackbar("Password is Empty")
}

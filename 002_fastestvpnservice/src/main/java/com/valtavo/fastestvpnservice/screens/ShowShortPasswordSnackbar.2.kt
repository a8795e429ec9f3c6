package com.valtavo.fastestvpnservice.screens

import androidx.compose.material3.SnackbarHostState

internal suspend fun showShortPasswordSnackbar(snackBarStateRed: SnackbarHostState) {
    // Suspends until this snackbar is dismissed; call from a coroutine.
    snackBarStateRed.showSnackbar("Password should be 3 or more!")
}

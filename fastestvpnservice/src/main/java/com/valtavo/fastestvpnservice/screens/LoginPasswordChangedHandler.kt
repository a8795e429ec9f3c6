/*
 * Stores each edited password in the shared MutableState, so composables reading that state
 * recompose.
 */
package com.valtavo.fastestvpnservice.screens

import androidx.compose.runtime.MutableState

/**
 * Records password edits.
 */
internal class LoginPasswordChangedHandler(
    private val passwordChanged: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(password: String) {
        passwordChanged.value = password
    }
}

package com.valtavo.fastestvpnservice.screens.accountScreensAll

import androidx.compose.runtime.MutableState

/**
 * Being a () -> Unit, an instance fits wherever a click lambda is expected.
 */
class ReWriteNewPassVisibilityToggle(private val passwordVisible: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        // Flip between showing and hiding the confirmation password
        passwordVisible.value = !passwordVisible.value
    }
}

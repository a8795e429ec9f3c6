package com.valtavo.fastestvpnservice.screens.accountScreensAll

import androidx.compose.runtime.MutableState

/**
 * Being a () -> Unit, an instance can serve directly as a click callback.
 */
class NewPassVisibilityToggle(private val passwordVisible: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        // Flip between showing and hiding the new password
        passwordVisible.value = !passwordVisible.value
    }
}

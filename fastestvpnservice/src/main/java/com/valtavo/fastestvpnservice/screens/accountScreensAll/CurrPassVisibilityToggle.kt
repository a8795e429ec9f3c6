package com.valtavo.fastestvpnservice.screens.accountScreensAll

import androidx.compose.runtime.MutableState

/**
 * Being a () -> Unit, an instance can be passed directly as a click callback.
 */
class CurrPassVisibilityToggle(private val passwordVisible: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        // Flip between showing and hiding the current password
        passwordVisible.value = !passwordVisible.value
    }
}

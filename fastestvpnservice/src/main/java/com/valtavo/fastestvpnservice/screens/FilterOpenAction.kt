/*
 * A no-argument callback that sets the shared showBottomSheet state to true and never sets it back
 * to false.
 */
package com.valtavo.fastestvpnservice.screens

import androidx.compose.runtime.MutableState

internal class FilterOpenAction(
    private val showBottomSheet: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        showBottomSheet.value = true
    }
}

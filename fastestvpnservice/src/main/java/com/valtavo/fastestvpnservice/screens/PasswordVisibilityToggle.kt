/*
 * Flips password visibility on click, but only while no sign-up is in progress.
 */
package com.valtavo.fastestvpnservice.screens

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

class PasswordVisibilityToggle(
    private val isSigningUp: Ref.ObjectRef<Boolean>,
    private val passwordVisible: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // The !! throws if the shared flag holds null.
        if (!isSigningUp.element!!) {
            passwordVisible.value = !passwordVisible.value
        }
    }
}

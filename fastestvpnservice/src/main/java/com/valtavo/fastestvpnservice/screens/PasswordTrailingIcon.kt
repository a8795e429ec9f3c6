/*
 * Builds the password field's trailing button: its label follows the shared visibility state, a
 * click runs PasswordVisibilityToggle, and PasswordVisibilityIcon draws the matching icon.
 */
package com.valtavo.fastestvpnservice.screens

import android.util.Log
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

@Composable
fun PasswordTrailingIcon(
    passwordVisible: MutableState<Boolean>,
    isSigningUp: Ref.ObjectRef<Boolean>
) {
    // This logs on each composition, not on click.
    Log.d("onClick_test", "trailingIcon -> ")
    val description = if (passwordVisible.value) "Hide Password" else "Show Password"
    IconButton(
        onClick = PasswordVisibilityToggle(isSigningUp, passwordVisible)
    ) {
        PasswordVisibilityIcon(description, passwordVisible)
    }
}

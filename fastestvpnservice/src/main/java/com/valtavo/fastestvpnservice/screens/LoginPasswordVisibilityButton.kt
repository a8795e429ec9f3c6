/*
 * Renders an icon button that flips a password-visibility flag. It shows an open-eye vector while
 * the password is visible and a crossed-eye drawable otherwise. The flag is a MutableState owned
 * by the caller, so a password field reading it updates in step with the icon.
 */
package com.valtavo.fastestvpnservice.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.valtavo.fastestvpnservice.R

/**
 * Renders the password visibility toggle button.
 */
@Composable
internal fun LoginPasswordVisibilityButton(
    readOnly: Boolean,
    passwordVisible: MutableState<Boolean>,
) {
    // The description names what a tap will do rather than the current state: while the password
    // is visible, a tap hides it.
    val contentDescription = if (passwordVisible.value) "Hide Password" else "Show Password"

    IconButton(
        onClick = {
            // Toggling is ignored while the form is read-only.
            if (!readOnly) {
                passwordVisible.value = !passwordVisible.value
            }
        },
    ) {
        // Reading passwordVisible.value here subscribes this content to the state, so the icon
        // swaps after each toggle.
        if (passwordVisible.value) {
            Icon(
                imageVector = Icons.Outlined.Visibility,
                contentDescription = contentDescription,
                modifier = Modifier.size(24.dp),
                tint = colorResource(R.color.white)
            )
        } else {
            Icon(
                painter = painterResource(R.drawable.eye_slash3x),
                contentDescription = contentDescription,
                modifier = Modifier.size(24.dp),
                tint = colorResource(R.color.white)
            )
        }
    }
}

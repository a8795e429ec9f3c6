/*
 * Draws the eye icon that matches the current password visibility at 24 dp, tinted white; because
 * it reads the shared state, it redraws whenever the toggle flips it.
 */
package com.valtavo.fastestvpnservice.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.valtavo.fastestvpnservice.R

@Composable
fun PasswordVisibilityIcon(description: String, passwordVisible: MutableState<Boolean>) {
    // When the password is visible, the open-eye vector from the Material icon set is shown; when
    // hidden, the crossed-eye drawable is shown. The caller's description becomes the
    // accessibility label either way.
    if (passwordVisible.value)
        Icon(
            imageVector = Icons.Outlined.Visibility,
            contentDescription = description,
            modifier = Modifier.size(24.dp),
            tint = colorResource(R.color.white)
        )
    else
        Icon(
            painter = painterResource(R.drawable.eye_slash3x),
            contentDescription = description,
            modifier = Modifier.size(24.dp),
            tint = colorResource(R.color.white)
        )
}

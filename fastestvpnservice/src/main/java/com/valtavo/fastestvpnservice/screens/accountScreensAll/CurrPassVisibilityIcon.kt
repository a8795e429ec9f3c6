/*
 * Draws the eye icon for the current-password field from a shared Boolean state that
 * CurrPassVisibilityToggle flips. The state is read during composition, so each flip recomposes
 * this function and swaps the picture. The icon handles no clicks itself.
 */
package com.valtavo.fastestvpnservice.screens.accountScreensAll

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.valtavo.fastestvpnservice.R

@Composable
fun CurrPassVisibilityIcon(
    description: String, passwordVisible: MutableState<Boolean>
) {
    // True means the password is shown, so the open eye appears; false gives the slashed eye.
    if (passwordVisible.value) {
        Icon(
            imageVector = Icons.Outlined.Visibility,
            contentDescription = description,
            modifier = Modifier
                .size(24.dp)
                .alpha(0.5f),
            tint = MaterialTheme.colorScheme.tertiaryContainer
        )
    } else {
        // Size, half opacity and tint match the other branch, so only the picture changes.
        Icon(
            painter = painterResource(id = R.drawable.eye_slash3x),
            contentDescription = description,
            modifier = Modifier
                .size(24.dp)
                .alpha(0.5f),
            tint = MaterialTheme.colorScheme.tertiaryContainer
        )
    }
}

/*
 * Draws the eye icon for the new-password field from a Boolean state that NewPassVisibilityToggle
 * flips. Because the value is read while composing, a flip triggers recomposition and the other
 * picture is drawn. Clicks are left to the caller.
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
fun NewPassVisibilityIcon(
    description: String, passwordVisible: MutableState<Boolean>
) {
    // A shown password gets the open eye; a hidden one gets the slashed eye drawable.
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
        // Size, half opacity and tint match the visible branch, so both states look alike apart
        // from the picture.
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

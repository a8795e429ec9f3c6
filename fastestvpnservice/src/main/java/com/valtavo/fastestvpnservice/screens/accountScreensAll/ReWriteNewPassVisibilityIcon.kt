/*
 * Draws the eye icon for the repeated new-password field from a Boolean state that
 * ReWriteNewPassVisibilityToggle inverts. Reading that state during composition makes each
 * inversion recompose this function and switch icons. This function attaches no click handling.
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
fun ReWriteNewPassVisibilityIcon(
    description: String,
    passwordVisible: MutableState<Boolean>
) {
    // True shows the open eye to mark the entry as readable; false shows the slashed eye.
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
        // Size, half opacity and tint are repeated here, so toggling changes only the drawn
        // picture.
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

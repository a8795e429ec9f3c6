/*
 * Keeps four composable lambdas as fields of one object, each built once and shared by every
 * reader. They form caption-and-icon pairs for an email field and a password field.
 */
package com.valtavo.fastestvpnservice.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.ui.theme.getCustomTypography

/**
 * Static singleton lambdas for login screen components
 */
object ComposableSingletonsLoginScreenKt {
    internal val lambda_1: @Composable () -> Unit = {
        Text(
            "Email",
            style = getCustomTypography(MaterialTheme.typography).bodySmall
        )
    }

    /**
     * The fixed 24dp size and white tint match the password icon in lambda_4.
     */
    internal val lambda_2: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.sms3x), "Email Logo",
            Modifier.size(24.dp), tint = colorResource(R.color.white)
        )
    }

    /**
     * Uses bodyLarge, while the Email caption in lambda_1 uses bodySmall, so the two captions
     * render in different text styles.
     */
    internal val lambda_3: @Composable () -> Unit = {
        Text(
            "Password",
            style = getCustomTypography(MaterialTheme.typography).bodyLarge
        )
    }

    /**
     * Only the drawable and content description differ from the email icon.
     */
    internal val lambda_4: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.lock3x), "Password Logo",
            modifier = Modifier.size(24.dp), tint = colorResource(R.color.white),
        )
    }
}

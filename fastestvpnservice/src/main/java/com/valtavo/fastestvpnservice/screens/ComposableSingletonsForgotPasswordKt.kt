/*
 * Keeps two composable lambdas as fields of one object, so each is built once when the object
 * initializes and every reader gets the same instance. One draws an Email caption and the other
 * draws an email icon.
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
 * Static singleton lambdas for forgot password screen components
 */
object ComposableSingletonsForgotPasswordKt {
    /**
     * Passes the current MaterialTheme typography through getCustomTypography and takes its
     * bodySmall style.
     */
    internal val lambda_1: @Composable () -> Unit = {
        Text(
            "Email",
            style = getCustomTypography(MaterialTheme.typography).bodySmall
        )
    }

    /**
     * Draws the icon at a fixed 24dp, tinted with the white color resource.
     */
    internal val lambda_2: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.sms3x), "Email Logo",
            Modifier.size(24.dp), tint = colorResource(R.color.white)
        )
    }
}

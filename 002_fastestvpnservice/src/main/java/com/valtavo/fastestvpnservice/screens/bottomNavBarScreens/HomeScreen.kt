package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.valtavo.fastestvpnservice.ui.theme.getCustomTypography

/**
 * The typography is rebuilt from the current MaterialTheme on each composition, so theme changes
 * reach this label. The transparent background draws nothing behind the text.
 */
private val lambda1: @Composable (RowScope.() -> Unit) = {
    val labelLarge = getCustomTypography(MaterialTheme.typography).labelLarge
    Text(
        "Smart Connect",
        modifier = Modifier.background(Color.Transparent),
        style = labelLarge,
    )
}

/**
 * Log.d runs on every composition of this slot, not once per click.
 */
private val lambda2: @Composable (RowScope.() -> Unit) = {
    Text(
        "No",
        style = MaterialTheme.typography.labelLarge,
    )
    Log.d("test_button", "RowScope")
}

private val lambda3: @Composable (RowScope.() -> Unit) = {
    Text(
        "Yes",
        style = MaterialTheme.typography.labelLarge,
    )
    Log.d("test_button", "RowScope")
}

private val lambda4: @Composable (RowScope.() -> Unit) = {
    Text(
        "No",
        style = MaterialTheme.typography.labelLarge,
    )
    Log.d("test_button", "RowScope")
}

private val lambda5: @Composable (RowScope.() -> Unit) = {
    Text(
        "Yes",
        style = MaterialTheme.typography.labelLarge,
    )
    Log.d("test_button", "RowScope")
}

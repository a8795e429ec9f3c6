package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import android.util.Log
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Emits no UI when invoked.
 */
private val lambda1: @Composable () -> Unit = {

}

/**
 * The RowScope receiver means this can only fill Row-scoped slots. Log.d fires on each
 * composition.
 */
private val lambda2: @Composable RowScope.() -> Unit = {
    Text(
        "No",
        style = MaterialTheme.typography.labelLarge,
    )
    Log.d("test_button","RowScope")
}

private val lambda3: @Composable RowScope.() -> Unit = {
    Text(
        "Yes",
        style = MaterialTheme.typography.labelLarge,
    )
    Log.d("test_button","RowScope")
}

package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import androidx.compose.foundation.layout.ColumnScope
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

private val lambda1: @Composable () -> Unit = {

}

/**
 * The color is resolved from resources against the current configuration.
 */
private val lambda2: @Composable () -> Unit = {
    Text(
        "Search Location",
        style = MaterialTheme.typography.displaySmall,
        color = colorResource(id = R.color.dark_blue_gray_text)
    )
}

/**
 * Forced to 21 dp whatever the drawable's own size. contentDescription is what accessibility
 * services announce.
 */
private val lambda3: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.search3x),
        contentDescription = "Search Icon",
        modifier = Modifier.size(21.dp)
    )
}

private val lambda4: @Composable ColumnScope.() -> Unit = {}

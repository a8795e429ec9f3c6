package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.rememberNavController

@Composable
fun SettingsPreview() {
    // Settings gets its own fresh nav controller, so this preview does not depend on the app's
    // navigation host.
    return Settings(navHostController = rememberNavController())
}

// The size argument is not applied; the text size comes from the given style.
@Composable
fun ColumnScope.AddTextSettings(
    text: String,
    size: TextUnit,
    color: Color,
    bottomPadding: Dp = 0.dp,
    startPadding: Dp = 0.dp,
    style: TextStyle
) {
    // The color argument takes precedence over any color set in style; both paddings default to
    // zero, so callers that pass neither get no padding.
    Text(
        text = text,
        modifier = Modifier.padding(bottom = bottomPadding, start = startPadding),
        color = color,
        style = style
    )

}

package com.valtavo.fastestvpnservice.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/*
 * How the screens use the slots: primary is ordinary text; background the screen; onBackground
 * cards, rows and the tab bar; primaryContainer / onSecondaryContainer a main button's text and
 * fill; secondaryContainer a focused field; tertiaryContainer password text and icons;
 * onTertiaryContainer the change-password button; tertiary / onTertiary the selected and
 * unselected tab; onSecondary muted text; surfaceDim the selected server tab;
 * surfaceContainerLowest / surfaceContainerHighest a switch's on and off track; surfaceContainer
 * a selected app row.
 */
private val LightColors = lightColorScheme(
    primary = NavyLight,
    background = GrayLight,
    onBackground = Color.White,
    primaryContainer = Color.White,
    onSecondaryContainer = ButtonBlue,
    secondaryContainer = GrayMid,
    tertiaryContainer = NavyLight,
    onTertiaryContainer = ButtonBlue,
    tertiary = ButtonBlue,
    onTertiary = NavyMid,
    onSecondary = NavyMid,
    surfaceDim = GrayMid,
    surfaceContainerLowest = SwitchGreen,
    surfaceContainerHighest = SwitchGray,
    surfaceContainer = GrayMid
)

private val DarkColors = darkColorScheme(
    primary = Color.White,
    background = Navy,
    onBackground = NavyLight,
    primaryContainer = Color.White,
    onSecondaryContainer = ButtonBlue,
    secondaryContainer = NavyMid,
    tertiaryContainer = Color.White,
    onTertiaryContainer = ButtonBlue,
    tertiary = LightBlue,
    onTertiary = Gray,
    onSecondary = Gray,
    surfaceDim = NavyMid,
    surfaceContainerLowest = SwitchGreen,
    surfaceContainerHighest = NavyMid,
    surfaceContainer = NavyMid
)

@Composable
fun FastestVPNTheme(
    darkTheme: Boolean,
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colorScheme = if (darkTheme) DarkColors else LightColors,
        typography = AppTypography,
        content = content
    )
}

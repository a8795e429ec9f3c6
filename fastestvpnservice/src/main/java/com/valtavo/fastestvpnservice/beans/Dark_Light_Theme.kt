/*
 * Top-level Compose state shared across the app: the theme choice, a server-change flag and the
 * labels for list filters.
 */
package com.valtavo.fastestvpnservice.beans

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

const val SYSTEM_THEME = "System Default"
const val LIGHT_THEME = "Light Theme"
const val DARK_THEME = "Dark Theme"

val themesList = listOf(
    SYSTEM_THEME,
    LIGHT_THEME,
    DARK_THEME
)
var isDarkTheme = mutableStateOf(false)
/**
 * Defaults to themesList[0], which is SYSTEM_THEME.
 */
var selectedtheme = mutableStateOf(themesList[0])
val filterList = listOf("Popularity", "Alphabetically")

var toChangeServer = mutableStateOf(false)

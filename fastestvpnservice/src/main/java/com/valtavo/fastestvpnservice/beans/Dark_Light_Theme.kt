package com.valtavo.fastestvpnservice.beans

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

const val SYSTEM_THEME = "System Default"
const val LIGHT_THEME = "Light Theme"
const val DARK_THEME = "Dark Theme"

val themesList = listOf(
    "System Default",
    "Light Theme",
    "Dark Theme"
)
var isDarkTheme = mutableStateOf(false)
/**
 * Defaults to the first entry, "System Default", so that entry must stay first in themesList.
 */
var selectedtheme = mutableStateOf(themesList[0])
val filterList = listOf("Popularity", "Alphabetically")

var toChangeServer = mutableStateOf(false)

/*
 * These are the named colours that LightColors and DarkColors in Theme.kt assign to the Material
 * slots the screens use.
 */
package com.valtavo.fastestvpnservice.ui.theme

import androidx.compose.ui.graphics.Color

val Navy = Color(0xFF0F172A)
val NavyLight = Color(0xFF1E293B)
val NavyMid = Color(0xFF334155)
val ButtonBlue = Color(0xFF1D4ED8)
val LightBlue = Color(0xFF60A5FA)
val Gray = Color(0xFF9CA3AF)
val GrayLight = Color(0xFFF1F5F9)
val GrayMid = Color(0xFFE2E8F0)
val SwitchGreen = Color(0xFF16A34A)
val SwitchGray = Color(0xFFD1D5DB)

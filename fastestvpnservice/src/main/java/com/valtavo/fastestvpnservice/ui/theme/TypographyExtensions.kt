package com.valtavo.fastestvpnservice.ui.theme

import androidx.compose.material3.Typography

// Kept apart from Type.kt: in one file these getters would share the JVM signatures of
// getCustomTypography / getCustomTypography2.

val Typography.customTypography: Typography
    get() = getCustomTypography(this)

val Typography.customTypography2: Typography
    get() = getCustomTypography2(this)

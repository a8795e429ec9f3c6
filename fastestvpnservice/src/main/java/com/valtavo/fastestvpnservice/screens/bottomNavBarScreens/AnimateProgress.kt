package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import androidx.compose.runtime.MutableFloatState
import kotlinx.coroutines.delay

// Fills the progress from 0.01 to 1.0 in 100 steps, one step every 100 ms.
suspend fun animateProgress(progress: MutableFloatState)
{
    val steps = 100
    val delayMillis = 100L
    for (i in 1..steps)
    {
        // Float division; with integers every step but the last would give 0.
        progress.floatValue = i / steps.toFloat()
        delay(delayMillis)
    }
}

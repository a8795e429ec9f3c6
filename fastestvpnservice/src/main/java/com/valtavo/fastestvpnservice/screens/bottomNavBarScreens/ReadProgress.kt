/*
 * Callable that returns the current value of the shared progress state on each call.
 */
package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import androidx.compose.runtime.MutableFloatState

class ReadProgress(private val progress: MutableFloatState) : () -> Float
{
    override fun invoke(): Float
    {
        return progress.floatValue
    }

}

/*
 * Callable that hides the delete dialog by resetting the shared isDelete flag to false.
 */
package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import androidx.compose.runtime.MutableState

class DismissDeleteDialog(
    private val isDelete: MutableState<Boolean>,
) : () -> Unit
{
    override fun invoke()
    {
        isDelete.value = false
    }

}

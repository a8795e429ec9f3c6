/*
 * Callable that hides the logout dialog by resetting the shared isLoggedOut flag to false.
 */
package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import androidx.compose.runtime.MutableState

class DismissLogoutDialog(
    private val isLoggedOut: MutableState<Boolean>,
) : () -> Unit
{
    override fun invoke()
    {
        isLoggedOut.value = false
    }

}

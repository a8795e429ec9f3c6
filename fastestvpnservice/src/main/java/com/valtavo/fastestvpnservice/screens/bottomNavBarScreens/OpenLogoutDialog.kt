/*
 * Callable that shows the logout dialog by setting the shared isLoggedOut flag to true, then logs
 * the click.
 */
package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import android.util.Log
import androidx.compose.runtime.MutableState

class OpenLogoutDialog(
    private val isLoggedOut: MutableState<Boolean>,
) : () -> Unit
{
    override fun invoke()
    {
        isLoggedOut.value = true
        Log.d("islogoutClicked?", "Yes")
    }
}

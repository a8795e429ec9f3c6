/*
 * Callable that shows the delete dialog by setting the shared isDelete flag to true, then logs the
 * click.
 */
package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import android.util.Log
import androidx.compose.runtime.MutableState

class OpenDeleteDialog(
    private val isDelete: MutableState<Boolean>,
) : () -> Unit
{
    override fun invoke()
    {
        isDelete.value = true
        Log.d("islogoutClicked?", "isDelete Yes")
    }

}

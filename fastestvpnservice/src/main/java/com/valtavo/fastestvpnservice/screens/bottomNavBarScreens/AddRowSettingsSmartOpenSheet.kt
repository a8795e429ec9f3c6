/*
 * Tap handler that ignores the Offset and sets the shared isSmartSheetOpen flag to true, so that
 * sheet shows.
 */
package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

class AddRowSettingsSmartOpenSheet(private val isSmartSheetOpen: MutableState<Boolean>) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        isSmartSheetOpen.value = true
    }
}

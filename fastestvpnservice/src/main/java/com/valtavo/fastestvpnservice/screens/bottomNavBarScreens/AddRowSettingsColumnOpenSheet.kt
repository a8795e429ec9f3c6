/*
 * Tap handler that ignores the Offset and sets the shared isSheetOpen flag to true, so the sheet
 * shows.
 */
package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

class AddRowSettingsColumnOpenSheet(private val isSheetOpen: MutableState<Boolean>) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        isSheetOpen.value = true
    }
}

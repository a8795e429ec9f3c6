/*
 * Tap handler that ignores the Offset and sets the shared isThemeSheetOpen flag to true, opening
 * that sheet.
 */
package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

class AddRowDarkLightThemeOpenSheet(private val isThemeSheetOpen: MutableState<Boolean>) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        isThemeSheetOpen.value = true
    }
}

/*
 * Click handler for one smart-connect option that stores the option in shared state, saves it
 * through the preference helper and closes the smart sheet. If the option is smartConnect[2], it
 * also sets isAnySpecificSheetOpen, so one sheet closes as the next one opens.
 */
package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import android.util.Log
import androidx.compose.runtime.MutableState
import com.valtavo.fastestvpnservice.constants.smartConnect
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper

class AddRowSettingsSmartSelectSecond (
    private val smart: String,
    private val basePreferenceHelper: BasePreferenceHelper,
    private val selectedSmartConnect: MutableState<String>,
    private val isSmartSheetOpen: MutableState<Boolean>,
    private val isAnySpecificSheetOpen: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        selectedSmartConnect.value = smart
        basePreferenceHelper.saveSmartList(smart)
        isSmartSheetOpen.value = false
        // The third option asks for a specific location
        if (smart == smartConnect[2]) {
            Log.d("smartLocationList RB", smart)
            // Other options leave this flag as it was; they do not reset it to false.
            isAnySpecificSheetOpen.value = true
        }
    }
}

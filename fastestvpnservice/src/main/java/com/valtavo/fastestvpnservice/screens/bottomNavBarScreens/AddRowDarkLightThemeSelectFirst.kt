/*
 * Click handler for one theme choice that writes the choice into the shared selected-theme state,
 * saves it through the preference helper, sets the global isDarkTheme flag from it and then closes
 * the theme sheet.
 */
package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import android.util.Log
import androidx.compose.runtime.MutableState
import com.valtavo.fastestvpnservice.beans.isDarkTheme
import com.valtavo.fastestvpnservice.beans.themesList
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import kotlin.jvm.internal.Ref

class AddRowDarkLightThemeSelectFirst(
    private val selectedTheme: Ref.ObjectRef<MutableState<String>>,
    private val theme: String,
    private val basePreferenceHelper: BasePreferenceHelper,
    private val systemTheme: MutableState<Boolean>,
    private val isThemeSheetOpen: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        selectedTheme.element.value = theme
        basePreferenceHelper.saveTheme(selectedTheme.element.value)
        // First entry follows the system theme, the third one forces dark
        if (selectedTheme.element.value == themesList[0]){
            Log.d("test_theme", "true: -> ${systemTheme.value}")
            // Copies the system flag's value at click time, so it is not a live link.
            isDarkTheme.value = systemTheme.value
        }else{
            Log.d("test_theme", "false: -> ${systemTheme.value}")
            // Any choice other than themesList[0] is dark only on an exact match with
            // themesList[2]; for example, picking themesList[1] gives false.
            isDarkTheme.value = selectedTheme.element.value == themesList[2]
        }
        isThemeSheetOpen.value = false
    }
}

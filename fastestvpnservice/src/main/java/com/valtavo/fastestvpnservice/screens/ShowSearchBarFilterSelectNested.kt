package com.valtavo.fastestvpnservice.screens

import androidx.compose.runtime.MutableState
import com.valtavo.fastestvpnservice.beans.filterList
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper

class ShowSearchBarFilterSelectNested(
    private val filter: String,
    private val basePreferenceHelper: BasePreferenceHelper,
    private val selectedFilterList: MutableState<String>,
    private val showBottomSheet: MutableState<Boolean>
) : () -> Unit {

    /**
     * Keeps the shown selection, the saved preference and isAlphabetList in step for one filter,
     * then resets showBottomSheet to false.
     */
    override fun invoke() {
        selectedFilterList.value = filter
        basePreferenceHelper.saveFilterList(filter)
        // Any filter other than the first one switches to the alphabetical list
        isAlphabetList.value = !(filter == filterList[0])
        showBottomSheet.value = false
    }

}

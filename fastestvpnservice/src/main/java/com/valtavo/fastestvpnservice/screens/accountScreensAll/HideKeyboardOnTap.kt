package com.valtavo.fastestvpnservice.screens.accountScreensAll

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * A tap outside the fields clears the focus and hides the soft keyboard.
 */
fun hideKeyboardOnTap(focusManager: FocusManager, controller: SoftwareKeyboardController?) {
    focusManager.clearFocus()
    controller?.hide()
}

package com.valtavo.fastestvpnservice.screens

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * Keyboard action that clears focus and hides the software keyboard.
 */
internal class LoginClearFocusAndHideKeyboard(
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
) : (KeyboardActionScope) -> Unit {
    /**
     * Clears the current focus and hides the keyboard.
     */
    override fun invoke(keyboardActionScope: KeyboardActionScope) {
        // Focus is cleared even when keyboardController is null, in which case the keyboard is
        // left alone.
        focusManager.clearFocus()
        keyboardController?.hide()
    }
}

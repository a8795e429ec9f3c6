/*
 * Ends text entry from the keyboard's action key: it first clears focus from the current field,
 * then hides the soft keyboard when a controller is present.
 */
package com.valtavo.fastestvpnservice.screens

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

internal class SignUpKeyboardDoneAction(
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?
) : Function1<KeyboardActionScope, Unit> {
    override fun invoke(keyboardActionScope: KeyboardActionScope) {
        focusManager.clearFocus()
        keyboardController?.hide()
    }

}

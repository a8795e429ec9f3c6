/*
 * Writes each new text-field value into the shared password state, so composables that read it
 * recompose.
 */
package com.valtavo.fastestvpnservice.screens

import android.util.Log
import androidx.compose.runtime.MutableState

class PasswordValueChangeAction(private val passwordChanged: MutableState<String>) :
    Function1<String, Unit> {
    override fun invoke(password: String) {
        Log.d("onClick_test", "onValueChange -> ")
        passwordChanged.value = password
    }
}

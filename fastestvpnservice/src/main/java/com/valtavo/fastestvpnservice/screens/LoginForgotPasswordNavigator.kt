package com.valtavo.fastestvpnservice.screens

import androidx.navigation.NavHostController

import com.valtavo.fastestvpnservice.sealedClass.Screen

/**
 * Navigates to the forgot-password screen unless the form is read-only.
 */
internal class LoginForgotPasswordNavigator(
    private val readOnly: Boolean,
    private val navHostController: NavHostController,
) : (Int) -> Unit {
    /**
     * The Int argument is ignored, and while read-only the call does nothing.
     */
    override fun invoke(offset: Int) {
        if (!readOnly) {
            navHostController.navigate(Screen.ForgotPassword.route)
        }
    }
}

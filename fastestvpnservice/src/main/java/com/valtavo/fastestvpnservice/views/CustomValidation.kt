package com.valtavo.fastestvpnservice.views

import android.util.Patterns

/**
 * Checks for the sign-in, sign-up and password forms.
 */
class CustomValidation {
    /**
     * True when the field holds something. An email made only of spaces counts as empty; a
     * password is taken as typed.
     */
    fun isValidText(value: String, field: String): Boolean {
        return if (field == "Email") value.trim().isNotEmpty() else value.isNotEmpty()
    }

    /** A password needs 3 or more characters ("Password should be 3 or more!"). */
    fun isValidPassword(password: String): Boolean {
        return password.length >= MIN_PASSWORD_LENGTH
    }

    fun isValidEmail(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()
    }

    companion object {
        private const val MIN_PASSWORD_LENGTH = 3
    }
}

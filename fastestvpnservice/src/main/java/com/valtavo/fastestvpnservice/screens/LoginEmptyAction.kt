package com.valtavo.fastestvpnservice.screens

/**
 * Empty callback used by the login form.
 */
internal object LoginEmptyAction : () -> Unit {
    /**
     * Shared no-op instance to pass wherever a callback is required.
     */
    override fun invoke() {
        // Intentionally does nothing.
    }
}

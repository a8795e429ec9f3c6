/*
 * A shared callback that does nothing, passed to ServerSearchItem as onServerDisable.
 */
package com.valtavo.fastestvpnservice.screens

internal object NoOpAction : Function0<Unit> {
    override fun invoke() {
    }
}

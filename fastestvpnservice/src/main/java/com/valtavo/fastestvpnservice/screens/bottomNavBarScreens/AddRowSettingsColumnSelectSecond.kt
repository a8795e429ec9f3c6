/*
 * Click handler for one protocol option that stores the protocol in the shared selection state and
 * closes the sheet. It then passes the protocol, context and server view model to
 * SelectProtocolCallback, so the UI state has already changed when that call runs.
 */
package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel

class AddRowSettingsColumnSelectSecond (
    private val protocol: String,
    private val context: Context,
    private val serverListViewModel: ServerListViewModel,
    private val selectedProtocol: MutableState<String>,
    private val isSheetOpen: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        selectedProtocol.value = protocol
        isSheetOpen.value = false
        SelectProtocolCallback(protocol, context, serverListViewModel)
    }
}

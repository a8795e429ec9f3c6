package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import android.os.Handler
import android.util.Log
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.utils.VPNConnectionsUtil
import kotlin.jvm.internal.Ref

/**
 * Represents the callback triggered when the user confirms a protocol selection in the dialog.
 * Stops the current VPN connection, saves the new protocol, starts a new connection after a short delay
 * and closes the dialog.
 *
 * @param isServerFound: Indicates whether the desired server was found in the server list.
 * @param desiredServer: The server that the user desires to connect to.
 * @param prefHelper: Preference helper for managing user preferences.
 * @param connector: VPN connections utility for handling VPN connections.
 */
internal class ProtocolDialogConfirm(private val isServerFound:Ref.BooleanRef,private val desiredServer:Ref.ObjectRef<Server?>, private val prefHelper:BasePreferenceHelper, private val connector:VPNConnectionsUtil) :
    Function0<Unit> {

    override fun invoke() {
      Log.d("ServerCallbacks","Yes")

        // If the desired server was not found, the current connectedServer is kept and re-saved,
        // so only the protocol changes.
        var server: Server? = if (isServerFound.element) {

            desiredServer.element
        } else {

           prefHelper.connectedServer
        }
        prefHelper.serverObject = server
        prefHelper.connectedServer = server
        // Saved before the stop and restart below.
        prefHelper.saveProtocol(protocolObj.value)

        connector.stopVpn()

        // Handler() uses the calling thread's Looper. The 500 ms delay separates stopVpn from
        // startVpn.
        Handler().postDelayed(Runnable {
            // This code will be executed after the specified delay
            connector.startVpn()
        }, 500)
        Log.d("ServerCallbacks", "Yes click => ${isProtocolDialog.value}")

        // The dialog closes at once, while the restart still runs 500 ms later.
        isProtocolDialog.value = false
    }
}

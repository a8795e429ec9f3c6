package com.valtavo.fastestvpnservice.utils

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.activity.ComponentActivity
import com.valtavo.fastestvpnservice.constants.AppEnum
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.tunnel.TunnelStandIn
import com.valtavo.fastestvpnservice.viewmodels.HomeViewModel
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel
import com.valtavo.fastestvpnservice.widgets.SimpleAppWidget

/**
 * Starts and stops the VPN for the selected server on the saved protocol. The connect state goes
 * 1 (connecting) when a start is handed to the tunnel, 2 when the tunnel reports it is up, and 0
 * when it is stopped or goes down.
 */
class VPNConnectionsUtil(
    private val context: Context,
    private val activity: ComponentActivity,
    private val homeViewModel: HomeViewModel
) {
    private val prefHelper = BasePreferenceHelper(context)

    fun startVpn() {
        val server = prefHelper.serverObject ?: return
        val protocol = prefHelper.protocol
        Log.d("isConnect_State_vpn", "startVpn ${server.server_name} ${protocol.title}")

        // Each protocol is given what it needs from the saved account data.
        val values: Map<String, String?> = if (protocol.title == AppEnum.WG_PROTOCOL.key) {
            val wireGuard = prefHelper.getWireGuard()
            mapOf("key" to wireGuard?.key, "ip" to wireGuard?.ip)
        } else {
            mapOf(
                "username" to prefHelper.user?.userinfo?.email,
                "password" to prefHelper.getPassword()
            )
        }
        val config = TunnelStandIn.Config(protocol.title, server.ip ?: "", values)

        homeViewModel.setConnectState(1)
        TunnelStandIn.up(config, object : TunnelStandIn.Listener {
            override fun onUp() {
                homeViewModel.setConnectState(2)
                prefHelper.connectedServer = server
                ServerListViewModel(context).setRecentlyConnectedServer(server)
                tellWidget()
            }

            override fun onDown() {
                homeViewModel.setConnectState(0)
                tellWidget()
            }
        })
    }

    /** The widget shows the connect state, so it is told of every change the tunnel reports. */
    private fun tellWidget() {
        val intent = Intent(context, SimpleAppWidget::class.java)
        intent.action = "ACTION_CHANGE_SERVER"
        context.sendBroadcast(intent)
    }

    fun stopVpn() {
        Log.d("isConnect_State_vpn", "stopVpn")
        TunnelStandIn.down()
        homeViewModel.setConnectState(0)
    }
}

package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.beans.toChangeServer
import com.valtavo.fastestvpnservice.constants.AppEnum
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.sealedClass.Screen
import com.valtavo.fastestvpnservice.viewmodels.HomeViewModel
import com.valtavo.fastestvpnservice.widgets.SimpleAppWidget
import kotlin.jvm.internal.Ref

/**
 * The ConnectButtonClick class represents a click event handler for the connect button in the home screen.
 * It implements the Function0 interface, which takes no input and returns Unit.
 *
 * @param basePreferenceHelper the BasePreferenceHelper object for getting server preferences.
 * @param isConnect the Ref.ObjectRef containing the connection state.
 * @param prefHelper the BasePreferenceHelper object for getting the product and server preferences.
 * @param navHostController the NavHostController object for navigating to the subscription and server list screens.
 * @param homeViewModel the HomeViewModel object for getting the IP address.
 * @param context the Context object for sending the widget update broadcast.
 */
internal class ConnectButtonClick(private val basePreferenceHelper:BasePreferenceHelper, private val isConnect:Ref.ObjectRef<Int?>, private val prefHelper:BasePreferenceHelper, private val navHostController:NavHostController, private val homeViewModel:HomeViewModel, private val context:Context) :
    Function0<Unit> {

    /**
     * Handles the click event for the connect button in the home screen. Free users are sent to the subscription
     * screen; otherwise starts or stops the VPN connection based on the connection state, and notifies the widget.
     */
    override fun invoke() {


        Log.d("test_conn_ser_obj", "cs = ${basePreferenceHelper.connectedServer?.server_name} so = ${basePreferenceHelper.serverObject?.server_name}")


        Log.d("isConnect_State", "onClick{} -> ${isConnect.element}")

        Log.d("isConnect_State_vpn", "onClick{} -> ${isConnect.element}")
        val identifier =
            prefHelper.getProduct()?.identifier
        // A FREE product always goes to the subscription screen. No VPN start or stop and no
        // widget broadcast happen on that path.
        if (identifier == AppEnum.FREE.key) {
            Log.d("isConnect_State", "identifier -> $identifier")
            Screen.Subscription.setTrue(true)
            navHostController.navigate(Screen.Subscription.route)
        } else {
            //check server selected
            val serverObject = prefHelper.serverObject
            // Copies the selected server into connectedServer before any start or stop. A null
            // selection leaves the previous connectedServer in place.
            if (serverObject != null)
                prefHelper.connectedServer = serverObject
            Log.d("isConnect_State", "identifier -> $identifier")
            // States 2 and 1 both stop the VPN and refresh the IP. Any other value, including
            // null, falls through to the start branch.
            if (isConnect.element != null && isConnect.element == 2) {

                Log.d("isConnect_State_vpn", "stopVPN")
                vpnConnectionsUtil.stopVpn()
                homeViewModel.getIp()
            } else if (isConnect.element != null && isConnect.element == 1) {

                Log.d("isConnect_State_vpn", "stopVPN")
                vpnConnectionsUtil.stopVpn()
                homeViewModel.getIp()
            }

            else{
                Log.d("isConnect_State_vpn", "startVPN")
                // With no selected server, the user is sent to the server list instead of
                // starting.
                if (basePreferenceHelper.serverObject != null) {
                    vpnConnectionsUtil.startVpn()
                } else {
                    toChangeServer.value = false
                    navHostController.navigate(Screen.ServerList.route)
                    Screen.ServerList.setTrue(true)
                    Log.d("button_click_change", "Pressed")
                }
            }

            //update widget
            val intent =  Intent(context, SimpleAppWidget::class.java)
            // Sent after every non-free click, whether the VPN was started, stopped or left alone
            // for server selection.
            intent.action = "ACTION_CHANGE_SERVER"
            context.sendBroadcast(intent)
        }
    }
}

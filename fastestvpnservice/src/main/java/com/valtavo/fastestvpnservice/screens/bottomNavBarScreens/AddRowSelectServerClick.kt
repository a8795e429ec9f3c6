package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import android.util.Log
import androidx.compose.ui.geometry.Offset
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.beans.toChangeServer
import com.valtavo.fastestvpnservice.sealedClass.Screen

/**
 * The AddRowSelectServerClick class represents a click event handler for the select server row in the home screen,
 * which opens the server list. It implements the Function1 interface, which takes an Offset object
 * as input and returns Unit.
 *
 * @param navHostController the NavHostController object for navigating to the server list screen.
 */
internal class AddRowSelectServerClick(private val navHostController: NavHostController) : Function1<Offset, Unit> {

    /**
     * Handles the click event on the select server row in the home screen. Sets the toChangeServer value to
     * false, navigates to the server list screen, and sets the ServerList screen value to true.
     *
     * @param offset the Offset object representing the position of the click.
     */
    override fun invoke(offset: Offset) {
        // Reset before navigate() so the value is already false when the server list screen reads
        // it.
        toChangeServer.value = false
        navHostController.navigate(Screen.ServerList.route)
        // The same three steps run in ConnectButtonClick when no server is selected, so change
        // both together.
        Screen.ServerList.setTrue(true)
        Log.d("button_click_change", "Pressed")
    }
}

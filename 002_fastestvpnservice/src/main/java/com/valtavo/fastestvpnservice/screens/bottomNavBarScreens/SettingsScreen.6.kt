package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import android.content.Context
import android.util.Log
import com.valtavo.fastestvpnservice.beans.Protocol
import com.valtavo.fastestvpnservice.constants.AppEnum
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel

/**
 * Maps a display title to a Protocol with a fixed number from 0 to 4; a title matching none of the
 * branches changes nothing.
 */
fun SelectProtocolCallback(
    protocol: String,
    context: Context,
    serverListViewModel: ServerListViewModel,
) {
    if (protocol == AppEnum.AUTO_PROTOCOL.getTitle()) {
        // Auto keeps its own title but carries the IKEv2 key.
        onServer.onChangeProtocol(
            Protocol(
                AppEnum.AUTO_PROTOCOL.getTitle(),
                AppEnum.IKEV2_PROTOCOL.key,
                0
            ),
            context, serverListViewModel
        )

    } else if (protocol == AppEnum.WG_PROTOCOL.getTitle()) {
        onServer.onChangeProtocol(
            Protocol(
                AppEnum.WG_PROTOCOL.getTitle(),
                AppEnum.WG_PROTOCOL.getKey(),
                1
            ),
            context, serverListViewModel
        )

    } else if (protocol == AppEnum.IKEV2_PROTOCOL.getTitle()) {
        onServer.onChangeProtocol(
            Protocol(
                AppEnum.IKEV2_PROTOCOL.getTitle(),
                AppEnum.IKEV2_PROTOCOL.getKey(),
                2
            ),
            context, serverListViewModel
        )
    } else if (protocol == AppEnum.TCP_PROTOCOL.getTitle()) {
        onServer.onChangeProtocol(
            Protocol(
                AppEnum.TCP_PROTOCOL.getTitle(),
                AppEnum.TCP_PROTOCOL.getKey(),
                3
            ),
            context, serverListViewModel
        )

    } else if (protocol == AppEnum.UDP_PROTOCOL.getTitle()) {
        onServer.onChangeProtocol(
            Protocol(
                AppEnum.UDP_PROTOCOL.getTitle(),
                AppEnum.UDP_PROTOCOL.getKey(),
                4
            ),
            context, serverListViewModel
        )

    }
}


// Prepends "Auto" and replaces each stored protocol key with its display title.
fun getAvailableProtocols(prefHelper: BasePreferenceHelper): ArrayList<String> {
    val protocols = ArrayList<String>()
    val availableProtocols: ArrayList<String> = prefHelper.availableProtocols
    // "Auto" goes in at index 0, so the stored keys shift up by one and i tracks the same
    // positions.
    availableProtocols.add(0, "Auto")
    var i = 0
    // Assigning by index only replaces elements, so writing into the list while iterating it is
    // allowed.
    for (item in availableProtocols) {
        Log.d("list test", "$i , $item")
        // Matching uses contains, not equality; if an item holds several keys, the last matching
        // check wins.
        if (item.contains(AppEnum.WG_PROTOCOL.getKey())) {
            availableProtocols[i] = AppEnum.WG_PROTOCOL.getTitle()
        }
        if (item.contains(AppEnum.IKEV2_PROTOCOL.getKey())) {
            availableProtocols[i] = AppEnum.IKEV2_PROTOCOL.getTitle()
        }
        if (item.contains(AppEnum.TCP_PROTOCOL.getKey())) {
            availableProtocols[i] = AppEnum.TCP_PROTOCOL.getTitle()
        }
        if (item.contains(AppEnum.UDP_PROTOCOL.getKey())) {
            availableProtocols[i] = AppEnum.UDP_PROTOCOL.getTitle()
        }
        i++
    }


    return availableProtocols
}

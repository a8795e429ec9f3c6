package com.valtavo.fastestvpnservice.beans

/**
 * A VPN protocol choice: the name shown in settings, its title (the protocol key the API gives
 * each server entry, which the server filters match), and its position in the settings list.
 */
data class Protocol(
    val full_name: String,
    val title: String,
    val index: Int
)

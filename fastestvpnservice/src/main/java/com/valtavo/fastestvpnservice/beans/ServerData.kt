package com.valtavo.fastestvpnservice.beans

/**
 * One named group of servers (a tab of the server list).
 */
data class ServerData(
    val name: String?,
    val servers: ArrayList<Server>?
)

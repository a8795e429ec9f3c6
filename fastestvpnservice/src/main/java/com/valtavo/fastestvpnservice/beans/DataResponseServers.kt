package com.valtavo.fastestvpnservice.beans

/**
 * The server-list envelope, which carries the account's WireGuard details, product and protocol
 * lists beside the server groups.
 */
data class DataResponseServers<T>(
    val status: Boolean,
    val message: String?,
    val data: T?,
    val wireguard: WireGuard?,
    val product: Product?,
    val available_protocols: ArrayList<String>,
    val enabled_protocols: ArrayList<String>
)

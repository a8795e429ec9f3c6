package com.valtavo.fastestvpnservice.beans

/**
 * The login / sign-up payload. token is the bearer token the API expects on later requests.
 */
data class UserResponse(
    val userinfo: UserInfo?,
    val wireguard: WireGuard?,
    val product: Product?,
    val enabled_protocols: ArrayList<String>,
    val available_protocols: ArrayList<String>,
    val servers: ArrayList<ServerData>?,
    val token: String?
)

data class UserInfo(
    val email: String?
)

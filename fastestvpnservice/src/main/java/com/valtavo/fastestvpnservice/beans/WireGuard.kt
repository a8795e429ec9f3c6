/*
 * Holds the account's WireGuard ip and key, both nullable strings.
 */
package com.valtavo.fastestvpnservice.beans

data class WireGuard(
    val ip: String?,
    val key: String?
)

/*
 * Pairs a non-null Server with a Boolean isEnable flag.
 */
package com.valtavo.fastestvpnservice.beans

data class ServerProtocol(
    val server: Server,
    val isEnable: Boolean
)

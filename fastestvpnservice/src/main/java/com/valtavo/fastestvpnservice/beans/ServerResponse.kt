package com.valtavo.fastestvpnservice.beans

/**
 * Answer of the favourite toggle; error is 0 on success.
 */
data class ServerResponse(
    val error: Int
)

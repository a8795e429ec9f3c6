package com.valtavo.fastestvpnservice.beans

/**
 * The common API envelope: a status flag, a message and the payload.
 */
data class DataResponse<T>(
    val status: Boolean,
    val message: String?,
    val data: T?
)

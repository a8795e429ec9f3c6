package com.valtavo.fastestvpnservice.beans

/**
 * The account's plan. identifier equals AppEnum.FREE.key for a free account.
 */
data class Product(
    val identifier: String?,
    val productName: String?,
    val status: String?
)

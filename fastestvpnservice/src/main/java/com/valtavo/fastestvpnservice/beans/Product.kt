package com.valtavo.fastestvpnservice.beans

/**
 * The account's plan. identifier equals AppEnum.FREE.key for a free account.
 */
data class Product(
    val identifier: String?,
    val productName: String?,
    val status: String?,
    /** Only the `products` list carries a price; the user's own product has none. */
    val price: String? = null
)

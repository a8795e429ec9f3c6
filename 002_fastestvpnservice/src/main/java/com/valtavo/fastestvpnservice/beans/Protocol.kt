package com.valtavo.fastestvpnservice.beans

/**
 * A VPN protocol choice: its display title, the key the API uses, and its position in the
 * settings list. full_name is the name shown in settings, the same as the title.
 */
data class Protocol(
    val title: String,
    val key: String,
    val index: Int
) {
    val full_name: String
        get() = title
}

/*
 * A one-element list holding a favourited Server, built with the no-argument constructor and the
 * Java setters, which Kotlin exposes as properties.
 */
package com.valtavo.fastestvpnservice.beans

/**
 * Sample servers for the composable previews.
 */
val favListServer: List<Server> = listOf(
    Server().apply {
        id = 1
        server_name = "New York"
        name = "New York"
        country = "United States"
        iso = "us"
        ip = "127.0.0.1"
        protocol = "IKEv2"
        totalServers = 1
        enable = 1
        enableServers = 1
        isFavourited = true
    }
)

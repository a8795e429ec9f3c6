package com.valtavo.fastestvpnservice.constants

/**
 * Smart Connect choices. [0] is the default saved at login; [2] is the one paired with a specific
 * server the user picked.
 */
val smartConnect = listOf(
    "Recommended Location",
    "Nearest Location",
    "Specific Location"
)

/**
 * Split tunneling modes. [0] sends every app through the VPN; [1] only the selected apps; [2]
 * every app except the selected ones.
 */
val splitList = listOf(
    "All apps use the VPN",
    "Only selected apps use the VPN",
    "Selected apps do not use the VPN"
)

package com.valtavo.fastestvpnservice.interfaces

/**
 * Listener type held by MainActivity's companion; no member is called yet.
 */
interface VPNConnectionCallBacks

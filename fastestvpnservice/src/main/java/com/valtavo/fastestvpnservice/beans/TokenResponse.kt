package com.valtavo.fastestvpnservice.beans

/**
 * Payload of the password check; no member of it is read.
 */
class TokenResponse

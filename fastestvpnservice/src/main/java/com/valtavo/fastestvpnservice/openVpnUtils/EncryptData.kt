package com.valtavo.fastestvpnservice.openVpnUtils

import android.util.Base64

/**
 * Turns the bundled asset text into the form it is stored in: its UTF-8 bytes as one line of
 * Base64. This is an encoding for storage, not secrecy; an empty string stays empty.
 */
class EncryptData {
    fun encrypt(value: String): String {
        return Base64.encodeToString(value.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
    }
}

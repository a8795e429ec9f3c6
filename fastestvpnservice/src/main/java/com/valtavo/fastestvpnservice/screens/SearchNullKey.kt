/*
 * Returns null for any item, so whatever uses it as a key or content type gets null.
 */
package com.valtavo.fastestvpnservice.screens

object SearchNullKey : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? {
        return null
    }
}

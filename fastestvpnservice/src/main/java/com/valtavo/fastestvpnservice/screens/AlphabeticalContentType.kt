/*
 * Maps a list index to its item's content type; index must be below items.size.
 */
package com.valtavo.fastestvpnservice.screens

class AlphabeticalContentType(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items.get(index))
    }
}

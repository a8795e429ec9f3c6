/*
 * Plain holder of a notice's id, title and html text, all declared non-null.
 */
package com.valtavo.fastestvpnservice.beans

data class Notification(
    val id: String,
    val title: String,
    val html: String
)

/*
 * Orders servers by server_name through compareValues; RecommendedListContent uses it to sort
 * favorites.
 */
package com.valtavo.fastestvpnservice.screens

import com.valtavo.fastestvpnservice.beans.Server

class ServerNameComparator : Comparator<Server> {
    override fun compare(a: Server, b: Server): Int {
        return compareValues(a.server_name, b.server_name)
    }
}

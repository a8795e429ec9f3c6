/*
 * Orders servers by their distance, smallest first, through the standard compareValues.
 */
package com.valtavo.fastestvpnservice.screens

import com.valtavo.fastestvpnservice.beans.Server

class DistanceComparator : Comparator<Server> {
    override fun compare(a: Server, b: Server): Int {
        return compareValues(a.distance, b.distance)
    }
}

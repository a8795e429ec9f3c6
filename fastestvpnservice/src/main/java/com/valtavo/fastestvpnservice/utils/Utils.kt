package com.valtavo.fastestvpnservice.utils

import android.content.Context

object Utils {
    /**
     * The flag drawable for a country code, named flag_<iso in lower case>; 0 when there is none.
     */
    @JvmStatic
    fun getDrawable(context: Context, iso: String?): Int {
        return context.resources.getIdentifier(
            "flag_" + iso?.lowercase(), "drawable", context.packageName
        )
    }

    /**
     * The grey flag (flag_<iso>_gray) shown for disabled servers; 0 when there is none.
     */
    @JvmStatic
    fun getDrawableGray(context: Context, iso: String?): Int {
        return context.resources.getIdentifier(
            "flag_" + iso?.lowercase() + "_gray", "drawable", context.packageName
        )
    }
}

package com.valtavo.fastestvpnservice.utils

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration

object StaticMethods {
    /**
     * True on a television (leanback) device, where the app shows its TV activities instead of
     * the phone UI.
     */
    @JvmStatic
    fun isTV(context: Context): Boolean {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager?
        return uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
    }
}

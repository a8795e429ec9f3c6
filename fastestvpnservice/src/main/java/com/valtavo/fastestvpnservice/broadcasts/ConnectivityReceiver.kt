/*
 * On every connectivity broadcast it asks ConnectivityManager for the active network and passes
 * the result to the single listener stored in the companion object. When no listener is set, the
 * broadcast has no effect.
 */
package com.valtavo.fastestvpnservice.broadcasts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

/**
 * Tells the registered listener whether the device is online each time connectivity changes.
 */
class ConnectivityReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        connectivityReceiverListener?.onNetworkConnectionChanged(isConnected(context))
    }

    private fun isConnected(context: Context): Boolean {
        // A missing service and an absent active network both count as offline.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        @Suppress("DEPRECATION")
        return cm?.activeNetworkInfo?.isConnected == true
    }

    interface ConnectivityReceiverListener {
        fun onNetworkConnectionChanged(isConnected: Boolean)
    }

    companion object {
        /**
         * One static slot shared by all receivers; the last listener assigned gets the callbacks,
         * and setting null stops them.
         */
        var connectivityReceiverListener: ConnectivityReceiverListener? = null
    }
}

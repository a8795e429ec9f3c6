package com.valtavo.fastestvpnservice.customItems

import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.MutableIntState
import com.stealthcopter.networktools.Ping
import com.stealthcopter.networktools.ping.PingResult
import com.stealthcopter.networktools.ping.PingStats

/**
 * Null results, onFinished and onError all leave pingState at its last value.
 */
class FavoriteServerItemPingListener(private val pingState: MutableIntState) : Ping.PingListener {
    override fun onResult(pingResult: PingResult?) {
        // The ping state is updated on the main thread
        Handler(Looper.getMainLooper()).post {
            pingResult?.let {
                // toInt drops any fractional part of timeTaken.
                pingState.intValue = it.timeTaken.toInt()
            }
        }
    }

    override fun onFinished(pingStats: PingStats?) {}

    override fun onError(e: java.lang.Exception?) {}
}

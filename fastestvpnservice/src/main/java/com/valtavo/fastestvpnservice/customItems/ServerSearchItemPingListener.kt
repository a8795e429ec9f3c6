package com.valtavo.fastestvpnservice.customItems

import android.util.Log
import androidx.compose.runtime.MutableIntState
import com.stealthcopter.networktools.Ping
import com.stealthcopter.networktools.ping.PingResult
import com.stealthcopter.networktools.ping.PingStats

/**
 * Writes pingState on the callback thread without posting to the main looper; null results,
 * finish and error keep the last value.
 */
class ServerSearchItemPingListener(private val pingState: MutableIntState) : Ping.PingListener {
    override fun onResult(pingResult: PingResult?) {
        pingResult?.let {
            Log.d("test_new_ping", "pingResult = ${it.timeTaken.toInt()}")
            pingState.intValue = it.timeTaken.toInt()
        }
    }

    override fun onFinished(pingStats: PingStats?) {}

    override fun onError(e: java.lang.Exception?) {}
}

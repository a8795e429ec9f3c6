/*
 * Feeds networktools Ping results into a Compose int state, storing each reply's time after
 * truncation by toInt().
 */
package com.valtavo.fastestvpnservice.customItems

import android.util.Log
import androidx.compose.runtime.MutableIntState
import com.stealthcopter.networktools.Ping
import com.stealthcopter.networktools.ping.PingResult
import com.stealthcopter.networktools.ping.PingStats

class CountryPingListener(val pingState: MutableIntState) : Ping.PingListener {
    override fun onError(e: Exception?) {
    }

    override fun onFinished(pingStats: PingStats?) {
    }

    override fun onResult(pingResult: PingResult?) {
        // Null results are skipped and the previous value stays in place; error and finish events
        // change nothing.
        if (pingResult != null) {
            Log.d("test_new_ping", "pingResult = ${pingResult.timeTaken.toInt()}")
            // Store the latest measured ping time
            pingState.intValue = pingResult.timeTaken.toInt()
        }
    }
}

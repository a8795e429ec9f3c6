// A stand-in for the device's VPN tunnel (the real one is a system service this machine lacks).
package com.valtavo.fastestvpnservice.tunnel

import android.os.Handler
import android.os.Looper

/**
 * Takes a tunnel configuration and reports the tunnel up or down on the main thread, the way the
 * device's tunnel reports its state changes. A configuration without a server address never
 * comes up.
 */
object TunnelStandIn {

    interface Listener {
        fun onUp()
        fun onDown()
    }

    /**
     * What a protocol needs to bring the tunnel up: the protocol key, the server address, and the
     * protocol's own values (keys, addresses, credentials).
     */
    class Config(val protocol: String, val serverAddress: String, val values: Map<String, String?>)

    @Volatile
    var config: Config? = null
        private set

    @Volatile
    var isUp: Boolean = false
        private set

    private var listener: Listener? = null
    private val handler = Handler(Looper.getMainLooper())

    fun up(config: Config, listener: Listener) {
        this.listener = listener
        handler.post {
            if (config.serverAddress.isEmpty()) {
                this.config = null
                isUp = false
                listener.onDown()
            } else {
                this.config = config
                isUp = true
                listener.onUp()
            }
        }
    }

    fun down() {
        val current = listener
        listener = null
        handler.post {
            config = null
            isUp = false
            current?.onDown()
        }
    }
}

package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.isDarkTheme
import kotlin.jvm.internal.Ref

/**
 * Composable function representing the map image displayed on the connect screen.
 * Shows a "connected" image if the VPN is connected, or a "disconnected" image otherwise.
 *
 * @param isConnect A reference to the current connection state.
 */
internal class ConnectMapImage(private val isConnect: Ref.ObjectRef<Int?>) : @Composable () -> Unit {

    /**
     * Composable function that defines the content of the connect screen's map image.
     * Chooses the appropriate image based on the current VPN connection state.
     */
    @Composable
    override fun invoke() {
        // Only state 2 shows the connected map. State 1, null and every other value show the
        // disconnected map, even though the connect button stops the VPN for both 1 and 2.
        if (isConnect.element != null && isConnect.element == 2) {

            // FillBounds stretches the drawable to the full size without keeping its aspect ratio.
            // Dark and light variants are chosen from isDarkTheme each time this runs.
            Image(
                painter =
                if (isDarkTheme.value)
                    painterResource(id = R.drawable.iv_connect_dark)
                else
                    painterResource(id = R.drawable.iv_connect),
                contentDescription = "Home Map",
                modifier = Modifier
                    .fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )

        } else {
            Image(
                painter =
                if (isDarkTheme.value)
                    painterResource(id = R.drawable.iv_disconnect_dark)
                else
                    painterResource(id = R.drawable.iv_disconnect),
                contentDescription = "Home Map",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
        }

    }
}

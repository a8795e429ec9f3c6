package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.sealedClass.BottomBarScreen
import com.valtavo.fastestvpnservice.sealedClass.Screen

/**
 * Callers must run on API 26 or higher.
 */
@RequiresApi(Build.VERSION_CODES.O)
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun Settings(navHostController: NavHostController) {

    // Providing null turns off the overscroll effect for the scrolling column below; this API
    // needs the ExperimentalFoundationApi opt-in.
    CompositionLocalProvider(
        LocalOverscrollConfiguration provides null
    ) {

        Box(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background)
                .fillMaxSize()
                .padding(vertical = 10.dp),
            contentAlignment = Alignment.TopStart,
        ) {

            val context = LocalContext.current
            val mBasePreferenceHelper = BasePreferenceHelper(context)

            Column(
                modifier = Modifier
                    .padding(start = 16.dp, end = 24.dp)
                    .fillMaxSize()
                    .verticalScroll(
                        rememberScrollState()
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {

                // This Smart Connect row appears only when isTrue() returns true. The row under
                // the heading, with its two flags swapped, is always shown.
                if (BottomBarScreen.Settings.isTrue()) {
                    AddRowSettingsSmart(
                        R.drawable.smart_connect3x, "Smart Connect", false, true,
                        navHostController
                    )
                }

                Spacer(modifier = Modifier.height(60.dp))

                AddTextSettings(
                    text = "Settings",
                    fontSize = 28.sp,
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.headlineLarge
                )

                AddRowSettingsColumn(R.drawable.vpn_protocols3x, "VPN Protocols", "WireGuard")
                AddRowSettingsSmart(
                    R.drawable.smart_connect3x, "Smart Connect", true, false,
                    navHostController
                )

                AddRowSwitch(R.drawable.adblock3x, "AdBlock")
                // LocalContext.current can only be read during composition, so it is captured here
                // for the click lambda, which runs outside it.
                val localContext = LocalContext.current
                AddRowSettings(
                    R.drawable.kill_switch3x,
                    "Kill Switch"
                ) {
                    gotoVPNSettings(localContext)
                }
                AddRowSettings(
                    R.drawable.split_tunneling3x,
                    "Split Tunneling"
                ) {
                    navHostController.navigate(Screen.SplitTunneling.route)
                }
                AddRowSettings(
                    R.drawable.notification3x,
                    "Notifications"
                ) {
                    navHostController.navigate(Screen.Notifications.route)
                }
                AddRowDarkLightTheme(Icons.Default.DarkMode, "Theme")
            }
        }
    }
}

// Opens the system VPN settings, where always-on VPN and the kill switch are configured.
private fun gotoVPNSettings(context: Context) {
    // Any failure to start the settings screen, such as no activity handling this action, is
    // caught and only printed, so the tap then does nothing.
    try {
        val vpnSettingsIntent = Intent("android.net.vpn.SETTINGS").apply {
            // NEW_TASK lets the activity start even when the context passed in is not an Activity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        ContextCompat.startActivity(context, vpnSettingsIntent, Bundle())
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

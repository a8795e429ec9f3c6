/*
 * Runs the confirm step of the logout or delete dialog as a no-argument callable. If either flag
 * is set while the connect state is 1 or 2, it schedules a VPN stop, then sends the matching
 * account request and calls onCancel(). With both flags set, both branches run, so
 * setLogoutStatus(true) and onCancel() each run twice.
 */
package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.valtavo.fastestvpnservice.utils.VPNConnectionsUtil
import com.valtavo.fastestvpnservice.viewmodels.AccountViewModel
import com.valtavo.fastestvpnservice.viewmodels.HomeViewModel

class LogoutConfirmAction(
    private val isLogout: Boolean,
    private val homeViewModel: HomeViewModel,
    private val accountViewModel: AccountViewModel,
    private val onCancel: () -> Unit,
    private val isDelete: Boolean,
    private val context: Context
) : () -> Unit
{
    override fun invoke()
    {
        Log.d("test_button", "Logout Yes")
        //disconnect vpn when logout or delete
        val connectState = homeViewModel.isConnect.value
        // Any other state skips the stop; for example, a state of 0 leaves the VPN alone.
        if ((isLogout || isDelete) && (connectState == 2 || connectState == 1))
        {
            Log.d("test_button_log", "connectState = $connectState, act = $act")
            // The stop runs on the main thread 400 ms later, after the request and onCancel()
            // have already started.
            Handler(Looper.getMainLooper()).postDelayed({

                //disconnect vpn when logout or delete
                val connector = VPNConnectionsUtil(context, act, homeViewModel)
                connector.stopVpn()
            }, 400)
        }

        if (isLogout)
        {
            Log.d("test_api_response", "Logout click = " + isLogout)

            Log.d("test_button_log", "logout api")
            //call logout api
            accountViewModel.setLogoutStatus(true)
            accountViewModel.logout()

            // onCancel() runs right after the request starts, without waiting for its result.
            onCancel()
        }

        if (isDelete)
        {
            Log.d("test_api_response", "Delete click = " + isDelete)

            //call delete api
            accountViewModel.setLogoutStatus(true)
            accountViewModel.deleteAccount()

            onCancel()
        }
    }

}

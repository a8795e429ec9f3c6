/*
 * Sets up the app's main screen: on creation it fixes orientation by device type, asks for
 * notification permission on Android 13 and later, and builds Compose content. On phones that
 * content is the themed navigation graph; on a TV it starts SplashActivity and finishes this
 * activity instead. The companion object holds process-wide listeners and flags that other code
 * assigns and reads. onActivityResult returns a file chooser's pick through the shared
 * fileChooserCallback, initFragment switches fragments through the inherited fragmentNavigator,
 * and onDestroy clears the stored server object on non-TV devices.
 */
package com.valtavo.fastestvpnservice

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.webkit.ValueCallback
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentManager
import androidx.navigation.compose.rememberNavController
import com.valtavo.fastestvpnservice.activities.DockActivity
import com.valtavo.fastestvpnservice.activities.SplashActivity
import com.valtavo.fastestvpnservice.activities.SplashActivity2
import com.valtavo.fastestvpnservice.beans.isDarkTheme
import com.valtavo.fastestvpnservice.beans.themesList
import com.valtavo.fastestvpnservice.broadcasts.ConnectivityReceiver
import com.valtavo.fastestvpnservice.constants.AppEnum
import com.valtavo.fastestvpnservice.fragments.LoginFragment
import com.valtavo.fastestvpnservice.fragments.TvHomeFragment
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.interfaces.CallBacks
import com.valtavo.fastestvpnservice.interfaces.OnBackPressedOnTV
import com.valtavo.fastestvpnservice.interfaces.UpdateServersOnProtocol
import com.valtavo.fastestvpnservice.interfaces.VPNConnectionCallBacks
import com.valtavo.fastestvpnservice.navigation.SetUpNavGraph
import com.valtavo.fastestvpnservice.screens.helpScreensAll.fileChooserCallback
import com.valtavo.fastestvpnservice.ui.theme.FastestVPNTheme
import com.valtavo.fastestvpnservice.utils.StaticMethods
import com.valtavo.fastestvpnservice.viewmodels.LoginViewModel

class MainActivity : DockActivity(), ConnectivityReceiver.ConnectivityReceiverListener {
    val loginViewModel: LoginViewModel by viewModels()

    /**
     * These statics live as long as the process, not this activity instance, and the listener
     * fields stay null until other code assigns them.
     */
    companion object {
        var callBacks: CallBacks? = null
        var vpnConnectionCallBacks: VPNConnectionCallBacks? = null
        var updateServersOnProtocol: UpdateServersOnProtocol? = null
        var onBackPressedOnTV: OnBackPressedOnTV? = null
        var isAutoEnabled = false
        var isSnrNotify = false
        var isWGDown = true
        var isSelectedServersShown = false
        var isStopSubscriptionNavigation = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The TV check drives both the orientation here and the branch inside setContent below, so
        // phones get portrait and TVs landscape.
        this.requestedOrientation =
            if (!StaticMethods.isTV(this)) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        val helper = BasePreferenceHelper(baseContext)

        //PostNotification
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) &&
            (ActivityCompat.checkSelfPermission(this,
                "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED)) {
            // POST_NOTIFICATIONS is only a runtime permission from API 33 (TIRAMISU), hence the
            // version check; this class does not override onRequestPermissionsResult, so request
            // code 1 is not handled here.
            requestPermissions(arrayOf("android.permission.POST_NOTIFICATIONS"), 1);
        }

        setContent {
            val context = LocalContext.current
            val theme = helper.theme
            val systemInDarkTheme = isSystemInDarkTheme()
            // remember keeps the value seen on the first composition; later recompositions reuse
            // it instead of re-reading isSystemInDarkTheme.
            val systemThemeState = remember {
                mutableStateOf(systemInDarkTheme)
            }
            // themesList[0] follows the system setting, themesList[2] forces dark, and any other
            // stored theme gives light; for example a stored themesList[1] yields false.
            isDarkTheme.value = when {
                theme == themesList[0] -> systemThemeState.value
                else -> theme == themesList[2]
            }

            // On TV no UI is composed here: the composition launches SplashActivity and finishes
            // this activity.
            when (StaticMethods.isTV(baseContext)) {
                false -> {
                    Log.d("test_platform_android", "Mobile")
                    FastestVPNTheme(isDarkTheme.value) {
                        // Runs on every recomposition of this block, so the status bar colour
                        // tracks the current theme's resource value.
                        window.statusBarColor = colorResource(id = R.color.blue_text).toArgb()

                        val navController = rememberNavController()

                        // The activity itself is passed so the navigation graph can call back into
                        // it.
                        SetUpNavGraph(navController, this)
                    }
                }
                true -> {
                    Log.d("test_platform_android", "TV")
                    context.startActivity(Intent(context, SplashActivity::class.java))
                    finish()
                }
            }
        }

        FragmentManager.enableDebugLogging(true)
    }

    //region File Chooser
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("test_file_chat", "onActivityResult: $requestCode $resultCode $data")
        // Request code 0, or a result without data (a cancelled chooser), answers the chooser with
        // null; otherwise the single URI in the result data is passed back.
        if (requestCode == 0 || data?.dataString == null) {
            Log.d("test_file_chat", "onActivityResult: $fileChooserCallback")
            if (fileChooserCallback != null) {
                fileChooserCallback!!.onReceiveValue(null)
            }
        } else if (fileChooserCallback != null) {
            val result: Uri = Uri.parse(data?.dataString)
            fileChooserCallback!!.onReceiveValue(arrayOf<Uri?>(result))
        }

        // Cleared after every result so a later, unrelated activity result cannot answer the same
        // callback a second time.
        fileChooserCallback = null
    }
    //endregion

    override fun getContainerId(): Int {
        return R.id.mainFrameLayout
    }

    override fun onDestroy() {
        super.onDestroy()
        val helper = BasePreferenceHelper(baseContext)
        if (!StaticMethods.isTV(this)) {
            // Preferences are rebuilt from baseContext; TVs keep their stored server object across
            // destroy.
            helper.clearServerObject()
        }
        Log.d("test_conn_ser_obj", "onDestroy() called")
    }

    /**
     * Instance method, so a MainActivity instance is needed to build this explicit intent.
     */
    fun getCallingIntent(_context: Context): Intent {
        return Intent(_context, MainActivity::class.java)
    }

    /**
     * Connectivity changes are received but ignored here.
     */
    override fun onNetworkConnectionChanged(isConnected: Boolean) {}

    fun initFragment(key: String) {
        Log.d("test_nav_tv", "initFragment() => $key")
        // Keys are matched against AppEnum keys; HELP_SCREEN and any unknown key do nothing.
        when(key) {
            AppEnum.LOGIN_SCREEN.key -> {
                fragmentNavigator.replaceFragmentWithBackStack(LoginFragment.newInstance())
            }
            AppEnum.HOME_SCREEN.key -> {
                if (StaticMethods.isTV(this)) {
                    Log.d("test_nav_tv", "isTV =>")
                    // On TV the home screen is SplashActivity2, started without finishing this
                    // activity; other devices get TvHomeFragment pushed onto the back stack.
                    startActivity(Intent(this, SplashActivity2::class.java))
                } else {
                    fragmentNavigator.replaceFragmentWithBackStack(TvHomeFragment.newInstance())
                }
            }
            AppEnum.HELP_SCREEN.key -> {

            }
        }
    }

}

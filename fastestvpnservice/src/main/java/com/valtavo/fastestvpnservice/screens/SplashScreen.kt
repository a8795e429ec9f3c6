/*
 * Shows the launch screen and decides where the app goes next. Splash paints a theme-dependent
 * background with the logo and name. For a logged-in user it also picks the server nearest to the
 * stored IP location from the first server group and saves it as the recommended server. A
 * one-shot effect then waits and replaces the splash entry with either the main screen, after
 * asking SplashViewModel to fetch server data, or the getting-started screen.
 */
package com.valtavo.fastestvpnservice.screens

import android.location.Location
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.beans.isDarkTheme
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.sealedClass.Screen
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel
import com.valtavo.fastestvpnservice.viewmodels.SplashViewModel
import kotlinx.coroutines.delay

/**
 * Both preview functions render Splash with a freshly remembered nav controller, so they show the
 * same layout.
 */
@Composable
fun SplashDarkThemePreviewDark() {
    Splash(navHostController = rememberNavController())
}

@Composable
fun SplashDarkThemePreview() {
    Splash(navHostController = rememberNavController())
}

@Composable
fun Splash(navHostController: NavHostController) {
    val context= LocalContext.current
    // The helper supplies the login state, server data and IP info read below, and receives the
    // recommended server written below.
    val helper = BasePreferenceHelper(context)
//     SplashViewModel ViewModel ================================
    val viewModel: SplashViewModel = viewModel(
        factory = viewModelFactory {
            initializer { SplashViewModel(context) }
        }
    )


    val painterImage = if (isDarkTheme.value)
        R.drawable.bg_app
    else
        R.drawable.bg_img3

    Box(
        modifier = Modifier
            .paint(
                painterResource(
                    id = painterImage
                ),
                contentScale = ContentScale.FillBounds,

                )
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(id = R.drawable.fastestapp_logo3x),
            contentDescription = "FastestVPN",
            modifier = Modifier
                .width(146.dp)
                .height(199.dp)
                .align(Alignment.Center)

        )
        Image(
            painter = painterResource(id = R.drawable.fastestvpn_name3),
            contentDescription = "FastestVPN Name",
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 83.dp)
                .width(202.dp)
                .height(28.dp)


        )
        Row(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(50.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

        }


    }

    // Read once per composition, this value decides both the server calculation below and the
    // delay and destination in the effect.
    val loggedInState = helper.loggedInState
    /*calculating nearest server of the first server group and saving it in the sharedPreference
    * as the recommended server*/
    if (loggedInState) {

        // This ServerListViewModel shadows the outer viewModel only inside this block, so the
        // effect below still calls SplashViewModel.
        val viewModel: ServerListViewModel = viewModel(
            factory = viewModelFactory {
                initializer { ServerListViewModel(context) }
            }
        )

        val smartLocationList = mutableListOf<Server>()

        helper.serverData[0].servers?.let {
            // Only servers with both coordinates are kept, and servers sharing a latitude collapse
            // to the first one, so each location is measured once.
            val serversList = it.filter { server ->
                server.lt != null && server.lg != null

            }.distinctBy { server ->
                server.lt

            }

            // Shared between servers; distanceBetween overwrites results[0] for each one.
            val results = FloatArray(1)
            val ipinfo = helper.ipinfo

            serversList.forEachIndexed { index, server ->
                val fromLat = ipinfo?.latitute
                val fromLng = ipinfo?.longitude
                val toLat = server.lt
                val toLng = server.lg
                // When ipinfo or its coordinates are null, no distance is computed and results[0]
                // keeps its earlier value, which starts at 0, so every server then gets distance
                // 0.
                if (fromLat != null && toLat != null && fromLng != null && toLng != null) {
                    Location.distanceBetween(
                        fromLat,
                        fromLng,
                        toLat,
                        toLng, results
                    )
                }
                serversList[index].distance = results[0]
            }

            // Sorting is ascending by metres, so with distances of 1200 and 300 the 300 m server
            // comes first and becomes the single entry added to smartLocationList.
            val sortedList = serversList.sortedBy { server -> server.distance }
            if (sortedList.isNotEmpty()) {
                smartLocationList.add(sortedList[0])
            }
            // smartLocationList holds at most one server, so recommendedServerObject is written
            // once, or not at all when no server had coordinates.
            smartLocationList.forEach { server ->
                helper.recommendedServerObject = server
                Log.d("smartLocationList", "SS:: server = " + server.server_name)
            }
        }

        val servers = ArrayList<Server>()
        helper.serverData.forEachIndexed { _, data ->
            data.servers?.forEachIndexed { index, server ->
                servers.add(index, server)
            }
        }
        helper.serverData

    }


    // The constant key makes the effect start once when Splash enters composition and not restart
    // on recomposition.
    LaunchedEffect(true) {
        // Logged-in users wait 1000 ms and new users 2000 ms before the splash is left.
        val delayTime = if (loggedInState) {
            1000L
        } else {
            2000L
        }

        delay(delayTime)
        if (loggedInState) {
            viewModel.serverDataApi()
            // Popping first removes the splash entry, so the next screen replaces it rather than
            // stacking on top of it.
            navHostController.popBackStack()
            navHostController.navigate(route = Screen.BottomBarMainScreen.route)
        } else {
            navHostController.popBackStack()
            navHostController.navigate(route = Screen.Started.route)
        }
    }


}

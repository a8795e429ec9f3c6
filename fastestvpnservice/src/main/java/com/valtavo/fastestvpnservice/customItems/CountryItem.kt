/*
 * Draws one expandable country entry of a server list in Jetpack Compose, plus the rows of its
 * individual servers. CountryItem shows the flag, the country name and a location count, and keeps
 * an expanded flag. When expanded, it reads the stored server data, passes it with this server
 * through ServerListViewModel.getServerGroupList and hands the result to ExpandableRow. Each
 * server row measures its own ping and toggles a favourite. On tap, a row either saves the server
 * as the smart-connect choice, hands it to onServer.onServerSelected through the shared
 * serverInfoObj state, or opens the subscription screen.
 */
package com.valtavo.fastestvpnservice.customItems

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.stealthcopter.networktools.Ping
import com.stealthcopter.networktools.ping.PingResult
import com.stealthcopter.networktools.ping.PingStats
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.beans.favListServer
import com.valtavo.fastestvpnservice.beans.toChangeServer
import com.valtavo.fastestvpnservice.constants.smartConnect
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.onServer
import com.valtavo.fastestvpnservice.sealedClass.Screen
import com.valtavo.fastestvpnservice.utils.Utils
import com.valtavo.fastestvpnservice.viewmodels.HomeViewModel
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel
import com.valtavo.fastestvpnservice.viewmodels.SplashViewModel

/**
 * Holds the server last tapped in an ExpandableRow. As top-level state it is shared by every list
 * on screen. The row click writes it before setting isClicked, and the isClicked block reads it
 * when it calls onServerSelected on the next recomposition.
 */
var serverInfoObj= mutableStateOf(Server())


/**
 * Renders one country header and, when expanded, its server rows. countryTotalServers only feeds
 * the location count label. server supplies the flag, the name and the enable flag, and is passed
 * on to getServerGroupList.
 */
@Composable
fun CountryItem(server: Server, category:String, countryTotalServers: Int, navHostController: NavHostController) {
    Log.d("test_countrySize","CountryItem Called " + server.server_name.toString() + " " + server.totalServers )
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.background)
            .padding(bottom = 1.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Seeded once from server.totalServers and kept across configuration changes by
        // rememberSaveable; later changes to server do not update it.
        val totalServers = rememberSaveable { mutableStateOf(server.totalServers) }

        // rememberSaveable stores the flag, so expansion survives configuration changes. It starts
        // collapsed, and both the header row and the arrow flip this same flag.
        val isServerExpanded = rememberSaveable { mutableStateOf(false) }
        val context = LocalContext.current
        // viewModel returns the instance the nearest ViewModelStoreOwner already holds for this
        // class, so the factory lambda runs only the first time. Every CountryItem and
        // ExpandableRow under the same owner shares one ServerListViewModel.
        var serverListViewModel: ServerListViewModel = viewModel {
            ServerListViewModel(context)
        }
        var splashViewModel = viewModel {
            SplashViewModel(context)
        }
        val scope = rememberCoroutineScope()
        // Only the composable that first creates HomeViewModel supplies its coroutine scope; later
        // calls get the existing instance, and the scope they pass is ignored.
        var viewModel: HomeViewModel = viewModel {
            HomeViewModel(context, scope)
        }

        val isServerClicked = remember { mutableStateOf(false) }
        // Built anew on every recomposition rather than remembered; here it is only read for the
        // server data once the list is expanded.
        val preferenceHelper = BasePreferenceHelper(context)


        // onDialogBack is the only shown path that sets this flag back to false; while it stays
        // true, each recomposition reaches this block again.
        if (isServerClicked.value) {
            Log.d("ServerCallbacks", "isServerClicked " + isServerClicked.value)
            onServer.onServerSelected(
                context = context,
                viewModel = viewModel,
                onDialogBack = {
                    isServerClicked.value = false
                },
                flag = true,
                serverInfo = server
            )
            navHostController.popBackStack()
        }
        val isServerServerClicked = remember { mutableStateOf(false) }

        if (isServerServerClicked.value) {
            Log.d("ServerCallbacks", "isServerClicked " + isServerServerClicked.value)
            onServer.onServerSelected(
                context = context,
                viewModel = viewModel,
                onDialogBack = { isServerServerClicked.value = false },
                flag = true,
                serverInfo = server
            )
            navHostController.popBackStack()
        }

        totalServers.value
        Column(
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 16.dp,
                        top = 12.dp,
                        end = 12.dp
                    )
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        isServerExpanded.value = !isServerExpanded.value
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // An enable value of 1 picks the coloured flag for the iso code, and any other
                // value picks the grey one. The same test decides in ExpandableRow whether a tap
                // connects or opens the subscription screen.
                val fullDrawable = if(server.enable==1){
                    Utils.getDrawable(context,server.iso)
                }else{
                    Utils.getDrawableGray(context,server.iso)
                }


                // The flag is clipped to a circle with a 1 dp grey ring, and tint Unspecified
                // keeps the drawable's own colours.
                Icon(
                    painter = painterResource(fullDrawable),
                    contentDescription = "Server Logo",
                    modifier = Modifier
                        .padding(bottom = 16.dp)
                        .size(24.dp)
                        .clip(CircleShape)
                        .border(1.dp, colorResource(R.color.gray_opac_04), CircleShape)
                        .paint(
                            painterResource(fullDrawable),
                            contentScale = ContentScale.FillBounds
                        ),
                    tint = Color.Unspecified
                )
                // country must be non-null here; the !! throws a NullPointerException otherwise.
                Text(
                    text = server.country!!,
                    modifier = Modifier
                        .padding(
                            start = 16.dp,
                            bottom = 18.dp
                        )
                        .align(Alignment.CenterVertically),
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.primary
                )
                // The weighted spacer takes all leftover width, pushing the count and the arrow to
                // the right edge.
                Spacer(Modifier.weight(1f))

                // Uses the countryTotalServers argument, not server.totalServers, and has no
                // singular form: a value of 1 shows "1 locations".
                Text(
                    text = "$countryTotalServers locations",
                    modifier = Modifier.padding(end = 30.dp, bottom = 18.dp).align(Alignment.CenterVertically).alpha(0.4f),
                    color = colorResource(R.color.dark_blue_gray_text),
                    style = MaterialTheme.typography.bodySmall
                )
                // dragarrow3x shows while expanded and downarrow3x while collapsed. The arrow's
                // own clickable consumes the tap before the row's, so a tap on the arrow toggles
                // the flag once, not twice.
                Icon( painter = if(isServerExpanded.value){painterResource(R.drawable.dragarrow3x)} else{painterResource(R.drawable.downarrow3x)},
                    contentDescription = "Server Logo",
                    modifier = Modifier.padding(end = 0.dp, bottom = 18.dp).size(12.dp,7.dp).align(Alignment.CenterVertically).clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ){
                        isServerExpanded.value = !isServerExpanded.value
                    },
                    tint = MaterialTheme.colorScheme.primary
                )

            }

            if (isServerExpanded.value) {
                // Takes the servers list of the first entry in the stored server data and passes
                // it, with this server, to getServerGroupList, whose result becomes the rows. If
                // that list is null, nothing is shown under the header.
                preferenceHelper.getServerData().get(0).servers?.let {
                    ExpandableRow(
                        server = serverListViewModel.getServerGroupList(server, it),
                        navHostController = navHostController
                    )
                }

            }
        }
        // A 1 dp line aligned to the bottom of the Box draws the divider under the whole country
        // block, expanded rows included; its empty content lambda means only the colour is drawn.
        Surface(
            modifier = Modifier
                .padding(start = 0.dp, end = 0.dp)
                .height(1.dp)
                .fillMaxWidth()
                .alpha(0.6f)
                .align(Alignment.BottomCenter),
            color = colorResource(R.color.gray_icon)
        ) {

        }



    }

}

/**
 * Lists the given servers as rows under a country header. As a ColumnScope extension it can only
 * be called inside a Column, as CountryItem does.
 */
@Composable
fun ColumnScope.ExpandableRow(server: ArrayList<Server>, navHostController: NavHostController) {
    val context = LocalContext.current
    val preferenceHelper = BasePreferenceHelper(context)

    var serverListViewModel: ServerListViewModel = viewModel {
        ServerListViewModel(context)
    }
    var splashViewModel = viewModel {
        SplashViewModel(context)
    }
    val scope = rememberCoroutineScope()
    var viewModel: HomeViewModel = viewModel {
        HomeViewModel(context, scope)
    }

    val isClicked = remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.padding(start = 40.dp, end = 26.dp, top=2.dp, bottom=28.dp).background(Color.Transparent)
    ) {

        // isClicked is one flag for the whole list, so this block stands outside the row loop
        // and runs once per tap. It passes serverInfoObj.value, the server last tapped.
        if (isClicked.value) {
            onServer.onServerSelected(
                context,
                viewModel,
                onDialogBack = {
                    isClicked.value = false
                },
                flag = true,
                serverInfoObj.value

            )
            // Pops the current destination right after the selection is handed over, as the
            // smart-connect path below also does.
            navHostController.popBackStack()
        }

        // The remember and rememberSaveable calls inside this loop are keyed by call order. The
        // ping state and its effect are keyed by the server's id too, so a reordered or shorter
        // list never shows a ping against another server; the favourite state can still shift.
        server.forEach { serverInfo ->
            Log.d("serverInfo_ping","serverInfo " + serverInfo.server_name + " :: " + serverInfo.ping)
            val isFav = rememberSaveable { mutableStateOf(serverInfo.isFavourited) }
            // Only an isFavourited value of exactly true counts; null and false both give false.
            // The favourite icon below follows this value, not isFav.
            val isFavServer= serverInfo.isFavourited?.equals(true) == true
            Log.d("test-server_fav_d", isFav.value.toString())

            // Starts at 0, so each row reads "0 ms" until its first ping reply arrives.
            val pingState = remember(serverInfo.id) { mutableIntStateOf(0) }

            // Stores the measured ping in milliseconds for this row
            fun updatePing(ping: Int) {
                pingState.intValue = ping
            }

            // Keyed by the server's id, the ping starts once when the row's server enters
            // composition and does not rerun on recomposition. It has a 1000 ms timeout, and a null
            // result or an error leaves the last value showing.
            LaunchedEffect(serverInfo.id){
                Log.d("test_new_ping","Inside LE")
                // ip is cast with as String, so it must hold a non-null string. timeTaken comes as
                // a float in milliseconds and toInt truncates it: 23.8 becomes 23.
                Ping.onAddress(serverInfo.ip as String).setTimeOutMillis(1000).doPing(object : Ping.PingListener {
                    override fun onResult(pingResult: PingResult?) {
                        if (pingResult != null) {
                            updatePing(pingResult.timeTaken.toInt())
                        }
                    }

                    // The summary stats are not used, because each single result already updates
                    // the row.
                    override fun onFinished(pingStats: PingStats?) {
                    }

                    override fun onError(e: Exception?) {
                    }
                })
            }

            // The whole row is the tap target, and the null indication draws no ripple.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 15.dp)
                    .background(Color.Transparent)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // An enable value of 1 lets the server be chosen. Any other value stores
                        // the server for the subscription screen and navigates there instead.
                        if (serverInfo.enable == 1) {
                            // When toChangeServer is true, the tap only records this server as the
                            // smart-connect choice: it saves smartConnect[2] through saveSmartList
                            // and the server as the smart server object, then pops back without
                            // connecting.
                            if (toChangeServer.value) {
                                Log.d("test_change_Server", "true-Change")
                                preferenceHelper.saveSmartList(smartConnect[2])
                                preferenceHelper.setSmartServerObject(serverInfo)

                                navHostController.popBackStack()
                            } else {
                                Log.d("test_change_Server", "false : Connect")
                                // The server is written to the shared state before the flag is
                                // set, so the isClicked block passes this row's server on the next
                                // recomposition.
                                serverInfoObj.value = serverInfo
                                isClicked.value = true

                            }

                        } else {
                            // The server is stored before navigating, so the subscription screen
                            // can read which server was tapped.
                            preferenceHelper.setSubscriptionServerObject(serverInfo)
                            Screen.Subscription.setTrue(true)
                            navHostController.navigate(Screen.Subscription.route)
                        }


                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = serverInfo.server_name.toString(),
                    modifier = Modifier
                        .padding(
                            start = 16.dp,
                            bottom = 0.dp
                        )
                        .align(Alignment.CenterVertically)
                        .alpha(0.4f),
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.onSecondary
                )
                Spacer(Modifier.weight(1f))
                // Shows the latest measured value in whole milliseconds, or 0 before any reply.
                Text(
                    text = "${pingState.intValue} ms",
                    modifier = Modifier
                        .padding(
                            start = 0.dp,
                            end = 30.dp
                        )
                        .align(Alignment.CenterVertically),
                    style = MaterialTheme.typography.displayMedium,
                    color = colorResource(R.color.blue_text)
                )
                // Flips the saved local flag and asks ServerListViewModel to toggle the favourite
                // for this server; isFav must not be null, or the !! throws.
                IconButton(
                    onClick = {
                        isFav.value = !isFav.value!!
                        serverListViewModel.favAndUnFav(serverInfo)
                    },
                    modifier = Modifier
                        .padding(
                            end = 16.dp,
                            bottom = 0.dp
                        )
                        .size(25.dp)
                        .align(Alignment.CenterVertically)
                ) {
                    Icon(
                        painter = if(isFavServer){painterResource(R.drawable.fav_server3x)} else{painterResource(R.drawable.unfav_server3x)},

                        contentDescription = "Server Logo",
                        modifier = Modifier
                            .size(22.dp, 21.dp),
                        tint = Color.Unspecified
                    )

                }
            }
            // Divider drawn under each server row, the last one included.
            Surface(
                modifier = Modifier
                    .padding(top = 0.dp, end = 0.dp)
                    .height(1.dp)
                    .fillMaxWidth()
                    .alpha(0.6f),
                color = colorResource(R.color.gray_icon)
            ) {

            }
        }
    }
}

/**
 * The preview reads index 0, so favListServer must hold at least one server.
 */
@Preview
@Composable
fun CountryItemPreview() {
    CountryItem(server = favListServer[0], category = "servers", countryTotalServers = 1, navHostController = rememberNavController())
}

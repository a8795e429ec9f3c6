/*
 * Draws server-list rows in Jetpack Compose for the server, favourite, search and smart-connect
 * lists, each showing a flag, the server name and, in three of the four rows, a live ping and a
 * favourite toggle above a faint divider. A tap on an enabled server either stores it through
 * BasePreferenceHelper as the smart-connect choice, or raises a remembered flag. On the next
 * composition that flag hands the server to onServer.onServerSelected, with a callback that clears
 * it, and the navigation stack is popped. A tap on a server whose enable is not 1 stores it as the
 * subscription server and navigates to the subscription route. Favourite taps go to
 * ServerListViewModel.favAndUnFav, and ping results arrive through a listener into per-row int
 * state.
 */
package com.valtavo.fastestvpnservice.customItems

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.draw.paint
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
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
import com.valtavo.fastestvpnservice.sealedClass.BottomBarScreen
import com.valtavo.fastestvpnservice.sealedClass.Screen
import com.valtavo.fastestvpnservice.utils.Utils
import com.valtavo.fastestvpnservice.viewmodels.HomeViewModel
import com.valtavo.fastestvpnservice.viewmodels.SearchListViewModel
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel
import com.valtavo.fastestvpnservice.viewmodels.SplashViewModel

/**
 * Row for the general server list. A tap on an enabled server connects through
 * onServer.onServerSelected, unless toChangeServer is set; in that case the server is only saved
 * as the smart-connect choice.
 */
@Composable
fun ServerItem(server: Server, navHostController: NavHostController, serverPing: Int = 0) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // The click handler only flips this flag. The selection itself runs in the composition that
    // follows, and the callback passed to onServerSelected is what resets it to false.
    val isServerClicked = remember {
        mutableStateOf(false)
    }
    // viewModel keeps one instance per ViewModelStoreOwner, so this initializer runs only the
    // first time. Later rows get the same HomeViewModel, which holds the context and
    // coroutineScope of whichever row created it.
    val vmHome = viewModel<HomeViewModel>(factory = viewModelFactory {
        initializer { HomeViewModel(context, coroutineScope) }
    })
    val helper = BasePreferenceHelper(context)
    // Seeded from isFavourited once per row. Because remember has no key, it is not reseeded when
    // a different server is passed to the same row.
    val state = remember {
        mutableStateOf(server.isFavourited)
    }
    val isFavourite = server.isFavourited == true
    Log.d("test-server_fav_d", state.value.toString())

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.background)
            .padding(bottom = 1.dp)
    ) {
        // Same sharing rule as vmHome: the factory runs only when the owner does not yet hold a
        // ServerListViewModel.
        val serverVM = viewModel<ServerListViewModel>(factory = viewModelFactory { initializer { ServerListViewModel(context) } })
        val vmSplash = viewModel<SplashViewModel>(factory = viewModelFactory { initializer { SplashViewModel(context) } })

        // Checked on every composition. With enable 1 and toChangeServer false, a tap sets the
        // flag, and the next composition calls onServerSelected and pops one back-stack entry.
        if (isServerClicked.value) {
            Log.d("ServerCallbacks", "isServerClicked ${isServerClicked.value}")
            // Keyed on the MutableState object, which is the same across recompositions, so one
            // lambda is reused. This lambda is the only place the flag is set back to false.
            val onDialogBack: () -> Unit = remember(isServerClicked) { {
                isServerClicked.value = false
            } };
            // The fourth argument is true at all three call sites in this file.
            onServer.onServerSelected(context, vmHome, onDialogBack, true, server)
            navHostController.popBackStack()
        }

        // The whole row is the tap target, and indication null means no ripple is drawn on press.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, top = 12.dp, end = 7.dp)
                .clickable(indication = null, interactionSource = remember {
                    MutableInteractionSource()
                }) {

                    // Only enable == 1 counts as usable. Every other value, including 0, takes the
                    // subscription branch.
                    if (server.enable == 1) {
                        if (toChangeServer.value) {
                            // Saves the third entry of smartConnect as the smart list choice and
                            // this server as the smart object, then returns to the previous screen
                            // without connecting.
                            helper.saveSmartList(smartConnect[2])
                            helper.setSmartServerObject(server)
                            navHostController.popBackStack()
                        } else {
                            isServerClicked.value = true
                        }
                    } else {
                        // Stores the locked server through the helper before the subscription
                        // route is pushed.
                        helper.setSubscriptionServerObject(server)
                        Screen.Subscription.setTrue(true)
                        navHostController.navigate(Screen.Subscription.route)
                    }

                },
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Per-row ping in milliseconds. It stays 0 until the first result arrives, and errors
            // never change it.
            val pingState = remember {
                mutableIntStateOf(0)
            }

            fun updatePing(value: Int) {
                pingState.intValue = value
            }

            // Keyed on Unit, so the ping starts once when the row enters composition. Neither
            // recomposition nor a new server argument restarts it; it runs again only if the row
            // leaves and re-enters composition.
            LaunchedEffect(Unit) {
                Log.d("test_new_ping", "Inside LE")
                // server.ip must be non-null, since !! throws otherwise. Each probe waits up to
                // 1000 ms.
                Ping.onAddress(server.ip!!).setTimeOutMillis(1000).doPing(object : Ping.PingListener {
                    override fun onResult(pingResult: PingResult?) {
                        // timeTaken is a float in milliseconds and toInt truncates it, so 23.8
                        // shows as 23. A null result or a null time shows 0. Each onResult
                        // overwrites the value, so the row shows the latest probe.
                        updatePing(pingResult?.timeTaken?.toInt() ?: 0)
                    }

                    // Stats and errors are ignored, so a failed ping leaves the previous value, or
                    // 0, on screen.
                    override fun onFinished(pingStats: PingStats?) {}

                    override fun onError(e: Exception?) {}
                })
            }
            // Enabled servers get the coloured flag and others a gray one. Utils looks both up
            // from server.iso and returns a drawable resource id.
            val icon = if (server.enable == 1) {
                 Utils.getDrawable(context, server.iso)
             } else {
                 Utils.getDrawableGray(context, server.iso)
             }
            // The same painter goes to Icon and to the paint modifier, which stretches it over the
            // 24 dp circle left by clip. Tint Unspecified keeps the flag's own colours.
            Icon(
                painter = painterResource(id = icon),
                contentDescription = "Server Logo", modifier = Modifier
                    .padding(bottom = 16.dp)
                    .size(24.dp)
                    .clip(
                        CircleShape
                    )
                    .border(
                        width = 1.dp,
                        color = colorResource(id = R.color.gray_opac_04),
                        shape = CircleShape
                    )
                    .paint(
                        painterResource(id = icon),
                        contentScale = ContentScale.FillBounds
                    ),
                tint = Color.Unspecified
            )

            // toString turns a null name into the text "null" instead of throwing, whereas the
            // other rows use !!.
            Text(
                text = server.server_name.toString(),
                modifier = Modifier
                    .padding(start = 16.dp, bottom = 18.dp)
                    .align(Alignment.CenterVertically),
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.primary
            )
            // Takes all spare width, which pushes the ping text and favourite button to the right
            // edge.
            Spacer(modifier = Modifier.weight(1f))
            // Reads pingState, so every listener update recomposes this text. It shows "0 ms"
            // before the first result.
            Text(
                text = "${pingState.intValue} ms", modifier = Modifier
                    .padding(end = 30.dp, bottom = 18.dp)
                    .align(Alignment.CenterVertically),
                style = MaterialTheme.typography.displayMedium,
                color = colorResource(id = R.color.blue_text)
            )

            // state.value!! throws if isFavourited is null. The icon below is chosen from
            // isFavourite, which reads server.isFavourited at composition, not from state.
            IconButton(
                onClick = {
                    state.value = !state.value!!
                    serverVM.favAndUnFav(server)

                },
                modifier = Modifier
                    .padding(
                        end = 8.dp,
                        bottom = 18.dp,
                    )
                    .size(25.dp)
            ) {
                Icon(
                    modifier = Modifier.size(22.dp, 21.dp),
                    painter = if (isFavourite) {
                        painterResource(id = R.drawable.fav_server3x)
                    } else painterResource(id = R.drawable.unfav_server3x),
                    contentDescription = "Server Logo",
                    tint = Color.Unspecified
                )
            }
        }
        // Faint 1 dp divider drawn at 60% opacity across the bottom of the Box, beneath the Row.
        Surface(
            modifier = Modifier
                .padding(start = 0.dp, end = 0.dp)
                .height(1.dp)
                .fillMaxWidth()
                .alpha(0.6f)
                .align(Alignment.BottomCenter),
            color = colorResource(id = R.color.gray_icon),
            content = {})
    }

}

/**
 * Row for the favourites list. Any enabled server connects on tap, since toChangeServer is never
 * consulted here, and navigation then returns to Home.
 */
@Composable
fun FavoriteServerItem(server: Server, navHostController: NavHostController) {
    val context = LocalContext.current
    val helper = BasePreferenceHelper(context)
    val serverVM = viewModel<ServerListViewModel>(factory = viewModelFactory { initializer { ServerListViewModel(context) } })
    val vmSplash = viewModel<SplashViewModel>(factory = viewModelFactory { initializer { SplashViewModel(context) } })
    val coroutineScope = rememberCoroutineScope()
    val vmHome = viewModel<HomeViewModel>(factory = viewModelFactory { initializer { HomeViewModel(context, coroutineScope) } })
    // Same favourite-state pattern as ServerItem: the tap toggles state, while the drawn icon
    // follows isFavourite.
    val state = remember {
        mutableStateOf(server.isFavourited)
    }
    val isFavourite = server.isFavourited == true
    Log.d("test-server_fav_d", state.value.toString())
    val isFavItemClicked = remember {
        mutableStateOf(false)
    }

    // Here the check sits outside the Box, but the deferred flow is the same as in ServerItem.
    if (isFavItemClicked.value) {
        Log.d("ServerCallbacks", "isServerClicked ${isFavItemClicked.value}")
        val onDialogBack: () -> Unit = remember(isFavItemClicked) { {
            isFavItemClicked.value = false
        } };
        onServer.onServerSelected(context, vmHome, onDialogBack, true, server)
        // Pops every entry above the Home route; passing false keeps Home itself on the stack.
        navHostController.popBackStack(BottomBarScreen.Home.route, false)
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.background)
            .padding(bottom = 1.dp)
    ) {

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, top = 12.dp, end = 7.dp)
                .clickable(indication = null, interactionSource = remember {
                    MutableInteractionSource()
                }) {
                    // No smart-connect branch: any enabled server raises the flag directly.
                    if (server.enable == 1) {
                        isFavItemClicked.value = true
                    } else {
                        helper.setSubscriptionServerObject(server)
                        Screen.Subscription.setTrue(true)
                        navHostController.navigate(Screen.Subscription.route)
                    }

                },
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            val pingState = remember {
                mutableIntStateOf(0)
            }

            fun updatePing(value: Int) {
                pingState.intValue = value
            }

            // Same single-shot ping with a 1000 ms timeout as in ServerItem, without the log line.
            LaunchedEffect(Unit) {
                Ping.onAddress(server.ip!!).setTimeOutMillis(1000).doPing(object : Ping.PingListener {
                    override fun onResult(pingResult: PingResult?) {
                        updatePing(pingResult?.timeTaken?.toInt() ?: 0)
                    }

                    override fun onFinished(pingStats: PingStats?) {}

                    override fun onError(e: Exception?) {}
                })
            }
            // Same coloured-or-gray flag choice as the other rows.
            val icon = if (server.enable == 1) {
                Utils.getDrawable(context, server.iso)
            } else {
                Utils.getDrawableGray(context, server.iso)
            }

            Icon(
                painter = painterResource(id = icon),
                contentDescription = "Server Logo",
                modifier = Modifier
                    .padding(bottom = 16.dp)
                    .size(24.dp)
                    .clip(
                        CircleShape
                    )
                    .border(
                        width = 1.dp,
                        color = colorResource(id = R.color.gray_opac_04),
                        shape = CircleShape
                    )
                    .paint(
                        painterResource(id = icon),
                        contentScale = ContentScale.FillBounds
                    ),
                tint = Color.Unspecified
            )

            // server_name!! requires a non-null name here.
            Text(
                text = server.server_name!!, modifier = Modifier
                    .padding(start = 16.dp, bottom = 18.dp)
                    .align(Alignment.CenterVertically),
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.primary
            )
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = "${pingState.intValue} ms", modifier = Modifier
                    .padding(end = 30.dp, bottom = 18.dp)
                    .align(Alignment.CenterVertically),
                style = MaterialTheme.typography.displayMedium,
                color = colorResource(id = R.color.blue_text)
            )

            // End padding is 0 dp in this row and 8 dp in ServerItem and ServerSearchItem.
            IconButton(
                onClick = {
                    state.value = !state.value!!
                    serverVM.favAndUnFav(server)

                },
                modifier = Modifier
                    .padding(
                        end = 0.dp,
                        bottom = 18.dp,
                    )
                    .size(25.dp)
            ) {
                Icon(
                    modifier = Modifier.size(22.dp, 21.dp),
                    painter = if (isFavourite) {
                        painterResource(id = R.drawable.fav_server3x)
                    } else painterResource(id = R.drawable.unfav_server3x),
                    contentDescription = "Server Logo", tint = Color.Unspecified
                )
            }
        }
        Surface(
            modifier = Modifier
                .padding(start = 0.dp, end = 0.dp)
                .height(1.dp)
                .fillMaxWidth()
                .alpha(0.6f)
                .align(Alignment.BottomCenter),
            color = colorResource(id = R.color.gray_icon),
            content = {})
    }
}

//this is for search screen
@Composable
fun ServerSearchItem(
    server: Server,
    navHostController: NavHostController,
    bgColor: Color = Color.White,
    textColor: Color = MaterialTheme.colorScheme.primary,
    isServerCallbackShown: Boolean = true, onServerDisable: () -> Unit
) {
    // Search-result row. isServerCallbackShown decides whether a tap goes through onServerSelected
    // or is handed to onServerDisable instead.
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val helper = BasePreferenceHelper(context)
    val serverVM = viewModel<ServerListViewModel>(factory = viewModelFactory { initializer { ServerListViewModel(context) } })
    val vmSplash = viewModel<SplashViewModel>(factory = viewModelFactory { initializer { SplashViewModel(context) } })
    // Built from the two ViewModels above. Like the others it is shared per owner, so it keeps the
    // serverVM and vmSplash seen by the first row that created it.
    val vmSearch = viewModel<SearchListViewModel>(factory = viewModelFactory {
        initializer {
            SearchListViewModel(
                context,
                serverVM,
                vmSplash
            )
        }
    })
    val vmHome = viewModel<HomeViewModel>(factory = viewModelFactory { initializer { HomeViewModel(context, coroutineScope) } })
    val isServerClicked = remember {
        mutableStateOf(false)
    }
    val state = remember {
        mutableStateOf(server.isFavourited)
    }
    val isFavourite = server.isFavourited == true
    Log.d("test-server_fav_d", state.value.toString())

    // Same deferred selection as ServerItem. When isServerCallbackShown is false, this flag is
    // never raised.
    if (isServerClicked.value) {
        Log.d("ServerCallbacks", "isServerClicked ${isServerClicked.value}")
        val onDialogBack: () -> Unit = remember(isServerClicked) { {
            isServerClicked.value = false
        } };
        onServer.onServerSelected(context, vmHome, onDialogBack, true, server)
        // Pops a single entry off the back stack.
        navHostController.popBackStack()
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.onBackground)
            .padding(bottom = 1.dp)
    ) {

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, top = 12.dp, end = 7.dp)
                .clickable(indication = null, interactionSource = remember {
                    MutableInteractionSource()
                }) {
                    if (server.enable == 1) {
                        if (toChangeServer.value) {
                            helper.saveSmartList(smartConnect[2])
                            helper.setSmartServerObject(server)
                            navHostController.popBackStack()
                        } else {
                            // Assigning the parameter means false leaves the flag unset, so no
                            // connection starts from this row.
                            isServerClicked.value = isServerCallbackShown
                        }
                        // Runs after either inner branch. With toChangeServer true and
                        // isServerCallbackShown false, the server is saved as the smart server,
                        // the stack is popped, and onServerDisable is still invoked.
                        if (isServerCallbackShown == false) {
                            onServerDisable.invoke()
                        }
                    } else {
                        helper.setSubscriptionServerObject(server)
                        Screen.Subscription.setTrue(true)
                        navHostController.navigate(Screen.Subscription.route)
                    }

                },
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {

            val pingState = remember {
                mutableIntStateOf(0)
            }

            fun updatePing(value: Int) {
                pingState.intValue = value
            }

            // Same single-shot ping as ServerItem: 0 until a result arrives, and errors are
            // ignored.
            LaunchedEffect(Unit) {
                Log.d("test_new_ping", "Inside LE")
                Ping.onAddress(server.ip!!).setTimeOutMillis(1000).doPing(object : Ping.PingListener {
                    override fun onResult(pingResult: PingResult?) {
                        updatePing(pingResult?.timeTaken?.toInt() ?: 0)
                    }

                    override fun onFinished(pingStats: PingStats?) {}

                    override fun onError(e: Exception?) {}
                })
            }
            val icon = if (server.enable == 1) {
                Utils.getDrawable(context, server.iso)
            } else {
                Utils.getDrawableGray(context, server.iso)
            }

            Icon(
                painter = painterResource(id = icon),
                contentDescription = "Server Logo", modifier = Modifier
                    .padding(bottom = 16.dp)
                    .size(24.dp)
                    .clip(
                        CircleShape
                    )
                    .border(
                        width = 1.dp,
                        color = colorResource(id = R.color.gray_opac_04),
                        shape = CircleShape
                    )
                    .paint(
                        painterResource(id = icon),
                        contentScale = ContentScale.FillBounds
                    ),
                tint = Color.Unspecified
            )

            // textColor lets callers recolour the name; the ping and icons keep fixed colours.
            Text(
                text = server.server_name!!, modifier = Modifier
                    .padding(start = 16.dp, bottom = 18.dp)
                    .align(Alignment.CenterVertically),
                style = MaterialTheme.typography.labelMedium,
                color = textColor
            )
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = "${pingState.intValue} ms", modifier = Modifier
                    .padding(end = 30.dp, bottom = 18.dp)
                    .align(Alignment.CenterVertically),
                style = MaterialTheme.typography.displayMedium,
                color = colorResource(id = R.color.blue_text)
            )

            IconButton(
                onClick = {
                    state.value = !state.value!!
                    serverVM.favAndUnFav(server)

                },
                modifier = Modifier
                    .padding(
                        end = 8.dp,
                        bottom = 18.dp,
                    )
                    .size(25.dp)
            ) {
                Icon(
                    modifier = Modifier.size(22.dp, 21.dp),
                    painter = if (isFavourite) {
                        painterResource(id = R.drawable.fav_server3x)
                    } else painterResource(id = R.drawable.unfav_server3x),
                    contentDescription = "Server Logo", tint = Color.Unspecified
                )
            }
        }
        Surface(
            modifier = Modifier
                .padding(start = 0.dp, end = 0.dp)
                .height(1.dp)
                .fillMaxWidth()
                .alpha(0.6f)
                .align(Alignment.BottomCenter),
            color = colorResource(id = R.color.gray_icon),
            content = {})
    }
}

//This is for specific country server items
@Composable
fun ServerSpecificItem(
    server: Server,
    navHostController: NavHostController, onServerDisable: () -> Unit
) {
    // Country-specific row for the smart-connect flow, with no ping and no favourite button. An
    // enabled server is saved as the smart server, and the caller's onServerDisable decides what
    // follows.
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val helper = BasePreferenceHelper(context)
    val serverVM = viewModel<ServerListViewModel>(factory = viewModelFactory { initializer { ServerListViewModel(context) } })
    val vmSplash = viewModel<SplashViewModel>(factory = viewModelFactory { initializer { SplashViewModel(context) } })
    val vmSearch = viewModel<SearchListViewModel>(factory = viewModelFactory {
        initializer {
            SearchListViewModel(
                context,
                serverVM,
                vmSplash
            )
        }
    })
    val vmHome = viewModel<HomeViewModel>(factory = viewModelFactory { initializer { HomeViewModel(context, coroutineScope) } })

    val isItemFvtClicked1 = remember {
        mutableStateOf(false)
    }
    //this is for smart connect flow
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.background)
            .padding(bottom = 1.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, top = 12.dp, end = 7.dp)
                .clickable(indication = null, interactionSource = remember {
                    MutableInteractionSource()
                }) {
                    // toChangeServer is not checked here, so an enabled server always becomes the
                    // smart-connect choice.
                    if (server.enable == 1) {
                        helper.saveSmartList(smartConnect[2])
                        helper.setSmartServerObject(server)
                        // Navigation is left to the caller; this row pops nothing.
                        onServerDisable.invoke()
                    } else {
                        helper.setSubscriptionServerObject(server)
                        Screen.Subscription.setTrue(true)
                        navHostController.navigate(Screen.Subscription.route)
                    }

                },
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            val icon = if (server.enable == 1) {
                Utils.getDrawable(context, server.iso)
            } else {
                Utils.getDrawableGray(context, server.iso)
            }

            Icon(
                painter = painterResource(id = icon),
                contentDescription = "Server Logo",
                modifier = Modifier
                    .padding(bottom = 16.dp)
                    .size(24.dp)
                    .clip(
                        CircleShape
                    )
                    .border(
                        width = 1.dp,
                        color = colorResource(id = R.color.gray_opac_04),
                        shape = CircleShape
                    )
                    .paint(
                        painterResource(id = icon),
                        contentScale = ContentScale.FillBounds
                    ),
                tint = Color.Unspecified
            )

            Text(
                text = server.server_name!!, modifier = Modifier
                    .padding(start = 16.dp, bottom = 18.dp)
                    .align(Alignment.CenterVertically),
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.primary
            )
        }
        Surface(
            modifier = Modifier
                .padding(start = 0.dp, end = 0.dp)
                .height(1.dp)
                .fillMaxWidth()
                .alpha(0.6f)
                .align(Alignment.BottomCenter),
            color = colorResource(id = R.color.gray_icon),
            content = {})
    }
}

/**
 * Each preview renders the first element of favListServer, so that list needs at least one entry.
 * rememberNavController gives each preview its own controller.
 */
@Composable
@Preview
fun ServerItemPreview() {
    ServerItem(favListServer[0], navHostController = rememberNavController())
}

@Composable
@Preview
fun FavoriteServerItemPreview() {
    FavoriteServerItem(favListServer[0], navHostController = rememberNavController())
}

/**
 * Same item rendered with UI_MODE_NIGHT_YES so the dark theme colours show.
 */
@Composable
@Preview(uiMode = UI_MODE_NIGHT_YES)
fun FavoriteServerItemPreviewDark() {
    FavoriteServerItem(favListServer[0], navHostController = rememberNavController())
}

/**
 * The trailing lambda is onServerDisable and does nothing. The other parameters keep their
 * defaults, so isServerCallbackShown is true.
 */
@Composable
@Preview
fun ServerSearchItemPreview() {
    ServerSearchItem(
        server = favListServer[0],
        navHostController = rememberNavController()
    ) {}
}

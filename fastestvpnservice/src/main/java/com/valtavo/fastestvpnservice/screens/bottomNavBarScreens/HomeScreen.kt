/*
 * Runs the Home tab of a VPN client: connection status, the current IP's country, a round connect
 * button, the chosen server row, a Smart Connect button and a dialog for switching protocol while
 * connected. Server and protocol choices are kept in BasePreferenceHelper, and the shared
 * connection state is read there as an integer, with 1 shown as connecting and 2 as connected. The
 * top-level onServer callbacks let other screens select a server or change protocol. They start
 * and stop the VPN through vpnConnectionsUtil, so Home must be composed before they connect
 * anything. onChangeProtocol raises isProtocolDialog, and Home draws ProtocolChangeDialog from
 * that state and protocolObj.
 */
package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.Protocol
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.constants.AppEnum
import com.valtavo.fastestvpnservice.constants.smartConnect
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.ui.theme.getCustomTypography
import com.valtavo.fastestvpnservice.utils.Utils
import com.valtavo.fastestvpnservice.utils.VPNConnectionsUtil
import com.valtavo.fastestvpnservice.viewmodels.HomeViewModel
import com.valtavo.fastestvpnservice.viewmodels.SearchListViewModel
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel
import com.valtavo.fastestvpnservice.viewmodels.SplashViewModel
import kotlin.jvm.internal.Ref

/**
 * The typography is rebuilt from the current MaterialTheme on each composition, so theme changes
 * reach this label. The transparent background draws nothing behind the text.
 */
private val smartConnectLabel: @Composable (RowScope.() -> Unit) = {
    val labelLarge = getCustomTypography(MaterialTheme.typography).labelLarge
    Text(
        "Smart Connect",
        modifier = Modifier.background(Color.Transparent),
        style = labelLarge,
    )
}

/**
 * Log.d runs on every composition of this slot, not once per click.
 */
private val noButtonLabel: @Composable (RowScope.() -> Unit) = {
    Text(
        "No",
        style = MaterialTheme.typography.labelLarge,
    )
    Log.d("test_button", "RowScope")
}

/**
 * The Yes label used by ProtocolChangeDialog's confirm button; like the other labels, its log line
 * runs on each composition.
 */
private val yesButtonLabel: @Composable (RowScope.() -> Unit) = {
    Text(
        "Yes",
        style = MaterialTheme.typography.labelLarge,
    )
    Log.d("test_button", "RowScope")
}

private val noDialogButtonLabel: @Composable (RowScope.() -> Unit) = {
    Text(
        "No",
        style = MaterialTheme.typography.labelLarge,
    )
    Log.d("test_button", "RowScope")
}

private val yesDialogButtonLabel: @Composable (RowScope.() -> Unit) = {
    Text(
        "Yes",
        style = MaterialTheme.typography.labelLarge,
    )
    Log.d("test_button", "RowScope")
}

/**
 * The protocol waiting for the user's answer in the protocol dialog; ProtocolDialogConfirm saves it.
 */
val protocolObj: MutableState<Protocol> = mutableStateOf(
    Protocol(AppEnum.AUTO_PROTOCOL.getTitle(), AppEnum.IKEV2_PROTOCOL.key, 0)
)

/**
 * True while the "reconnect on the new protocol?" dialog is shown.
 */
val isProtocolDialog: MutableState<Boolean> = mutableStateOf(false)

/**
 * The activity hosting the tabs, set by Home. VPNConnectionsUtil takes it as its activity.
 */
lateinit var act: ComponentActivity

/**
 * The connector Home builds on its own HomeViewModel, so every start and stop shows on Home.
 */
lateinit var vpnConnectionsUtil: VPNConnectionsUtil

/**
 * The two actions other screens take on Home's behalf: picking a server, with or without
 * connecting, and picking a protocol.
 */
interface ServerCallbacks {
    /**
     * flag chooses between only saving the selection and also connecting to it; onDialogBack is
     * called before anything is saved.
     */
    fun onServerSelected(
        context: Context,
        viewModel: HomeViewModel,
        onDialogBack: () -> Unit,
        flag: Boolean,
        serverInfo: Server
    )

    fun onChangeProtocol(protocol: Protocol, context: Context, serverListViewModel: ServerListViewModel)
}

/**
 * The single shared implementation. Its connect path reads the lateinit vpnConnectionsUtil, so
 * calling it before Home has composed throws UninitializedPropertyAccessException.
 */
val onServer: ServerCallbacks = object : ServerCallbacks {

    /**
     * Selects the server and, when flag is set, connects to it; a running connection is stopped
     * first and restarted on the new server 500 ms later. A FREE product only selects: its
     * connect goes through Home's button, which sends it to Subscription.
     */
    override fun onServerSelected(
        context: Context,
        viewModel: HomeViewModel,
        onDialogBack: () -> Unit,
        flag: Boolean,
        serverInfo: Server
    ) {
        Log.d("ServerCallbacks", "onServerSelected ${serverInfo.server_name}")
        // Cleared first, so the composable that called this does not call it again.
        onDialogBack()
        // Each call builds its own BasePreferenceHelper over the same stored preferences, so
        // values saved here are what Home reads on its next composition.
        val prefHelper = BasePreferenceHelper(context)
        // Saved before the flag check, so even a select-only call changes the server row Home
        // shows.
        prefHelper.serverObject = serverInfo
        if (!flag) return
        // The safe call means a missing product gives null, which does not equal the FREE key, so
        // such a user goes on to connect.
        if (prefHelper.getProduct()?.identifier == AppEnum.FREE.key) return

        // The global is copied into a local, so the delayed restart uses this connector even if
        // Home assigns a new one within the 500 ms.
        val connector = vpnConnectionsUtil
        // Recorded before starting; ProtocolChangeDialog later looks up this server's entry on a
        // new protocol.
        prefHelper.connectedServer = serverInfo
        val state = prefHelper.getConnectState()
        // 1 and 2 are the connecting and connected states, as Home's status text labels them.
        if (state == 1 || state == 2) {
            connector.stopVpn()
            // For example, picking a server while connected calls stopVpn now and startVpn about
            // half a second later on the main thread, rather than both at once.
            Handler(Looper.getMainLooper()).postDelayed({ connector.startVpn() }, 500)
        } else {
            connector.startVpn()
        }
    }

    /**
     * Not connected: the protocol is saved, and the selected server moves to its entry on the new
     * protocol when there is one. Connected: the choice waits in protocolObj for the protocol
     * dialog, whose Yes saves it and reconnects.
     */
    override fun onChangeProtocol(
        protocol: Protocol,
        context: Context,
        serverListViewModel: ServerListViewModel
    ) {
        Log.d("ServerCallbacks", "onChangeProtocol ${protocol.title}")
        val prefHelper = BasePreferenceHelper(context)
        // Stored in both branches; the dialog's title and its Yes action both read it from here.
        protocolObj.value = protocol
        val state = prefHelper.getConnectState()
        if (state == 1 || state == 2) {
            // Home composes ProtocolChangeDialog, which returns early unless this is true, so the
            // dialog appears on the next recomposition.
            isProtocolDialog.value = true
        } else {
            prefHelper.saveProtocol(protocol)
            val selected = prefHelper.serverObject
            if (selected != null) {
                // Looks up the selected server's counterpart in the saved server data for the new
                // protocol.
                val serverProtocol = serverListViewModel.getFilteredServerByProtocolChanged(
                    prefHelper.serverData, selected, protocol
                )
                // When no enabled counterpart exists, the old selection stays while the saved
                // protocol has already changed.
                if (serverProtocol.isEnable) {
                    prefHelper.serverObject = serverProtocol.server
                }
            }
        }
    }
}

/**
 * The server Smart Connect picks: the specific location chosen in settings, the nearest location
 * (saved as recommended at login), or the least-loaded server on the current protocol.
 */
private fun smartServer(prefHelper: BasePreferenceHelper, serverListViewModel: ServerListViewModel): Server? {
    // smartList is compared with entries of smartConnect; index 2 gives the chosen location, index
    // 1 the recommended one, and any other value, including index 0, falls to the least-loaded
    // search.
    val server = when (prefHelper.smartList) {
        smartConnect[2] -> prefHelper.smartServerObject
        smartConnect[1] -> prefHelper.recommendedServerObject
        else -> {
            val all = ArrayList<Server>()
            // Groups whose servers list is null add nothing.
            prefHelper.serverData.forEach { data -> data.servers?.let { all.addAll(it) } }
            // Only servers open to this user are picked.
            all.removeAll { it.enable != 1 }
            // filterServerByConnectionCount throws when no server has the current protocol.
            runCatching { serverListViewModel.filterServerByConnectionCount(all) }.getOrNull()
        }
    }
    // A null pick falls back to the recommended server, which can itself be null; callers treat
    // null as no server.
    return server ?: prefHelper.recommendedServerObject
}

@Composable
fun Home(navHostController: NavHostController, activity: ComponentActivity) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // viewModel runs these factories only when no instance exists yet, so later compositions reuse
    // the first-built models with the context and scope they captured.
    val homeViewModel: HomeViewModel = viewModel { HomeViewModel(context, scope) }
    val serverListViewModel: ServerListViewModel = viewModel { ServerListViewModel(context) }
    val splashViewModel: SplashViewModel = viewModel { SplashViewModel(context) }
    val searchListViewModel: SearchListViewModel = viewModel {
        SearchListViewModel(context, serverListViewModel, splashViewModel)
    }
    val prefHelper = BasePreferenceHelper(context)

    // Reassigned on every composition of Home, so the global always holds the latest activity
    // passed in.
    act = activity
    // Keyed on homeViewModel, so recomposition keeps the same connector and a new one is built
    // only for a different view model.
    vpnConnectionsUtil = remember(homeViewModel) { VPNConnectionsUtil(context, activity, homeViewModel) }

    // A fresh holder each composition, read by the click handler and map image built in that same
    // composition.
    val isConnect = Ref.ObjectRef<Int?>()
    // Null until the LiveData first emits, which the status text shows as "Disconnected".
    isConnect.element = homeViewModel.isConnect.observeAsState().value
    // Starts from the saved IP info, so the country line shows before getIp returns.
    val ipInfo = homeViewModel.mutableLiveDataIpInfo.observeAsState(prefHelper.getIpinfo()).value

    // Unit as key runs this once each time Home enters composition, not on recomposition.
    LaunchedEffect(Unit) {
        homeViewModel.getIp()
        setSearchListInactive(searchListViewModel)
    }

    val connectClick = ConnectButtonClick(prefHelper, isConnect, prefHelper, navHostController, homeViewModel, context)
    // With nothing selected, the row previews the server Smart Connect would pick; smartServer
    // then runs on every composition.
    val shownServer = prefHelper.serverObject ?: smartServer(prefHelper, serverListViewModel)

    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        val (map, connect, bottom) = createRefs()
        // The map box ends at 55% of the screen height, and the connect button is placed from this
        // line.
        val guideline = createGuidelineFromTop(0.55f)

        Box(modifier = Modifier.constrainAs(map, TopGuidelineConstraints(guideline))) {
            ConnectMapImage(isConnect).invoke()
            Column(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 60.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = when (isConnect.element) {
                        2 -> "Connected"
                        1 -> "Connecting..."
                        else -> "Disconnected"
                    },
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.titleMedium
                )
                // Missing parts are dropped, so a country "Germany" with code "DE" shows "Germany,
                // DE", and a null ipInfo shows an empty line.
                Text(
                    text = listOfNotNull(ipInfo?.country, ipInfo?.countryCode).joinToString(", "),
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }

        Box(
            modifier = Modifier.constrainAs(connect, FirstComposableConstraints(guideline, map)),
            contentAlignment = Alignment.Center
        ) {
            // The progress state is remembered inside this branch, so it is discarded when
            // connecting ends and restarts at 0.01 the next time it begins.
            if (isConnect.element == 1) {
                val progress = remember { mutableFloatStateOf(0.01f) }
                LaunchedEffect(Unit) { animateProgress(progress) }
                CircularProgressIndicator(
                    progress = ReadProgress(progress),
                    modifier = Modifier.fillMaxSize(),
                    color = colorResource(id = R.color.yellow_text),
                    strokeWidth = 5.dp
                )
            }
            // Green with "Disconnect" only in state 2; both connecting and disconnected show blue
            // "Connect".
            Button(
                onClick = connectClick,
                modifier = Modifier.size(190.dp),
                shape = CircleShape,
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (isConnect.element == 2) colorResource(id = R.color.switch_green)
                    else colorResource(id = R.color.dark_button_blue),
                    contentColor = colorResource(id = R.color.white)
                )
            ) {
                Text(
                    text = if (isConnect.element == 2) "Disconnect" else "Connect",
                    style = MaterialTheme.typography.titleMedium
                )
            }
        }

        // Sits 20 dp below the connect button and stretches between the parent's edges.
        Column(
            modifier = Modifier.constrainAs(bottom) {
                top.linkTo(connect.bottom, margin = 20.dp)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
            },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The whole rounded row is the tap target for choosing a server, not only the arrow.
            Row(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .height(60.dp)
                    .background(MaterialTheme.colorScheme.onBackground, RoundedCornerShape(15.dp))
                    .pointerInput(Unit) { detectTapGestures(onTap = AddRowSelectServerClick(navHostController)) }
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                val iso = shownServer?.iso
                // The flag image appears only when the shown server has an ISO code; the name
                // still shows without it.
                if (iso != null) {
                    Image(
                        painter = painterResource(id = Utils.getDrawable(context, iso)),
                        contentDescription = "Flag",
                        modifier = Modifier.size(28.dp)
                    )
                }
                Text(
                    text = shownServer?.server_name ?: "Select Server",
                    modifier = Modifier.padding(start = 12.dp),
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(modifier = Modifier.weight(1f))
                Image(
                    painter = painterResource(id = R.drawable.downarrow3x),
                    contentDescription = "Select Server",
                    modifier = Modifier.size(width = 18.dp, height = 10.dp)
                )
            }
            Button(
                onClick = {
                    // Smart Connect selects its server, then connects as the connect button does
                    // (a running connection moves to the new server instead of stopping).
                    val server = smartServer(prefHelper, serverListViewModel)
                    if (server != null && (isConnect.element == 1 || isConnect.element == 2)) {
                        onServer.onServerSelected(context, homeViewModel, {}, true, server)
                    } else {
                        // Otherwise the pick is saved first, so the connect handler starts on it;
                        // with no pick, the current selection is kept.
                        if (server != null) prefHelper.serverObject = server
                        connectClick()
                    }
                },
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, top = 16.dp)
                    .fillMaxWidth()
                    .height(52.dp),
                shape = RoundedCornerShape(15.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(id = R.color.light_blue),
                    contentColor = colorResource(id = R.color.white)
                ),
                content = smartConnectLabel
            )
        }
    }

    // Composed after the layout so the dialog draws above it; it returns at once while hidden.
    ProtocolChangeDialog()
}

/**
 * Asks whether to reconnect on the protocol waiting in protocolObj. Yes saves it and reconnects
 * the connected server's entry on that protocol (ProtocolDialogConfirm); No keeps the protocol.
 */
@Composable
fun ProtocolChangeDialog() {
    // Nothing below runs, and no server lookup happens, until onChangeProtocol raises the flag.
    if (!isProtocolDialog.value) return
    val context = LocalContext.current
    val prefHelper = BasePreferenceHelper(context)
    // In the same ViewModelStoreOwner this returns the ServerListViewModel Home built; the factory
    // runs only if none exists.
    val serverListViewModel: ServerListViewModel = viewModel { ServerListViewModel(context) }

    // These default to false and null, so with no connected server recorded the confirm action
    // gets no server.
    val isServerFound = Ref.BooleanRef()
    val desiredServer = Ref.ObjectRef<Server?>()
    val connected = prefHelper.connectedServer
    if (connected != null) {
        // Recomputed on each composition while the dialog shows, always from the server recorded
        // as connected, not the one merely selected.
        val serverProtocol = serverListViewModel.getFilteredServerByProtocolChanged(
            prefHelper.serverData, connected, protocolObj.value
        )
        isServerFound.element = serverProtocol.isEnable
        desiredServer.element = serverProtocol.server
    }

    // A back press or outside tap hides the dialog as No does, leaving the protocol unsaved.
    AlertDialog(
        onDismissRequest = { isProtocolDialog.value = false },
        title = { Text(text = protocolObj.value.full_name) },
        text = { Text(text = "Reconnect the VPN with the new protocol?") },
        confirmButton = {
            Button(
                onClick = ProtocolDialogConfirm(isServerFound, desiredServer, prefHelper, vpnConnectionsUtil),
                colors = ButtonDefaults.buttonColors(containerColor = colorResource(id = R.color.light_blue)),
                content = yesButtonLabel
            )
        },
        dismissButton = {
            Button(
                onClick = { isProtocolDialog.value = false },
                colors = ButtonDefaults.buttonColors(containerColor = Color.Gray),
                content = noButtonLabel
            )
        }
    )
}

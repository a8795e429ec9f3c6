/*
 * Draws the Settings tab in Jetpack Compose and wires each row to a stored preference, a bottom
 * sheet, a navigation route or a system screen. Rows read their starting values from
 * BasePreferenceHelper when first composed and write changes straight back to it. Protocol choices
 * also go through onServer.onChangeProtocol with a ServerListViewModel. The Smart Connect
 * composable owns two sheets: a list of options, and a location search sheet driven by
 * SearchListViewModel that opens after the third option is picked. A shared
 * BottomBarScreen.Settings flag lets Settings open the option sheet directly, and both ways of
 * leaving that sheet clear the flag.
 */
package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.DockedSearchBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.SearchBarDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Color.Companion.Transparent
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.DARK_THEME
import com.valtavo.fastestvpnservice.beans.LIGHT_THEME
import com.valtavo.fastestvpnservice.beans.Protocol
import com.valtavo.fastestvpnservice.beans.SYSTEM_THEME
import com.valtavo.fastestvpnservice.beans.themesList
import com.valtavo.fastestvpnservice.beans.isDarkTheme
import com.valtavo.fastestvpnservice.constants.AppEnum
import com.valtavo.fastestvpnservice.constants.smartConnect
import com.valtavo.fastestvpnservice.customItems.ServerSpecificItem
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.sealedClass.BottomBarScreen
import com.valtavo.fastestvpnservice.sealedClass.Screen
import com.valtavo.fastestvpnservice.viewmodels.HomeViewModel
import com.valtavo.fastestvpnservice.viewmodels.SearchListViewModel
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel
import com.valtavo.fastestvpnservice.viewmodels.SplashViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A composable lambda that emits nothing; as a file-level value it is created once and shared by
 * every caller.
 */
private val emptyContent: @Composable () -> Unit = {

}

/**
 * Placeholder for the empty search field, kept at file level so DockedSearchBar receives the same
 * lambda instance on every recomposition instead of a new one.
 */
private val searchPlaceholder: @Composable () -> Unit = {
    Text(
        "Search Location",
        style = MaterialTheme.typography.displaySmall,
        color = colorResource(id = R.color.dark_blue_gray_text)
    )
}

/**
 * Search glyph at the start of the field, sized to 21 dp; kept at file level for the same
 * single-instance reason as the placeholder.
 */
private val searchLeadingIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.search3x),
        contentDescription = "Search Icon",
        modifier = Modifier.size(21.dp)
    )
}

/**
 * Content slot of DockedSearchBar when it is active. It is empty, so the expanded bar shows
 * nothing, and matching locations are listed by the LazyColumn under the bar instead.
 */
private val emptySearchBarContent: @Composable ColumnScope.() -> Unit = {}

/**
 * Callers must run on API 26 or higher, which lint enforces through this annotation. Each row
 * composable keeps its own remembered state, so rows share data only through preferences, view
 * models and the shared flags they touch.
 */
@RequiresApi(Build.VERSION_CODES.O)
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
fun Settings(navHostController: NavHostController) {

    // Providing null turns off the overscroll effect for scrollables inside, including the
    // column's vertical scroll below; this API needs the ExperimentalFoundationApi opt-in declared
    // above.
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

            // Captured by the Kill Switch handler below, which needs a context to start the system
            // activity.
            val context = LocalContext.current
            val mBasePreferenceHelper = BasePreferenceHelper(context)

            // Start and end padding differ (16 dp and 24 dp). verticalScroll lets the rows scroll
            // when they are taller than the screen, and rememberScrollState keeps the position
            // across recompositions.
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

                // When the shared flag is set, a Smart Connect instance is composed with no
                // visible row and its option sheet already open, so the sheet appears as soon as
                // this screen opens. Choosing an option or dismissing that sheet clears the flag.
                if (BottomBarScreen.Settings.isTrue()) {
                    AddRowSettingsSmart(
                        R.drawable.smart_connect3x, "Smart Connect", false, true,
                        navHostController
                    )
                }

                // The hidden Smart Connect instance above takes no space in the column, so this 60
                // dp gap is the same whether or not the flag is set.
                Spacer(modifier = Modifier.height(60.dp))

                AddTextSettings(
                    text = "Settings",
                    fontSize = 28.sp,
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.headlineLarge
                )

                // The subtitle shown on this row is the protocol stored in preferences; tapping
                // the row opens the protocol sheet.
                AddRowSettingsColumn(R.drawable.vpn_protocols3x, "VPN Protocols", "WireGuard")
                // Visible variant: its sheet starts closed and opens on tap. It gets the same view
                // model objects as the flag-driven instance, because viewModel returns one
                // instance per class for a given ViewModelStoreOwner.
                AddRowSettingsSmart(
                    R.drawable.smart_connect3x, "Smart Connect", true, false,
                    navHostController
                )

                // AdBlock is kept as a preference and can be toggled only while the
                // HomeViewModel's isConnect value is 0; see AddRowSwitch.
                AddRowSwitch(R.drawable.adblock3x, "AdBlock")
                AddRowSettings(
                    R.drawable.kill_switch3x,
                    "Kill Switch"
                ) {
                    // Any failure to start the system screen is caught and printed inside
                    // gotoVPNSettings, so the tap then has no visible effect.
                    gotoVPNSettings(context)
                }
                AddRowSettings(
                    R.drawable.split_tunneling3x,
                    "Split Tunneling"
                ) {
                    // Navigation uses route strings from Screen; with no options given, each tap
                    // pushes a new destination onto the back stack.
                    navHostController.navigate(Screen.SplitTunneling.route)
                }
                AddRowSettings(
                    R.drawable.notification3x,
                    "Notifications"
                ) {
                    navHostController.navigate(Screen.Notifications.route)
                }
                // Opens the theme sheet; a choice there updates the shared isDarkTheme state
                // immediately as well as the stored preference.
                AddRowDarkLightTheme(Icons.Default.DarkMode, "Theme")
            }
            // A protocol chosen while connected asks here, as on Home, whether to reconnect.
            ProtocolChangeDialog()
        }
    }
}

// Opens the system VPN settings, where always-on VPN and the kill switch are configured.
private fun gotoVPNSettings(context: Context) {
    try {
        // FLAG_ACTIVITY_NEW_TASK is needed because the context passed in may not be an Activity,
        // and starting an activity from a non-Activity context without that flag throws.
        val vpnSettingsIntent = Intent("android.net.vpn.SETTINGS").apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // ContextCompat.startActivity passes the empty Bundle on as the activity options.
        ContextCompat.startActivity(context, vpnSettingsIntent, Bundle())
    } catch (e: Exception) {
        // Catches every Exception, including the case where no activity on the device handles the
        // action, and only prints the stack trace; the user sees no message.
        e.printStackTrace()
    }
}

/**
 * Process-wide mutable values in a singleton: every reader and writer shares one copy, nothing
 * here is persisted, and all of them return to these defaults when the process restarts.
 */
object SettingsScreenObject {
    var adsBloked = false
    var pinSet = false
    var updatePin = false
    var timeFormat = 12
    var isShowDialog = false
    var selectedOptionIndex = 0
    var click = 1
}

/**
 * A settings list that performs no action of its own. It shows the heading and six rows, and hands
 * the title of the tapped row to onJobTypeSelected.
 */
@Composable
fun SettingsScreen(onJobTypeSelected: (String) -> Unit) {
    // AddTitle and SpecificationScreen are ColumnScope extensions, so they can only be called
    // inside a Column's content like this one.
    Column(
        content = {
            AddTitle()
            SpecificationScreen(onJobTypeSelected)
        }
    )
}

// Heading of the settings list, styled like the one on the Settings tab.
@Composable
fun ColumnScope.AddTitle() {
    AddTextSettings(
        text = "Settings",
        fontSize = 28.sp,
        color = MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.headlineLarge
    )
}

// One row per settings entry; tapping a row passes its title to onJobTypeSelected.
@Composable
fun ColumnScope.SpecificationScreen(onJobTypeSelected: (String) -> Unit) {
    // Pairs of drawable resource and title, in display order. The title is also the value sent to
    // the callback, so renaming a row changes what callers receive.
    val entries = listOf(
        R.drawable.vpn_protocols3x to "VPN Protocols",
        R.drawable.smart_connect3x to "Smart Connect",
        R.drawable.adblock3x to "AdBlock",
        R.drawable.kill_switch3x to "Kill Switch",
        R.drawable.split_tunneling3x to "Split Tunneling",
        R.drawable.notification3x to "Notifications"
    )
    for ((icon, title) in entries) {
        // Each row gets its own lambda that captures its title; for example, tapping the third row
        // reports "AdBlock".
        AddRowSettings(icon, title) {
            onJobTypeSelected(title)
        }
    }
}


/**
 * Row with icon, label and a switch bound to the stored AdBlock preference. The switch starts from
 * the stored value when first composed and writes each accepted change straight back. Changes are
 * accepted only while the HomeViewModel's isConnect value is 0.
 */
@Composable
fun ColumnScope.AddRowSwitch(icon: Int, text: String) {

    val context = LocalContext.current
    // A new helper is built on each recomposition; here it serves as read and write access to the
    // stored AdBlock flag.
    val prefHelper = BasePreferenceHelper(context)

    // Uses the same 33 dp top padding and 30 dp height as AddRowSettings and the theme row, so
    // these rows are spaced alike in the column.
    Row(
        Modifier
            .fillMaxWidth ()
            .padding(top = 33.dp)
            .background(Color.Transparent)
            .height(30.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Surface(Modifier.padding(start = 0.dp), color = Color.Transparent) {
            Image(
                painter = painterResource(id = icon),
                contentDescription = "World",
                modifier = Modifier
                    .padding(start = 0.dp)
                    .size(24.dp)
                    .weight(1.0f),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
            )
        }
        Surface(Modifier.padding(start = 0.dp), color = Color.Transparent) {
            Text(
                text = text,
                Modifier
                    .padding(start = 20.dp, end = 0.dp)
                    .weight(1.0f),
                maxLines = 1,
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.titleSmall
            )
        }
        // The weighted spacer takes the leftover width and pushes the switch to the end of the
        // row.
        Spacer(Modifier.weight(1.0f))

        val coroutineScope = rememberCoroutineScope()
        // viewModel runs this factory only when no HomeViewModel exists yet for the current
        // ViewModelStoreOwner. Otherwise it returns that instance, whose coroutine scope came from
        // whichever composition created it.
        val homeViewModel: HomeViewModel = viewModel { HomeViewModel(context, coroutineScope) }

        // Connection state as read at composition time
        val isConnect = homeViewModel.isConnect.observeAsState().value

        Surface(
            Modifier
                .padding(start = 0.dp, end = 0.dp)
                .align(alignment = Alignment.CenterVertically),
            color = Color.Transparent
        ) {

            // remember keeps the first value read from preferences; if adBlockState is changed
            // elsewhere while this row stays composed, the switch keeps showing the earlier value.
            var checkedState by remember { mutableStateOf(prefHelper.adBlockState) }
            // While isConnect is anything but 0, including null before the LiveData has a value,
            // onCheckedChange does nothing: the switch stays put and the preference is untouched.
            // Because isConnect is observed, this lambda is rebuilt with the latest value whenever
            // it changes.
            Switch(
                checked = checkedState,
                onCheckedChange = {
                    if (isConnect == 0) {
                        // Local state and the stored preference are set together, so the switch
                        // and the stored value stay equal.
                        checkedState = it
                        prefHelper.adBlockState = it
                    }
                },
                modifier = Modifier.scale(0.8f),
                thumbContent = {
                    Icon(
                        imageVector = Icons.Filled.Check,
                        contentDescription = null,
                        modifier = Modifier.size(SwitchDefaults.IconSize),
                    )
                },
                colors = SwitchDefaults.colors(
                    checkedThumbColor = Color.White,
                    checkedTrackColor = MaterialTheme.colorScheme.surfaceContainerLowest,
                    uncheckedThumbColor = MaterialTheme.colorScheme.onSecondaryContainer,
                    uncheckedTrackColor = MaterialTheme.colorScheme.surfaceContainerHighest,
                    uncheckedBorderColor = MaterialTheme.colorScheme.surfaceContainerHighest
                )
            )
        }
    }
}

/**
 * Renders SettingsScreen in the IDE preview; the callback only assigns the tapped title to a local
 * variable.
 */
@Preview(showBackground = true)
@Composable
fun SettingsDefaultPreview() {
    var savedJobType: String? = null
    SettingsScreen { jobType ->
        savedJobType = jobType
    }
}

@Composable
@Preview(showBackground = true, device = Devices.NEXUS_10)
fun SpecificationScreenPreview() {

}

/*
 * A settings row with an icon, a text label and an arrow; tapping the row runs onClick.
 */
@Composable
fun ColumnScope.AddRowSettings(icon:Int, text:String,onClick: () -> Unit){
    // The whole 30 dp row is the tap target. detectTapGestures calls onTap on release, and a drag
    // taken over by the parent scroll cancels it, so swiping across rows still scrolls the column.
    Row(modifier = Modifier
        .fillMaxWidth()
        .padding(top = 33.dp)
        .background(Transparent)
        .height(30.dp)
        .pointerInput(Unit){
            detectTapGestures(onTap = { onClick()})
        },
        Arrangement.Start, Alignment.CenterVertically){
        Surface(modifier =Modifier.padding(start=0.dp),
            color = Transparent
        ) {
            Image(
                painter = painterResource(icon),
                contentDescription = "World",
                modifier = Modifier
                    .padding(start = 0.dp)
                    .size(24.dp)
                    .weight(1f),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary),


                )
        }
        Surface(modifier =Modifier.padding(start=0.dp),
            color = Transparent
        ) {
            Text(
                text = text,
                modifier = Modifier
                    .padding(start = 20.dp, end = 0.dp)
                    .weight(1f),
                maxLines = 1,
                style=MaterialTheme.typography.titleSmall,
                color =  MaterialTheme.colorScheme.primary,
            )
        }
        Spacer(modifier = Modifier.weight(1f))
        // Trailing arrow; the image's own 20 dp end padding keeps it clear of the row's end edge.
        Surface(modifier =Modifier.padding(start=15.dp).align(Alignment.CenterVertically)
            ,color = Transparent)
        {
            Image(
                painter = painterResource(R.drawable.frontarrow3x),
                contentDescription = "Front_Arrow",
                modifier = Modifier
                    .padding(start = 0.dp, end = 20.dp)
                    .size(width = 10.dp, height = 18.dp)
                    .weight(1f),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary),

                )
        }
    }
}

// Settings row with an icon, a title and the selected protocol; tapping it opens
// a bottom sheet for choosing a VPN protocol.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ColumnScope.AddRowSettingsColumn(icon: Int, text: String, desc: String) {
    // Everything outside remember is recomputed on each recomposition, so the protocol list is
    // read from preferences again every time.
    val context = LocalContext.current
    val basePreferenceHelper = BasePreferenceHelper(context)

    // Display titles with Auto first; each call also inserts Auto into the list that
    // prefHelper.availableProtocols returned.
    val orderedProtocols = getAvailableProtocols(basePreferenceHelper)

    // Sheet visibility: set by a tap on the row and cleared by dismissing the sheet or choosing a
    // protocol.
    var isPopUpOpen by remember { mutableStateOf(false) }
    // Remembered outside the if below, so the sheet state persists while the sheet is out of
    // composition.
    val sheetState = rememberModalBottomSheetState()
    val protocols = listOf("Auto", "WireGuard", "IKEv2", "OpenVPN TCP", "OpenVPN UDP")

    // Seeded once from the stored protocol's full_name and afterwards changed only by choices in
    // this sheet. It drives the subtitle and the marked radio button; a radio is marked only when
    // this text equals that option's title exactly.
    var protocol_selected by remember {
        mutableStateOf(basePreferenceHelper.getProtocol().full_name)
    }

    // Obtained from the ViewModelStoreOwner like the other view models in this file, and handed to
    // SelectProtocolCallback with each choice.
    val model: ServerListViewModel = viewModel {
        ServerListViewModel(context)
    }

    android.util.Log.d("availableProtocols", orderedProtocols.toString())

    // Taller than the other rows (40 dp) to fit the title and subtitle stacked in the Column
    // below.
    Row ( modifier = Modifier
        .fillMaxWidth()
        .padding(top = 33.dp, bottom = 0.dp)
        .background(Color.Transparent)
        .height(40.dp)
        .pointerInput(Unit) {
            // A completed tap only sets the flag; the sheet itself is composed further down while
            // the flag is true.
            detectTapGestures(onTap = { isPopUpOpen = true })
        },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Surface(
            modifier = Modifier.padding(start = 0.dp),
            color = Color.Transparent
        ) {
            Image(
                painter = painterResource(id = icon),
                contentDescription = "World",
                modifier = Modifier
                    .padding(start = 0.dp, end = 0.dp)
                    .size(24.dp)
                    .weight(1f),
                colorFilter = ColorFilter.tint(color = MaterialTheme.colorScheme.primary))
        }

        Surface(modifier = Modifier.padding(start = 0.dp), color = Color.Transparent) {
            Column {
                Text(
                    text = text,
                    modifier = Modifier
                        .padding(start = 20.dp, end = 0.dp)
                        .weight(1f),

                    color = MaterialTheme.colorScheme.primary,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleSmall
                )
                Spacer(modifier = Modifier.height(2.dp))
                // Shows the remembered selection at 60% opacity, so it updates the moment a
                // protocol is chosen in the sheet.
                Text(
                    text = protocol_selected,
                    modifier = Modifier
                        .padding(start = 20.dp, end = 0.dp)
                        .weight(1f)
                        .alpha(0.6f),
                    color = MaterialTheme.colorScheme.primary,
                    maxLines = 1,
                    style = MaterialTheme.typography.headlineSmall
                )
            }
        }

        // The weighted spacer pushes the arrow to the end of the row.
        Spacer(modifier = Modifier.weight(1f))

        Surface(modifier = Modifier
            .padding(start = 15.dp)
            .align(Alignment.CenterVertically),
            color = Color.Transparent
        ) {
            Image(painter = painterResource(id = R.drawable.frontarrow3x),
                contentDescription = "Front_Arrow",
                modifier = Modifier
                    .padding(end = 20.dp)
                    .size(width = 10.dp, height = 18.dp)
                    .weight(1f),
                colorFilter = ColorFilter.tint(color = MaterialTheme.colorScheme.primary))

        }

        // ModalBottomSheet draws as an overlay above the screen, not inside the Row, so composing
        // it here does not change the row's layout.
        if (isPopUpOpen) {
            ModalBottomSheet(
                onDismissRequest = { isPopUpOpen = false },
                sheetState = sheetState,
                containerColor = MaterialTheme.colorScheme.onBackground
            ) {
                // Bottom sheet listing the available protocols
                Box(
                    modifier = Modifier
                        .background(Color.Transparent)
                        .fillMaxWidth()
                        .height(340.dp)
                        .padding(top = 5.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        AddTextSettings(
                            text = "VPN Protocols",
                            fontSize = 18.sp,
                            color = MaterialTheme.colorScheme.primary,
                            paddingStart = 15.dp,
                            paddingTop = 16.dp,
                            style = MaterialTheme.typography.titleMedium
                        )

                        // One option row per entry from getAvailableProtocols, with the inserted
                        // Auto entry first. Picking the row or its radio runs the same steps:
                        // update the remembered selection, close the sheet, then apply the
                        // protocol through SelectProtocolCallback. Picking the protocol that is
                        // already selected still closes the sheet and still runs the callback.
                        orderedProtocols.forEach { protocol ->
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(Color.Transparent)
                                    .padding(start = 2.dp)
                                    .selectable(
                                        selected = protocol_selected == protocol,
                                        onClick = {
                                            protocol_selected = protocol
                                            isPopUpOpen = false
                                            SelectProtocolCallback(protocol, context, model)
                                        }
                                    ),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The radio has its own onClick, so a tap on the radio is handled
                                // here and not by the row's selectable; both handlers do the same
                                // steps.
                                RadioButton(
                                    selected = (protocol == protocol_selected),
                                    onClick = {
                                        protocol_selected = protocol
                                        isPopUpOpen = false
                                        SelectProtocolCallback(protocol, context, model)
                                    },
                                    colors = RadioButtonDefaults.colors(
                                        selectedColor = colorResource(id = R.color.radio_button_blue),
                                        unselectedColor = colorResource(id = R.color.gray_icon)
                                    )
                                )
                                // The label is the display title, which is also the string
                                // compared in SelectProtocolCallback.
                                Text(
                                    text = protocol,
                                    modifier = Modifier.padding(start = 12.dp),
                                    color = MaterialTheme.colorScheme.primary,
                                    style = MaterialTheme.typography.bodySmall
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Maps a display title to a Protocol and passes it, with the context and view model, to
 * onServer.onChangeProtocol. Titles are tested in the order Auto, WireGuard, IKEv2, TCP, UDP, and
 * the third Protocol argument runs from 0 to 4 in that same order. A title that matches none of
 * them is ignored, and no call is made.
 */
fun SelectProtocolCallback(
    protocol: String,
    context: Context,
    serverListViewModel: ServerListViewModel,
) {
    // Auto is sent with its own title but the IKEv2 key, so code that reads the key sees IKEv2
    // while the title reads Auto.
    if (protocol == AppEnum.AUTO_PROTOCOL.getTitle()) {
        onServer.onChangeProtocol(
            Protocol(
                AppEnum.AUTO_PROTOCOL.getTitle(),
                AppEnum.IKEV2_PROTOCOL.key,
                0
            ),
            context, serverListViewModel
        )

    } else if (protocol == AppEnum.WG_PROTOCOL.getTitle()) {
        // Each remaining branch builds its Protocol entirely from one AppEnum entry's title and
        // key.
        onServer.onChangeProtocol(
            Protocol(
                AppEnum.WG_PROTOCOL.getTitle(),
                AppEnum.WG_PROTOCOL.getKey(),
                1
            ),
            context, serverListViewModel
        )

    } else if (protocol == AppEnum.IKEV2_PROTOCOL.getTitle()) {
        onServer.onChangeProtocol(
            Protocol(
                AppEnum.IKEV2_PROTOCOL.getTitle(),
                AppEnum.IKEV2_PROTOCOL.getKey(),
                2
            ),
            context, serverListViewModel
        )
    } else if (protocol == AppEnum.TCP_PROTOCOL.getTitle()) {
        onServer.onChangeProtocol(
            Protocol(
                AppEnum.TCP_PROTOCOL.getTitle(),
                AppEnum.TCP_PROTOCOL.getKey(),
                3
            ),
            context, serverListViewModel
        )

    } else if (protocol == AppEnum.UDP_PROTOCOL.getTitle()) {
        onServer.onChangeProtocol(
            Protocol(
                AppEnum.UDP_PROTOCOL.getTitle(),
                AppEnum.UDP_PROTOCOL.getKey(),
                4
            ),
            context, serverListViewModel
        )

    }
}


// Prepends "Auto" and replaces each stored protocol key with its display title.
fun getAvailableProtocols(prefHelper: BasePreferenceHelper): ArrayList<String> {
    val protocols = ArrayList<String>()
    // The list returned by the helper is the one edited and returned; this function makes no
    // separate copy.
    val availableProtocols: ArrayList<String> = prefHelper.availableProtocols
    // Inserting before the loop keeps index i aligned with the element being visited. An empty
    // stored list yields just the Auto entry.
    availableProtocols.add(0, AppEnum.AUTO_PROTOCOL.getTitle())
    var i = 0
    // Only set is called while iterating, and set does not change the ArrayList's structure, so
    // this for-each loop does not throw ConcurrentModificationException; an add or remove inside
    // it would. Example: a stored WireGuard key and UDP key become Auto, the WireGuard title, then
    // the UDP title.
    for (item in availableProtocols) {
        Log.d("list test", "$i , $item")
        // All four checks run on the original item and use contains, not equality. An item holding
        // more than one key ends with the title of its last match in the order WireGuard, IKEv2,
        // TCP, UDP. An item holding none, such as Auto unless its title contains a key, stays as
        // it is.
        if (item.contains(AppEnum.WG_PROTOCOL.getKey())) {
            availableProtocols[i] = AppEnum.WG_PROTOCOL.getTitle()
        }
        if (item.contains(AppEnum.IKEV2_PROTOCOL.getKey())) {
            availableProtocols[i] = AppEnum.IKEV2_PROTOCOL.getTitle()
        }
        if (item.contains(AppEnum.TCP_PROTOCOL.getKey())) {
            availableProtocols[i] = AppEnum.TCP_PROTOCOL.getTitle()
        }
        if (item.contains(AppEnum.UDP_PROTOCOL.getKey())) {
            availableProtocols[i] = AppEnum.UDP_PROTOCOL.getTitle()
        }
        // i advances once per element, so it keeps pointing at the element just examined.
        i++
    }


    return availableProtocols
}

// Settings row that opens a bottom sheet for choosing the app theme.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddRowDarkLightTheme(
    icon: ImageVector,
    text: String,
) {
    // Sheet visibility: set by a tap on the row and cleared by dismissing the sheet or by any of
    // the three theme choices.
    var isThemeSheetOpen by remember { mutableStateOf(false) }
    // As with the protocol sheet, this state is remembered unconditionally, so it persists while
    // the sheet is closed.
    val sheetState = rememberModalBottomSheetState()
    val context = LocalContext.current
    val basePreferenceHelper = BasePreferenceHelper(context)

    // Seeded once from the stored theme; it marks the selected radio and is updated with the
    // preference on each choice. Entries of themesList are compared to it by equality, so a stored
    // value outside that list marks no radio.
    var selectedtheme = remember{ mutableStateOf(basePreferenceHelper.theme)}

    // isSystemInDarkTheme reads the device's current dark-mode setting on every composition.
    val systemInDarkTheme = isSystemInDarkTheme()
    // Example: if the device was light when this row appeared and later switched to dark, choosing
    // the system option still sets isDarkTheme to false, because remember keeps only the first
    // reading.
    var systemTheme by remember { mutableStateOf(systemInDarkTheme)}
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 33.dp)
            .background(color = Color.Transparent)
            .pointerInput(Unit) {
                // Tap detection comes before height in the modifier chain; the row is still 30 dp
                // tall, and the whole row is the tap target.
                detectTapGestures(
                    onTap = {
                        isThemeSheetOpen = true
                    }
                )
            }
            .height(30.dp), verticalAlignment = Alignment.CenterVertically
    ) {
        Surface(modifier = Modifier.padding(start = 0.dp), color = Color.Transparent) {
            Image(
                imageVector = icon,
                contentDescription = "Select Theme",
                modifier = Modifier
                    .padding(start = 0.dp)
                    .size(24.dp)
                    .weight(1f),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
            )
        }
        Surface(modifier = Modifier.padding(start = 0.dp), color = Color.Transparent) {
            Text(
                text = text,
                modifier = Modifier
                    .padding(start = 20.dp, end = 0.dp)
                    .weight(1f),
                color = MaterialTheme.colorScheme.primary,
                maxLines = 1,
                style = MaterialTheme.typography.titleMedium
            )
        }
        Spacer(modifier = Modifier.weight(1f, true))
        Surface(
            modifier = Modifier
                .padding(start = 15.dp)
                .align(Alignment.CenterVertically), color = Color.Transparent
        ) {
            Image(
                painter = painterResource(id = R.drawable.frontarrow3x),
                contentDescription = "Front_Arrow",
                modifier = Modifier
                    .padding(start = 0.dp, end = 20.dp)
                    .size(width = 10.dp, height = 18.dp)
                    .weight(1f),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
            )
        }
    }
    // Composed after the Row rather than inside it; ModalBottomSheet shows as an overlay either
    // way.
    if (isThemeSheetOpen) {
        ModalBottomSheet(
            onDismissRequest = {
                isThemeSheetOpen = false
            },
            sheetState = sheetState,
            containerColor = MaterialTheme.colorScheme.onBackground,
        ) {
            // Fixed 250 dp height for the heading and theme options; the Column inside does not
            // scroll.
            Box(
                modifier = Modifier
                    .background(Color.Transparent)
                    .fillMaxWidth()
                    .height(250.dp).padding(start = 0.dp, top = 10.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Logs on every recomposition of the open sheet.
                Log.d("test_theme", "systemTheme -> "+systemTheme)
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    AddTextSettings(
                        text = "Theme",
                        fontSize = 18.sp,
                        color = MaterialTheme.colorScheme.primary,
                        paddingStart = 20.dp,
                        paddingTop = 16.dp,
                        style = MaterialTheme.typography.titleSmall
                    )
                    // One row per entry of themesList, in list order. The when below matches only
                    // DARK_THEME, LIGHT_THEME and SYSTEM_THEME, so a list entry equal to none of
                    // them would be drawn but would do nothing when tapped.
                    for (theme in themesList){
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(Color.Transparent)
                                .padding(start = 2.dp)
                                .selectable(
                                    selected = (theme == selectedtheme.value),
                                    onClick = {
                                        when(theme){
                                            // Each branch writes the preference, updates the local
                                            // selection, sets the shared isDarkTheme state and
                                            // closes the sheet; dark and light set fixed values.
                                            DARK_THEME -> {
                                                basePreferenceHelper.theme = DARK_THEME
                                                selectedtheme.value = DARK_THEME
                                                isDarkTheme.value = true
                                                isThemeSheetOpen = false
                                            }
                                            LIGHT_THEME -> {
                                                basePreferenceHelper.theme = LIGHT_THEME
                                                selectedtheme.value = LIGHT_THEME
                                                isDarkTheme.value = false
                                                isThemeSheetOpen = false
                                            }
                                            SYSTEM_THEME -> {
                                                basePreferenceHelper.theme = SYSTEM_THEME
                                                selectedtheme.value = SYSTEM_THEME
                                                // systemTheme holds the device dark-mode setting
                                                // read when this row first composed.
                                                isDarkTheme.value = systemTheme
                                                isThemeSheetOpen = false
                                            }
                                        }
                                    }
                                ),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The radio's onClick repeats the row's branches, because a tap on the
                            // radio is handled by the radio and not by the row's selectable.
                            RadioButton(
                                selected = (theme == selectedtheme.value),
                                onClick = {
                                    when(theme){
                                        DARK_THEME -> {
                                            basePreferenceHelper.theme = DARK_THEME
                                            selectedtheme.value = DARK_THEME
                                            isDarkTheme.value = true
                                            isThemeSheetOpen = false
                                        }

                                        LIGHT_THEME -> {
                                            basePreferenceHelper.theme = LIGHT_THEME
                                            selectedtheme.value = LIGHT_THEME
                                            isDarkTheme.value = false
                                            isThemeSheetOpen = false
                                        }

                                        SYSTEM_THEME -> {
                                            basePreferenceHelper.theme = SYSTEM_THEME
                                            selectedtheme.value = SYSTEM_THEME
                                            isDarkTheme.value = systemTheme
                                            isThemeSheetOpen = false
                                        }
                                    }
                                },
                                colors = RadioButtonDefaults.colors(
                                    selectedColor = colorResource(id = R.color.radio_button_blue),
                                    unselectedColor = colorResource(id = R.color.gray_icon)
                                )
                            )
                            // The label is the theme value itself, so the stored preference and
                            // the shown text are the same string.
                            Text(
                                text = theme,
                                modifier = Modifier.padding(start = 12.dp),
                                color = MaterialTheme.colorScheme.primary,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Smart Connect row and its two sheets. isRowShown decides whether the tappable row is drawn, and
 * isSheetShown only sets whether the option sheet starts open. Choosing an option stores it in
 * helper.smartList; choosing the third option also opens a tall sheet where a location is searched
 * for and picked.
 */
@OptIn(ExperimentalFoundationApi::class)
@ExperimentalMaterial3Api
@Composable
fun ColumnScope.AddRowSettingsSmart(
    icon: Int,
    text: String,
    isRowShown: Boolean,
    isSheetShown: Boolean,
    navHostController: NavHostController,

    ) {
    // Read once through remember, so later changes to isSheetShown from the caller do not open or
    // close the sheet.
    val isSheetOpen = remember { mutableStateOf(isSheetShown) }
    // Controls the location search sheet: set by choosing the third option, and cleared by
    // dismissing that sheet or picking a location in it.
    val isSpecific = remember { mutableStateOf(false) }

    // Each sheet has its own state, created unconditionally so it persists while that sheet is
    // closed; skipPartiallyExpanded false allows a half-open position.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = false,
    )

    val specificSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = false,
    )

    val context = LocalContext.current


    val helper = BasePreferenceHelper(context)


    // All three view models come from the current ViewModelStoreOwner, so both Smart Connect
    // instances in Settings get the same objects; SearchListViewModel is built from the other two
    // only when it is first created.
    val splashViewModel: SplashViewModel = viewModel { SplashViewModel(context) }
    val serverListViewModel: ServerListViewModel = viewModel { ServerListViewModel(context) }
    val searchListViewModel: SearchListViewModel = viewModel {
        SearchListViewModel(
            context,
            serverListViewModel,
            splashViewModel

        )
    }

    // Seeded from the stored choice; marks the selected radio and is updated together with the
    // preference on each choice.
    val selectedValue = remember { mutableStateOf(helper.smartList) }


    // Observed so that this composable recomposes when the query or the active flag changes in the
    // view model.
    val searchText by searchListViewModel.searchText.observeAsState()
    val isActive by searchListViewModel.isActive.observeAsState()



    val applyFilterList = remember { mutableStateOf(helper.filterList) }
    // Tied to this composable; search-text updates launched in it are cancelled if this composable
    // leaves composition.
    val coroutineScope = rememberCoroutineScope()


    // Without braces, the if covers only this Row; the sheets below are composed regardless of
    // isRowShown.
    if (isRowShown)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 33.dp)
                .background(Color.Transparent)
                .pointerInput(Unit) {
                    // A completed tap only sets isSheetOpen; the option sheet is composed by the
                    // block further down.
                    detectTapGestures(
                        onTap = {
                            isSheetOpen.value = true
                        })
                }
                .height(30.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {


            Surface(
                modifier = Modifier
                    .padding(start = 0.dp),
                color = Color.Transparent

            ) {

                Image(
                    painter = painterResource(id = icon),
                    contentDescription = "World",
                    modifier = Modifier
                        .padding(start = 0.dp)
                        .size(24.dp)
                        .weight(1f),
                    colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)

                )
            }

            Surface(
                modifier = Modifier
                    .padding(start = 0.dp),
                color = Color.Transparent

            ) {
                Text(

                    text = text,
                    modifier = Modifier
                        .padding(start = 20.dp, end = 0.dp)
                        .weight(1f),
                    color = MaterialTheme.colorScheme.primary,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleSmall,
                )

            }
            Spacer(modifier = Modifier.weight(1f))
            Surface(
                modifier = Modifier
                    .padding(start = 15.dp)
                    .align(Alignment.CenterVertically),
                color = Color.Transparent
            ) {

                Image(
                    painter = painterResource(id = R.drawable.frontarrow3x),
                    contentDescription = "Front_Arrow",
                    modifier = Modifier
                        .padding(start = 0.dp, end = 20.dp)
                        .size(10.dp, 18.dp)
                        .weight(1f),
                    colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
                )
            }




        }



    // Composed while isSheetOpen is true, whether it started open through isSheetShown or was
    // opened by a tap on the row.
    if (isSheetOpen.value)
        // Dismissing clears the local flag and the shared BottomBarScreen.Settings flag, so
        // Settings stops adding the hidden instance on its next composition.
        ModalBottomSheet(

            onDismissRequest = {
                isSheetOpen.value = false
                BottomBarScreen.Settings.setTrue(false)

            },
            sheetState = sheetState,
            containerColor = MaterialTheme.colorScheme.onBackground,

            ) {
            // Fixed 250 dp height holds the heading, the options and the server line under the
            // third option; the Column inside does not scroll.
            Box(
                Modifier
                    .background(Color.Transparent)
                    .fillMaxWidth()
                    .height(250.dp)
                    .padding(start = 0.dp, top = 10.dp),
                contentAlignment = Alignment.TopStart
            )

            {

                // Read from preferences each time the sheet composes, not from selectedValue. The
                // sheet closes on every choice, so the next opening shows the newly stored value.
                val smartList = helper.smartList
                val smartListObject = helper.smartServerObject

                // Falls back to the recommended server when no smart server is stored. If both are
                // null, the server line below shows the text "null", because toString on a null
                // reference gives that string.
                val listObject = smartListObject ?: helper.recommendedServerObject


                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The positional arguments map to text, fontSize, color, paddingStart,
                    // paddingTop and style.
                    AddTextSettings(
                        "Smart Connect",
                        18.sp,
                        MaterialTheme.colorScheme.primary,
                        20.dp,
                        16.dp,
                        MaterialTheme.typography.titleMedium,
                    )

                    // One option per smartConnect entry. smartConnect[2] is read while these rows
                    // compose, so the list must hold at least three entries or composing this
                    // sheet throws.
                    for (item in smartConnect) {

                        // Choosing an option, by row or radio, stores it, closes this sheet and
                        // clears the shared flag, even when it was already selected. For the third
                        // option the search sheet opens next, so a location is picked again each
                        // time.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(Color.Transparent)
                                .padding(start = 2.dp)
                                .selectable(
                                    selected = (item == selectedValue.value),
                                    onClick = {
                                        selectedValue.value = item
                                        helper.smartList = item

                                        Log.d("smartConnectTimeUi", selectedValue.value)
                                        isSheetOpen.value = false
                                        BottomBarScreen.Settings.setTrue(false)

                                        // The third option opens the location search sheet
                                        if (item == smartConnect[2]) {
                                            isSpecific.value = true
                                        }

                                    }
                                ),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            // The radio handles its own taps with the same steps as the row's
                            // selectable.
                            RadioButton(

                                selected = (item == selectedValue.value),
                                onClick = {
                                    selectedValue.value = item
                                    helper.smartList = item

                                    Log.d("smartConnectTimeUi1", selectedValue.value)
                                    isSheetOpen.value = false
                                    BottomBarScreen.Settings.setTrue(false)

                                    if (item == smartConnect[2]) {
                                        isSpecific.value = true
                                    }

                                },
                                colors = RadioButtonDefaults.colors(
                                    selectedColor = colorResource(id = R.color.radio_button_blue),
                                    unselectedColor = colorResource(id = R.color.gray_icon)
                                ))

                            Column(
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {

                                Text(
                                    text = item,
                                    modifier = Modifier.padding(start = 12.dp),
                                    color = MaterialTheme.colorScheme.primary,
                                    style = MaterialTheme.typography.bodySmall
                                )

                                // The server line appears only under the third option, and only
                                // when the stored choice read as the sheet composed is that
                                // option.
                                if (item == smartConnect[2] && smartList == smartConnect[2]) {

                                    Log.d("smartLocationList Row", item)


                                    Text(
                                        text = listObject?.server_name.toString(),
                                        modifier = Modifier.padding(start = 12.dp),
                                        style = MaterialTheme.typography.labelLarge.copy(
                                            color = colorResource(id = R.color.gray_icon),
                                            fontSize = 12.sp
                                        )
                                    )
                                }
                            }
                        }
                    }

                }
            }

        }

    // Search sheet shown after the third option is chosen; the 50 dp top padding leaves a gap
    // above it, and the Box below fills the sheet's height.
    if (isSpecific.value)
        ModalBottomSheet(

            onDismissRequest = {
                isSpecific.value = false
                BottomBarScreen.Settings.setTrue(false)

            },
            modifier = Modifier.padding(top=50.dp),
            sheetState = specificSheetState,
            containerColor = MaterialTheme.colorScheme.onBackground,

            ) {
            Box(
                Modifier
                    .background(Color.Transparent)
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .padding(start = 0.dp, top = 10.dp),
                contentAlignment = Alignment.TopStart

            ) {


                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Providing null removes the overscroll effect from the results list inside
                    // this block.
                    CompositionLocalProvider(LocalOverscrollConfiguration provides null) {

                        // The query comes from the observed searchText, and each edit is forwarded
                        // to searchTextChange in a coroutine on this composable's scope.
                        // isSpecific is handed over so that picking a location closes this sheet.
                        SearchBarWithPaging(
                            searchQuery = searchText,
                            onSearchQueryChanged = {
                                coroutineScope.launch {
                                    searchListViewModel.searchTextChange(it)
                                }
                            },
                            searchListViewModel = searchListViewModel,
                            navHostController,
                            isSpecific,


                            )

                        // Logs on each recomposition of this block.
                        Log.d("searchListLogListTag2333", isActive.toString())

                    }


                }

            }

        }

}

/**
 * Composes Settings with a controller from rememberNavController in place of one supplied by a
 * caller.
 */
@Composable
fun SettingsPreview() {
    return Settings(navHostController = rememberNavController())
}

// The fontSize argument is not applied; the text size comes from the given style.
@Composable
fun ColumnScope.AddTextSettings(
    text: String,
    fontSize: TextUnit,
    color: Color,
    paddingStart: Dp = 0.dp,
    paddingTop: Dp = 0.dp,
    style: TextStyle
) {
    // The padding is a modifier on the Text, so it adds space outside the text within the parent
    // column; both values default to 0 dp.
    Text(
        text = text,
        modifier = Modifier.padding(top = paddingTop, start = paddingStart),
        color = color,
        style = style
    )

}

/**
 * The query comes from the caller and each change goes back through onSearchQueryChanged; the
 * active flag is read from the view model, and every change is sent to it rather than held here.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchBarWithPaging(searchQuery: String?, onSearchQueryChanged: (String) -> Unit, searchListViewModel: SearchListViewModel, navHostController: NavHostController, isAnySpecificSheetOpen: MutableState<Boolean>) {
        // A null query, as before the LiveData holds a value, is shown as an empty field.
        val searchText = searchQuery ?: ""
        // A null active flag counts as inactive.
        val isActive = searchListViewModel.isActive.observeAsState().value ?: false
        // Used for active-state changes only; query edits go through the caller's
        // onSearchQueryChanged and its own scope.
        val scope = rememberCoroutineScope()

        //search bar
        DockedSearchBar(
            
            query = searchText,
            onQueryChange = {
                onSearchQueryChanged(it)
            },
            onSearch = {
                scope.launch {
                    // Submitting from the keyboard only sets the view model's active flag to
                    // false; the query is not sent again here.
                    searchListViewModel.isActiveChange(false)
                }
            },
            active = isActive,
            onActiveChange = {
                scope.launch {
                    // The active state is not held locally: the bar re-reads it from the observed
                    // isActive, so it expands or collapses only after the view model updates the
                    // LiveData.
                    searchListViewModel.isActiveChange(it)
                }
            },
            placeholder = searchPlaceholder,
            leadingIcon = searchLeadingIcon,
            colors = SearchBarDefaults.colors(containerColor = colorResource(id = R.color.white), dividerColor = Color.Transparent,
                inputFieldColors = TextFieldDefaults.colors(focusedTextColor = colorResource(id = R.color.dark_blue_gray_text), unfocusedTextColor = colorResource(id = R.color.dark_blue_gray_text),
                unfocusedIndicatorColor = colorResource(id = R.color.dark_blue_gray_text), focusedIndicatorColor = colorResource(id = R.color.dark_blue_gray_text),
                disabledIndicatorColor = colorResource(id = R.color.dark_blue_gray_text), cursorColor = colorResource(id = R.color.dark_blue_gray_text))),
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
                .padding(horizontal = 10.dp),
            content = emptySearchBarContent
        )

        // The results list sits under the bar and shows whether or not the bar is active, since
        // the bar's own content slot is empty.
        LazyColumn(modifier = Modifier
            .padding(top = 20.dp, bottom = 0.dp)){
            // countriesList.value is set when the view model is built; !! throws if it is null.
            items(searchListViewModel.countriesList.value!!){ it ->
                ServerSpecificItem(it, navHostController) {
                    // The callback given to ServerSpecificItem closes the search sheet by setting
                    // the caller's flag to false.
                    isAnySpecificSheetOpen.value = false
                }
            }
        }
}

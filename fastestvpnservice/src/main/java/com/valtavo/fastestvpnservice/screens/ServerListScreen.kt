/*
 * Composes the server-picking screen: a back header, a search bar with a Sort By sheet, and a
 * two-page pager. Its Recommended page ranks the first server group by distance from the user's IP
 * location, and its All Locations page nests a second pager with one tab per server group. Data
 * comes from BasePreferenceHelper (stored server groups, IP info and sort choice) and from a
 * ServerListViewModel obtained once through viewModel and handed down as a parameter. The
 * top-level isAlphabetList state is written by ServerList from the stored sort choice on each
 * composition and read by both pages, so a new sort choice reorders both lists on the next
 * recomposition. Each tab row follows its pager by deriving the selected tab from the current
 * page, and tab clicks animate the pager; CalculatePing is a separate helper that reports one
 * server's round-trip time on the main thread.
 */
@file:OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)

package com.valtavo.fastestvpnservice.screens

import android.location.Location
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.SearchBar
import androidx.compose.material3.SearchBarDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.stealthcopter.networktools.Ping
import com.stealthcopter.networktools.ping.PingResult
import com.stealthcopter.networktools.ping.PingStats
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.IpInfo
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.beans.ServerData
import com.valtavo.fastestvpnservice.beans.filterList
import com.valtavo.fastestvpnservice.customItems.CountryItem
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.AddTextSettings
import com.valtavo.fastestvpnservice.sealedClass.Screen
import com.valtavo.fastestvpnservice.viewmodels.SearchListViewModel
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel
import com.valtavo.fastestvpnservice.viewmodels.SplashViewModel
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Shared screen-wide state, where true means lists are ordered by name. ServerList recomputes it
 * from the stored filter on every composition, and both pages pass it to their sorting calls.
 * Because it is top-level Compose state, every composable that reads it recomposes when it flips.
 */
var isAlphabetList = mutableStateOf(false)


/**
 * Root of the screen, a full-size Box. The header row is aligned inside it at a 55 dp top offset,
 * and the column holding the search bar, tab row and pager starts 100 dp down, below the header's
 * 55 + 32 dp.
 */
@Composable
fun ServerList(navHostController: NavHostController, isAllLocationsShown: Boolean) {

    val focusManager = LocalFocusManager.current
    val context = LocalContext.current
    // The initializer runs only when no ServerListViewModel exists yet for this owner. Later
    // compositions get the same instance, so its LiveData survives recomposition.
    val model: ServerListViewModel = viewModel {
        ServerListViewModel(context)
    }

    // Not remembered, so a new helper is built on each recomposition of ServerList and handed to
    // the search bar and both pages.
    val basePreferenceHelper = BasePreferenceHelper(context)

    // Only the first entry of filterList keeps isAlphabetList false; any other stored choice, such
    // as filterList[1], sets it true. The write happens during composition, so entering this
    // screen re-syncs the flag from preferences.
    if (basePreferenceHelper.filterList != filterList[0]) {
        isAlphabetList.value = true
    } else {
        isAlphabetList.value = false
    }

    Box(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background), Alignment.TopStart
    ) {

        HeaderRowSL(navHostController = navHostController)

        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 100.dp),
            Arrangement.Top,
            Alignment.Start
        ) {

            ShowSearchBar(model, basePreferenceHelper, navHostController)

            // Opens on All Locations (page 1) when Screen.ServerList.isTrue() returns true,
            // otherwise on Recommended (page 0). rememberPagerState uses initialPage only when the
            // state is first created.
            val initialPage = if (Screen.ServerList.isTrue()) 1 else 0
            val coroutineScope = rememberCoroutineScope()
            val serverTabItems: List<String> = listOf("Recommended", "All Locations")

            val pagerState = rememberPagerState(
                initialPage = initialPage, pageCount = {
                    serverTabItems.size
                }
            )

            // derivedStateOf limits recomposition of the tabs to page changes, not every scroll
            // offset. A swipe in the pager therefore also moves the tab highlight.
            val selectedTabIndex by remember {
                derivedStateOf {
                    pagerState.currentPage
                }
            }

            // Indicator and divider are empty, so the selected tab shows only through its own
            // rounded background. The row itself is clipped to a 28 dp pill.
            TabRow(
                selectedTabIndex = selectedTabIndex,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp)
                    .background(Color.Transparent)
                    .clip(RoundedCornerShape(28.dp))
                    .height(68.dp),
                containerColor = MaterialTheme.colorScheme.onBackground,
                indicator = { },
                divider = { }
            ) {
                serverTabItems.forEachIndexed { index, item ->

                    var tabColor by remember { mutableStateOf(Color.White) }
                    // Recomputed on every composition from the selection. surfaceDim marks the
                    // selected tab against the row's onBackground container, while unselected tabs
                    // blend into it.
                    tabColor = if (selectedTabIndex == index) {
                        MaterialTheme.colorScheme.surfaceDim
                    } else {
                        MaterialTheme.colorScheme.onBackground
                    }

                    Tab(
                        selected = index == selectedTabIndex,
                        onClick = {
                            coroutineScope.launch {
                                // A tab click only moves the pager; the highlight changes once
                                // currentPage changes, through selectedTabIndex.
                                pagerState.animateScrollToPage(index)
                            }
                        },
                        modifier = Modifier
                            .padding(horizontal = 10.dp, vertical = 10.dp)
                            .background(tabColor, RoundedCornerShape(20.dp)),
                        text = {
                            tabContent(index, item, selectedTabIndex)
                        },
                        selectedContentColor = Color.White,
                        unselectedContentColor = Color.White
                    )
                }
            }


            // Two pages, one per serverTabItems entry. Providing null for
            // LocalOverscrollConfiguration turns off the overscroll effect for the lists inside
            // each page.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .padding(top = 14.dp)
                    .fillMaxWidth()
                    .background(Color.Transparent)
            ) { index ->
                CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
                    serverListPage(
                        index,
                        model,
                        basePreferenceHelper,
                        navHostController = navHostController
                    )
                }
            }
        }
    }
}

/**
 * The BoxScope receiver lets the back arrow and the title align within ServerList's Box, the arrow
 * at the start and the title centred, both 55 dp from the top. Tapping the arrow pops the back
 * stack.
 */
@Composable
fun BoxScope.HeaderRowSL(navHostController: NavHostController) {
    IconButton(
        onClick = { navHostController.popBackStack() }, modifier = Modifier
            .align(Alignment.TopStart)
            .padding(top = 55.dp)
            .padding(start = 16.dp)
            .size(30.dp, 32.dp)
    ) {
        Icon(
            Icons.Filled.ArrowBack,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.primary
        )
    }

    Surface(
        modifier = Modifier
            .padding(top = 55.dp)
            .height(32.dp)
            .align(Alignment.TopCenter)
            .padding(5.dp),
        color = colorResource(id = R.color.transparent)
    ) {
        headerTitle()
    }
}


/**
 * Builds the Recommended page from the first server group only, so serverData must hold at least
 * one group. Distances are recomputed and re-sorted on every composition of this page. The first
 * server after DistanceComparator becomes Smart Location, and the first up to three form
 * Recommended.
 */
@Composable
fun ColumnScope.ShowRecommendedList(
    serverListViewModel: ServerListViewModel,
    prefHelper: BasePreferenceHelper,
    navHostController: NavHostController
) {
    CompositionLocalProvider(LocalOverscrollConfiguration provides null) {

        val recommendedList = ArrayList<Server>()

        val mainFavList = ArrayList<Server>()

        val servers = prefHelper.serverData[0].servers
        if (servers != null) {
            // Only servers with both coordinates can be measured. distinctBy on lt keeps the first
            // server for each latitude value, so two servers at the same latitude collapse into
            // one even if their longitudes differ.
            val serversList = servers.filter { it.lt != null && it.lg != null }
                .distinctBy { it.lt }

            // One-slot buffer reused for every server: Location.distanceBetween writes the
            // distance in metres between the two points into results[0], which is read right
            // after.
            val results = FloatArray(1)

            val ipinfo: IpInfo? = prefHelper.ipinfo

            // Distance from the user's location to each server
            serversList.forEach {
                val userLatitude = ipinfo?.latitute
                val userLongitude = ipinfo?.longitude
                val serverLatitude = it.lt
                val serverLongitude = it.lg

                // Server coordinates are non-null after the filter, so these checks skip only when
                // ipinfo or one of its coordinates is null. In that case nothing is computed for
                // any server, and each one gets 0f, the array's initial value.
                if (userLatitude != null) {
                    if (serverLatitude != null) {
                        if (userLongitude != null) {
                            if (serverLongitude != null) {
                                Location.distanceBetween(
                                    userLatitude,
                                    userLongitude,
                                    serverLatitude,
                                    serverLongitude,
                                    results
                                )
                            }
                        }
                    }
                }
                val distanceBetweenUserAndServer = results[0]
                // filter and distinctBy keep references to the same objects, so the distance is
                // written onto the Server objects in servers, not onto copies.
                it.distance = distanceBetweenUserAndServer
            }

            val filterServersList = serversList.sortedWith(DistanceComparator())

            if (filterServersList.isNotEmpty()) {
                // minOf caps the count: ten sorted servers give indices 0 to 2, and two servers
                // give 0 and 1.
                for (index in 0 until minOf(3, filterServersList.size)) {
                    recommendedList.add(filterServersList[index])
                }
            }
            // Name ordering only reorders the picks; which servers are picked still comes from the
            // distance sort.
            if (isAlphabetList.value) {
                if (recommendedList.size > 1) {
                    recommendedList.sortWith(ServerNameComparator())
                }
            }

            if (filterServersList.isNotEmpty()) {
                // Smart Location is taken from the distance-sorted list, which the name sort does
                // not touch. It can therefore differ from recommendedList[0] when isAlphabetList
                // is true.
                mainFavList.add(filterServersList[0])
            }
        }

        // observeAsState subscribes to liveDataGetFavList, so an update to it recomposes this
        // page. The list actually shown is the one getFavList returns for the current
        // isAlphabetList.
        var favList = serverListViewModel.liveDataGetFavList.observeAsState().value
        favList = serverListViewModel.getFavList(isAlphabetList.value)
        // Favorites, Smart Location, Recently Used and Recommended all go into this single
        // LazyColumn, 14 dp below the tab row.
        LazyColumn(modifier = Modifier.padding(top = 14.dp)) {
            recommendedItems(favList, mainFavList, prefHelper, recommendedList, serverListViewModel, navHostController)
        }
    }
}


/**
 * Second page: one scrollable tab per server group above a pager with one page per group. Which
 * group's servers are filtered and listed is decided by selectedTabIndexRoller, not by each page's
 * own index.
 */
@Composable
fun ColumnScope.ShowAllLocationsList(
    serverListViewModel: ServerListViewModel,
    basePreferenceHelper: BasePreferenceHelper,
    navHostController: NavHostController
) {
    val serverData = basePreferenceHelper.serverData
    val pagerState = rememberPagerState(
        pageCount = {
            serverData.size
        }
    )
    val selectedTabIndex by remember {
        derivedStateOf {
            pagerState.currentPage
        }
    }
    // Tab clicks set this value, and a swipe sets it through the current page below.
    // rememberSaveable keeps it across configuration changes.
    val selectedTabIndexRoller = rememberSaveable { mutableStateOf(0) }
    // Keyed on selectedTabIndex, so it runs each time the pager's current page changes, including
    // while an animated tab jump passes intermediate pages. It ends on the page where the pager
    // settles.
    LaunchedEffect(selectedTabIndex) { selectedTabIndexRoller.value = selectedTabIndex }

    val pagerIndex = serverListViewModel.liveDataPagerIndex.observeAsState().value

    val coroutineScope = rememberCoroutineScope()

    val serversData = basePreferenceHelper.serverData

    val context = LocalContext.current

    var filterServersList = ArrayList<Server>()

    // Scrolling lets any number of groups fit in the row. Its 1 dp light blue indicator sits under
    // the tab at selectedTabIndex, the pager's page, not the roller's value.
    ScrollableTabRow(
        selectedTabIndex = selectedTabIndex,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 0.dp)
            .background(Color.Transparent)
            .clip(RoundedCornerShape(0.dp))
            .height(68.dp),
        containerColor = Color.Transparent,
        edgePadding = 0.dp,
        indicator = { tabPositions ->
            TabRowDefaults.Indicator(
                modifier = Modifier.tabIndicatorOffset(tabPositions[selectedTabIndex]),
                height = 1.dp,
                color = colorResource(id = R.color.light_blue_2)
            )
        }
    ) {
        serverData.forEachIndexed { index, item ->

            var tabColor by remember { mutableStateOf(Color.Transparent) }
            var tabAlpha by remember { mutableFloatStateOf(1f) }
            // Selected group: light blue at full alpha; others: primary colour at half alpha. For
            // example, three groups with the second selected give alphas 0.5, 1 and 0.5.
            tabColor = if (selectedTabIndex == index) {
                colorResource(id = R.color.light_blue_2)
            } else {
                MaterialTheme.colorScheme.primary
            }
            tabAlpha = if (selectedTabIndex == index) 1f else 0.5f

            // Setting the roller first switches the list to the tapped group at once, instead of
            // after the scroll animation.
            Tab(
                selected = index == selectedTabIndex,
                onClick = {
                    selectedTabIndexRoller.value = index
                    coroutineScope.launch {
                        pagerState.animateScrollToPage(index)
                    }
                },
                modifier = Modifier
                    .background(Color.Transparent, RoundedCornerShape(0.dp)),
                text = {
                    tabContentAll(
                        item,
                        tabColor,
                        tabAlpha
                    )
                },
                selectedContentColor = Color.White,
                unselectedContentColor = Color.White
            )
        }
    }

    val isServersListExpanded by rememberSaveable {
        mutableStateOf(false)
    }

    // A group named "servers", in any letter case, is filtered by ISO and every other group by
    // streaming; a group whose servers list is null lists nothing.
    if (serversData[selectedTabIndexRoller.value].name?.lowercase() == "servers") {
        // Filtering runs on every composition with isAlphabetList passed through, so a sort change
        // refilters the current group.
        filterServersList = serversData[selectedTabIndexRoller.value].servers?.let {
            serverListViewModel.filterServersByISO(
                it, isAlphabetList.value
            )
        } ?: ArrayList()
    } else {
        Log.d("test_fav_server_logic", "filterServersList else{}")
        filterServersList = serversData[selectedTabIndexRoller.value].servers?.let {
            serverListViewModel.filterServersByStreamingServers(
                it,
                isAlphabetList.value
            )
        } ?: ArrayList()
    }


    // Every page receives the same filterServersList and roller, so the page index does not choose
    // what a page lists.
    HorizontalPager(
        state = pagerState,
        modifier = Modifier
            .padding(top = 16.dp)
            .fillMaxWidth()
            .background(Color.Transparent)
    ) { index ->
        CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
            allLocationsPage(
                index,
                selectedTabIndexRoller,
                filterServersList,
                navHostController
            )
        }
    }
}

/**
 * Pings server.ip once through the networktools Ping helper with a 1000 ms timeout; server.ip must
 * be a non-null String or the cast throws. The result is posted to the main looper, so
 * onPingResult runs on the UI thread. timeTaken is truncated by toInt, so 23.7 becomes 23. onError
 * does nothing, so a failed ping never calls onPingResult.
 */
fun CalculatePing(server: Server, onPingResult: (Int) -> Unit) {
    Ping.onAddress(server.ip as String).setTimeOutMillis(1000).doPing(object : Ping.PingListener {
        override fun onResult(pingResult: PingResult?) {
            // called when a ping is complete
            Handler(Looper.getMainLooper()).post {

                val pingv = pingResult?.timeTaken?.toInt()!!
                onPingResult(pingv)
                Log.d("test_ping", "ping[0] = $pingv")
                Log.d("test_ping_stream", "calculatePing: $pingv")
            }
        }

        override fun onFinished(pingStats: PingStats?) {
        }

        override fun onError(e: Exception?) {
        }
    })
}


/**
 * Section header: title on the left, a small icon on the right, and a 1 dp grey divider below at
 * 60% alpha. Only taps on the icon call onClick, through detectTapGestures; the title and the rest
 * of the row do not respond.
 */
@Composable
fun ColumnScope.ShowHeaderItem(
    serverTitle: String,
    icon: Int,
    serverTabPager: Int,
    onClick: () -> Unit
) {

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 10.dp, bottom = 10.dp)
            .background(Color.Transparent),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {

        Text(
            text = serverTitle,
            modifier = Modifier
                .padding(start = 0.dp, bottom = 0.dp)
                .align(Alignment.CenterVertically),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.titleSmall
        )

        Icon(
            painterResource(id = icon),
            contentDescription = "Server Logo",
            modifier = Modifier
                .padding(end = 12.dp)
                .size(12.dp, 7.dp)
                .align(Alignment.CenterVertically)
                .pointerInput(Unit) {
                    detectTapGestures { _ ->
                        onClick()
                    }
                },
            tint = MaterialTheme.colorScheme.primary
        )

    }
    Surface(
        modifier = Modifier
            .padding(top = 11.dp, end = 0.dp)
            .height(1.dp)
            .fillMaxWidth()
            .alpha(0.6f),
        color = colorResource(id = R.color.gray_icon)
    ) {

    }

}


/**
 * Both view models come from viewModel initializers, so SearchListViewModel is built once, with
 * this screen's ServerListViewModel and a SplashViewModel. It keeps its search text and active
 * state across recompositions.
 */
@Composable
fun ColumnScope.ShowSearchBar(
    serverListViewModel: ServerListViewModel,
    basePreferenceHelper: BasePreferenceHelper,
    navHostController: NavHostController
) {
    val currentActivity = LocalContext.current
    val splashViewModel: SplashViewModel = viewModel {
        SplashViewModel(currentActivity)
    }
    val vm: SearchListViewModel = viewModel {
        SearchListViewModel(currentActivity, serverListViewModel, splashViewModel)
    }
    // vm.searchText and vm.isActive must already hold values at first composition, because
    // SearchBar reads both with !!.
    val textFieldState = vm.searchText.observeAsState().value
    val searchBarState = vm.isActive.observeAsState().value
    // Plain remember, so an open sheet does not survive a configuration change; the filter icon
    // opens it.
    val showBottomSheet = remember { mutableStateOf(false) }
    val sheetState = rememberModalBottomSheetState()

    // Holds the radio selection, starting from the stored filter. Being remembered, it reads
    // preferences only when this composable enters composition.
    val selectedItem = remember { mutableStateOf(basePreferenceHelper.filterList) }

    val coroutineScope = rememberCoroutineScope()

    val colors = SearchBarDefaults.colors(
        containerColor = MaterialTheme.colorScheme.onBackground,
        dividerColor = Color.Transparent,
        inputFieldColors = TextFieldDefaults.colors(
            focusedTextColor = colorResource(id = R.color.dark_blue_gray_text),
            unfocusedTextColor = colorResource(id = R.color.dark_blue_gray_text),
            cursorColor = colorResource(id = R.color.dark_blue_gray_text),
            focusedIndicatorColor = colorResource(id = R.color.dark_blue_gray_text),
            unfocusedIndicatorColor = colorResource(id = R.color.dark_blue_gray_text),
            disabledIndicatorColor = colorResource(id = R.color.dark_blue_gray_text)
        )
    )

    // Each callback launches the block returned by the matching action on rememberCoroutineScope.
    // These coroutines are cancelled if the bar leaves composition.
    SearchBar(
        query = textFieldState!!,
        onQueryChange = {
            coroutineScope.launch(block = SearchTextChangeAction(vm, it))
        },
        onSearch = {
            // Submitting closes the search, which also clears the text.
            coroutineScope.launch(block = SearchDeactivateAction(vm))
        },
        active = searchBarState!!,
        onActiveChange = {
            coroutineScope.launch(block = SearchActiveChangeAction(vm, it))
        },
        modifier = Modifier.fillMaxWidth(),
        placeholder = {
            Text(text = "Search")
        },
        leadingIcon = {
            Icon(Icons.Filled.Search, contentDescription = null)
        },
        trailingIcon = {
            IconButton(
                onClick = FilterOpenAction(showBottomSheet)
            ) {
                filterIcon()
            }
        },
        colors = colors
    ) {
        // Material3 SearchBar shows this content only while it is active.
        CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
            searchContent(vm, navHostController)
        }
    }

    // The sheet exists only while showBottomSheet is true. Dismissing it by swipe or by tapping
    // outside sets the flag false and removes the sheet from composition.
    if (showBottomSheet.value) {
        ModalBottomSheet(
            onDismissRequest = {
                showBottomSheet.value = false
            },
            sheetState = sheetState,
            containerColor = MaterialTheme.colorScheme.onBackground
        ) {
            Box(
                modifier = Modifier
                    .background(Color.Transparent)
                    .fillMaxWidth()
                    .height(215.dp)
                    .padding(start = 0.dp, top = 10.dp)
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    AddTextSettings(
                        "Sort By",
                        18.sp,
                        MaterialTheme.colorScheme.primary,
                        20.dp,
                        16.dp,
                        MaterialTheme.typography.titleMedium
                    )

                    // Picking an option saves it to preferences and closes the sheet;
                    // isAlphabetList follows the choice at once.
                    filterList.forEach { filter ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(Color.Transparent)
                                .padding(start = 2.dp)
                                .selectable(
                                    selected = filter == selectedItem.value,
                                    onClick = ShowSearchBarFilterSelect(
                                        filter,
                                        basePreferenceHelper,
                                        selectedItem,
                                        showBottomSheet
                                    )
                                ),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The row and the radio button each get their own handler, so tapping
                            // either the button or anywhere on the row picks the option.
                            RadioButton(
                                selected = filter == selectedItem.value,
                                onClick = ShowSearchBarFilterSelectNested(
                                    filter,
                                    basePreferenceHelper,
                                    selectedItem,
                                    showBottomSheet
                                ),
                                colors = RadioButtonDefaults.colors(
                                    selectedColor = colorResource(id = R.color.radio_button_blue),
                                    unselectedColor = colorResource(id = R.color.gray_icon)
                                )
                            )
                            Text(
                                text = filter,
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
 * Label of one top tab; the selected tab's label is white on its highlighted background.
 */
@Composable
fun tabContent(index: Int, title: String, selectedTabIndex: Int) {
    Text(
        text = title,
        color = if (index == selectedTabIndex) Color.White else MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.bodySmall
    )
}

/**
 * One page of the top pager: page 0 is Recommended, page 1 All Locations.
 */
@Composable
fun serverListPage(
    page: Int,
    serverListViewModel: ServerListViewModel,
    prefHelper: BasePreferenceHelper,
    navHostController: NavHostController
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Any page other than 0 shows All Locations; with two pages, that is page 1.
        if (page == 0) {
            ShowRecommendedList(serverListViewModel, prefHelper, navHostController)
        } else {
            ShowAllLocationsList(serverListViewModel, prefHelper, navHostController)
        }
    }
}

@Composable
fun headerTitle() {
    Text(
        text = "Server List",
        color = MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.bodyMedium
    )
}

/**
 * The Recommended page's sections: Favorites, Smart Location (the nearest server), Recently Used
 * and Recommended.
 */
fun LazyListScope.recommendedItems(
    favList: ArrayList<Server>,
    smartLocationList: List<Server>,
    prefHelper: BasePreferenceHelper,
    recommendedList: List<Server>,
    serverListViewModel: ServerListViewModel,
    navHostController: NavHostController
) {
    // favList is wrapped in a Ref.ObjectRef, the holder type RecommendedListContent takes. The
    // LazyListScope function it returns is invoked on this scope to emit the items.
    val favListRef = Ref.ObjectRef<ArrayList<Server>>()
    favListRef.element = favList
    RecommendedListContent(
        favListRef,
        smartLocationList,
        prefHelper,
        recommendedList,
        serverListViewModel,
        navHostController
    ).invoke(this)
}

/**
 * Label of one server group tab (its name), drawn in the given colour and alpha.
 */
@Composable
fun tabContentAll(item: ServerData, color: Color, alpha: Float) {
    Text(
        text = item.name ?: "",
        modifier = Modifier.alpha(alpha),
        color = color,
        style = MaterialTheme.typography.bodySmall
    )
}

/**
 * The rows of the group chosen in selectedTabIndexRoller: one CountryItem per entry, with its
 * location count.
 */
@Composable
fun allLocationsPage(
    page: Int,
    selectedTabIndexRoller: MutableState<Int>,
    filterServersList: ArrayList<Server>,
    navHostController: NavHostController
) {
    // The group name is read from a new BasePreferenceHelper at the roller's index, the same group
    // the list was filtered from. It is passed to every CountryItem, and a null name becomes an
    // empty string.
    val category =
        BasePreferenceHelper(LocalContext.current).serverData[selectedTabIndexRoller.value].name
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // One row per filtered entry, so an empty filter result leaves the column empty.
        items(filterServersList.size) { index ->
            val server = filterServersList[index]
            CountryItem(server, category ?: "", server.totalServers, navHostController)
        }
    }
}

@Composable
fun filterIcon() {
    Icon(Icons.Filled.FilterList, contentDescription = "Filter")
}

/**
 * The search results under the open search bar.
 */
@Composable
fun searchContent(searchListViewModel: SearchListViewModel, navHostController: NavHostController) {
    // Observed so that a new search result recomposes the list, which reads the value directly.
    searchListViewModel.countriesList.observeAsState().value
    // ShowSearchBarLazyColumnHost returns a composable lambda, which is invoked here to draw the
    // results.
    ShowSearchBarLazyColumnHost(searchListViewModel, navHostController).invoke()
}


@Preview
@Composable
fun ServerListPreview() {
    // The preview builds the real screen from the preview context, including its view models and
    // BasePreferenceHelper.
    ServerList(rememberNavController(), false)
}

package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import android.util.Log
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.constants.smartConnect
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.sealedClass.BottomBarScreen
import com.valtavo.fastestvpnservice.viewmodels.SearchListViewModel
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel
import com.valtavo.fastestvpnservice.viewmodels.SplashViewModel
import kotlinx.coroutines.launch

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
    // Seeded from isSheetShown only on first composition; remember has no key, so a later change
    // to isSheetShown does not reopen or close the sheet.
    val isSheetOpen = remember { mutableStateOf(isSheetShown) }
    val isSpecific = remember { mutableStateOf(false) }

    // Each sheet has its own state so that opening one does not disturb the other's expansion.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = false,
    )

    val sheetState1 = rememberModalBottomSheetState(
        skipPartiallyExpanded = false,
    )

    val context = LocalContext.current


    val helper = BasePreferenceHelper(context)


    // The factory lambdas run only when the current ViewModelStoreOwner has no instance yet; later
    // calls return the existing one, built with the context captured at creation.
    val splashViewModel: SplashViewModel = viewModel { SplashViewModel(context) }
    val serverListViewModel: ServerListViewModel = viewModel { ServerListViewModel(context) }
    // Built from the two instances resolved above, so it shares the same server list and splash
    // view models as the rest of this owner.
    val searchListViewModel: SearchListViewModel = viewModel {
        SearchListViewModel(
            context,
            serverListViewModel,
            splashViewModel

        )
    }

    // Seeded once from preferences; each selection writes to both this state and helper.smartList
    // to keep them in step.
    val selectedValue = remember { mutableStateOf(helper.smartList) }


    val searchText by searchListViewModel.searchText.observeAsState()
    val isActive by searchListViewModel.isActive.observeAsState()



    val applyFilterList = remember { mutableStateOf(helper.filterList) }
    val coroutineScope = rememberCoroutineScope()


    // Only the row depends on isRowShown; both sheets below are still composed, so isSheetShown
    // can open the sheet with no row visible.
    if (isRowShown)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 33.dp)
                .background(Color.Transparent)
                .pointerInput(Unit) {
                    // Keyed on Unit, so the gesture handler is not restarted on recomposition; it
                    // writes to the remembered state object, which stays the same across
                    // recompositions.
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
            // Takes up the leftover width so the arrow sits at the row's end.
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



    // Every close path, whether by dismissal or by selection, also calls
    // BottomBarScreen.Settings.setTrue(false).
    if (isSheetOpen.value)
        ModalBottomSheet(

            onDismissRequest = {
                isSheetOpen.value = false
                BottomBarScreen.Settings.setTrue(false)

            },
            sheetState = sheetState,
            containerColor = MaterialTheme.colorScheme.onBackground,

            ) {
            Box(
                Modifier
                    .background(Color.Transparent)
                    .fillMaxWidth()
                    .height(250.dp)
                    .padding(start = 0.dp, top = 10.dp),
                contentAlignment = Alignment.TopStart
            )

            {

                // Read from preferences when the sheet content composes, not from selectedValue,
                // so the subtitle shows the stored choice.
                val smartList = helper.smartList
                val smartListObject = helper.smartServerObject

                // Falls back to the recommended server when no smart server object is stored; if
                // both are null, the subtitle shows the text "null", because a null receiver's
                // toString() yields it.
                val listObject = smartListObject ?: helper.recommendedServerObject


                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    AddTextSettings(
                        "Smart Connect",
                        18.sp,
                        MaterialTheme.colorScheme.primary,
                        20.dp,
                        16.dp,
                        MaterialTheme.typography.titleMedium,
                    )

                    // Index 2 of smartConnect is treated as the location option here, in the radio
                    // button and in the subtitle, so the list needs at least three entries or
                    // smartConnect[2] throws.
                    for (item in smartConnect) {

                        // This onClick and the RadioButton's onClick must stay identical, since
                        // tapping the row or the button goes through different handlers.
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
                                            // Set in the same click that clears isSheetOpen, so
                                            // the next recomposition drops the first sheet and
                                            // shows the search sheet instead.
                                            isSpecific.value = true
                                        }

                                    }
                                ),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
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

                                // The server name appears only under the location option, and only
                                // when that option is the stored one.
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

    if (isSpecific.value)
        ModalBottomSheet(

            onDismissRequest = {
                isSpecific.value = false
                BottomBarScreen.Settings.setTrue(false)

            },
            modifier = Modifier.padding(top=50.dp),
            sheetState = sheetState1,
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
                    // Turns off the overscroll effect for the search list inside this sheet.
                    CompositionLocalProvider(LocalOverscrollConfiguration provides null) {

                        SearchBarWithPaging(
                            searchQuery = searchText,
                            onSearchQueryChanged = {
                                coroutineScope.launch {
                                    // Runs in the composition's coroutine scope, which is
                                    // cancelled when this composable leaves composition.
                                    searchListViewModel.searchServers(it)
                                }
                            },
                            searchListViewModel = searchListViewModel,
                            navHostController,
                            isSpecific,


                            )

                        Log.d("searchListLogListTag2333", isActive.toString())

                    }


                }

            }

        }

}

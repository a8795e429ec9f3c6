/*
 * Shows a full-screen Compose list of the user's favourite servers under a back arrow and a
 * centred title. FavoriteServers gets a ServerListViewModel and reads the favourites in the order
 * set by the shared isAlphabetList flag. It then passes each server, with the nav controller, to
 * FavoriteServerItem. The arrow and title are top-level composable lambdas plugged in as content
 * slots.
 */
package com.valtavo.fastestvpnservice.screens.accountScreensAll

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.customItems.FavoriteServerItem
import com.valtavo.fastestvpnservice.screens.isAlphabetList
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel

/**
 * The user's favourite servers, one FavoriteServerItem each; a tap on an enabled one connects
 * and returns to Home. The back arrow and the title are the lambdas below.
 */
@Composable
fun FavoriteServers(navHostController: NavHostController) {
    val context = LocalContext.current
    // The factory lambda runs only when no ServerListViewModel is stored for the current owner
    // yet, so later recompositions reuse that instance and the context it first captured.
    val serverListViewModel: ServerListViewModel = viewModel {
        ServerListViewModel(context)
    }
    // Observed so that a favourite change recomposes the list; the list itself is re-read from
    // the saved server data with the current sort flag.
    serverListViewModel.liveDataGetFavList.observeAsState().value
    // The sort flag is read during composition, so the list is rebuilt on each recomposition of
    // this function.
    val favList = serverListViewModel.getFavList(isAlphabetList.value)

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        contentAlignment = Alignment.TopStart
    ) {
        // popBackStack returns to whichever destination opened this screen; the button and the
        // title share the 55dp top offset so they sit on one header row.
        IconButton(
            onClick = { navHostController.popBackStack() },
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(top = 55.dp)
                .padding(start = 16.dp)
                .size(30.dp, 32.dp),
            content = favoriteServersBackIcon
        )
        Surface(
            modifier = Modifier
                .padding(top = 55.dp)
                .height(32.dp)
                .align(Alignment.TopCenter)
                .padding(5.dp),
            color = colorResource(id = R.color.transparent),
            content = favoriteServersTitle
        )
        // The 100dp top padding keeps the first row below the header, which ends at 55 + 32 =
        // 87dp.
        LazyColumn(
            modifier = Modifier
                .padding(top = 100.dp)
                .padding(horizontal = 16.dp)
        ) {
            // An empty favourites list yields no rows, leaving only the header visible.
            items(favList) { server ->
                FavoriteServerItem(server, navHostController)
            }
        }
    }
}

internal val favoriteServersBackIcon = @Composable {
    // The 18x12dp arrow is drawn centred inside the 30x32dp button.
    Icon(
        painter = painterResource(id = R.drawable.backarrow3x),
        contentDescription = "Arrow-Back",
        modifier = Modifier.size(18.dp, 12.dp),
        tint = MaterialTheme.colorScheme.primary
    )
}

/**
 * fillMaxHeight fills what is left of the Surface's 32dp height after its 5dp padding on each
 * side, which is 22dp.
 */
internal val favoriteServersTitle = @Composable {
    Text(
        modifier = Modifier.fillMaxHeight(),
        text = "Favorite Servers",
        color = MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.bodyMedium
    )
}

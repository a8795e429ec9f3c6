/*
 * Shows a full-screen list of notifications loaded through NotificationViewModel, with a back
 * button and a centered header drawn over it. Notifications asks for the data once and redraws
 * whenever liveDataNotification emits, while HeaderRowNS must be called inside a Box because it
 * places its children with BoxScope.align.
 */
package com.valtavo.fastestvpnservice.screens.settingsScreenAll

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.customItems.NotificationItem
import com.valtavo.fastestvpnservice.viewmodels.NotificationViewModel

@Composable
fun Notifications(navHostController: NavHostController) {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so
    // recompositions reuse the same view model and its loaded list.
    val viewModel: NotificationViewModel = viewModel()

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        contentAlignment = Alignment.TopStart
    ) {
        // Requested once when the screen enters composition; the list arrives through
        // liveDataNotification below.
        LaunchedEffect(Unit) {
            viewModel.getNotifications()
        }

        HeaderRowNS(navHostController)

        // The 100 dp top padding keeps the list below the header row, whose items start 50 dp down
        // and are 32 dp tall (50 + 32 = 82 dp).
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .padding(top = 100.dp)
                .fillMaxSize()

        ) {
            // observeAsState() yields null until the LiveData holds a value, so the first frame
            // shows an empty list and each later emission recomposes this column.
            val notifications = viewModel.liveDataNotification.observeAsState().value

            // Main list of notifications
            LazyColumn {
                // A null list leaves the LazyColumn empty, with no loading or error state.
                if (notifications != null) {
                    items(notifications) { notification ->
                        NotificationItem(item = notification)
                    }
                }
            }

        }

    }
}

@Composable
fun BoxScope.HeaderRowNS(navHostController: NavHostController) {
    IconButton(
        onClick = { navHostController.popBackStack() }, // Pop the navigation back stack when the icon is clicked
        modifier = Modifier
            .align(alignment = Alignment.TopStart)
            .padding(top = 50.dp)
            .padding(start = 16.dp)
            .size(width = 30.dp, height = 32.dp),
        content = `ComposableSingletons$NotificationsScreenKt`.lambda_1
    )
    // The 5 dp padding comes after height(32.dp), so it shrinks the content area to 22 dp (32 - 2
    // × 5).
    Surface(
        modifier = Modifier
            .padding(top = 50.dp)
            .height(32.dp)
            .align(alignment = Alignment.TopCenter)
            .padding(5.dp),
        color = colorResource(id = R.color.transparent),
        content = `ComposableSingletons$NotificationsScreenKt`.lambda_2
    )
}

@Preview
@Composable
fun NotificationsPreview() {
    // rememberNavController gives a controller with no graph, which is enough to render the screen
    // here.
    Notifications(rememberNavController())
}

package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.viewmodels.HomeViewModel

/**
 * Process-wide mutable values shared by every caller; they keep their values until the process
 * ends.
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

@Composable
fun SettingsScreen(onJobTypeSelected: (String) -> Unit) {
    Column(
        content = {
            AddTitle()
            SpecificationScreen(onJobTypeSelected)
        }
    )
}


@Composable
fun ColumnScope.AddRowSwitch(icon: Int, text: String) {

    val context = LocalContext.current
    val prefHelper = BasePreferenceHelper(context)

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
        // Takes the leftover row width, pushing the switch to the end of the row.
        Spacer(Modifier.weight(1.0f))

        val coroutineScope = rememberCoroutineScope()
        // The factory lambda runs only when no HomeViewModel exists yet for the current
        // ViewModelStoreOwner, so an existing instance is reused with the context and scope it was
        // first built with.
        val homeViewModel: HomeViewModel = viewModel { HomeViewModel(context, coroutineScope) }

        // Connection state as read at composition time
        val isConnect = homeViewModel.isConnect.observeAsState().value

        Surface(
            Modifier
                .padding(start = 0.dp, end = 0.dp)
                .align(alignment = Alignment.CenterVertically),
            color = Color.Transparent
        ) {

            // The stored preference is read once, when this state is first remembered; later
            // changes to adBlockState made elsewhere do not move this switch until it leaves
            // composition.
            var checkedState by remember { mutableStateOf(prefHelper.adBlockState) }
            Switch(
                checked = checkedState,
                onCheckedChange = {
                    if (isConnect == 0) {
                        // Local state and the stored preference are updated together, so the
                        // switch always shows what was saved.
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

@Preview(showBackground = true)
@Composable
fun SettingsDefaultPreview() {
    // Preview only: the selected job type is stored locally and never read.
    var savedJobType: String? = null
    SettingsScreen { jobType ->
        savedJobType = jobType
    }
}

@Composable
@Preview(showBackground = true, device = Devices.NEXUS_10)
fun SpecificationScreenPreview() {

}

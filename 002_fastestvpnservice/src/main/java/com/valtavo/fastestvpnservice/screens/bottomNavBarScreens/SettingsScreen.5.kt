package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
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
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel

// Settings row with an icon, a title and the selected protocol; tapping it opens
// a bottom sheet for choosing a VPN protocol.
@Composable
fun ColumnScope.AddRowSettingsColumn(icon: Int, text: String, desc: String) {
    val context = LocalContext.current
    val basePreferenceHelper = BasePreferenceHelper(context)

    // This list, not a fixed list, decides which rows the bottom sheet offers and in what order.
    val orderedProtocols = getAvailableProtocols(basePreferenceHelper)

    var isPopUpOpen by remember { mutableStateOf(false) }
    val sheetState = rememberModalBottomSheetState()
    val protocols = listOf("Auto", "WireGuard", "IKEv2", "OpenVPN TCP", "OpenVPN UDP")

    // Remembered, so the stored protocol name is read only when this row first enters composition.
    // Later changes to the stored value do not show here until the row is recomposed from scratch.
    // A radio button shows as selected only if this string exactly equals an entry of
    // orderedProtocols.
    var protocol_selected by remember {
        mutableStateOf(basePreferenceHelper.getProtocol().full_name)
    }

    // The factory lambda runs only when the ViewModelStoreOwner has no instance yet. Later
    // compositions reuse that instance and the context it was built with.
    val model: ServerListViewModel = viewModel {
        ServerListViewModel(context)
    }

    // This runs on every composition, so it can log the same list many times.
    android.util.Log.d("availableProtocols", orderedProtocols.toString())

    // Keying pointerInput on Unit keeps one gesture detector across recompositions. That works
    // because the tap handler only writes the remembered state and captures no changing value.
    Row ( modifier = Modifier
        .fillMaxWidth()
        .padding(top = 33.dp, bottom = 0.dp)
        .background(Color.Transparent)
        .height(40.dp)
        .pointerInput(Unit) {
            // A tap anywhere in the row, not only on the arrow, opens the sheet.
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

        // The weighted spacer takes the leftover width, pushing the arrow to the end edge.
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

        // The sheet exists only while the flag is true. Swiping it down or tapping outside calls
        // onDismissRequest, which clears the flag so the next tap can reopen it.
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
                            textSize = 18.sp,
                            color = MaterialTheme.colorScheme.primary,
                            paddingStart = 15.dp,
                            paddingTop = 16.dp,
                            style = MaterialTheme.typography.titleMedium
                        )

                        // Each protocol gets one row. Choosing one updates the subtitle text and
                        // closes the sheet in the same step.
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
                                        }
                                    ),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The button repeats the row's click handler, so tapping the
                                // circle itself gives the same result as tapping the label or the
                                // row.
                                RadioButton(
                                    selected = (protocol == protocol_selected),
                                    onClick = {
                                        protocol_selected = protocol
                                        isPopUpOpen = false
                                    },
                                    colors = RadioButtonDefaults.colors(
                                        selectedColor = colorResource(id = R.color.radio_button_blue),
                                        unselectedColor = colorResource(id = R.color.gray_icon)
                                    )
                                )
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

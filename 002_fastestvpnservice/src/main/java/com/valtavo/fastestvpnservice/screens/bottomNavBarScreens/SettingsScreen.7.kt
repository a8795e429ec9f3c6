package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.DARK_THEME
import com.valtavo.fastestvpnservice.beans.LIGHT_THEME
import com.valtavo.fastestvpnservice.beans.SYSTEM_THEME
import com.valtavo.fastestvpnservice.beans.getThemesList
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper

// Settings row that opens a bottom sheet for choosing the app theme.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddRowDarkLightTheme(
    icon: ImageVector,
    text: String,
) {
    var isThemeSheetOpen by remember { mutableStateOf(false) }
    val sheetState = rememberModalBottomSheetState()
    val context = LocalContext.current
    // A new helper is built on every recomposition; the theme is written through it straight away
    // when a row is picked, not when the sheet closes.
    val basePreferenceHelper = BasePreferenceHelper(context)

    // Seeded once from the stored preference; it decides which radio button is checked, so every
    // selection updates it together with the preference.
    var selectedtheme = remember{ mutableStateOf(basePreferenceHelper.theme)}

    // remember captures isSystemInDarkTheme() at first composition only; later device dark-mode
    // changes do not update this value.
    var systemTheme by remember { mutableStateOf(isSystemInDarkTheme())}
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 33.dp)
            .background(color = Color.Transparent)
            .pointerInput(Unit) {
                // Taps anywhere on the row, spacer included, open the sheet; the Unit key means
                // the gesture detector is never restarted, which is fine because it only sets
                // state.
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
        // fill = true makes the spacer take all leftover width, pushing the arrow to the right
        // edge.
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
    // The sheet is composed only while this flag is true; a swipe-down or scrim tap
    // (onDismissRequest) and every selection clear it.
    if (isThemeSheetOpen) {
        ModalBottomSheet(
            onDismissRequest = {
                isThemeSheetOpen = false
            },
            sheetState = sheetState,
            containerColor = MaterialTheme.colorScheme.onBackground,
        ) {
            Box(
                modifier = Modifier
                    .background(Color.Transparent)
                    .fillMaxWidth()
                    .height(250.dp).padding(start = 0.dp, top = 10.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Runs on every recomposition of the sheet content.
                Log.d("test_theme", "systemTheme -> "+systemTheme)
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    AddTextSettings(
                        text = "Theme",
                        fontSize = 18.sp,
                        color = MaterialTheme.colorScheme.primary,
                        padding_start = 20.dp,
                        padding_top = 16.dp,
                        style = MaterialTheme.typography.titleSmall
                    )
                    // Each entry is both the row label and the value compared in the when below,
                    // so entries must equal DARK_THEME, LIGHT_THEME or SYSTEM_THEME exactly; any
                    // other string matches no branch and tapping it does nothing.
                    for (theme in getThemesList()){
                        // The whole row is selectable, so tapping the label also picks the theme;
                        // its onClick repeats the RadioButton's, and both must change together.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(Color.Transparent)
                                .padding(start = 2.dp)
                                .selectable(
                                    selected = (theme == selectedtheme.value),
                                    onClick = {
                                        when(theme){
                                            // The preference is saved before the UI state changes,
                                            // and the sheet closes last.
                                            DARK_THEME -> {
                                                basePreferenceHelper.theme = DARK_THEME
                                                selectedtheme.value = DARK_THEME
                                                isThemeSheetOpen = false
                                            }
                                            LIGHT_THEME -> {
                                                basePreferenceHelper.theme = LIGHT_THEME
                                                selectedtheme.value = LIGHT_THEME
                                                isThemeSheetOpen = false
                                            }
                                            SYSTEM_THEME -> {
                                                basePreferenceHelper.theme = SYSTEM_THEME
                                                selectedtheme.value = SYSTEM_THEME
                                                // systemTheme starts from the device dark-mode
                                                // setting and changes only here, by inverting it, so
                                                // after an odd number of System picks it no longer
                                                // matches the device.
                                                systemTheme = !systemTheme
                                                isThemeSheetOpen = false
                                            }
                                        }
                                    }
                                ),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The RadioButton takes its own taps, so it carries the same handler
                            // as the row.
                            RadioButton(
                                selected = (theme == selectedtheme.value),
                                onClick = {
                                    when(theme){
                                        DARK_THEME -> {
                                            basePreferenceHelper.theme = DARK_THEME
                                            selectedtheme.value = DARK_THEME
                                            isThemeSheetOpen = false
                                        }

                                        LIGHT_THEME -> {
                                            basePreferenceHelper.theme = LIGHT_THEME
                                            selectedtheme.value = LIGHT_THEME
                                            isThemeSheetOpen = false
                                        }

                                        SYSTEM_THEME -> {
                                            basePreferenceHelper.theme = SYSTEM_THEME
                                            selectedtheme.value = SYSTEM_THEME
                                            systemTheme = !systemTheme
                                            isThemeSheetOpen = false
                                        }
                                    }
                                },
                                colors = RadioButtonDefaults.colors(
                                    selectedColor = colorResource(id = R.color.radio_button_blue),
                                    unselectedColor = colorResource(id = R.color.gray_icon)
                                )
                            )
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

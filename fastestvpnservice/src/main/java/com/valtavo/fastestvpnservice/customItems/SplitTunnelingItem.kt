/*
 * Draws one app row in the split-tunneling list and saves the selection to preferences. A tap on
 * the row or its checkbox flips the row's own remembered flag. It also replaces the shared list
 * entry at `position` with a new state holding the flipped value. Then `countSelectedApp` rebuilds
 * the stored package lists from the whole list. The list entry must be updated before that call,
 * because the function reads every entry's `isSelected` to decide what to store.
 */
package com.valtavo.fastestvpnservice.customItems

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.SelectApplicationEntry
import com.valtavo.fastestvpnservice.constants.splitList
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper

@Composable
fun SplitTunnelingItem(app: SelectApplicationEntry, list: List<SelectApplicationEntry>, position: Int) {
    // Seeded from the entry only on first composition, and kept across recomposition and
    // saved-state restore by `rememberSaveable`. Later changes to `app.isSelected` from outside
    // this row are not read back into it.
    var isSelected by rememberSaveable { mutableStateOf(app.isSelected.value) }

    val modifier = Modifier
        .fillMaxWidth()
        .background(color = MaterialTheme.colorScheme.background)
        .padding(bottom = 1.dp)

    // Selected rows take the `surfaceContainer` tint so they stand out from unselected rows, which
    // match the screen background.
    val selectedBackgroundColor = if (isSelected) {
        MaterialTheme.colorScheme.surfaceContainer
    } else {
        MaterialTheme.colorScheme.background
    }

    Surface(
        modifier = modifier,
        color = selectedBackgroundColor
    ) {
        val context = LocalContext.current
        val interactionSource = remember { MutableInteractionSource() }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, top = 12.dp, end = 7.dp, bottom = 0.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null // Disable ripple effect
                ) {
                    isSelected = !isSelected
                    // Assigns a fresh state object holding the negated value instead of setting
                    // `.value`. This indexes `list` by `position`, not `app`.
                    list[position].isSelected = mutableStateOf(!list[position].isSelected.value)
                    // Runs after the toggle so the saved strings already include this change.
                    countSelectedApp(list, context)
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            Image(
                painter = rememberDrawablePainter(app.icon),
                contentDescription = "Server Logo",
                modifier = Modifier
                    .padding(
                        bottom = 16.dp
                    )
                    .size(40.dp)
            )

            // Text
            Text(
                text = app.toString(),
                modifier = Modifier
                    .padding(start = 12.dp, top = 0.dp, end = 0.dp, bottom = 18.dp)
                    .align(Alignment.CenterVertically),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.bodySmall
            )

            // Weighted spacer takes the leftover width, pushing the checkbox to the row's end.
            Spacer(modifier = Modifier.weight(1f))

            val checkedColor = colorResource(id = R.color.blue_text)
            val uncheckedColor = colorResource(id = R.color.switch_gray)
            val checkboxColors = CheckboxDefaults.colors(
                checkedColor = checkedColor,
                uncheckedColor = uncheckedColor
            )

            // Fills the box behind the checkbox with the same colour used for its checked or
            // unchecked tint.
            val backgroundColor = if (isSelected) checkedColor else uncheckedColor

            // `onCheckedChange` ignores the value it is given and negates the current flags,
            // repeating the row-click steps exactly.
            Checkbox(
                checked = isSelected,
                onCheckedChange = {
                    isSelected = !isSelected
                    list[position].isSelected = mutableStateOf(!list[position].isSelected.value)
                    countSelectedApp(list, context)
                },
                modifier = Modifier
                    .padding(end = 8.dp, bottom = 18.dp)
                    .align(Alignment.CenterVertically)
                    .background(backgroundColor, RoundedCornerShape(5.dp))
                    .size(24.dp),
                colors = checkboxColors
            )
        }
    }
}

/**
 * Reads the split mode from preferences and compares it with `splitList[1]` and `splitList[2]`.
 * Any other mode writes nothing. A new `BasePreferenceHelper` is built on every call.
 */
fun countSelectedApp(list: List<SelectApplicationEntry>, context: Context) {
    val preferenceHelper = BasePreferenceHelper(context)
    android.util.Log.d("test_split_data", list.size.toString())
    val splitPosition = preferenceHelper.getSplitPosition()
    // Allow mode stores only the selected apps' package names. Names are joined by
    // `List.toString`, so selecting `com.a` and `com.b` stores "[com.a, com.b]". An empty
    // selection stores null instead of "[]".
    if (splitPosition == splitList[1]) {
        val appAllow = list.filter { it.isSelected.value }
        if (appAllow.isEmpty()) {
            preferenceHelper.setSplitTunneledApps(null)
        } else {
            val listString = appAllow.map {
                android.util.Log.d("test_split_data", "apps allow ${it.info.packageName}")
                it.info.packageName
            }.toString()
            preferenceHelper.setSplitTunneledApps(listString)
        }
    } else if (splitPosition == splitList[2]){
        val selectedApps = list.filter { it.isSelected.value }
        val unselectedApps = list.filterNot { it.isSelected.value }

        // Each side is written independently, so one key can be null while the other holds names.
        if (selectedApps.isEmpty()) {
            preferenceHelper.setSplitTunneledAppsNoVpn(null)
        } else {
            android.util.Log.d("test_split_data", "apps no vpn $selectedApps")
            val selectedListString = selectedApps.map {
                it.info.packageName
            }.toString()
            preferenceHelper.setSplitTunneledAppsNoVpn(selectedListString)
        }

        // When every app is selected, nothing is left unselected and the not-allow key is cleared
        // to null.
        if (unselectedApps.isEmpty()) {
            preferenceHelper.setSplitTunneledAppsNotAllow(null)
        } else {
            android.util.Log.d("test_split_data", "apps not allow $unselectedApps")
            val unselectedListString = unselectedApps.map {
                it.info.packageName
            }.toString()
            preferenceHelper.setSplitTunneledAppsNotAllow(unselectedListString)
        }
    }

}


/**
 * Preview has no body, so it renders nothing.
 */
@Preview
@Composable
fun SplitTunnelingItemPreview() {

}

/*
 * The selected mode is read from BasePreferenceHelper once into splitPosition. A radio row writes
 * the new mode to preferences and then to state, which restarts the LaunchedEffect. That effect
 * reads the package list stored for the mode, parses it with parsePackages and builds entries with
 * loadApps off the main thread. splitList[0] shows no list, splitList[1] uses
 * getSplitTunneledApps, and every other mode uses getSplitTunneledAppsNoVpn. Each row is handed to
 * SplitTunnelingItem together with the whole list and its index.
 */
package com.valtavo.fastestvpnservice.screens.settingsScreenAll

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.SelectApplicationEntry
import com.valtavo.fastestvpnservice.constants.splitList
import com.valtavo.fastestvpnservice.customItems.SplitTunnelingItem
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The split tunneling modes (splitList) and, for the modes that pick apps, the launchable installed
 * apps with check boxes. SplitTunnelingItem saves every toggle through countSelectedApp.
 */
@Composable
fun SplitTunneling(navHostController: NavHostController) {
    val context = LocalContext.current
    // A new helper is built on each recomposition; it is only used to read and write preferences
    // and holds no screen state.
    val basePreferenceHelper = BasePreferenceHelper(context)

    // The stored mode seeds the state only on first composition; after that, only choose changes
    // it.
    var splitPosition by remember { mutableStateOf(basePreferenceHelper.getSplitPosition()) }
    var apps by remember { mutableStateOf<List<SelectApplicationEntry>>(emptyList()) }

    // Reloaded for each mode, so the check boxes show the apps stored for that mode.
    LaunchedEffect(splitPosition) {
        // Emptying first keeps the previous mode's apps off screen while the new list loads, and
        // it leaves the list empty for splitList[0].
        apps = emptyList()
        if (splitPosition != splitList[0]) {
            // Modes are compared as strings against splitList entries, so a stored mode must equal
            // one of them exactly to be shown as selected.
            val stored = if (splitPosition == splitList[1]) {
                basePreferenceHelper.getSplitTunneledApps()
            } else {
                basePreferenceHelper.getSplitTunneledAppsNoVpn()
            }
            // If splitPosition changes while loadApps runs, LaunchedEffect cancels this coroutine,
            // and withContext throws on return instead of assigning the older mode's list.
            apps = withContext(Dispatchers.IO) { loadApps(context, parsePackages(stored)) }
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        contentAlignment = Alignment.TopStart
    ) {
        // HeaderRowST is declared on BoxScope, so it can only be called here inside the Box.
        HeaderRowST(navHostController)

        // The 100 dp top padding clears the header, which sits 50 dp down and is 32 dp tall.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .padding(top = 100.dp)
                .fillMaxSize()
        ) {
            for (mode in splitList) {
                // The preference is written before the state changes, so the stored mode already
                // matches when the effect reloads the apps.
                val choose = {
                    basePreferenceHelper.setSplitPosition(mode)
                    splitPosition = mode
                }
                // selectable makes the whole row a target, and the RadioButton calls the same
                // choose, so both routes store the mode.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 6.dp)
                        .selectable(
                            selected = mode == splitPosition,
                            onClick = choose
                        ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    RadioButton(
                        selected = mode == splitPosition,
                        onClick = choose,
                        colors = RadioButtonDefaults.colors(
                            selectedColor = colorResource(id = R.color.radio_button_blue),
                            unselectedColor = colorResource(id = R.color.gray_icon)
                        )
                    )
                    Text(
                        text = mode,
                        modifier = Modifier.padding(start = 12.dp),
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }

            // This is the same test the LaunchedEffect uses, so the list appears exactly for the
            // modes that load apps.
            if (splitPosition != splitList[0]) {
                LazyColumn(modifier = Modifier.padding(top = 16.dp)) {
                    // Keyed by mode and package, so each item's remembered check state starts
                    // again from the entry when the mode changes.
                    itemsIndexed(apps, key = { _, app -> splitPosition + app.info.packageName }) { index, app ->
                        SplitTunnelingItem(app, apps, index)
                    }
                }
            }
        }
    }
}

/**
 * Declared on BoxScope so its children can call align(), which means it can only be called inside
 * a Box.
 */
@Composable
fun BoxScope.HeaderRowST(navHostController: NavHostController) {
    // The back arrow is pinned at the Box's top start, 50 dp down, with its icon drawn by
    // lambda_2.
    IconButton(
        onClick = { navHostController.popBackStack() },
        modifier = Modifier
            .align(alignment = Alignment.TopStart)
            .padding(top = 50.dp)
            .padding(start = 16.dp)
            .size(width = 30.dp, height = 32.dp),
        content = `ComposableSingletons$SplitTunnelingKt`.lambda_2
    )
    // The title surface is transparent and centred at the top, level with the back arrow; its
    // content comes from lambda_3.
    Surface(
        modifier = Modifier
            .padding(top = 50.dp)
            .height(32.dp)
            .align(alignment = Alignment.TopCenter)
            .padding(5.dp),
        color = colorResource(id = R.color.transparent),
        content = `ComposableSingletons$SplitTunnelingKt`.lambda_3
    )
}

// Stored lists are written as List.toString(), e.g. "[a.b, c.d]"; null means none.
private fun parsePackages(stored: String?): Set<String> {
    // With no stored list, the set is empty and every app starts unchecked.
    if (stored.isNullOrEmpty()) return emptySet()
    // This relies on the exact ", " separator that List.toString writes; for example "[com.x,
    // com.y]" becomes {"com.x", "com.y"}.
    return stored.removePrefix("[").removeSuffix("]").split(", ").toSet()
}

// Launchable apps other than this one, sorted by label; an app is checked when it is stored.
private fun loadApps(context: Context, selected: Set<String>): List<SelectApplicationEntry> {
    // getInstalledApplications(0) is called with no extra flags.
    val packageManager = context.packageManager
    return packageManager.getInstalledApplications(0)
        .filter {
            // Leaving out this app's own package and any package without a launch intent keeps the
            // list to apps a user can open; sorted() depends on SelectApplicationEntry being
            // Comparable.
            it.packageName != context.packageName &&
                packageManager.getLaunchIntentForPackage(it.packageName) != null
        }
        .map { SelectApplicationEntry(packageManager, it, selected.contains(it.packageName)) }
        .sorted()
}

/*
 * Keeps ready-made composable pieces for a notifications top bar in one object, so the same lambda
 * instances can be passed wherever a back icon or title slot is needed. Both read colors and
 * typography from the Material 3 theme when they are composed, not when they are created.
 */
package com.valtavo.fastestvpnservice.screens.settingsScreenAll

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.valtavo.fastestvpnservice.R

/**
 * The fields are internal vars, so code in the same module can replace either lambda.
 */
object `ComposableSingletons$NotificationsScreenKt` {
    // Back arrow icon of the top bar
    internal var lambda_1: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.backarrow3x),
            contentDescription = "Arrow-Back",
            modifier = Modifier.size(18.dp, 12.dp),
            tint = MaterialTheme.colorScheme.primary
        )
    }

    // Title of the top bar
    internal var lambda_2: @Composable () -> Unit = {
        Text(
            text = "Notifications",
            modifier = Modifier.fillMaxHeight(),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

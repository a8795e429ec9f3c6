package com.valtavo.fastestvpnservice.screens.accountScreensAll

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

internal val favoriteServersLambda1 = @Composable {
    // Same 18 x 12 dp back arrow as the other account screens, tinted with the theme primary
    // color.
    Icon(
        painter = painterResource(id = R.drawable.backarrow3x),
        contentDescription = "Arrow-Back",
        modifier = Modifier.size(18.dp, 12.dp),
        tint = MaterialTheme.colorScheme.primary
    )
}

internal val favoriteServersLambda2 = @Composable {
    // Fills the parent's height and shares the arrow's primary color.
    Text(
        modifier = Modifier.fillMaxHeight(),
        text = "Favorite Servers",
        color = MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.bodyMedium
    )
}

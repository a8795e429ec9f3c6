package com.valtavo.fastestvpnservice.screens.accountScreensAll

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.ui.theme.customTypography2

/**
 * The LazyItemScope receiver lets this be passed straight as lazy-list item content. It adds a 20
 * dp vertical gap.
 */
internal val subscriptionLambda1: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(20.dp))
}

internal val subscriptionLambda2: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(20.dp))
}

/**
 * The RowScope receiver fits row content slots such as a Button's. White comes from a color
 * resource, so it stays fixed when the theme changes.
 */
internal val subscriptionLambda3: @Composable RowScope.() -> Unit = {
    Text(
        text = "Subscribe",
        color = colorResource(id = R.color.white),
        style = MaterialTheme.typography.customTypography2.bodySmall
    )
}

/**
 * 18 x 12 dp keeps the arrow wider than tall.
 */
internal val subscriptionLambda4 = @Composable {
    Icon(
        painter = painterResource(id = R.drawable.backarrow3x),
        contentDescription = "Arrow-Back",
        modifier = Modifier.size(18.dp, 12.dp),
        tint = MaterialTheme.colorScheme.primary
    )
}

internal val subscriptionLambda5 = @Composable {
    Text(
        modifier = Modifier.fillMaxHeight(),
        text = "Subscription",
        color = MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.bodyMedium
    )
}

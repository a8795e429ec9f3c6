package com.valtavo.fastestvpnservice.screens.accountScreensAll

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon as MaterialIcon
import androidx.compose.material.Text as MaterialText
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtavo.fastestvpnservice.R

/**
 * Held at top level so one lambda instance is reused on every recomposition. The material Text
 * does not read the material3 theme, so color and style are passed explicitly.
 */
internal val changePasswordLambda1 = @Composable {
    MaterialText(
        text = "Current Password",
        color = MaterialTheme.colorScheme.tertiaryContainer,
        style = MaterialTheme.typography.labelMedium
    )
}

internal val changePasswordLambda2 = @Composable {
    // The three lock icons are separate copies, so changing size or tint here alters only this
    // one.
    Icon(
        painter = painterResource(id = R.drawable.lock3x),
        contentDescription = "Password Logo",
        modifier = Modifier.size(24.dp, 24.dp),
        tint = MaterialTheme.colorScheme.tertiaryContainer
    )
}

internal val changePasswordLambda3 = @Composable {
    // Unlike the current-password label, this uses a fixed 16 sp TextStyle, so theme typography
    // changes skip it.
    Text(
        text = "New Password",
        style = TextStyle(
            color = MaterialTheme.colorScheme.tertiaryContainer,
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )
    )
}

internal val changePasswordLambda4 = @Composable {
    Icon(
        painter = painterResource(id = R.drawable.lock3x),
        contentDescription = "Password Logo",
        modifier = Modifier.size(24.dp, 24.dp),
        tint = MaterialTheme.colorScheme.tertiaryContainer
    )
}

internal val changePasswordLambda5 = @Composable {
    Text(
        text = "Rewrite New Password",
        style = TextStyle(
            color = MaterialTheme.colorScheme.tertiaryContainer,
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )
    )
}

internal val changePasswordLambda6 = @Composable {
    Icon(
        painter = painterResource(id = R.drawable.lock3x),
        contentDescription = "Password Logo",
        modifier = Modifier.size(24.dp, 24.dp),
        tint = MaterialTheme.colorScheme.tertiaryContainer
    )
}

internal val changePasswordLambda7 = @Composable {
    // 18 x 12 dp keeps the back arrow wider than tall rather than square.
    MaterialIcon(
        painter = painterResource(id = R.drawable.backarrow3x),
        contentDescription = "Arrow-Back",
        modifier = Modifier.size(18.dp, 12.dp),
        tint = MaterialTheme.colorScheme.primary
    )
}

internal val changePasswordLambda8 = @Composable {
    // fillMaxHeight stretches the title to its parent's height.
    MaterialText(
        modifier = Modifier.fillMaxHeight(),
        text = "Change Password",
        color = MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.bodyMedium
    )
}

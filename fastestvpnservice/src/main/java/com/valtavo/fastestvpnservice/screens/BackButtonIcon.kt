/*
 * Draws a fixed 36 by 36 dp back-arrow icon, tinted with the white colour resource and centred
 * horizontally inside its parent Column.
 */
package com.valtavo.fastestvpnservice.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.valtavo.fastestvpnservice.R

/**
 * The function extends ColumnScope because align(Alignment.CenterHorizontally) is only available
 * to children of a Column.
 */
@Composable
fun ColumnScope.BackButtonIcon() {
    Icon(
        painterResource(R.drawable.back_arrow3x), "Back Button",
        modifier = Modifier
            .height(36.dp)
            .width(36.dp)
            .align(Alignment.CenterHorizontally),
        tint = colorResource(R.color.white)
    )
}

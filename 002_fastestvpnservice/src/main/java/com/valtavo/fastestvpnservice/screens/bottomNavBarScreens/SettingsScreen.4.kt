package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color.Companion.Transparent
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.valtavo.fastestvpnservice.R

/*
 * A settings row with an icon, a text label and an arrow; tapping the row runs onClick.
 */
@Composable
fun ColumnScope.AddRowSettings(icon:Int, text:String,onClick: () -> Unit){
    // Declared on ColumnScope, so it can only be called inside a Column; each call adds one row
    // below the previous one.
    Row(modifier = Modifier
        .fillMaxWidth()
        .padding(top = 33.dp)
        .background(Transparent)
        .height(30.dp)
        .pointerInput(Unit){
            // The 33dp top padding comes before pointerInput, so taps register only on the
            // 30dp-high row, not on the gap above it.
            detectTapGestures(onTap = { onClick()})
        },
        Arrangement.Start, Alignment.CenterVertically){
        Surface(modifier =Modifier.padding(start=0.dp),
            color = Transparent
        ) {
            // Icon, label and arrow are all tinted with the theme's primary color, so they switch
            // together with the color scheme.
            Image(
                painter = painterResource(icon),
                contentDescription = "World",
                modifier = Modifier
                    .padding(start = 0.dp)
                    .size(24.dp)
                    .weight(1f),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary),


                )
        }
        Surface(modifier =Modifier.padding(start=0.dp),
            color = Transparent
        ) {
            Text(
                text = text,
                modifier = Modifier
                    .padding(start = 20.dp, end = 0.dp)
                    .weight(1f),
                maxLines = 1,
                style=MaterialTheme.typography.titleSmall,
                color =  MaterialTheme.colorScheme.primary,
            )
        }
        // This weighted spacer takes all leftover width, pushing the arrow to the trailing edge.
        Spacer(modifier = Modifier.weight(1f))
        Surface(modifier =Modifier.padding(start=15.dp).align(Alignment.CenterVertically)
            ,color = Transparent)
        {
            // The 20dp end padding plus the 10dp width gives the arrow a 30dp-wide slot, keeping
            // it clear of the screen edge.
            Image(
                painter = painterResource(R.drawable.frontarrow3x),
                contentDescription = "Front_Arrow",
                modifier = Modifier
                    .padding(start = 0.dp, end = 20.dp)
                    .size(width = 10.dp, height = 18.dp)
                    .weight(1f),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary),

                )
        }
    }
}

/*
 * Draws the signed-out start screen: a background picked by the theme flag, a centred logo, and
 * two full-width buttons stacked near the bottom edge. Each button's only action is a navigate
 * call on the passed NavHostController, to the SignIn or SignUp route, which adds that destination
 * to the back stack. The labels are drawn by invoking the shared lambdas with the button's
 * RowScope and the current composer.
 */
package com.valtavo.fastestvpnservice.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.isDarkTheme
import com.valtavo.fastestvpnservice.sealedClass.Screen

/**
 * First screen of a signed-out user: Sign In opens Login, Sign Up opens SignUp. The button
 * labels are the lambdas of `ComposableSingletons$StartedScreenKt`; this file takes another name
 * so that the class the Compose compiler generates for it does not clash with that object.
 */
@Composable
fun Started(navHostController: NavHostController) {
    // The flag is read while composing, giving bg_app when it is true and bg_img3 when it is
    // false.
    val painterImage = if (isDarkTheme.value) R.drawable.bg_app else R.drawable.bg_img3
    // FillBounds stretches the image to the Box's exact bounds without keeping its aspect ratio,
    // so it covers the whole screen on any shape of display.
    Box(
        modifier = Modifier
            .paint(painterResource(id = painterImage), contentScale = ContentScale.FillBounds)
            .fillMaxSize()
    ) {
        // The logo keeps a fixed 146 × 199 dp size on every screen and is centred in the Box,
        // behind nothing.
        Image(
            painter = painterResource(id = R.drawable.fastestapp_logo3x),
            contentDescription = "Logo",
            modifier = Modifier
                .width(146.dp)
                .height(199.dp)
                .align(Alignment.Center)
        )
        // Two 60 dp buttons with a 16 dp gap make a 136 dp block whose lower edge sits 50 dp above
        // the bottom, with 24 dp on each side.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(start = 24.dp, end = 24.dp, bottom = 50.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Each tap calls navigate with no options, so two quick taps can put the same route on
            // the back stack twice.
            Button(
                onClick = { navHostController.navigate(Screen.SignIn.route) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(60.dp),
                shape = RoundedCornerShape(15.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(id = R.color.dark_button_blue),
                    contentColor = colorResource(id = R.color.white)
                ),
                content = { `ComposableSingletons$StartedScreenKt`.lambda_1(this, currentComposer, 0) }
            )
            // This button uses the Sign In colours swapped: a white container with blue content.
            Button(
                onClick = { navHostController.navigate(Screen.SignUp.route) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(60.dp),
                shape = RoundedCornerShape(15.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(id = R.color.white),
                    contentColor = colorResource(id = R.color.dark_button_blue)
                ),
                content = { `ComposableSingletons$StartedScreenKt`.lambda_2(this, currentComposer, 0) }
            )
        }
    }
}

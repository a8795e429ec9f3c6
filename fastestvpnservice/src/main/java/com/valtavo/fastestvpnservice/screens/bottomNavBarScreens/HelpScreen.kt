/*
 * Builds the Help tab as a vertically scrolling list: a "Help" heading followed by tappable rows
 * that each open another screen through the NavHostController. Help lays out the screen and
 * supplies every row with its own navigation lambda. AddRow and AddRowIcon draw the same row
 * shape: a tinted leading icon, a label, and a trailing arrow. AddRow loads its icon from a
 * drawable resource id, and AddRowIcon takes an ImageVector. HelpPreview renders the screen with a
 * fresh controller from rememberNavController for tooling.
 */
package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Message
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.sealedClass.Screen

/**
 * OptIn is needed because LocalOverscrollConfiguration is an experimental foundation API.
 * Providing null for it removes the stretch or glow effect when the list is pulled past either
 * end.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun Help(navHostController: NavHostController) {
    // Overscroll effect is disabled for this screen
    CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
        // The Box owns the scroll, so the heading and all rows move together. rememberScrollState
        // keeps the scroll offset across recompositions.
        Box (
            modifier = Modifier
                .background(color = MaterialTheme.colorScheme.background)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            Column (
                modifier = Modifier
                    .padding(start = 16.dp, end = 24.dp)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ){
                // The 60dp gap puts the heading below the top edge. Each row then adds its own
                // 33dp gap above itself.
                Spacer(
                    modifier = Modifier.height(60.dp)
                )
                AddTextHelp(text = "Help", 28.sp, MaterialTheme.colorScheme.primary)
                // Each row navigates by route string. Only Terms and Conditions reads its route
                // from Screen; the others are literals, so renaming one of those destinations
                // means editing the matching literal here as well.
                AddRow(icon = R.drawable.faq3x, text = "FAQ", navHostController, { navHostController.navigate("faq") })
                AddRow(icon = R.drawable.privacy3x, text = "Privacy Policy", navHostController, { navHostController.navigate("privacy_policy") })
                AddRow(icon = R.drawable.terms3x, text = "Terms and Conditions", navHostController, { navHostController.navigate(Screen.TermsAndConditions.route) })
                AddRow(icon = R.drawable.about3x, text = "About Fastest VPN", navHostController, { navHostController.navigate("about") })
                // Customer Support is the only row built with AddRowIcon, because its icon is a
                // Material ImageVector rather than a drawable id.
                AddRowIcon(icon = Icons.AutoMirrored.Filled.Message, text = "Customer Support", navHostController, { navHostController.navigate("customer_support") })
                AddRow(icon = R.drawable.customer_support3x, text = "Email Us", navHostController, { navHostController.navigate("email_us") })
            }
        }
    }
}


/**
 * Draws one Help row from a drawable icon id and a label, and runs onClick when the row is tapped.
 */
@Composable
fun ColumnScope.AddRow(icon: Int, text: String, navHostController: NavHostController, onClick: ()->Unit) {
    // Modifier order matters here. The top padding comes before height and pointerInput, so each
    // row takes 33 + 30 = 63dp. Only the lower 30dp responds to taps; touches in the 33dp gap
    // above it are ignored.
    val rowModifier = Modifier
        .fillMaxWidth()
        .padding(top = 33.dp)
        .background(Color.Transparent)
        .height(30.dp)
        .pointerInput(Unit) {
            // detectTapGestures calls onClick on each completed tap. Unlike clickable, it draws no
            // ripple or press indication.
            detectTapGestures(
                onTap = { onClick() }
            )
        }

    Row (
        modifier = rowModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // ColorFilter.tint draws the drawable in the theme's primary color, whatever colors the
        // resource itself holds.
        Surface (
            modifier = Modifier.padding(start = 0.dp),
            color = Color.Transparent
        ) {
            Image(
                painter = painterResource(id = icon),
                contentDescription = "World",
                modifier = Modifier
                    .padding(start = 0.dp)
                    .size(24.dp)
                    .weight(1f),
                colorFilter = ColorFilter.tint(color = MaterialTheme.colorScheme.primary)
            )
        }

        Surface (
            modifier = Modifier.padding(start = 0.dp),
            color = Color.Transparent
        ) {
            // The label starts 20dp after the icon. The row's fixed 30dp height limits how much of
            // a second line can show, even though maxLines allows two.
            Text(
                text = text, modifier = Modifier
                    .padding(start = 20.dp, end = 0.dp)
                    .weight(1f),
                color = MaterialTheme.colorScheme.primary,
                maxLines = 2,
                style = MaterialTheme.typography.titleSmall
            )
        }
        // This Spacer is the only weighted direct child of the Row, so it takes all the width the
        // icon, label and arrow leave. That pushes the arrow to the trailing edge.
        Spacer(modifier = Modifier.weight(1f))
        Surface (
            modifier = Modifier
                .padding(start = 15.dp)
                .align(Alignment.CenterVertically),
            color = Color.Transparent
        ) {
            // The arrow is drawn at 10 by 18dp with a 5dp end inset, and it is tinted to match the
            // icon and label.
            Image(
                painter = painterResource(id = R.drawable.frontarrow3x),
                contentDescription = "Front_Arrow",
                modifier = Modifier
                    .padding(start = 0.dp, end = 5.dp)
                    .size(width = 10.dp, height = 18.dp)
                    .weight(1f)
                    .alpha(1f),
                colorFilter = ColorFilter.tint(color = MaterialTheme.colorScheme.primary)
            )
        }
    }
}
/**
 * Builds the same row as AddRow, but draws its leading icon from an ImageVector instead of a
 * resource id. Layout, spacing, tap handling and the trailing arrow match AddRow, so a change to
 * one usually belongs in both.
 */
@Composable
fun ColumnScope.AddRowIcon(icon: ImageVector, text: String, navHostController: NavHostController, onClick: ()->Unit) {
    val rowModifier = Modifier
        .fillMaxWidth()
        .padding(top = 33.dp)
        .background(Color.Transparent)
        .height(30.dp)
        .pointerInput(Unit) {
            detectTapGestures(
                onTap = { onClick() }
            )
        }

    Row (
        modifier = rowModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Surface (
            modifier = Modifier.padding(start = 0.dp),
            color = Color.Transparent
        ) {
            // imageVector draws the Material icon directly, and the primary tint keeps it in line
            // with the drawable icons in the other rows.
            Image(
                imageVector = icon,
                contentDescription = "World",
                modifier = Modifier
                    .padding(start = 0.dp)
                    .size(24.dp)
                    .weight(1f),
                colorFilter = ColorFilter.tint(color = MaterialTheme.colorScheme.primary)
            )
        }

        Surface (
            modifier = Modifier.padding(start = 0.dp),
            color = Color.Transparent
        ) {
            Text(
                text = text, modifier = Modifier
                    .padding(start = 20.dp, end = 0.dp)
                    .weight(1f),
                color = MaterialTheme.colorScheme.primary,
                maxLines = 2,
                style = MaterialTheme.typography.titleSmall
            )
        }
        Spacer(modifier = Modifier.weight(1f))
        Surface (
            modifier = Modifier
                .padding(start = 15.dp)
                .align(Alignment.CenterVertically),
            color = Color.Transparent
        ) {
            Image(
                painter = painterResource(id = R.drawable.frontarrow3x),
                contentDescription = "Front_Arrow",
                modifier = Modifier
                    .padding(start = 0.dp, end = 5.dp)
                    .size(width = 10.dp, height = 18.dp)
                    .weight(1f)
                    .alpha(1f),
                colorFilter = ColorFilter.tint(color = MaterialTheme.colorScheme.primary)
            )
        }
    }
}

/**
 * Draws the screen heading in the given color using the theme's headlineLarge style, which
 * supplies the font size.
 */
@Composable
fun ColumnScope.AddTextHelp(text: String, size: TextUnit, color: Color) {
    Text(text = text,  color = color, style = MaterialTheme.typography.headlineLarge)
}
/**
 * The preview passes a controller from rememberNavController, so the screen can render in tooling
 * without the app's navigation setup.
 */
@Preview
@Composable
fun HelpPreview() {
    Help(navHostController = rememberNavController())
}

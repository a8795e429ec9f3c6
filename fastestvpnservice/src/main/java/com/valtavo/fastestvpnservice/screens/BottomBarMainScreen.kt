/*
 * Builds the main screen: a bottom navigation bar over a nested navigation controller, kept apart
 * from the outer controller passed in. BottomBarMainScreen creates the inner controller, hides or
 * shows the bar as destinations change, and hosts BottomBarNavGraph with both controllers and the
 * activity. BottomBar watches the inner back stack as state, so it recomposes on each navigation
 * and draws one AddItem per screen. AddItem turns a click into a flag, and the composition that
 * sees the flag launches the navigation and clears it.
 */
package com.valtavo.fastestvpnservice.screens

import android.content.res.Configuration
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.valtavo.fastestvpnservice.navigation.BottomBarNavGraph
import com.valtavo.fastestvpnservice.sealedClass.BottomBarScreen
import com.valtavo.fastestvpnservice.ui.theme.getCustomTypography2

@Composable
fun BottomBarMainScreen(navController: NavHostController, activity: ComponentActivity) {

    // The inner controller is remembered across recompositions, while the outer navController only
    // passes through to the graph.
    val localNavController = rememberNavController()
    // Starts true so the bar is drawn before the first destination-change callback arrives.
    val shouldShowBottomBar = remember { mutableStateOf(true) }
    val screens = listOf(
        BottomBarScreen.Home,
        BottomBarScreen.Settings,
        BottomBarScreen.Help,
        BottomBarScreen.Account
    )

    // A destination whose route is missing from this list, or is null, hides the bar, so this list
    // must stay in step with screens.
    val routesWithBottomBar = listOf(
        BottomBarScreen.Home.route,
        BottomBarScreen.Settings.route,
        BottomBarScreen.Help.route,
        BottomBarScreen.Account.route
    )

    // The bottom bar is shown only while one of its own screens is the current destination. The
    // listener is added once and removed when this screen leaves the composition.
    DisposableEffect(localNavController) {
        // The listener ignores its arguments and reads the route from the controller each time.
        val listener = NavController.OnDestinationChangedListener { _, _, _ ->
            shouldShowBottomBar.value = localNavController.currentDestination?.route in routesWithBottomBar
        }
        localNavController.addOnDestinationChangedListener(listener)
        onDispose { localNavController.removeOnDestinationChangedListener(listener) }
    }

    // The Scaffold's padding goes to the Box so the graph's content is not drawn under the bar.
    Scaffold(bottomBar = {
        if ( shouldShowBottomBar.value)
        {
            BottomBar(
                navHostController = localNavController,
                screens = screens
            )
        }
    }, content = { padding ->
        Box(modifier = Modifier.padding(padding)) {
            BottomBarNavGraph(localNavController, navController, activity)
        }
    })

}

@Composable
fun BottomBar(navHostController: NavHostController, screens: List<BottomBarScreen>) {
    // Reading the back stack as state recomposes the bar on every change, and currentDestination
    // is null until an entry exists.
    val navBackStackEntry by navHostController.currentBackStackEntryAsState()
    val currentDestination = navBackStackEntry?.destination
    Log.d("currentRoute -> BB ", currentDestination.toString())
    // The bar keeps a fixed height of 84 dp regardless of its content.
    val barHeight = 84.dp

    BottomNavigation(
        modifier = Modifier.height(barHeight),
        backgroundColor = MaterialTheme.colorScheme.onBackground,
        elevation = 0.dp
    ) {
        // Items appear in the order of the screens list.
        screens.forEach { screen ->
            AddItem(
                screen = screen,
                currentDestination = currentDestination,
                navHostController = navHostController
            )
        }
    }
}

@Composable
fun RowScope.AddItem(
    screen: BottomBarScreen,
    currentDestination: NavDestination?,
    navHostController: NavHostController
) {
    // Each item keeps its own click flag, remembered at this item's place in the composition.
    val isClicked = remember { mutableStateOf(false) }
    // The value comes from a "KEY_ROUTE" argument and here only feeds the log line.
    val currentRoute = currentRoute(navController = navHostController)
    Log.d("currentRoute -> ", currentRoute.toString())

    // A click navigates on the next composition, unless the screen is already shown
    if (isClicked.value){
        // For example, tapping Home while Home is shown skips navigation and only clears the flag.
        if(currentDestination?.route != screen.route) {
            Log.d("test_bottom_navbar", "currentDestination -> " + currentDestination?.route + "Screen Clicked -> " + screen.route)
            // The effect is keyed on Unit, so it launches when it enters the composition with the
            // flag set.
            LaunchedEffect(Unit) {
                navHostController.navigate(screen.route){
                    // Popping to the start destination with saveState keeps the back stack to the
                    // start plus the chosen tab, and it saves the tab being left. restoreState
                    // brings that state back on return, and launchSingleTop avoids a duplicate
                    // entry on top.
                    popUpTo(navHostController.graph.findStartDestination().id){saveState = true }
                    restoreState = true
                    launchSingleTop = true
                }
            }
        }
        // The flag is cleared during this same composition, so the item navigates again only after
        // another click.
        isClicked.value = false
    }

    // Selection checks the whole destination hierarchy, so a route nested under this screen still
    // marks it selected. The icon and label colours below check only an exact route match.
    BottomNavigationItem(
        selected = currentDestination?.hierarchy?.any { it.route == screen.route } == true,
        onClick = {
            isClicked.value = true
        },
        icon = {
            when (currentDestination?.route == screen.route) {
                // The exact match gets the tertiary tint, and any other item is dimmed to half
                // opacity with onTertiary.
                true -> Icon(
                    painter = painterResource(screen.icon),
                    contentDescription = "Navigation Icon",
                    modifier = Modifier
                        .size(45.dp, 39.dp)
                        .padding(top = 9.dp, bottom = 4.dp),
                    tint = MaterialTheme.colorScheme.tertiary
                )
                else -> Icon(
                    painter = painterResource(screen.icon),
                    contentDescription = "Navigation Icon",
                    modifier = Modifier
                        .size(45.dp, 39.dp)
                        .padding(top = 9.dp, bottom = 4.dp)
                        .alpha(0.5f),
                    tint = MaterialTheme.colorScheme.onTertiary
                )
            }
        },
        label = {
            val customTypography2 = getCustomTypography2(MaterialTheme.typography)

            when (currentDestination?.route == screen.route) {
                // The label follows the same rule as the icon: full tertiary colour for the
                // current route, and half opacity otherwise.
                true -> Text(
                    text = screen.title,
                    color = MaterialTheme.colorScheme.tertiary,
                    style = customTypography2.bodyLarge
                )
                else -> Text(
                    text = screen.title,
                    modifier = Modifier.alpha(0.5f),
                    color = MaterialTheme.colorScheme.onTertiary,
                    style = customTypography2.bodyLarge
                )
            }
        },
        alwaysShowLabel = true,
        selectedContentColor = MaterialTheme.colorScheme.onBackground,
        unselectedContentColor = MaterialTheme.colorScheme.onBackground
    )
}

/**
 * Returns null when there is no back-stack entry, the entry has no arguments, or "KEY_ROUTE" is
 * absent. It recomposes its caller on each back-stack change.
 */
@Composable
fun currentRoute(navController: NavHostController): String? {
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    return navBackStackEntry?.arguments?.getString("KEY_ROUTE")
}

@Preview(showBackground = true)
@Composable
fun BottomNavBarPreview() {
}

@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun BottomNavBarPreviewDark() {
}

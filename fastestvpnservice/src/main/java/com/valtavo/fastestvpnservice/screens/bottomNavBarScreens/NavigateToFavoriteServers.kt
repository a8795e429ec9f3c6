/*
 * Callable that opens the favorite-servers screen by navigating the held NavHostController to the
 * FavoriteServers route.
 */
package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.sealedClass.Screen

class NavigateToFavoriteServers(
    private val navHostController: NavHostController,
) : () -> Unit
{
    override fun invoke()
    {
        navHostController.navigate(route = Screen.FavoriteServers.route)
    }

}

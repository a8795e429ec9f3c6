/*
 * Callable that opens the subscription screen by navigating the held NavHostController to the
 * Subscription route.
 */
package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.sealedClass.Screen

class NavigateToSubscription(
    private val navHostController: NavHostController,
) : () -> Unit
{
    override fun invoke()
    {
        navHostController.navigate(route = Screen.Subscription.route)
    }

}

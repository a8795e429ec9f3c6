package com.valtavo.fastestvpnservice.sealedClass

/**
 * Routes of the app's screens. Each one carries a flag that callers set before navigating
 * (setTrue) and the destination reads (isTrue).
 */
sealed class Screen(val route: String) {
    private var flag = false

    fun setTrue(value: Boolean) {
        flag = value
    }

    fun isTrue(): Boolean = flag

    object Splash : Screen("splash_screen")
    object Started : Screen("started_screen")
    object SignIn : Screen("sign_in_screen")
    object SignUp : Screen("sign_up_screen")
    object ForgotPassword : Screen("forgot_password_screen")
    object TermsAndConditions : Screen("terms_and_conditions")
    object BottomBarMainScreen : Screen("bottom_bar_main_screen")
    object ServerList : Screen("server_list_screen")
    object Subscription : Screen("subscription_screen")
    object FavoriteServers : Screen("favorite_servers_screen")
    object ChangePassword : Screen("change_password_screen")
    object SplitTunneling : Screen("split_tunneling_screen")
    object Notifications : Screen("notifications_screen")
}

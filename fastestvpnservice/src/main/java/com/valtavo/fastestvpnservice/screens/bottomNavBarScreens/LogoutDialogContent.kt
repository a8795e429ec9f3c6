/*
 * Builds the logout confirmation by calling LogoutDialog in the given BoxScope from composable
 * code. The caller keeps both flags as MutableState objects. The dialog receives plain Boolean
 * snapshots of them, plus a cancel lambda that resets isLoggedOut to false.
 */
package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.viewmodels.AccountViewModel

/**
 * Only isLoggedOut is written here, through onCancel. isDelete is read and passed on unchanged.
 */
class LogoutDialogContent(
    private val scope: BoxScope,
    private val isLoggedOut: MutableState<Boolean>,
    private val navHostController: NavHostController,
    private val basePreferenceHelper: BasePreferenceHelper,
    private val accountViewModel: AccountViewModel,
    private val isDelete: MutableState<Boolean>
)
{
    /**
     * remember keyed on the isLoggedOut object keeps one cancel lambda across recompositions. A
     * new lambda is made only if a different MutableState is supplied.
     */
    @Composable
    operator fun invoke()
    {
        // Reading both flags' values here makes this composable recompose when either one changes,
        // not just the logout flag.
        with(scope) { LogoutDialog(
            title = "Logout Account",
            desc = "Are you sure to logout the account?",
            onCancel = remember(isLoggedOut) { { isLoggedOut.value = false } },
            settingsNavHostController = navHostController,
            isLogout = isLoggedOut.value,
            isDelete = isDelete.value,
            basePreferenceHelper = basePreferenceHelper,
            accountViewModel = accountViewModel,

            ) }
    }
}

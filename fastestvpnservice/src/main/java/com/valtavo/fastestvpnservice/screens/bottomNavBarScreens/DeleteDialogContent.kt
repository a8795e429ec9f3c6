/*
 * Builds the delete-account confirmation by calling LogoutDialog inside the caller's BoxScope when
 * invoked from a composable. The caller owns both MutableState flags. LogoutDialog gets only their
 * current Boolean values, plus a cancel callback that writes false back into isDelete.
 */
package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.viewmodels.AccountViewModel

class DeleteDialogContent(
    private val scope: BoxScope,
    private val isDelete: MutableState<Boolean>,
    private val navHostController: NavHostController,
    private val basePreferenceHelper: BasePreferenceHelper,
    private val accountViewModel: AccountViewModel,
    private val isLoggedOut: MutableState<Boolean>
)
{
    /**
     * onCancel is remembered keyed on the isDelete state object, so LogoutDialog gets the same
     * lambda on every recomposition until a different MutableState instance is passed in.
     */
    @Composable
    operator fun invoke()
    {
        // This is the same LogoutDialog as for logout, with only the title, the text and the flag
        // that onCancel clears differing.
        with(scope) { LogoutDialog(
            title = "Delete Account",
            desc = "Are you sure to delete the account?",
            onCancel = remember(isDelete) { { isDelete.value = false } },
            settingsNavHostController = navHostController,
            isLogout = isLoggedOut.value,
            isDelete = isDelete.value,
            basePreferenceHelper = basePreferenceHelper,
            accountViewModel = accountViewModel
        ) }
    }
}

/*
 * Click handler that ignores the given text offset and opens the terms and conditions screen,
 * unless a sign-up is in progress.
 */
package com.valtavo.fastestvpnservice.screens

import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.sealedClass.Screen
import kotlin.jvm.internal.Ref

internal class TermsNavigationAction(
    private val isSigningUp: Ref.ObjectRef<Boolean>,
    private val navHostController: NavHostController
) : Function1<Int, Unit> {
    override fun invoke(offset: Int) {
        // The !! throws if the shared flag holds null.
        if (!isSigningUp.element!!) {
            navHostController.navigate(Screen.TermsAndConditions.route)
        }
    }

}

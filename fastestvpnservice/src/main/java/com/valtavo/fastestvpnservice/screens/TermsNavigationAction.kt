package com.valtavo.fastestvpnservice.screens

import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.sealedClass.Screen
import kotlin.jvm.internal.Ref

internal class TermsNavigationAction(
    private val isSignUpEnabled: Ref.ObjectRef<Boolean>,
    private val navHostController: NavHostController
) : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        // The Int is ignored; navigates only while element is false, throws if null.
        if (!isSignUpEnabled.element!!) {
            navHostController.navigate(Screen.TermsAndConditions.route)
        }
    }

}

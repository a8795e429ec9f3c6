package com.valtavo.fastestvpnservice.activities

import android.content.Intent
import android.os.Bundle
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.fragments.LoginFragment
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.viewmodels.SplashViewModel

/**
 * TV splash. Logged out it places LoginFragment; logged in it refreshes the servers and opens
 * the TV home (SplashActivity2).
 */
class SplashActivity : DockActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dock)
        // Created for its init, which saves the bundled app and file details, as on the phone.
        val splashViewModel = SplashViewModel(applicationContext)
        if (BasePreferenceHelper(this).loggedInState) {
            splashViewModel.serverDataApi()
            startActivity(Intent(this, SplashActivity2::class.java))
            finish()
        } else if (savedInstanceState == null) {
            fragmentNavigator.replaceFragmentWithBackStack(LoginFragment.newInstance())
        }
    }

    override fun getContainerId(): Int = R.id.mainFrameLayout
}

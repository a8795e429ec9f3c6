/*
 * Shows the TV home by inflating the shared dock layout and giving TvHomeFragment to the inherited
 * fragment navigator, which places it in the frame that getContainerId names.
 */
package com.valtavo.fastestvpnservice.activities

import android.os.Bundle
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.fragments.TvHomeFragment

/**
 * TV home: hosts TvHomeFragment.
 */
class SplashActivity2 : DockActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dock)
        // On recreation the fragment manager restores the fragment placed earlier, so adding one
        // again would stack a second copy.
        if (savedInstanceState == null) {
            fragmentNavigator.replaceFragmentWithBackStack(TvHomeFragment.newInstance())
        }
    }

    override fun getContainerId(): Int = R.id.mainFrameLayout
}

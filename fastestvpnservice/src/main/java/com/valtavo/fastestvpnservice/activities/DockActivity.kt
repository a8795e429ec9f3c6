package com.valtavo.fastestvpnservice.activities

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Base of the app's activities. Fragments placed by the fragment navigator go into the view
 * whose id getContainerId() returns.
 */
abstract class DockActivity : FragmentActivity() {
    val fragmentNavigator = FragmentNavigator()

    abstract fun getContainerId(): Int

    inner class FragmentNavigator {
        fun replaceFragmentWithBackStack(fragment: Fragment) {
            supportFragmentManager.beginTransaction()
                .replace(getContainerId(), fragment)
                .addToBackStack(fragment.javaClass.simpleName)
                .commit()
        }
    }
}

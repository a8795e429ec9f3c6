/*
 * Builds the sign-in form and checks the input when the button is pressed. It sends one login
 * request at a time through LoginViewModel, using liveDataLoginStatus as a busy flag. The reply
 * arrives on liveDataUserResponse, whose observer clears the busy flag. On success the observer
 * writes the account, protocols, server groups and default settings into BasePreferenceHelper,
 * sends ACTION_LOGIN to SimpleAppWidget and replaces the host activity with SplashActivity2. The
 * response LiveData is reset to null after each reply, so a value delivered again is not handled
 * twice.
 */
package com.valtavo.fastestvpnservice.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.activities.SplashActivity2
import com.valtavo.fastestvpnservice.beans.filterList
import com.valtavo.fastestvpnservice.constants.smartConnect
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.viewmodels.LoginViewModel
import com.valtavo.fastestvpnservice.views.CustomValidation
import com.valtavo.fastestvpnservice.widgets.SimpleAppWidget

/**
 * TV sign in: email and password checked as on the phone's Login screen, then sent through
 * LoginViewModel. Accepted → the user's data is saved and the TV home opens.
 */
class LoginFragment : Fragment() {
    companion object {
        fun newInstance(): Fragment = LoginFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_login, container, false)
        val loginViewModel = ViewModelProvider(this)[LoginViewModel::class.java]
        val prefHelper = BasePreferenceHelper(requireContext())
        // The !! makes a view id missing from the layout throw as soon as the view is built, not
        // on the first click.
        val email = view.findViewById<EditText>(R.id.etEmail)!!
        val password = view.findViewById<EditText>(R.id.etPassword)!!
        val customValidation = CustomValidation()

        view.findViewById<Button>(R.id.btnSignIn)!!.setOnClickListener {
            val emailText = email.text.toString()
            val passwordText = password.text.toString()
            // The checks run in order and the first failure picks the message. For example, a bad
            // email with an empty password reports only the email.
            val error = when {
                !customValidation.isValidEmail(emailText) -> "Please enter a valid email."
                !customValidation.isValidText(passwordText, "Password") -> "Please enter your password."
                !customValidation.isValidPassword(passwordText) -> "Please enter a valid password."
                else -> null
            }
            if (error != null) {
                Toast.makeText(requireContext(), error, Toast.LENGTH_SHORT).show()
            } else if (loginViewModel.liveDataLoginStatus.value == false) {
                loginViewModel.setLoginStatus(true)
                loginViewModel.loginRequest(emailText, passwordText, "android", "11", "3.2.4")
            }
        }

        loginViewModel.liveDataUserResponse.observe(viewLifecycleOwner) { response ->
            if (response == null) return@observe
            // Cleared on every reply, accepted or not, so the button can send again.
            loginViewModel.setLoginStatus(false)
            val data = response.data
            if (response.status && data != null) {
                prefHelper.setLoggedInState(true)
                prefHelper.savePassword(password.text.toString())
                prefHelper.saveUser(data)
                data.wireguard?.let { prefHelper.saveWireGuard(it) }
                data.product?.let { prefHelper.saveProduct(it) }
                prefHelper.saveEnabledProtocols(data.enabled_protocols)
                prefHelper.saveAvailableProtocols(data.available_protocols)
                prefHelper.saveXPlatformToken("${data.userinfo?.email}_${System.currentTimeMillis()}")
                prefHelper.saveAdBlockState(false)
                // Entry 0 of filterList, together with entry 0 of smartConnect below, resets both
                // choices at each login, whatever was chosen before.
                prefHelper.saveFilterList(filterList[0])
                prefHelper.saveSmartList(smartConnect[0])
                // Written only when the reply carries servers; otherwise any list saved earlier
                // stays.
                data.servers?.let { prefHelper.saveServerData(it) }
                loginViewModel.sendFcmToken(prefHelper.getFcmToken())

                // The intent names the widget class, so only SimpleAppWidget receives
                // ACTION_LOGIN.
                val intent = Intent(requireContext(), SimpleAppWidget::class.java)
                intent.action = "ACTION_LOGIN"
                requireContext().sendBroadcast(intent)

                startActivity(Intent(requireContext(), SplashActivity2::class.java))
                // Finishing the host takes the login screen off the back stack, so Back from the
                // TV home does not return here.
                requireActivity().finish()
            } else {
                response.message?.let { Toast.makeText(requireContext(), it, Toast.LENGTH_LONG).show() }
            }
            // A recreated view observes again and would receive the latest value. Resetting it
            // here means that view sees null and does nothing.
            loginViewModel.mutableLiveDataUserResponse.value = null
        }
        return view
    }
}

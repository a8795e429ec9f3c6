/*
 * Builds the TV home view: it makes sure a server is selected, then mirrors
 * HomeViewModel.isConnect in the button label. Pressing the button toggles the VPN through
 * VPNConnectionsUtil. The selected and connected servers are kept in BasePreferenceHelper, so they
 * persist and other screens reading the same preferences see them. After each toggle an
 * ACTION_CHANGE_SERVER broadcast goes to SimpleAppWidget.
 */
package com.valtavo.fastestvpnservice.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.constants.AppEnum
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.utils.VPNConnectionsUtil
import com.valtavo.fastestvpnservice.viewmodels.HomeViewModel
import com.valtavo.fastestvpnservice.widgets.SimpleAppWidget

/**
 * TV home: the selected server and a connect / disconnect button, with the phone's
 * ConnectButtonClick rules (a FREE product cannot connect).
 */
class TvHomeFragment : Fragment() {
    companion object {
        fun newInstance(): Fragment = TvHomeFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_tv_home, container, false)
        val prefHelper = BasePreferenceHelper(requireContext())
        // Constructed directly rather than through ViewModelProvider, so each new view gets its
        // own instance bound to the fragment's lifecycleScope.
        val homeViewModel = HomeViewModel(requireContext(), lifecycleScope)
        val vpnConnectionsUtil = VPNConnectionsUtil(requireContext(), requireActivity(), homeViewModel)
        val connectButton = view.findViewById<Button>(R.id.btnConnect)!!

        // TV has no server list, so with nothing selected the recommended (else the first) server
        // becomes the selection.
        if (prefHelper.serverObject == null) {
            // Example: with no recommended server and groups [A: [s1, s2]], s1 becomes the
            // selection. An empty group list, or a first group without servers, leaves it null.
            prefHelper.serverObject = prefHelper.recommendedServerObject
                ?: prefHelper.serverData.firstOrNull()?.servers?.firstOrNull()
        }
        // Set once here, so a selection changed elsewhere shows only after the view is rebuilt.
        view.findViewById<TextView>(R.id.tvServer)!!.text =
            prefHelper.serverObject?.server_name ?: "No server available"

        // Any value other than 1 or 2, null included, labels the button Connect.
        homeViewModel.isConnect.observe(viewLifecycleOwner) { state ->
            connectButton.text = when (state) {
                2 -> "Disconnect"
                1 -> "Connecting..."
                else -> "Connect"
            }
        }

        connectButton.setOnClickListener {
            // A missing product gives null here, which does not equal the FREE key, so the press
            // goes on.
            if (prefHelper.getProduct()?.identifier == AppEnum.FREE.key) {
                Toast.makeText(requireContext(), "Subscribe to a plan to connect.", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            // With no selection at all, even after the fallback above, the press does nothing.
            val serverObject = prefHelper.serverObject ?: return@setOnClickListener
            // Written before either branch, so a stop also records the current selection as the
            // connected server.
            prefHelper.connectedServer = serverObject
            // States 1 (connecting) and 2 (connected) both stop; anything else starts.
            if (homeViewModel.isConnect.value == 1 || homeViewModel.isConnect.value == 2) {
                vpnConnectionsUtil.stopVpn()
                homeViewModel.getIp()
            } else {
                vpnConnectionsUtil.startVpn()
            }
            // Sent after both a start and a stop.
            val intent = Intent(requireContext(), SimpleAppWidget::class.java)
            intent.action = "ACTION_CHANGE_SERVER"
            requireContext().sendBroadcast(intent)
        }
        return view
    }
}

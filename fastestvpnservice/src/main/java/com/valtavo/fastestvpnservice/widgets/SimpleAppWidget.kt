/*
 * Renders the widget's two text views from saved preferences each time it updates, keeping no
 * state of its own. onReceive lets the base class handle the system's own update broadcasts. For
 * the three app actions, it re-runs onUpdate over every placed instance.
 */
package com.valtavo.fastestvpnservice.widgets

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper

/**
 * Home-screen widget showing the login / connection state and the server. The app tells it to
 * refresh with the explicit broadcasts ACTION_LOGIN, ACTION_CHANGE_SERVER and ACTION_LOGOUT.
 */
class SimpleAppWidget : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val helper = BasePreferenceHelper(context)
        val views = RemoteViews(context.packageName, R.layout.simple_app_widget)
        // Logged out wins over any saved connect state. Otherwise state 2 reads Connected, 1 reads
        // Connecting, and anything else, such as 0, reads Disconnected.
        views.setTextViewText(R.id.widgetState, when {
            !helper.loggedInState -> "Logged out"
            helper.getConnectState() == 2 -> "Connected"
            helper.getConnectState() == 1 -> "Connecting"
            else -> "Disconnected"
        })
        // The selected server is preferred over the last connected one. With neither, the text is
        // a placeholder, and when logged out it is blank.
        views.setTextViewText(R.id.widgetServer,
            if (helper.loggedInState) (helper.serverObject ?: helper.connectedServer)?.server_name ?: "No server selected" else "")
        appWidgetManager.updateAppWidget(appWidgetIds, views)
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The super call keeps the standard update broadcasts reaching onUpdate. The app's own
        // actions are then matched by their plain action strings.
        super.onReceive(context, intent)
        if (intent.action in listOf("ACTION_LOGIN", "ACTION_CHANGE_SERVER", "ACTION_LOGOUT")) {
            val manager = AppWidgetManager.getInstance(context)
            onUpdate(context, manager, manager.getAppWidgetIds(ComponentName(context, SimpleAppWidget::class.java)))
        }
    }
}

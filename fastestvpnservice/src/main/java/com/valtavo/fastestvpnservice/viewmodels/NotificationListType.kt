/*
 * Subclassing TypeToken keeps the full generic type of a notification list response available to
 * Gson at runtime.
 */
package com.valtavo.fastestvpnservice.viewmodels

import com.google.gson.reflect.TypeToken
import com.valtavo.fastestvpnservice.beans.DataResponse
import com.valtavo.fastestvpnservice.beans.Notification

class NotificationListType : TypeToken<DataResponse<List<Notification>>?>()

/*
 * Fetches the notification list from the web service and publishes it through
 * liveDataNotification. The callback converts the untyped response through Gson with
 * NotificationListType and then posts only the inner list. Any failure replaces the previous list
 * with null instead of keeping it.
 */
package com.valtavo.fastestvpnservice.viewmodels

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.valtavo.fastestvpnservice.beans.DataResponse
import com.valtavo.fastestvpnservice.beans.Notification
import com.valtavo.fastestvpnservice.retrofit.RetrofitNetworkHandling
import com.valtavo.fastestvpnservice.retrofit.WebServiceFactory

import retrofit2.Call

class NotificationViewModel : ViewModel() {
    val _mutableLiveDataNotification = MutableLiveData<List<Notification>>()
    val liveDataNotification : LiveData<List<Notification>> = _mutableLiveDataNotification

    fun getNotifications() {
        val call = WebServiceFactory.getInstance().getNotifications()
        call.enqueue(RetrofitNetworkHandling(object : RetrofitNetworkHandling.ResponseCallback<Any?> {
            override fun onSuccess(call: Call<Any?>?, response: Any?) {
                try {
                    val gson = Gson()
                    val jsonString = gson.toJson(response)
                    // The TypeToken subclass carries the full generic type, so Gson builds
                    // Notification objects inside the list instead of generic maps.
                    val type = NotificationListType().type
                    val data: DataResponse<List<Notification>> = gson.fromJson(jsonString, type)
                    Log.d("test_api_response", "notification = ${data.message}")
                    // Only the inner list is kept: the message is logged and then dropped, and a
                    // missing list is published as null.
                    _mutableLiveDataNotification.value = data.data
                } catch (e: Exception) {
                    _mutableLiveDataNotification.value = null
                }
            }

            override fun onError(
                call: Call<Any?>?,
                response: Any?
            ) {
                // Both failure paths publish null, as a parse error does.
                _mutableLiveDataNotification.value = null
            }

            override fun onFail(call: Call<Any?>?, response: Any?) {
                _mutableLiveDataNotification.value = null
            }
        }))
    }
}

/*
 * Sends one support message and publishes the server's answer, or a generic refusal, through a
 * mutable LiveData and its read-only view. Each of the three outcomes of RetrofitNetworkHandling
 * writes exactly one DataResponse. An observer waiting with a loader therefore gets an answer once
 * the request ends.
 */
package com.valtavo.fastestvpnservice.viewmodels

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valtavo.fastestvpnservice.beans.DataResponse
import com.valtavo.fastestvpnservice.retrofit.RetrofitNetworkHandling
import com.valtavo.fastestvpnservice.retrofit.WebServiceFactory

import java.util.Objects

import retrofit2.Call

/**
 * Sends the Email Us message and exposes the answer as LiveData. The screen handles an answer
 * once and then sets it back to null.
 */
class EmailUsViewModel : ViewModel() {
    var mutableLiveDataEmailUs = MutableLiveData<DataResponse<Objects>?>()
    var liveDataEmailUs: LiveData<DataResponse<Objects>?> = mutableLiveDataEmailUs

    /**
     * The untyped body is re-encoded to JSON and parsed with a TypeToken so that DataResponse
     * keeps its generic type. The message goes to the server as given, with no trimming or length
     * check here.
     */
    fun emailUs(message: String) {
        val call = WebServiceFactory.getInstance().emailUs(message)
        call.enqueue(RetrofitNetworkHandling(object : RetrofitNetworkHandling.ResponseCallback<Any?> {
            override fun onSuccess(call: Call<Any?>?, response: Any?) {
                try {
                    val gson = Gson()
                    val jsonString = gson.toJson(response)
                    val type = object : TypeToken<DataResponse<Objects>?>() {}.type
                    val data: DataResponse<Objects> = gson.fromJson(jsonString, type)
                    Log.d("test_api_response", "emailUs = " + data.status + " " + data.message)
                    mutableLiveDataEmailUs.value = data
                } catch (e: Exception) {
                    Log.d("test_api_response", "emailUs catch")
                    // A body that will not parse gets the same generic refusal as a failed
                    // request, so the screen cannot tell the two apart.
                    mutableLiveDataEmailUs.value =
                        DataResponse(false, "Something went wrong. Please try again", null)
                }
            }

            // A failed request is shown as a refusal, so the screen hides its loader and tells the
            // user.
            override fun onFail(call: Call<Any?>?, response: Any?) {
                mutableLiveDataEmailUs.value =
                    DataResponse(false, "Something went wrong. Please try again", null)
            }

            override fun onError(call: Call<Any?>?, response: Any?) {
                mutableLiveDataEmailUs.value =
                    DataResponse(false, "Something went wrong. Please try again", null)
            }
        }))
    }
}

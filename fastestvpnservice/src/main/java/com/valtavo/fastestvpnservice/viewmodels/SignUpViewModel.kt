/*
 * Sends a sign-up request and publishes the parsed answer through liveDataSignUp, while a separate
 * boolean flag lets the screen show a loader. The flag is private and is written only through
 * setSignUpStatus or the parse-failure path, so the request itself does not raise it. Successful
 * bodies are re-encoded to JSON and parsed with a TypeToken into DataResponse<UserResponse>. HTTP
 * and transport failures publish a generic refusal instead.
 */
package com.valtavo.fastestvpnservice.viewmodels

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valtavo.fastestvpnservice.beans.DataResponse
import com.valtavo.fastestvpnservice.beans.UserResponse
import com.valtavo.fastestvpnservice.retrofit.RetrofitNetworkHandling
import com.valtavo.fastestvpnservice.retrofit.WebServiceFactory

import retrofit2.Call

/**
 * Runs the sign-up request. liveDataSignUpStatus is true while a request (or the login that
 * follows an accepted sign-up) is running.
 */
class SignUpViewModel : ViewModel() {
    /**
     * Null until an answer arrives; it then holds the server's DataResponse, or the generic
     * refusal from the failure paths.
     */
    var mutableLiveData = MutableLiveData<DataResponse<UserResponse>?>()
    var liveDataSignUp: LiveData<DataResponse<UserResponse>?> = mutableLiveData
    private var mutableLiveDataSignUpStatus = MutableLiveData(false)
    var liveDataSignUpStatus: LiveData<Boolean> = mutableLiveDataSignUpStatus

    /**
     * Public writer for the private flag; observers read the flag through liveDataSignUpStatus.
     */
    fun setSignUpStatus(boolean: Boolean) {
        mutableLiveDataSignUpStatus.value = boolean
    }

    fun signUp(email: String, password: String) {
        // The name field is not asked for; the email stands in for it.
        val call = WebServiceFactory.getInstance().signup(email, password, email)
        call.enqueue(RetrofitNetworkHandling(object : RetrofitNetworkHandling.ResponseCallback<Any?> {
            override fun onSuccess(call: Call<Any?>?, response: Any?) {
                try {
                    Log.d("test_api_response", "Response signup = $response")
                    val gson = Gson()
                    val jsonString = gson.toJson(response)
                    val type = object : TypeToken<DataResponse<UserResponse>?>() {}.type
                    val data: DataResponse<UserResponse> = gson.fromJson(jsonString, type)
                    Log.d("test_api_response", "signup = " + data.status + " " + data.message)
                    mutableLiveData.value = data
                } catch (e: Exception) {
                    Log.d("test_api_response", "signup catch")
                    // A body that will not parse publishes no answer. Instead the status flag
                    // drops to false so the loader stops, and liveDataSignUp keeps its last value.
                    mutableLiveDataSignUpStatus.value = false
                }
            }

            // Failures publish a refusal so the screen stops its loader and shows a message.
            override fun onFail(call: Call<Any?>?, response: Any?) {
                Log.d("test_api_response", "signup onFail")
                mutableLiveData.value = DataResponse(false, "Something went wrong. Please try again", null)
            }

            override fun onError(call: Call<Any?>?, response: Any?) {
                Log.d("test_api_response", "signup onError")
                mutableLiveData.value = DataResponse(false, "Something went wrong. Please try again", null)
            }
        }))
    }
}

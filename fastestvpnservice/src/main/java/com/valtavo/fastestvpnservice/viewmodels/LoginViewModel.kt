/*
 * Each request method builds a call from WebServiceFactory, enqueues it wrapped in
 * RetrofitNetworkHandling, and handles three outcomes in the callback: a success body, onFail and
 * onError. A success body arrives untyped, so it is serialized back to JSON and reparsed with a
 * TypeToken before being published. Each request writes to its own LiveData, and login also writes
 * to an error flag and a login status. The requests share no state, so they can run in any order
 * or overlap. Failure handling differs: login raises flags, forgot-password publishes null, and
 * the FCM request ignores failures.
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

import java.util.Objects

import retrofit2.Call

/**
 * Runs login, forgot-password and FCM token requests and exposes each result as LiveData.
 */
class LoginViewModel : ViewModel() {
    /**
     * Written only when a login body parses; a parse failure or a network failure leaves the
     * previous response in place.
     */
    var mutableLiveDataUserResponse = MutableLiveData<DataResponse<UserResponse>>()
    var liveDataUserResponse: LiveData<DataResponse<UserResponse>> = mutableLiveDataUserResponse
    var mutableLiveDataForgotPassword = MutableLiveData<DataResponse<Objects>>()
    var liveDataForgotPassword: LiveData<DataResponse<Objects>> = mutableLiveDataForgotPassword
    /**
     * Only ever set to true in this class and never cleared, so after one failed login it stays
     * true. A newly attached observer receives that true again.
     */
    var mutableLiveDataUserResponseErrorStatus = MutableLiveData<Boolean>()
    /**
     * Starts false. Only setLoginStatus sets it true, and any failed login request sets it back to
     * false.
     */
    private var mutableLiveDataLoginStatus = MutableLiveData(false)
    var liveDataLoginStatus: LiveData<Boolean> = mutableLiveDataLoginStatus
    var mutableLiveDataFcm = MutableLiveData<DataResponse<Objects>>()
    var liveDataFcm: LiveData<DataResponse<Objects>> = mutableLiveDataFcm

    fun loginRequest(
        email: String,
        password: String,
        platform: String,
        version: String,
        app_version: String
    ) {
        // All five arguments are passed to the login call unchanged.
        val call = WebServiceFactory.getInstance()
            .login(email, password, platform, version, app_version)
        call.enqueue(RetrofitNetworkHandling(object : RetrofitNetworkHandling.ResponseCallback<Any?> {
            override fun onSuccess(call: Call<Any?>?, response: Any?) {
                try {
                    Log.d("test_api_response", "Response login = $response")
                    val gson = Gson()
                    // The body arrives untyped, so it is turned back into JSON and parsed with a
                    // TypeToken into DataResponse<UserResponse>.
                    val jsonString = gson.toJson(response)
                    val type = object : TypeToken<DataResponse<UserResponse>?>() {}.type
                    val data: DataResponse<UserResponse> = gson.fromJson(jsonString, type)
                    Log.d("test_api_response", "login = " + data.status + " " + data.message)
                    // Every branch publishes the same data, including rejected logins, so
                    // observers must check data.status to tell success from rejection.
                    if (data != null) {
                        if (data.status) {
                            mutableLiveDataUserResponse.value = data
                        } else {
                            mutableLiveDataUserResponse.value = data
                        }
                    } else {
                        mutableLiveDataUserResponse.value = data
                    }
                } catch (e: Exception) {
                    // A body that cannot be parsed, or whose fields cannot be read, is handled
                    // like a network failure: the error flag is raised and the status is forced to
                    // false.
                    Log.d("test_api_response", "catch")
                    mutableLiveDataUserResponseErrorStatus.value = true
                    mutableLiveDataLoginStatus.value = false
                }
            }

            override fun onFail(call: Call<Any?>?, response: Any?) {
                Log.d("test_api_response", "Response onFail:")
                // Network failures leave mutableLiveDataUserResponse unchanged and are reported
                // only through the error flag and the login status.
                mutableLiveDataUserResponseErrorStatus.value = true
                mutableLiveDataLoginStatus.value = false
            }

            override fun onError(call: Call<Any?>?, response: Any?) {
                Log.d("test_api_response", "Response onError:")
                mutableLiveDataUserResponseErrorStatus.value = true
                mutableLiveDataLoginStatus.value = false
            }
        }))
    }

    /**
     * Only this method can set the status to true, so a successful login is marked only when a
     * caller makes it so. It uses setValue, which LiveData allows only on the main thread.
     */
    fun setLoginStatus(boolean: Boolean) {
        mutableLiveDataLoginStatus.value = boolean
    }

    fun sendFcmToken(token: String) {
        // An empty token is replaced with a fixed value, so the request never carries an empty
        // token.
        val req_fcm_token: String = if (token.isEmpty()) "test_123" else token
        // The platform is fixed as "android" for every token request.
        val call = WebServiceFactory.getInstance().sendFcmToken("android", req_fcm_token)
        call.enqueue(RetrofitNetworkHandling(object : RetrofitNetworkHandling.ResponseCallback<Any?> {
            override fun onSuccess(
                call: Call<Any?>?,
                response: Any?
            ) {
                try {
                    val gson = Gson()
                    // On any parse exception the empty catch drops the result, and liveDataFcm is
                    // not updated.
                    val jsonString = gson.toJson(response)
                    val type = object : TypeToken<DataResponse<Objects>?>() {}.type
                    val data: DataResponse<Objects> = gson.fromJson(jsonString, type)
                    mutableLiveDataFcm.value = data
                    Log.d("Refreshed token: ", "sendFcmToken Response: " + data.message)
                } catch (e: Exception) {
                }
            }

            // Failures of this request are ignored, and liveDataFcm keeps its last value.
            override fun onError(
                call: Call<Any?>?,
                response: Any?
            ) {
            }

            override fun onFail(call: Call<Any?>?, response: Any?) {}
        }))
    }

    fun forgotPassword(email: String) {
        Log.d("forgotPassword: ", "email = $email")
        // The outcome appears only in liveDataForgotPassword; no error flag is set for this
        // request.
        val call = WebServiceFactory.getInstance().forgotPassword(email)
        call.enqueue(RetrofitNetworkHandling(object : RetrofitNetworkHandling.ResponseCallback<Any?> {
            override fun onSuccess(
                call: Call<Any?>?,
                response: Any?
            ) {
                try {
                    val gson = Gson()
                    val jsonString = gson.toJson(response)
                    val type = object : TypeToken<DataResponse<Objects>?>() {}.type
                    val data: DataResponse<Objects> = gson.fromJson(jsonString, type)
                    mutableLiveDataForgotPassword.value = data
                    Log.d(
                        "forgotPassword: ",
                        "forgotPassword Response: " + data.status + " " + data.message
                    )
                } catch (e: Exception) {
                    // A parse failure publishes the same null as the onError and onFail paths, so
                    // observers cannot tell a bad body from a failed request.
                    mutableLiveDataForgotPassword.value = null
                }
            }

            override fun onError(
                call: Call<Any?>?,
                response: Any?
            ) {
                // Null tells observers the request failed, which is different from a response
                // whose status is false.
                mutableLiveDataForgotPassword.value = null
            }

            override fun onFail(call: Call<Any?>?, response: Any?) {
                mutableLiveDataForgotPassword.value = null
            }
        }))
    }
}

/*
 * Keeps the home screen's state: the connect state, the caller's IP details and the result of a
 * password check. The connect state is held both in LiveData and in stored preferences. getIp and
 * validatePassword each queue a web service call. Each callback turns the untyped response into a
 * bean through Gson and publishes it to LiveData. validatePassword reports success and failure on
 * two separate LiveData, so a screen must observe both.
 */
package com.valtavo.fastestvpnservice.viewmodels

import android.content.Context
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valtavo.fastestvpnservice.beans.DataResponse
import com.valtavo.fastestvpnservice.beans.IpInfo
import com.valtavo.fastestvpnservice.beans.TokenResponse
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.retrofit.RetrofitNetworkHandling
import com.valtavo.fastestvpnservice.retrofit.WebServiceFactory

import kotlinx.coroutines.CoroutineScope

import retrofit2.Call

class HomeViewModel(context: Context, scope: CoroutineScope) : ViewModel() {
    val mutableLiveDataIpInfo = MutableLiveData<IpInfo>()
    var _mutableLiveDataValidate = MutableLiveData<DataResponse<TokenResponse>>()
    /**
     * Receives only successful validation results; every failure path writes to
     * mutableLiveDataValidateError instead.
     */
    var liveDataValidate: LiveData<DataResponse<TokenResponse>> = _mutableLiveDataValidate
    var mutableLiveDataValidateError = MutableLiveData<String>()
    var prefHelper: BasePreferenceHelper = BasePreferenceHelper(context)
    var scope: CoroutineScope

    /**
     * Starts from the stored connect state. This depends on prefHelper being declared above it,
     * because Kotlin runs property initializers in source order, before the init block.
     */
    var _isConnect: MutableLiveData<Int> = MutableLiveData(prefHelper.getConnectState())
    var isConnect: LiveData<Int> = _isConnect

    /**
     * postValue lets this be called from any thread, but observers see the new value later on the
     * main thread, while the stored value is written during this call.
     */
    fun setConnectState(state: Int) {
        Log.d("isConnect_State","setConnectState1:: "+state)
        _isConnect.postValue(state)
        Log.d("isConnect_State","setConnectState2:: "+state)
        prefHelper.setConnectState(state)
        Log.d("isConnect_State","setConnectState3:: "+state)
    }

    init {
        prefHelper = BasePreferenceHelper(context)
        this.scope = scope
    }

    fun getIp() {
        val call = WebServiceFactory.getInstance().getIp()
        call.enqueue(RetrofitNetworkHandling(object : RetrofitNetworkHandling.ResponseCallback<Any?> {
            override fun onSuccess(call: Call<Any?>?, response: Any?) {
                Log.d("test_api_response", "ip = onSuccess")
                try {
                    val gson = Gson()
                    // Serialising the untyped response and parsing it back with a TypeToken turns
                    // it into a typed IpInfo.
                    val jsonString = gson.toJson(response)
                    val type = object : TypeToken<IpInfo?>() {}.type
                    val ipInfo: IpInfo? = gson.fromJson(jsonString, type)
                    // A null result is still published, but only a non-null one is saved to
                    // preferences.
                    mutableLiveDataIpInfo.value = ipInfo
                    if (ipInfo != null) {
                        prefHelper.saveIpInfo(ipInfo)
                    }
                    Log.d("test_api_response", "ip = " + ipInfo?.country + " " + ipInfo?.countryCode)
                } catch (e: java.lang.Exception) {
                }
            }

            override fun onFail(call: Call<Any?>?, response: Any?) {
                Log.d("test_api_response", "ip: = onFail")
                // Failure and error both publish null, the same value a null parse gives, so
                // observers cannot tell these cases apart.
                mutableLiveDataIpInfo.value = null
            }

            override fun onError(call: Call<Any?>?, response: Any?) {
                Log.d("test_api_response", "ip: = onError")
                mutableLiveDataIpInfo.value = null
            }
        }))
    }

    fun validatePassword(email: String, password: String, platform: String, version: String) {
        val call = WebServiceFactory.getInstance().validatePassword(email, password, platform, version)
        call.enqueue(RetrofitNetworkHandling(object : RetrofitNetworkHandling.ResponseCallback<Any?> {
            override fun onSuccess(call: Call<Any?>?, response: Any?) {
                try {
                    Log.d("test_api_response", "validatePassword onSuccess: try")
                    val gson = Gson()
                    val jsonString = gson.toJson(response)
                    val type = object : TypeToken<DataResponse<TokenResponse>?>() {}.type
                    // For a null body, Gson returns null here. The null check Kotlin inserts for
                    // this non-null declaration then throws, so control goes to the catch and its
                    // error message.
                    val data: DataResponse<TokenResponse> = gson.fromJson(jsonString, type)
                    _mutableLiveDataValidate.value = data
                    Log.d("test_api_validate", "data = " + data.status + " " + data.message)
                } catch (e: Exception) {
                    Log.d("test_api_response", "validatePassword onSuccess: catch")
                    mutableLiveDataValidateError.value = "Something went wrong. Please try again"
                }
            }

            override fun onFail(call: Call<Any?>?, response: Any?) {
                Log.d("test_api_response", "validatePassword onFail")
                // Failure, error and a parse exception all post the same fixed text, so the
                // message does not show which one happened.
                mutableLiveDataValidateError.value = "Something went wrong. Please try again"
            }

            override fun onError(call: Call<Any?>?, response: Any?) {
                Log.d("test_api_response", "validatePassword onError")
                mutableLiveDataValidateError.value = "Something went wrong. Please try again"
            }
        }))
    }
}

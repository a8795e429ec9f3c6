/*
 * Holds the account screen's network calls and publishes their outcomes through LiveData pairs: a
 * mutable one written here, and a read-only view of the same object for observers. Each request is
 * enqueued through RetrofitNetworkHandling. It routes a successful response to onSuccess, an HTTP
 * error response to onFail, and a transport failure such as an IOException to onError. onSuccess
 * turns the untyped body into a typed DataResponse before publishing. Because the callbacks assign
 * value directly, they must arrive on the main thread.
 */
package com.valtavo.fastestvpnservice.viewmodels

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valtavo.fastestvpnservice.beans.DataResponse
import com.valtavo.fastestvpnservice.beans.Product
import com.valtavo.fastestvpnservice.retrofit.RetrofitNetworkHandling
import com.valtavo.fastestvpnservice.retrofit.WebServiceFactory

import java.util.Objects

import retrofit2.Call

/**
 * Runs the change-password, logout, delete-account and products requests and exposes each result as
 * LiveData. Screens handle a result once and then set it back to null.
 */
class AccountViewModel : ViewModel() {
    /**
     * Null until a change-password answer arrives. Any failed request lands here as status false
     * with a generic message, so observers tell success from refusal by status alone.
     */
    var mutableLiveDataChangePassword = MutableLiveData<DataResponse<Objects>?>()
    var liveDataChangePassword: LiveData<DataResponse<Objects>?> = mutableLiveDataChangePassword

    /**
     * True while a logout or delete request is running; the account screen shows its spinner then.
     */
    var mutableLiveDataLogoutStatus = MutableLiveData(false)
    var liveDataLogoutStatus: LiveData<Boolean> = mutableLiveDataLogoutStatus
    /**
     * Carries only the status flag, not the message. It is true when the server answered with
     * status true, and false on a refused, unparsable or failed request.
     */
    var mutableLiveDataLogout = MutableLiveData<Boolean?>()
    var liveDataLogout: LiveData<Boolean?> = mutableLiveDataLogout

    var mutableLiveDataDeleteStatus = MutableLiveData(false)
    /**
     * Holds the whole delete answer on success. Every failure path publishes DataResponse(false,
     * null, null), which carries no message text.
     */
    var mutableLiveDataDelete = MutableLiveData<DataResponse<Objects>?>()
    var liveDataDelete: LiveData<DataResponse<Objects>?> = mutableLiveDataDelete

    /** The plans from `products`; an empty list when the request fails. */
    var mutableLiveDataProducts = MutableLiveData<List<Product>>()
    var liveDataProducts: LiveData<List<Product>> = mutableLiveDataProducts

    /**
     * This is the only place in this class that writes mutableLiveDataLogoutStatus; logout and
     * deleteAccount leave it untouched, so it stays as last set here.
     */
    fun setLogoutStatus(boolean: Boolean) {
        mutableLiveDataLogoutStatus.value = boolean
    }

    fun changePassword(currentPassword: String, newPassword: String, confirmPassword: String) {
        val call = WebServiceFactory.getInstance()
            .changePassword(currentPassword, newPassword, confirmPassword)
        call.enqueue(RetrofitNetworkHandling(object : RetrofitNetworkHandling.ResponseCallback<Any?> {
            override fun onSuccess(call: Call<Any?>?, response: Any?) {
                try {
                    // The body comes in as Any? from the untyped call, so it is written back to
                    // JSON and parsed again with a TypeToken. The TypeToken keeps the generic
                    // argument of DataResponse, which a plain class literal would lose. For
                    // example, a body with status false and a message becomes a DataResponse whose
                    // status is false.
                    val gson = Gson()
                    val jsonString = gson.toJson(response)
                    val type = object : TypeToken<DataResponse<Objects>?>() {}.type
                    val data: DataResponse<Objects> = gson.fromJson(jsonString, type)
                    mutableLiveDataChangePassword.value = data
                    Log.d("test_api_response", "changePassword = " + data.status + " " + data.message)
                } catch (e: Exception) {
                    Log.d("test_api_response", "changePassword catch")
                }
            }

            // A failed request is shown as a refusal, so the screen hides its loader and tells the
            // user.
            override fun onFail(call: Call<Any?>?, response: Any?) {
                mutableLiveDataChangePassword.value =
                    DataResponse(false, "Something went wrong. Please try again", null)
            }

            override fun onError(call: Call<Any?>?, response: Any?) {
                mutableLiveDataChangePassword.value =
                    DataResponse(false, "Something went wrong. Please try again", null)
            }
        }))
    }

    fun logout() {
        val call = WebServiceFactory.getInstance().logout()
        call.enqueue(RetrofitNetworkHandling(object : RetrofitNetworkHandling.ResponseCallback<Any?> {
            override fun onSuccess(call: Call<Any?>?, response: Any?) {
                try {
                    val gson = Gson()
                    val jsonString = gson.toJson(response)
                    val type = object : TypeToken<DataResponse<Objects>?>() {}.type
                    val data: DataResponse<Objects> = gson.fromJson(jsonString, type)
                    Log.d("test_api_response", "logout = " + data.status + " " + data.message)
                    mutableLiveDataLogout.value = data.status
                } catch (e: Exception) {
                    Log.d("test_api_response", "logout catch")
                    // A body that will not parse is treated like a refused logout.
                    mutableLiveDataLogout.value = false
                }
            }

            override fun onFail(call: Call<Any?>?, response: Any?) {
                mutableLiveDataLogout.value = false
            }

            override fun onError(call: Call<Any?>?, response: Any?) {
                mutableLiveDataLogout.value = false
            }
        }))
    }

    fun deleteAccount() {
        val call = WebServiceFactory.getInstance().deleteAccount()
        call.enqueue(RetrofitNetworkHandling(object : RetrofitNetworkHandling.ResponseCallback<Any?> {
            override fun onSuccess(call: Call<Any?>?, response: Any?) {
                try {
                    val gson = Gson()
                    val jsonString = gson.toJson(response)
                    val type = object : TypeToken<DataResponse<Objects>?>() {}.type
                    val data: DataResponse<Objects> = gson.fromJson(jsonString, type)
                    Log.d("test_api_response", "delete = " + data.status + " " + data.message)
                    mutableLiveDataDelete.value = data
                } catch (e: Exception) {
                    Log.d("test_api_response", "delete catch")
                    mutableLiveDataDelete.value = DataResponse(false, null, null)
                }
            }

            override fun onFail(call: Call<Any?>?, response: Any?) {
                mutableLiveDataDelete.value = DataResponse(false, null, null)
            }

            override fun onError(call: Call<Any?>?, response: Any?) {
                mutableLiveDataDelete.value = DataResponse(false, null, null)
            }
        }))
    }

    fun getProducts() {
        val call = WebServiceFactory.getInstance().getProducts()
        call.enqueue(RetrofitNetworkHandling(object : RetrofitNetworkHandling.ResponseCallback<Any?> {
            override fun onSuccess(call: Call<Any?>?, response: Any?) {
                try {
                    val gson = Gson()
                    val jsonString = gson.toJson(response)
                    // The TypeToken names List<Product>, so Gson builds Product objects for the
                    // elements instead of leaving them as maps.
                    val type = object : TypeToken<DataResponse<List<Product>>?>() {}.type
                    val data: DataResponse<List<Product>> = gson.fromJson(jsonString, type)
                    Log.d("test_api_response", "products = " + data.status + " " + data.message)
                    // A body without data yields an empty list, the same value the failure paths
                    // publish. An empty list therefore cannot tell a failed request from a plan
                    // list that really is empty.
                    mutableLiveDataProducts.value = data.data ?: emptyList()
                } catch (e: Exception) {
                    Log.d("test_api_response", "products catch")
                    mutableLiveDataProducts.value = emptyList()
                }
            }

            override fun onFail(call: Call<Any?>?, response: Any?) {
                mutableLiveDataProducts.value = emptyList()
            }

            override fun onError(call: Call<Any?>?, response: Any?) {
                mutableLiveDataProducts.value = emptyList()
            }
        }))
    }
}

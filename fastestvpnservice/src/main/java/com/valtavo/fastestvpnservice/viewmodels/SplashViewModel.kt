/*
 * Reads two bundled JSON assets when constructed, passes each through EncryptData and stores the
 * result in preferences, then on request fetches server data over the network. In serverDataApi,
 * the success callback turns the untyped response back into JSON and parses it as
 * DataResponseServers. A status-true response is published to mutableLiveDataServerData, and its
 * server list, WireGuard settings, product and protocol lists are saved to preferences. The two
 * asset readers share one pattern: open, wrap, read line by line, close.
 */
package com.valtavo.fastestvpnservice.viewmodels

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valtavo.fastestvpnservice.beans.DataResponseServers
import com.valtavo.fastestvpnservice.beans.Product
import com.valtavo.fastestvpnservice.beans.ServerData
import com.valtavo.fastestvpnservice.beans.WireGuard
import com.valtavo.fastestvpnservice.constants.AppEnum
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.openVpnUtils.EncryptData
import com.valtavo.fastestvpnservice.retrofit.RetrofitNetworkHandling
import com.valtavo.fastestvpnservice.retrofit.WebServiceFactory

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

import retrofit2.Call

/**
 * Loads bundled asset details and fetches server data into preferences.
 */
class SplashViewModel(@field:SuppressLint("StaticFieldLeak") var context: Context) : ViewModel() {
    /**
     * Declared above the init block, which uses it. Properties and init blocks run in source
     * order, so placing this below init would leave it null when the assets are saved.
     */
    var preferenceHelper: BasePreferenceHelper = BasePreferenceHelper(context)
    /**
     * Set only for a parsed, status-true response. Observers get the whole response object, not
     * just the server list.
     */
    val mutableLiveDataServerData: MutableLiveData<DataResponseServers<ArrayList<ServerData>>> =
        MutableLiveData()

    /**
     * Both readers return a String and never null, so these checks always pass. A failed read
     * gives an empty string, which is still encrypted and saved.
     */
    init {

        val appDetails = getJsonAppDetails()
        val fileDetails = getJsonFileDetails()
        if (appDetails != null) {
            val encryptData = EncryptData()
            preferenceHelper.saveAppDetails(encryptData.encrypt(appDetails))
        }
        if (fileDetails != null) {
           val encryptData = EncryptData()
            preferenceHelper.saveFileDetails(encryptData.encrypt(fileDetails))
        }
    }

    /**
     * Data is stored only when the response parses and reports status true. onFail and onError
     * only log.
     */
    fun serverDataApi() {
        Log.d("test_api_response_s", "serverDataApi called()")
        WebServiceFactory.getInstance().serverDataApi()
            .enqueue(

                RetrofitNetworkHandling<Any?>(object : RetrofitNetworkHandling.ResponseCallback<Any?> {
                    // The response arrives untyped, so it has to be re-read into beans before any
                    // field can be used.
                    override fun onSuccess(call: Call<Any?>, response: Any?) {
                        try {
                            Log.d("test_api_response", "server try = " + response)
                            val gson = Gson()
                            // The anonymous TypeToken subclass keeps the full generic type, so
                            // Gson builds ServerData objects inside the ArrayList rather than
                            // plain maps.
                            val type = object : TypeToken<DataResponseServers<ArrayList<ServerData>>>() {}.type
                            val dataResponseServers: DataResponseServers<ArrayList<ServerData>>? =
                                gson.fromJson(gson.toJson(response), type)
                            Log.d("test_api_response", "server try After = " + response)


                            // When status is false, nothing is published and every stored value
                            // keeps its previous content.
                            if (dataResponseServers != null && dataResponseServers.status) {
                                Log.d("test_fav_response", "Splash Res: ${dataResponseServers.message}")
                                // Observers are notified here, before any of the saves below run,
                                // so they must not assume preferences already hold the new data.
                                mutableLiveDataServerData.value = dataResponseServers
                                var serverData: ArrayList<ServerData>? =
                                    dataResponseServers.data
                                // A null data field leaves the previously stored server list in
                                // place.
                                if (serverData != null) preferenceHelper.saveServerData(serverData)
                                val wireGuard: WireGuard? = dataResponseServers.wireguard
                                if (wireGuard != null) {
                                    Log.d(
                                        "test_wg_data",
                                        "Splash:: ${wireGuard.ip}"
                                    )
                                    // WireGuard is saved only when both ip and key are present.
                                    // Otherwise nothing is written for it.
                                    if (!wireGuard.ip.isNullOrEmpty() && !wireGuard.key.isNullOrEmpty()) {
                                        Log.d("test_wg_data", "WG isNotEmpty")
                                        preferenceHelper.saveWireGuard(wireGuard)
                                    } else {
                                        Log.d("test_wg_data", "WG isEmpty")
                                    }

                                }
                                val product: Product? = dataResponseServers.product
                                // A missing product leaves the previously saved product untouched.
                                if (product != null) {
                                    preferenceHelper.saveProduct(product)
                                }
                                // Within a successful response both protocol lists are saved with
                                // no null check.
                                preferenceHelper.saveAvailableProtocols(dataResponseServers.available_protocols)

                                preferenceHelper.saveEnabledProtocols(dataResponseServers.enabled_protocols)
                            }
                        } catch (e: Exception) {
                            // Anything already saved before the exception stays saved.
                            Log.d("test_api_response", "server catch")
                        }
                    }

                    override fun onFail(call: Call<Any?>, response: Any?) {
                        Log.d("test_api_response", "server onFail = " + response)

                    }

                    override fun onError(call: Call<Any?>, response: Any?) {
                        Log.d("test_api_response", "server onError = " + response)
                    }
                })
            )
    }

    /**
     * The protocol is fixed to UDP, and both branches open the same asset. Any failure to open or
     * read returns an empty string.
     */
    private fun getJsonFileDetails(): String {
        var json: String = ""
        val protocol: String = AppEnum.UDP_PROTOCOL.getKey()
        var inputStream: InputStream? = null
        try {
            // With protocol fixed to UDP this comparison is false, so the else branch is the one
            // that runs.
            if (protocol.equals(AppEnum.TCP_PROTOCOL.getKey(), ignoreCase = true)) {
                inputStream = context.getAssets().open("fileDetails/fileDetails.json")
            } else {
                inputStream = context.getAssets().open("fileDetails/fileDetails.json")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var reader: BufferedReader? = null
        try {
            // If the asset failed to open, inputStream is null, so building the reader throws and
            // reader stays null. The reader!! in the loop then throws, that exception is caught,
            // and json stays empty.
            reader = BufferedReader(InputStreamReader(inputStream))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var mLine: String?
        val sb = StringBuilder()

        try {
            // Reads until readLine() returns null at end of stream. Every line, including the
            // last, ends up followed by "\n".
            while ((reader!!.readLine().also { mLine = it }) != null) {
                // For an asset with the lines "{" and "}", the result is "{\n}\n".
                sb.append(mLine).append("\n")
            }
            json = sb.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Closing the BufferedReader also closes the InputStreamReader and the asset stream
            // beneath it.
            reader?.close()
        }
        return json
    }

    /**
     * Reads the asset line by line. Any failure returns an empty string.
     */
    private fun getJsonAppDetails(): String {
        var json: String = ""
        var inputStream: InputStream? = null
        try {
            // Unlike getJsonFileDetails, no protocol is checked: there is only this one asset
            // path.
            inputStream = context.getAssets().open("appDetails/appDetails.json")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var reader: BufferedReader? = null
        try {
            // The same null-stream trace as in getJsonFileDetails applies: a failed open ends with
            // an empty result.
            reader = BufferedReader(InputStreamReader(inputStream))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var mLine: String?
        val sb = StringBuilder()
        try {
            while ((reader!!.readLine().also { mLine = it }) != null) {
                sb.append(mLine).append("\n")
            }

            // Assigned only after the whole stream is read, so an exception partway through
            // returns an empty string, not the partial text.
            json = sb.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs whether or not the read succeeded, and is skipped safely when the reader was
            // never created.
            reader?.close()
        }
        return json
    }
}

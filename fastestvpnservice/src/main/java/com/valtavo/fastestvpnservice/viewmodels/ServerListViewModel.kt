/*
 * Builds the per-screen server lists from the stored server catalogue and keeps the favourite,
 * ping and recently-connected state. Most filter methods follow the same path. They sort the
 * caller's list in place by country_sort and keep servers whose protocol matches the saved
 * protocol title, ignoring case. They then collapse duplicates by iso or server_name, keeping the
 * first, and write counts, enable flags or ping results back into those same Server objects.
 * Favourite and recent changes are persisted through the preference helper, and favourite toggles
 * are pushed into LiveData so observers refresh. Ping results arrive through callbacks after the
 * lists are returned, so they update objects the caller already holds.
 */
package com.valtavo.fastestvpnservice.viewmodels

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.stealthcopter.networktools.Ping
import com.stealthcopter.networktools.ping.PingResult
import com.stealthcopter.networktools.ping.PingStats
import com.valtavo.fastestvpnservice.beans.Protocol
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.beans.ServerData
import com.valtavo.fastestvpnservice.beans.ServerProtocol
import com.valtavo.fastestvpnservice.beans.ServerResponse
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.retrofit.RetrofitNetworkHandling
import com.valtavo.fastestvpnservice.retrofit.WebServiceFactory
import com.valtavo.fastestvpnservice.screens.isAlphabetList
import retrofit2.Call

class ServerListViewModel(context: Context) : ViewModel() {

    /**
     * Declared before the LiveData fields below because their initialisers call getFavList and
     * getServerData, which read it. Property initialisers run top to bottom, so moving this lower
     * would leave it null while those run.
     */
    private var preferencesHelper = BasePreferenceHelper(context)
    val mutableLiveData = MutableLiveData<List<ServerData>>()
    val mutableLiveDataFavourite = MutableLiveData<List<Server>>()
    /**
     * Carries the parsed reply of the last favourite toggle request, or null when that request did
     * not succeed.
     */
    val mutableLiveDataFavUnFav = MutableLiveData<ServerResponse?>()
    var mutableLiveDataGroupServers = MutableLiveData<ArrayList<Server>>()

    //*********************************
    var _mutableLiveDataPing = MutableLiveData<Int>(0)
    var liveDataPing: LiveData<Int> = _mutableLiveDataPing

    //*********************************
    var _mutableLiveDataPagerIndex = MutableLiveData<Int>(0)
    var liveDataPagerIndex: LiveData<Int> = _mutableLiveDataPagerIndex

    //*********************************
    var _mutableLiveDataGetFavList = MutableLiveData(getFavList(isAlphabetList.value))
    var liveDataGetFavList: LiveData<ArrayList<Server>> = _mutableLiveDataGetFavList

    //*********************************
    var _mutableLiveDataGetServers = MutableLiveData<ArrayList<Server>>()
    var liveDataGetServers: LiveData<ArrayList<Server>> = _mutableLiveDataGetServers

    //*********************************
    var _mutableLiveDataGetServerData = MutableLiveData(getServerData())
    var liveDataGetServerData: LiveData<ArrayList<ServerData>> = _mutableLiveDataGetServerData

    fun setPagerIndex(index: Int) {
        _mutableLiveDataPagerIndex.value = index
    }

    /**
     * Pings the server's ip with a one-second timeout and hands the measured time to onPingResult,
     * with any fraction dropped by toInt. A null result or an error never calls onPingResult, so
     * callers keep whatever ping the Server already had.
     */
    fun calculatePing(server: Server, onPingResult: (Int) -> Unit) {
        // Ping the server address
        Ping.onAddress(server.ip as String).setTimeOutMillis(1000).doPing(
            object : Ping.PingListener {
                override fun onResult(pingResult: PingResult?) {
                    if (pingResult != null) {
                        onPingResult(pingResult.timeTaken.toInt())
                    }
                }

                override fun onFinished(pingStats: PingStats?) {
                }

                override fun onError(e: Exception?) {
                }
            }
        )
    }

    fun filterServersByISO(
        serverlist: ArrayList<Server>,
        isAlphabetList: Boolean = false
    ): ArrayList<Server> {
        // Sorts the caller's list in place, so its order changes too, and the first server kept
        // per iso below is the one with the lowest country_sort. The protocol match that follows
        // ignores case.
        serverlist.sortWith { entry1, entry2 ->
            if (entry1.country_sort > entry2.country_sort) 1
            else if (entry1.country_sort < entry2.country_sort) -1
            else 0
        }
        val tempList = serverlist.filter {
            it.protocol.equals(
                preferencesHelper.protocol.title,
                true
            )
        }
        val newList = tempList.distinctBy { it.iso } as ArrayList<Server>
        val groupedList = tempList.groupBy { it.country }
        // mapValues is used only to visit each country group, and its result is discarded. Each
        // kept entry of that country gets the group's summed totalServers and enableServers 1 if
        // any server is enabled. For example, totals 2, 3, 1 with enable 0, 1, 0 give totalServers
        // 6 and enableServers 1. These are the same Server objects as in serverlist, so the
        // caller's entries change as well.
        val groupedUniqueList = groupedList.mapValues {
            newList.forEachIndexed { index, server ->
                if (it.key == server.country) {

                    newList[index].totalServers = it.value.sumOf { it.totalServers }
                    val size = it.value.sumOf { it.enable }
                    println("--testing ${it.value.size} : $size : ${server.country}")
                    it.value.forEach {
                        Log.d("test_country_servers", "${it.country} ${it.server_name}")
                    }
                    if (size >= 1) {
                        newList[index].enableServers = 1
                    } else {
                        newList[index].enableServers = 0
                    }
                }
            }
        }
        // Without the flag, the country_sort order from the first step is kept.
        if (isAlphabetList) {
            if (newList.size > 1) {
                newList.sortBy { it.country }
            }
        }
        return newList
    }

    /**
     * Applies the same iso grouping and per-country totals as filterServersByISO, with no
     * alphabetical option, and then drops countries that have no enabled server.
     */
    fun filterServersByISOTV(
        serverlist: ArrayList<Server>
    ): ArrayList<Server> {
        serverlist.sortWith { entry1, entry2 ->
            if (entry1.country_sort > entry2.country_sort) 1
            else if (entry1.country_sort < entry2.country_sort) -1
            else 0
        }
        val tempList = serverlist.filter {
            it.protocol.equals(
                preferencesHelper.protocol.title,
                true
            )
        }

        val newList = tempList.distinctBy { it.iso }
        val groupedList = tempList.groupBy { it.country }
        val groupedUniqueList = groupedList.mapValues {
            newList.forEachIndexed { index, server ->
                if (it.key == server.country) {

                    newList[index].totalServers = it.value.sumOf { it.totalServers }
                    val size = it.value.sumOf { it.enable }
                    println("--testing ${it.value.size} : $size : ${server.country}")
                    if (size >= 1) {
                        newList[index].enableServers = 1
                    } else {
                        newList[index].enableServers = 0
                    }
                }
            }
        }
        // A country stays while any of its servers is enabled, as the enableServers flag above
        // says, whatever the kept entry's own enable value.
        val filteredList = newList.filter { it.enableServers == 1 }

        return filteredList as ArrayList<Server>
    }


    fun filterServersAllCategory(
        serverlist: ArrayList<Server>
    ): ArrayList<Server> {
        serverlist.sortWith { entry1, entry2 ->
            if (entry1.country_sort > entry2.country_sort) 1
            else if (entry1.country_sort < entry2.country_sort) -1
            else 0
        }
        val tempList =
            serverlist.filter { it.protocol.equals(preferencesHelper.protocol.title, true) }
        // Keeps one entry per server_name, sorted by name whenever more than one remains.
        val uniqueList =
            tempList.distinctBy { it.server_name } as ArrayList<Server>

        if (uniqueList.size > 1) {
            uniqueList.sortBy { it.server_name }
        }

        // Pings are only started here. Each result is written into its Server later, so the
        // returned list may still carry earlier ping values.
        uniqueList.forEach { server ->
            calculatePing(server) {
                server.ping = it
            }
        }
        return uniqueList
    }

    /**
     * saveServerData runs right after the pings are started, and again as each ping arrives.
     */
    fun filterServersAllCategoryPing(serverData: ArrayList<ServerData>) {
        // Every server in every group is pinged. Each callback writes into the serverData list the
        // caller passed in and then saves that whole list, so the caller's list and the stored
        // copy both pick up the ping.
        serverData.forEach { data ->
            val servers = data.servers
            servers?.forEachIndexed { index, server ->
                calculatePing(server) {
                    server.ping = it
                    servers[index] = server
                    preferencesHelper.saveServerData(serverData)
                }
            }
        }
        preferencesHelper.saveServerData(serverData)
    }



    fun filterServersWithTvCountries(
        serverlist: ArrayList<Server>
    ): ArrayList<Server> {
        serverlist.sortWith { entry1, entry2 ->
            if (entry1.country_sort > entry2.country_sort) 1
            else if (entry1.country_sort < entry2.country_sort) -1
            else 0
        }
        val tempList = serverlist.filter {
            it.protocol.equals(
                preferencesHelper.protocol.title,
                true
            )
        }
        // Keeps one entry per server_name rather than per iso, so a country can appear several
        // times. Each of its entries gets the whole country's totalServers sum, e.g. two entries
        // of a country totalling 5 both show 5.
        val newList = tempList.distinctBy { it.server_name }
        val groupedList = tempList.groupBy { it.country }
        val groupedUniqueList = groupedList.mapValues {
            newList.forEachIndexed { index, server ->
                if (it.key == server.country) {

                    newList[index].totalServers = it.value.sumOf { it.totalServers }
                }
            }
        }
        // Unlike filterServersByISOTV, this tests each server's own enable flag, not its
        // country's.
        val filteredList = newList.filter { it.enable == 1 }

        return filteredList as ArrayList<Server>
    }

    fun filterServersByStreamingServers(
        serverlist: ArrayList<Server>,
        isAlphabet: Boolean
    ): ArrayList<Server> {
        serverlist.sortWith { entry1, entry2 ->
            if (entry1.country_sort > entry2.country_sort) 1
            else if (entry1.country_sort < entry2.country_sort) -1
            else 0
        }
        val tempList =
            serverlist.filter { it.protocol.equals(preferencesHelper.protocol.title, true) }
        var uniqueList =
            tempList.distinctBy { it.server_name }
        val groupedList = tempList.groupBy { it.server_name }

        // Grouping by server_name after distinctBy on the same key gives exactly one match per
        // entry. So each unique server gets totalServers 1 and exactly one ping request.
        groupedList.mapValues {
            uniqueList.forEachIndexed { index, server ->
                if (it.key == server.server_name) {
                    uniqueList[index].totalServers = 1
                    calculatePing(server) { ping ->
                        server.ping = ping
                    }
                }
            }
        }

        val resultList = uniqueList as ArrayList<Server>
        // Without isAlphabet, the country_sort order stays.
        if (isAlphabet) {
            if (resultList.size > 1) {
                resultList.sortBy { it.server_name }
            }
        }
        return resultList
    }

    fun filterServersByStreamingServersTV(
        serverlist: ArrayList<Server>,
    ): ArrayList<Server> {
        serverlist.sortWith { entry1, entry2 ->
            if (entry1.country_sort > entry2.country_sort) 1
            else if (entry1.country_sort < entry2.country_sort) -1
            else 0
        }
        val tempList =
            serverlist.filter { it.protocol.equals(preferencesHelper.protocol.title, true) }
        val uniqueList =
            tempList.distinctBy { it.server_name }
        // Entries stay unique by server_name, but totalServers is summed over the whole country
        // group.
        val groupedList = tempList.groupBy { it.country }
        val groupedUniqueList = groupedList.mapValues {
            uniqueList.forEachIndexed { index, server ->
                if (it.key == server.country) {

                    uniqueList[index].totalServers = it.value.sumOf { it.totalServers }
                }
            }
        }
        val filteredList = uniqueList.filter { it.enable == 1 }

        return filteredList as ArrayList<Server>
    }

    fun filterServerByConnectionCount(
        serverlist: ArrayList<Server>,
    ): Server {
        serverlist.sortWith(Comparator { entry1, entry2 ->
            if (entry1.country_sort > entry2.country_sort) 1
            else if (entry1.country_sort < entry2.country_sort) -1
            else 0
        })
        val tempList = serverlist.filter {
            it.protocol.equals(
                preferencesHelper.protocol.title,
                true
            )
        }

        // sortedBy is stable, so ties on connection_count keep country_sort order. distinctBy
        // keeps the first entry per iso, so uniqueList[0] is the least-loaded server of the
        // current protocol. When no server matches the protocol, indexing [0] throws
        // IndexOutOfBoundsException.
        val sortedList =
            tempList.sortedBy { it.connection_count }
        val uniqueList =
            sortedList.distinctBy { it.iso }

        return uniqueList[0]
    }


    /**
     * Picks the least-loaded server in serverObj's iso for the current protocol. It uses enabled
     * servers when serverObj.enableServers is 1 and disabled ones otherwise. For example, with
     * enableServers 1 and A(enable 1, count 40), B(enable 0, count 5) and C(enable 1, count 12), C
     * is returned. If nothing matches, tempList2[0] throws IndexOutOfBoundsException.
     */
    fun getFilteredServerListByConnectionCount(
        serverList: ArrayList<Server>,
        serverObj: Server,
    ): Server {
        val protocol = preferencesHelper.protocol.title

        val tempList = ArrayList<Server>()
        val tempList2 = ArrayList<Server>()

//set list by iso and by protocol
        serverList.forEach {
            if (it.iso == serverObj.iso) {
                if (protocol.equals(it.protocol, true)) {
                    tempList.add(it)
                }
            }
        }
//check enable status
        tempList.forEach {
            if (serverObj.enableServers == 1) {
                if (it.enable == 1) {
                    tempList2.add(it)
                }
            } else {
                if (it.enable == 0) {
                    tempList2.add(it)
                }
            }
        }

        if (tempList2.size > 1) tempList2.sortBy { it.connection_count }

        tempList2.forEach {
            Log.d("tempList2", "${it.server_name} : ${it.connection_count}")
        }
        return tempList2[0]
    }


    fun getFilteredServerByProtocolChanged(
        serverList: ArrayList<ServerData>,
        serverObj: Server,
        protocol: Protocol
    ): ServerProtocol {
        val list = ArrayList<Server>()
        serverList.forEach {
            it.servers?.forEach { server ->
                list.add(server)
            }
        }
        var isEnableServer = false
        var enableServer = Server()
        // The loop does not stop at a match, so with several servers of that name and protocol the
        // last one in catalogue order wins. With no match, the result pairs a new empty Server
        // with false.
        for (i in 0 until list.size) {

            val server = list[i]
            if (server.server_name == serverObj.server_name) {

                if (protocol.title.equals(server.protocol, true)) {
                    isEnableServer = true
                    enableServer = server
                }
            }
        }

        return ServerProtocol(enableServer, isEnableServer)
    }


    fun favAndUnFav(server: Server) {
        // The favourite flag is toggled and saved locally before the request, and that change
        // stays whatever the server answers. Only mutableLiveDataFavUnFav reflects the outcome.
        updateFavServer(server)

        WebServiceFactory.getInstance()
            .setFavUnfav(server.id.toString())
            .enqueue(RetrofitNetworkHandling(object : RetrofitNetworkHandling.ResponseCallback<Any?> {

                override fun onSuccess(call: Call<Any?>?, response: Any?) {
                    try {
                        Log.d("test_api_response", "Response favAndUnFav = $response")
                        val gson = Gson()
                        // The response arrives untyped, so it is written back to JSON and parsed
                        // again to get a ServerResponse.
                        val jsonString = gson.toJson(response)
                        val resp = gson.fromJson<ServerResponse>(jsonString,
                            object : TypeToken<ServerResponse>() {}.type
                        )
                        Log.d("test_api_response", "favAndUnFav = $response")
                        // Only error == 0 publishes the response, while fail, error, a non-zero
                        // code and a parse exception publish null.
                        if (resp.error == 0) {
                            mutableLiveDataFavUnFav.value = resp
                        } else {
                            mutableLiveDataFavUnFav.value = null
                        }

                    } catch (e: Exception) {
                        Log.d("test_api_response", "favAndUnFav catch = $response")
                        mutableLiveDataFavUnFav.value = null
                    }
                }

                override fun onFail(call: Call<Any?>?, response: Any?) {
                    mutableLiveDataFavUnFav.value = null
                }

                override fun onError(call: Call<Any?>?, response: Any?) {
                    mutableLiveDataFavUnFav.value = null
                }


            }))
    }

    /**
     * Sorting follows isAlphabetList.value, and without it the stored order is kept.
     */
    fun getFavList(isAlphabet: Boolean = false): ArrayList<Server> {
        val list = ArrayList<Server>()
        // Returns a new list on each call. A favourite counts only when isFavourited is exactly
        // true, so null counts as not favourited.
        preferencesHelper.serverData.forEach {
            // A group whose servers list is null adds nothing.
            list.addAll(it.servers?.filter { it.isFavourited == true } ?: emptyList())
        }
        if (isAlphabetList.value) {
            if (list.size > 1) list.sortBy { it.server_name }
        }
        return list
    }

    /**
     * Reads the catalogue straight from the preference helper; the LiveData seeded from it is not
     * refreshed by this call.
     */
    fun getServerData(): ArrayList<ServerData> {
        return preferencesHelper.serverData
    }

    fun getServerGroupList(
        server: Server,
        serverList: ArrayList<Server>
    ): ArrayList<Server> {

        val list = ArrayList<Server>()
        serverList.forEach {
            if (it.iso == server.iso) {
                if (preferencesHelper.protocol.title.equals(it.protocol, true)) {
                    list.add(it)
                }
            }
        }
        if (list.size > 1)
            list.sortBy { it.server_name }
        // Published before the pings start. Their results are written into these same objects
        // afterwards, without a new LiveData emission.
        mutableLiveDataGroupServers.value = list
        list.forEachIndexed { index, server ->
            calculatePing(server) {
                Log.d("serverInfo_ping", "serverInfo $it")
                server.ping = it
                list[index] = server
            }
        }
        return list
    }


    fun updateFavServer(server: Server) {
        // Flips the flag on the passed object: true becomes false, and false or null become true.
        server.isFavourited = server.isFavourited != true
        val tempList = preferencesHelper.serverData
        tempList.forEach {
            val servers = it.servers
            // Every stored entry with the same id is replaced by the passed object itself, so all
            // of its fields, not just the flag, go into storage.
            servers?.forEachIndexed { index, serverObj ->
                if (serverObj.id == server.id) {
                    servers[index] = server
                }
            }
        }
        preferencesHelper.saveServerData(tempList)
        // Refreshes the favourites LiveData from the just-saved data; setting value must happen on
        // the main thread.
        _mutableLiveDataGetFavList.value = getFavList()
    }

    /**
     * The recent list holds at most 5 servers, newest first. A server already present by id is
     * neither moved nor re-added. When the list is full the oldest makes way for the new one.
     */
    fun setRecentlyConnectedServer(server: Server) {
        val data = preferencesHelper.recentlyList
        val templist = ArrayList<Server>()
        if (data != null) {
            templist.addAll(data)
        }

        // Example: with [A, B, C, D, E] stored, connecting to F gives [F, A, B, C, D]. A list
        // already longer than 5 matches no branch and stays as it is.
        if (templist.size == 0) {
            templist.add(server)
        } else if (templist.any { it.id == server.id }) {
            // already in the recent list
        } else if (templist.size == 5) {
            // recent list is full
            templist.removeAt(4)
            templist.add(0, server)
        } else if (templist.size < 5) {
            templist.add(0, server)
        }
        // The list is saved back in every case, including when nothing changed.
        preferencesHelper.recentlyList = templist
    }

}

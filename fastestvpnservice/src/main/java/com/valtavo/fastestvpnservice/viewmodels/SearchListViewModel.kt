/*
 * Backs a server search screen: the query and an active flag live in LiveData, and each query
 * change rebuilds the visible server list from the server groups stored in preferences.
 * getCountries flattens those groups, passes them through
 * ServerListViewModel.filterServersAllCategory, then keeps servers whose country, server name,
 * name or ISO code contain the query, ignoring case. Making the search inactive clears the query,
 * which restores the full list. Toggling a favourite writes the flag to every stored server with
 * that id, republishes the list and saves the groups back.
 */
package com.valtavo.fastestvpnservice.viewmodels

import android.content.Context
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.beans.ServerData
import com.valtavo.fastestvpnservice.beans.ServerResponse
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SearchListViewModel(
    context: Context,
    private var serverListViewModel: ServerListViewModel, private var splashViewModel: SplashViewModel
) : ViewModel() {

    private var debounceJob: Job? = null
    val mutableLiveDataFavUnFav: MutableLiveData<ServerResponse> = MutableLiveData()

    private val _searchText = MutableLiveData("")
    var searchText: LiveData<String> = _searchText

    private val _isActive = MutableLiveData(false)
    var isActive: LiveData<Boolean> = _isActive

    val basePreferenceHelper: BasePreferenceHelper = BasePreferenceHelper(context)
    /**
     * getCountries runs during construction, so basePreferenceHelper and _searchText must stay
     * declared above this line, or it would read them before they are assigned.
     */
    private val _countriesList = MutableLiveData(getCountries())
    var countriesList: LiveData<ArrayList<Server>> = _countriesList

    suspend fun searchTextChange(searchText: String) {
        _searchText.value = searchText
        // Setting value must happen on the main thread; right after it this check holds, so each
        // call republishes the list filtered by the new text.
        if (_searchText.value == searchText) {
            Log.d("test_search_logic", "Same:: => ${_searchText.value} & $searchText")
            _countriesList.value = getCountries()
        }


    }

    suspend fun isActiveChange(isActive: Boolean) {
        _isActive.value = isActive
        // Clearing the query through searchTextChange makes getCountries return the unfiltered
        // list.
        if (_isActive.value == false) {
            searchTextChange("")
        }
    }

    fun debounceSearch(
        text: String,
        scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    ) {
        // Cancel the job if it already exists
        debounceJob?.cancel()
        // Create a new job with a delay
        debounceJob = scope.launch {
            delay(500) // Delay duration in milliseconds
            // Each new call cancels the pending job, so only the last text given within 500 ms
            // gets here, and only if it still equals the stored query.
            if (_searchText.value == text) {
                Log.d("test_search_logic", "Same:: => ${_searchText.value} & $text")
                getCountries()
            }
        }
    }


    fun getCountries(): ArrayList<Server> {
        val servers: ArrayList<ServerData> =
            basePreferenceHelper.serverData
        val list: ArrayList<Server> = ArrayList<Server>()
        var temp: ArrayList<Server> = ArrayList<Server>()
        var noMatches: ArrayList<Server> = ArrayList<Server>()
        // Inserting at the per-group index puts later groups first: groups [a0,a1] then [b0,b1]
        // give [b0,b1,a0,a1]. The index never exceeds the list size, because this group's earlier
        // servers are already in the list.
        for (serverData in servers) {
            // Each server is inserted at its position within its own country's list
            serverData.servers?.forEachIndexed { index, s ->
                list.add(index, s)
            }
        }

        val tempFull: ArrayList<Server> =
            serverListViewModel.filterServersAllCategory(list)
        var serverMutList: ArrayList<Server> = tempFull


        fun String?.containsInIgnoreCase( search:String?): Boolean {
            return this?.lowercase()?.contains(search?.lowercase().toString()) ?: false
        }
        serverMutList.forEach {
            if (it.country?.containsInIgnoreCase(_searchText.value) == true
                || it.server_name?.containsInIgnoreCase(_searchText.value) == true
                || it.name?.containsInIgnoreCase(_searchText.value) == true
                || it.iso?.containsInIgnoreCase(_searchText.value) == true
            ) {
                temp.add(it)
            }

        }

        // An empty query matches every non-null field, so temp would hold nearly everything; the
        // full list is returned directly instead.
        if (_searchText.value.equals("")) {
            serverMutList = tempFull
        } else {
            if (temp.size > 0) {
                serverMutList = temp
            } else {
                // noMatches is never filled, so a query with no hits yields an empty list, not the
                // full one.
                serverMutList = noMatches
            }
        }
        Log.d("test_search", "${tempFull.size}")
        return serverMutList
    }


    fun updateFavUnFavServerState(server: Server) {
        // A null flag counts as not favourited, so it becomes true.
        server.isFavourited = server.isFavourited != true
        val serverData: ArrayList<ServerData> =
            basePreferenceHelper.serverData
        serverData.forEach { group ->

            val serverList = group.servers
            if (serverList != null) {
                for (i in serverList.indices) {
                    val storedServer = serverList[i]
                    if (storedServer.id == server.id) {
                        storedServer.isFavourited = server.isFavourited
                        serverList[i] = storedServer
                    }
                }
            }
        }
        val list: ArrayList<Server> = ArrayList()
        for (group in serverData) {
            group.servers?.forEachIndexed { index, s ->
                list.add(index, s)
            }
        }
        // The list is built as in getCountries but without the query filter, so an active search
        // shows the full list until the text changes again.
        _countriesList.value = serverListViewModel.filterServersAllCategory(list)
        basePreferenceHelper.saveServerData(serverData)


    }

}

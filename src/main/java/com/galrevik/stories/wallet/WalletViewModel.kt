/*
 * Loads the wallet through AppSyncManager and exposes the load progress as LiveData of LoadState.
 * The wallet data itself goes to WalletStore. fetchWallet ignores calls while a fetch is in flight
 * and sets FETCHING at once. The query callbacks then post SUCCESSFUL or NETWORK_ERROR.
 */
package com.galrevik.stories.wallet

import fetch.FetchPolicy
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.appsync.AppSyncManager
import app.club.WalletQuery
import wallet.ui.WalletViewModel as WalletStore
import com.apollographql.apollo.exception.ApolloException
import com.galrevik.stories.Logger2
import apicall.ApiCallbacks
import responses.ApolloResponse

class WalletViewModel(): ViewModel() {
    private val state = MutableLiveData<LoadState>()
    enum class LoadState {
        FETCHING, SUCCESSFUL, NETWORK_ERROR
    }
    fun fetchWallet(fetchPolicy: FetchPolicy = FetchPolicy.CACHE_AND_NETWORK){
        // A retry requested while a fetch is running is dropped, not queued.
        if(state.value == LoadState.FETCHING)
            return
        // Set directly rather than posted, so readers see FETCHING immediately. The callbacks use
        // postValue, which may be called from any thread.
        state.value = LoadState.FETCHING
        AppSyncManager.getInstance().fetchWithCallbacks(fetchPolicy, object: ApiCallbacks.QueryCallback<WalletQuery.Data>(){
            override fun onFailure(e: ApolloException) {
                Logger2.log(TAG, e, "fetchWalletData: Error : ", e.message)
                state.postValue(LoadState.NETWORK_ERROR)
                // Only a logged-in user's fetch time is reset after a failure.
                if(AppSyncManager.isUserLoggedIn())
                    AppSyncManager.getInstance().resetFetchTime()
            }

            override fun onResponse(response: ApolloResponse<WalletQuery.Data>) {
                // A response without walletStatus is treated as a failure, so the screen shows
                // NETWORK_ERROR.
                if(response.data?.walletStatus == null){
                    onFailure(ApolloException("Profile data returned is " + response.data))
                    return
                }
                val walletData = WalletStore.fromWalletStatus(response.data?.walletStatus!!)
                // Only fresh network results for a logged-in user update the fetch time and the
                // wallet cache.
                if(! response.isFromCache && AppSyncManager.isUserLoggedIn()) {
                    AppSyncManager.getInstance().setLastFetchTime(System.currentTimeMillis())
                    AppSyncManager.getInstance().cacheWallet(walletData)
                }
                // Handed to WalletStore before SUCCESSFUL, because the fragment reads
                // WalletStore.wallet only when it sees SUCCESSFUL.
                WalletStore.postValue(walletData)
                state.postValue(LoadState.SUCCESSFUL)
            }
        })
    }

    fun getState(): LiveData<LoadState> {
        return state
    }

    companion object {
        private const val TAG = "[WalletViewModel]"
    }
}

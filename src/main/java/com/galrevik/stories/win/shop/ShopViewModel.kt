/*
 * Loads the shop catalogue and publishes the outcome as a FetchShopStatus through LiveData. The
 * fetch goes through the AppSync manager's cache window with a network-first policy. A response
 * that carries shop data becomes a Shop and is posted as SUCCESS. An exception, or a response
 * without shop data, clears the stored query time and posts ERROR with no shop.
 */
package com.galrevik.stories.win.shop

import fetch.FetchPolicy
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.appsync.AppSyncManager
import app.club.AllShopCategoriesQuery
import com.apollographql.apollo.exception.ApolloException
import com.galrevik.stories.Logger2
import com.galrevik.stories.model.Shop
import apicall.ApiCallbacks
import responses.ApolloResponse

class ShopViewModel : RedeemPrizeViewModel() {
    
    private val liveData = MutableLiveData<FetchShopStatus>()
    
    fun loadShop() {
        AppSyncManager.getInstance().fetchWithCacheWindow(object : ApiCallbacks.QueryCallback<AllShopCategoriesQuery.Data>() {
            
            override fun onFailure(exception: ApolloException) {
                AppSyncManager.getInstance().resetQueryTime()
                liveData.postValue(FetchShopStatus(FetchShopStatus.Status.ERROR, null))
            }
            
            override fun onResponse(response: ApolloResponse<AllShopCategoriesQuery.Data>) {
                val shopResponse = (response.data() as AllShopCategoriesQuery.Data?)?.allShopItemsV3
                
                if (shopResponse != null) {
                    // Responses served from the cache leave the stored query time unchanged.
                    if (!response.isFromCache()) {
                        // Only record the query time for responses that did not come from the cache
                        AppSyncManager.getInstance().setLastQueryTime(System.currentTimeMillis())
                    }
                    
                    val shop = Shop.generateShop(shopResponse)
                    
                    liveData.postValue(FetchShopStatus(FetchShopStatus.Status.SUCCESS, shop))
                    
                    Logger2.e(TAG, "Fetched shop categories : Of size : ${Logger2.LogTag.SERVER_DATA.hide}${shop.getShopItemsCount()}", " Response is from cache : ${response.isFromCache()}")
                } else {
                    // Missing shop data is sent through onFailure, so it also resets the query
                    // time and posts ERROR.
                    onFailure(ApolloException("Shop data is empty"))
                }
            }
            
        }, FetchPolicy.NETWORK_FIRST)
    }
    
    /**
     * postValue applies on the main thread later, so right after a response arrives this can still
     * return the earlier shop or null.
     */
    val shop: Shop? get() = liveData.value?.shop
    
    fun getLiveData(): LiveData<FetchShopStatus> = liveData
    
    companion object {
        private const val TAG = "[WinViewModel]"
    }
    
}

package com.galrevik.stories.purchases

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.model.getLocaleTag
import com.galrevik.stories.api.PurchaseHistoryData
import com.galrevik.stories.api.PurchaseHistoryRequest
import com.galrevik.stories.api.StoriesApi
import com.galrevik.stories.talmero.TalmeRoService
import kotlinx.coroutines.launch

/**
 * The user's smart-cooler purchases for PurchaseHistoryFragment, a page at a time. Each load ends
 * in one state: the page's purchases, or why there are none.
 */
class PurchaseHistoryViewModel : ViewModel() {

    enum class LoadResult { SUCCESS, NO_ITEMS, NO_TRANSACTIONS_FOUND, USER_ID_NOT_VALID, GENERIC_ERROR }

    private val service: TalmeRoService by lazy {
        StoriesApi.getInstance().createSecuredService(TalmeRoService::class.java)
    }
    private val state = MutableLiveData<Pair<LoadResult, List<PurchaseHistoryData>?>>()

    fun purchasesState(): LiveData<Pair<LoadResult, List<PurchaseHistoryData>?>> = state

    /** Loads page [offset] (1-based) of [limit] purchases. */
    fun loadPurchases(limit: Int, offset: Int) {
        viewModelScope.launch {
            state.value = try {
                val body = service.getPurchaseHistory(PurchaseHistoryRequest(getLocaleTag(), limit, offset, null)).body()
                when {
                    body == null -> Pair(LoadResult.GENERIC_ERROR, null)
                    body.success && body.data.isNullOrEmpty() -> Pair(LoadResult.NO_ITEMS, null)
                    body.success -> Pair(LoadResult.SUCCESS, body.data)
                    // An unsuccessful answer tells why by its code: no purchases ever, or an unknown user.
                    body.code == NO_TRANSACTIONS_FOUND -> Pair(LoadResult.NO_TRANSACTIONS_FOUND, null)
                    body.code == USER_ID_NOT_VALID -> Pair(LoadResult.USER_ID_NOT_VALID, null)
                    else -> Pair(LoadResult.GENERIC_ERROR, null)
                }
            } catch (e: Exception) {
                Pair(LoadResult.GENERIC_ERROR, null)
            }
        }
    }

    private companion object {
        const val NO_TRANSACTIONS_FOUND = 404
        const val USER_ID_NOT_VALID = 401
    }
}

/*
 * Loads prizes in batches of 20 through AppSyncManager and posts each outcome as a MyPrizesStatus
 * on an observable state. A fetch without a prize id resets the page count. A fetch given the last
 * loaded prize sends its id and voucher code as the cursor for the next batch. The loading flag
 * drops any call made while a request is in flight. After a failure, the data is marked stale, and
 * a following response that has errors is also treated as a failure. After each non-empty batch,
 * nextFetchPosition moves forward, and requestNewBatchByPositionIfNeeded compares the scroll
 * position against it.
 */
package app.prizes

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import app.appsync.AppSyncManager
import app.club.MyPrizesQuery
import apicall.ApiCallbacks
import com.apollographql.apollo.exception.ApolloException
import com.galrevik.stories.Logger2
import com.galrevik.stories.model.MyPrize
import com.galrevik.stories.words.type.LastEvaluatedPrizeInput
import fetch.FetchPolicy
import responses.ApolloResponse
import state.CallResult.ResourceStatus
import state.ObservableState

open class MyPrizesViewModel(private val context: Application) : AndroidViewModel(context) {

    private val statusLiveData = ObservableState<MyPrizesStatus>()
    /**
     * This single instance is changed in place and posted on every success. Its prizes hold only
     * the latest batch, not a running list.
     */
    private val prizesState = MyPrizes()

    private var loading = false
    /**
     * Set by any failure. Cleared by ignoreStale or by a response that passes the stale check.
     */
    private var stale = false
    /**
     * Counts the non-empty batches received since the last fetch made without a prize id.
     */
    private var page = 0
    // List position from which the next batch is requested
    private var nextFetchPosition: Int = 0

    fun getStatusLiveData() = statusLiveData

    fun getPrizesState() = prizesState

    @JvmOverloads
    fun fetchMyPrizes(
        myPrize: MyPrize? = null,
        source: FetchPolicy,
        ignoreStale: Boolean = false
    ) {
        val prizeId = myPrize?.prizeId
        val voucherCode = myPrize?.voucherCode()
        fetchMyPrizes(prizeId, voucherCode, source, ignoreStale)
    }

    fun fetchMyPrizes(
        prizeId: String?,
        voucherCode: String?,
        source: FetchPolicy,
        ignoreStale: Boolean
    ) {
        Logger2.log(
            TAG,
            "fetchMyPrizes: For prizeId = $prizeId , voucherCode = $voucherCode"
        )

        // Calls made while a request is in flight are ignored. Every callback path resets loading,
        // either directly or through onFailure.
        if (loading) return
        loading = true
        when {
            ignoreStale -> {
                stale = false
            }
        }

        val builder = when {
            // A cursor is sent only when both the id and the voucher code are present. Otherwise
            // null is passed.
            prizeId != null && voucherCode != null -> {
                LastEvaluatedPrizeInput.builder()
                    .prizeId(prizeId)
                    .voucherCode(voucherCode)
                    .build()
            }
            else -> null
        }

        // The reset depends only on prizeId, even if a voucher code was given.
        when (prizeId) {
            null -> {
                page = 0
            }
        }
        val callback = object : ApiCallbacks.QueryCallback<MyPrizesQuery.Data>() {
            override fun onFailure(e: ApolloException) {
                Logger2.logError(TAG, e, "Fetching of my prizes failure")
                stale = true
                loading = false

                // Every failure, including missing data or stale errors, is reported with this one
                // status.
                statusLiveData.postValue(MyPrizesStatus(ResourceStatus.ERROR_NO_INTERNET))
            }

            override fun onResponse(response: ApolloResponse<MyPrizesQuery.Data?>) {
                Logger2.log(
                    TAG, "onResponse: Data loaded size = ${
                        response
                            .data()
                            ?.getMyPrizes()
                            ?.getPrizes()
                            ?.size}", " , for page = $page"
                )
                // Errors are rejected only right after a failure. Otherwise the response goes on
                // and clears stale.
                if (stale && response.hasErrors()) {
                    onFailure(ApolloException("Data is stale!"))
                    return
                }
                stale = false

                val data = response.data() ?: run {
                    onFailure(ApolloException("Data is null : response.data() is null"))
                    return
                }

                val myPrizeQuery = data.getMyPrizes() ?: run {
                    onFailure(ApolloException("Data is null : response.data() is null"))
                    return
                }
                val prizes = myPrizeQuery.getPrizes() ?: run {
                    onFailure(ApolloException("Data is null : MyPrize.fromMyPrizesResponse(my prize)"))
                    return
                }

                // Only a non-empty batch advances the page. For example, the first batch gives
                // page 1 and nextFetchPosition 14.
                if (prizes.isNotEmpty()) {
                    page++
                    updateBatchNumber(page)
                }

                val data1 = MyPrize.fromMyPrizesResponse(prizes)
                prizesState.prizes = data1
                prizesState.totalCount = myPrizeQuery.getTotalCount() ?: 0
                // An empty batch is how the end of the list is signalled.
                prizesState.nextBatchEmpty = prizes.isEmpty()

                loading = false
                statusLiveData.postValue(MyPrizesStatus(ResourceStatus.SUCCESS, prizesState))
            }
        }

        AppSyncManager.getInstance().fetchPrizes(BATCH_SIZE, builder, source, callback)
    }

    /**
     * The intent comes from a non-null link, so it is never null here. Use canOpenLink first to
     * check that some app can handle it.
     */
    fun openLink(context: Activity, link: String) {
        val intent = createViewIntent(link)
        context.startActivity(intent)
    }

    fun canOpenLink(url: String?): Boolean{
        val intent = createViewIntent(url)
        // Returns false for a null url or when no installed activity resolves the intent.
        return intent?.resolveActivity(context.packageManager) != null
    }

    private fun createViewIntent(url: String?): Intent? {
        if (url == null) {
            return null
        }
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        return intent
    }

    fun requestNewBatchByPositionIfNeeded(position: Int, lastItemCurrentBatch: MyPrize, source: FetchPolicy) {
        Log.d(TAG, "requestNewBatchByPositionIfNeeded: " +
                "check $position >= $nextFetchPosition &&" +
                " $nextFetchPosition < ${prizesState.totalCount - (PREFETCH_FACTOR)}"
        )
        // Example with totalCount 50: nextFetchPosition 14 fetches once position reaches 14, since
        // 14 < 44. Once page 3 sets it to 54, it no longer fetches. At the initial value 0, any
        // position triggers a fetch when totalCount exceeds 6.
        when {
            position >= nextFetchPosition &&
                    nextFetchPosition < (prizesState.totalCount - (PREFETCH_FACTOR)) -> {
                fetchMyPrizes(lastItemCurrentBatch, source)
            }
        }
    }

    /**
     * Only the threshold is reset here. The page count is reset by a fetch without a prize id.
     */
    fun resetNextFetchPosition() {
        nextFetchPosition = 0
    }

    fun updateBatchNumber(page: Int) {
        // Example: page 2 gives 2 × 20 − 6 = 34, so the next fetch starts six items before the end
        // of the second batch.
        nextFetchPosition = (page * BATCH_SIZE) - PREFETCH_FACTOR
        Logger2.log(
            TAG, "updateBatchNumber: " +
                    "newPositionBatchFetch = $nextFetchPosition"
        )
    }

    companion object {
        private const val TAG = "[MyPrizesViewModel]"
        private const val BATCH_SIZE = 20
        private const val PREFETCH_FACTOR = 6
    }
}

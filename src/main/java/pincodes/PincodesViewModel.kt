/*
 * Loads the user's pincode history from the network one page at a time, 15 entries per request,
 * and converts each entry into a Pincode. Each fetchPincodes call returns a new LiveData that
 * receives that page's list once. After a non-empty page, the last entry becomes
 * lastEvaluatedInput, the cursor sent with the next request. Calls should therefore follow the
 * previous response so pages continue in order. loadingState is set to true after every response
 * or failure.
 */
package pincodes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.appsync.AppSyncManager
import apicall.ApiCallbacks
import app.club.GetMyPincodesQuery
import fetch.FetchPolicy
import responses.ApolloResponse
import com.apollographql.apollo.exception.ApolloException
import com.galrevik.stories.Logger2
import com.galrevik.stories.model.Currency
import com.galrevik.stories.model.Pincode
import com.galrevik.stories.words.type.LastEvaluatedPinCodeInput

class PincodesViewModel : ViewModel() {
    /**
     * Counts calls and is incremented before the request is sent; it is used only in log output.
     */
    var page = 0
        private set
    /**
     * Null requests the first page; it is replaced only after a non-empty page arrives.
     */
    var lastEvaluatedInput: LastEvaluatedPinCodeInput? = null
    val loadingState = MutableLiveData(false)

    fun fetchPincodes(): LiveData<List<Pincode>> {
        // A fresh LiveData per call lets each caller observe only its own page.
        val data = MutableLiveData<List<Pincode>>()
        page++
        AppSyncManager.getInstance().fetchPinCodes(
            lastEvaluatedInput,
            15,
            FetchPolicy.NETWORK_FIRST,
            object: ApiCallbacks.QueryCallback<GetMyPincodesQuery.Data>() {
                // On failure the returned LiveData never receives a value; only loadingState is
                // updated.
                override fun onFailure(e: ApolloException) {
                    Logger2.e(TAG, "Fetching failed")
                    loadingState.postValue(true)
                }

                override fun onResponse(response: ApolloResponse<GetMyPincodesQuery.Data>) {
                    val fetched = response.data as GetMyPincodesQuery.Data?
                    Logger2.e(TAG, "onResponse: Data loaded size = " +
                        fetched?.pinCodeHistory()?.pinCodes()?.size,
                        " , for page = "+page)
                    val pincodes = arrayListOf<Pincode>()
                    // If the data, the history or its list is null, no list is posted and the
                    // cursor stays unchanged.
                    fetched?.pinCodeHistory()?.pinCodes()?.let { pinCodes ->
                        pinCodes.forEach {
                            pincodes.add(
                                Pincode(
                                    it.pinCode(),
                                    it.time(),
                                    Pincode.Status.getStatusFromString(it.status()),
                                    Currency.generatePincodeEarnedCurrencies(it.earnedCurrencies())
                                )
                            )
                        }
                        // postValue can be called from any thread, so this works whichever thread
                        // runs the callback.
                        data.postValue(pincodes)
                        // The last loaded item is the cursor for the next page
                        if (pincodes.isNotEmpty()) {
                            lastEvaluatedInput =
                                LastEvaluatedPinCodeInput.builder()
                                    .pinCode(pincodes.last().pinCode)
                                    .time(pincodes.last().time)
                                    .build()
                        }
                    }
                    loadingState.postValue(true)
                }
            }
        )
        return data
    }


     companion object {
         private const val TAG ="[MyPincodesViewModel]"
     }

}

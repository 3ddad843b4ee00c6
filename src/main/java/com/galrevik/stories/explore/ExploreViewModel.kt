/*
 * Loads the market preview for a country through StoriesApi and publishes the outcome in result as
 * a status paired with the built sections. Both callbacks use postValue, which LiveData allows
 * from any thread.
 */
package com.galrevik.stories.explore

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galrevik.stories.api.MarketPreviewResponse
import com.galrevik.stories.api.StoriesApi
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.api.model.getLocaleTag

class ExploreViewModel : ViewModel() {
    /**
     * On ERROR the list is null; on SUCCESS it may still be empty when all three categories came
     * back empty.
     */
    val result = MutableLiveData<Pair<LoadStatus, List<ExploreScreenSection>?>>()
    fun loadMarketPreview(countryCode: String) {
        StoriesApi.getInstance().getMarketPreview(
            countryCode, getLocaleTag(), object : Callback<MarketPreviewResponse> {
                // Transport or conversion failures end here and carry no sections.
                override fun onFailure(call: Call<MarketPreviewResponse>, t: Throwable) {
                    result.postValue(Pair(LoadStatus.ERROR, null));
                }

                override fun onResponse(call: Call<MarketPreviewResponse>, response: Response<MarketPreviewResponse>) {
                    // A non-success HTTP status and a missing body both map to ERROR; only the
                    // status code is logged.
                    if (!response.isSuccessful || response.body() == null) {
                        Log.d("[ExploreViewModel]", "Error received. Error code: " + response.code())
                        result.postValue(Pair(LoadStatus.ERROR, null));
                    } else {
                        val marketPreviewResponse: MarketPreviewResponse = response.body() as MarketPreviewResponse;
                        val sections = ExploreScreenSection.buildSections(marketPreviewResponse);
                        result.postValue(Pair(LoadStatus.SUCCESS, sections));
                    }
                }
            })
    }

    enum class LoadStatus {
        SUCCESS, ERROR
    }

    companion object {
    }
}

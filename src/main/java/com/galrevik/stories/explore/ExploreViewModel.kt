package com.galrevik.stories.explore

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galrevik.stories.api.MarketPreviewResponse
import com.galrevik.stories.api.StoriesApi
import lp.d_2
import lp.f_2
import lp.w_2
import app.api.model.getLocaleTag

class ExploreViewModel : ViewModel() {
    /**
     * Holds SUCCESS with sections (possibly empty) or ERROR with null sections; the value stays
     * null until the first load ends.
     */
    val result = MutableLiveData<Pair<LoadStatus?, List<ExploreScreenSection>?>>()
    fun loadMarketPreview(countryCode: String) {
        StoriesApi.getInstance().getMarketPreview(
            countryCode, getLocaleTag(), object : f_2<MarketPreviewResponse> {
                // A call failure posts the same ERROR pair as a rejected response, so observers
                // cannot tell the two apart.
                override fun onFailure(call: d_2<MarketPreviewResponse>, t: Throwable) {
                    result.m(Pair(LoadStatus.ERROR, null));
                }

                override fun onResponse(call: d_2<MarketPreviewResponse>, response: w_2<MarketPreviewResponse>) {
                    // Both checks must pass before the body is cast; otherwise ERROR with null
                    // sections is posted.
                    if (!response.f() || response.a() == null) {
                        Log.d("[ExploreViewModel]", "Error received. Error code: " + response.b())
                        result.m(Pair(LoadStatus.ERROR, null));
                    } else {
                        val marketPreviewResponse: MarketPreviewResponse = response.a() as MarketPreviewResponse;
                        // SUCCESS can carry an empty list when the response has no games, prizes
                        // or news.
                        val sections = ExploreScreenSection.buildSections(marketPreviewResponse);
                        result.m(Pair(LoadStatus.SUCCESS, sections));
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

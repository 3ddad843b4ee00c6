/*
 * Fetches one news article over a Retrofit call and reports how it ended as a NewsState, and
 * separately sends a quest action through AppSync when an article is read. fetchNewsItem creates a
 * new LiveData for each request and hands it to NewsDetailsCallback, which posts exactly one
 * state: NEWS_OK with the article, one of three known HTTP error states, or NEWS_NETWORK_ERROR for
 * anything else. NewsStatus maps HTTP codes to these states, and NewsTrackingCallback only logs
 * the tracking result.
 */
package com.galrevik.stories.news

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.appsync.AppSyncManager
import com.apollographql.apollo.GraphQLCall
import com.apollographql.apollo.api.Response as ApolloResponse
import com.apollographql.apollo.exception.ApolloException
import com.galrevik.stories.Logger2
import com.galrevik.stories.api.NewsItemResponse
import com.galrevik.stories.api.StoriesApi
import com.galrevik.stories.model.NewsArticle
import app.club.UpdateQuestTaskActionMutation
import actions.ActionData
import actions.ActionType
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NewsDetailsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Observers of a LiveData returned by an earlier call are not told about later fetches; each
     * caller observes its own request.
     */
    fun fetchNewsItem(id : String): LiveData<NewsState> {
        val liveData = MutableLiveData<NewsState>()
        StoriesApi.getInstance().getNewsItem(id, NewsDetailsCallback(liveData))
        return liveData
    }

    fun trackNewsRead(newsId: String) {
        val actionData = ActionData(
            action = ActionType.NEWS_DETAILS.action,
            newsId = newsId
        )
        // The tracking result is only logged, and a failed submission is not retried or reported
        // to the UI.
        AppSyncManager.getInstance().submitQuestAction(actionData, NewsTrackingCallback());
    }

    companion object {
        private const val TAG = "[NewsDetailsViewModel]"
    }

    /**
     * The callback sets the article only together with NEWS_OK; every other status carries null.
     */
    class NewsState(val status: NewsStatus, val article: NewsArticle? = null) {
        enum class NewsStatus(val responseCode: Int? = null) {
            NEWS_OK(200),
            NEWS_AGE_RESTRICTED(403),
            NEWS_NOT_FOUND(404),
            NEWS_NOT_ACTIVE(410),
            NEWS_NETWORK_ERROR(null);

            companion object {
                /**
                 * Returns null for unlisted codes such as 500. NEWS_NETWORK_ERROR never matches,
                 * because an Int is never equal to its null code.
                 */
                fun fromResponseCode(code: Int) = NewsStatus.entries.find { it.responseCode == code }
            }
        }
    }

    class NewsDetailsCallback(private val liveData: MutableLiveData<NewsState>) : Callback<NewsItemResponse> {
        override fun onFailure(call: Call<NewsItemResponse>, t: Throwable) {
            Logger2.error(TAG, t, "onFailure: ", t.message)
            liveData.postValue(NewsState(NewsState.NewsStatus.NEWS_NETWORK_ERROR))
        }

        override fun onResponse(call: Call<NewsItemResponse>, response: Response<NewsItemResponse>) {
            val value = response.body()
            // A successful response with an empty body falls through to the error mapping below.
            if (response.isSuccessful && value != null) {
                val articleResponse: NewsItemResponse = value
                liveData.postValue(NewsState(NewsState.NewsStatus.NEWS_OK, articleResponse.newsArticle))
                return
            }

            // Known statuses are passed on as they are; any other error code counts as a failure
            val status = NewsState.NewsStatus.fromResponseCode(response.code())
            // For example, a 200 with no body maps to NEWS_OK, which is not in this list, so it
            // ends as NEWS_NETWORK_ERROR. A 404 posts NEWS_NOT_FOUND.
            if (status == NewsState.NewsStatus.NEWS_AGE_RESTRICTED
                || status == NewsState.NewsStatus.NEWS_NOT_FOUND
                || status == NewsState.NewsStatus.NEWS_NOT_ACTIVE
            ) {
                liveData.postValue(NewsState(status))
                return
            }
            // Calling its own onFailure gives unmapped server errors the same logging and
            // NEWS_NETWORK_ERROR state as transport failures.
            onFailure(call, Throwable("BE responded with error. Error code : " + response.code()))
        }
    }

    class NewsTrackingCallback : GraphQLCall.Callback<UpdateQuestTaskActionMutation.UpdateQuestTaskActionData>() {
        override fun onResponse(response: ApolloResponse<UpdateQuestTaskActionMutation.UpdateQuestTaskActionData>) {
            // Nothing is logged when the data or trackQuestAction is null, and GraphQL errors in
            // the response are not examined.
            response.data()?.let { trackingResponse ->
                trackingResponse.trackQuestAction?.let {
                    Log.d(TAG, "Track news article read action : Success : ${it.message}")
                }
            }
        }

        override fun onFailure(e: ApolloException) {
            Log.d(TAG, "Track news article read action : Error : ${e.message}")
        }
    }
}

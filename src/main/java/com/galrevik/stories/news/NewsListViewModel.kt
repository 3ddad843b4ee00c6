/*
 * Loads news in pages through an AppSync query and appends each page to a list kept in memory. It
 * keeps the paging cursor and publishes a FetchStatus that loading pages observe. fetchNews
 * refuses to start while a fetch is running. Its own LiveData gets only the articles of the new
 * page, while newsList holds every page loaded so far. After each successful page, hasMoreNews
 * reports whether the server returned a token for another page.
 */
package com.galrevik.stories.news

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.appsync.AppSyncManager
import com.apollographql.apollo.GraphQLCall
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.galrevik.stories.Logger2
import com.galrevik.stories.model.NewsArticle
import app.club.GetAllNewsQuery
import fetch.FetchPolicy

class NewsListViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Pages are added in the order they arrive, and newsList exposes this same backing list as
     * read-only.
     */
    private val _newsList: MutableList<NewsArticle> = ArrayList()
    val newsList: List<NewsArticle> get() = _newsList

    private val _fetchStatus = MutableLiveData<FetchStatus>()
    /**
     * The first fetch sends null here to ask for the first page; after the last page the server's
     * null token is stored.
     */
    private var endCursor: String? = null
    val fetchStatus: LiveData<FetchStatus> get() = _fetchStatus

    companion object {
        private const val TAG = "[NewsViewModel]"
        private const val FETCH_LIMIT = 10
    }

    fun fetchNews(): LiveData<List<NewsArticle>> {
        val liveData = MutableLiveData<List<NewsArticle>>()
        // A fetch is already running
        if (_fetchStatus.value == FetchStatus.FETCHING) {
            // A duplicate call gets a LiveData that never receives a value.
            return liveData
        }

        // setValue must run on the main thread, so fetchNews has to be called from it.
        _fetchStatus.value = FetchStatus.FETCHING
        AppSyncManager.getInstance()
            .fetchByIdAndName(
                FetchPolicy.NETWORK,
                endCursor,
                FETCH_LIMIT,
                object : GraphQLCall.Callback<GetAllNewsQuery.Data>() {
                    override fun onResponse(response: Response<GetAllNewsQuery.Data>) {
                        val responseData = response.data()
                        // Missing data, newsV22 or news leads to the failure path. An empty list
                        // still counts as SUCCESS with zero articles.
                        responseData?.newsV22?.news?.let {
                            val articles = NewsArticle.fromAllNewsForCountryResponse(it as List<GetAllNewsQuery.News>)
                            _fetchStatus.postValue(FetchStatus.SUCCESS)
                            _newsList.addAll(articles)
                            endCursor = responseData?.newsV22?.nextToken
                            liveData.postValue(articles)
                            return
                        }

                        onFailure(ApolloException("News data is null"))
                    }

                    override fun onFailure(e: ApolloException) {
                        Logger2.error(TAG, e, "Fetching of news failure")
                        _fetchStatus.postValue(FetchStatus.FAILED)
                        // Before any news there is no loading page to show the failure, so the
                        // caller gets an empty list instead.
                        if (_newsList.isEmpty()) liveData.postValue(emptyList())
                    }
                }
            )
        return liveData
    }

    /**
     * This is also false before the first fetch, because the cursor starts as null.
     */
    fun hasMoreNews() = endCursor != null

    enum class FetchStatus {
        FETCHING, SUCCESS, FAILED
    }
}

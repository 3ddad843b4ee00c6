/*
 * Fetches game categories network-first through the shared AppSync manager and publishes the
 * resulting GameCenter through LiveData. A response with categories is turned into a GameCenter
 * and posted, while an empty response goes down the failure path. On failure, either the session
 * tracker is flagged, when the last response came from cache, or null is posted.
 */
package app.gamecenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import app.appsync.AppSyncManager
import app.club.GameCategoriesQuery
import fetch.FetchPolicy
import com.apollographql.apollo.GraphQLCall
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.galrevik.stories.CokeApplication
import com.galrevik.stories.Logger2
import com.galrevik.stories.model.GameCenter

class GameCenterViewModel : ViewModel() {

  private val mutableCategories = MutableLiveData<GameCenter?>()

  /**
   * Observers get a value only when it differs by equals from the previous one, so an identical
   * repeated result causes no update.
   */
  val categories: LiveData<GameCenter?> = mutableCategories.distinctUntilChanged()

  var selectedCategoryId: String = ""

  fun loadCategories() {
    AppSyncManager.getInstance().fetchDefault(object : GraphQLCall.Callback<GameCategoriesQuery.Data>() {
      // Whether the last received response came from the cache
      private val hasCache = booleanArrayOf(false)

      override fun onResponse(response: Response<GameCategoriesQuery.Data>) {
        fun onSuccess(response: Response<GameCategoriesQuery.Data>) {
          fun logResultMessage(gc: GameCenter, response: Response<GameCategoriesQuery.Data>) {
            Logger2.logInfo(
              "[GameCenterViewModel]", "Fetched game categories : Of size : ",
              Logger2.LogTag.SERVER_DATA.hide + gc.categories.size, " Response is from cache : ", response.fromCache().toString()
            )
          }

          // Safe to force-unwrap: onResponse calls this only after checking that
          // getGameCategories() is non-null.
          val gc = GameCenter.generateGameCenterFromResponse(response.data()?.getGameCategories()!!)
          mutableCategories.postValue(gc) // AppSync answers on its own thread
          logResultMessage(gc, response)
        }

        // Stored before the branch so that onFailure, including the call made just below, knows
        // whether this response came from cache.
        hasCache[0] = response.fromCache()
        if (response.data()?.getGameCategories() != null) {
          onSuccess(response)
        } else {
          onFailure(ApolloException("There are no game categories."))
        }
      }

      override fun onFailure(e: ApolloException) {
        Logger2.logError("[GameCenterViewModel]", e, "Could not retrieve game categories")
        // After a cached response no null is posted, so categories already delivered stay in
        // place; the session tracker flag is raised instead.
        if (hasCache[0]) {
          CokeApplication.sessionTracker.value = true
        } else {
          mutableCategories.postValue(null)
        }
      }
    }, FetchPolicy.NETWORK_FIRST)
  }

  companion object
}

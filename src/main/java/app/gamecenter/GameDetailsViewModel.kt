/*
 * Loads one game's details from the REST API for the current locale and reports progress through
 * mutableState as a CallResult. The status is STARTED first, then SUCCESS with the game or one of
 * several error statuses. The id is kept so that reloadGame can repeat the last request.
 */
package app.gamecenter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import state.CallResult
import com.galrevik.stories.Logger2
import com.galrevik.stories.api.GameDetailsResponse
import com.galrevik.stories.api.NetworkConnectionInterceptor
import com.galrevik.stories.api.StoriesApi
import com.galrevik.stories.api.StoriesService
import com.galrevik.stories.model.Game
import java.net.SocketTimeoutException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.api.model.getLocaleTag

class GameDetailsViewModel: ViewModel() {

  /**
   * Must be set by a first loadGame call with a non-null id; reading it before then throws
   * UninitializedPropertyAccessException.
   */
  lateinit var id: String

  val mutableState = MutableLiveData<CallResult<Game>>()

  fun loadGame(id: String?) {
    mutableState.value = CallResult(CallResult.ResourceStatus.STARTED)
    // A null id keeps the previously stored one.
    if (id != null) {
      this.id = id
    }
    StoriesApi.getInstance().gameDetails(this.id, getLocaleTag(), object : Callback<GameDetailsResponse> {
      override fun onFailure(call: Call<GameDetailsResponse>, e: Throwable) {
        Logger2.logError("[GameDetailsViewModel]", e, "Could not load game with id=$id")
        // Missing connectivity and socket timeouts both become ERROR_NO_INTERNET; every other
        // throwable becomes ERROR.
        if (e is NetworkConnectionInterceptor.NoConnectivityException || e is SocketTimeoutException) {
          mutableState.value = CallResult(CallResult.ResourceStatus.ERROR_NO_INTERNET)
        } else {
          mutableState.value = CallResult(CallResult.ResourceStatus.ERROR)
        }
      }

      override fun onResponse(call: Call<GameDetailsResponse>, response: Response<GameDetailsResponse>) {
        // A success with an empty body, a bad request or any unlisted code goes through onFailure
        // and so ends as ERROR. Age restriction and missing or inactive games get their own
        // statuses.
        when (response.code()) {
          StoriesService.SUCCESS -> response.body()?.also {
            mutableState.value = CallResult(CallResult.ResourceStatus.SUCCESS, Game.from(it))
          } ?: onFailure(call, Throwable("onResponse(): received game is empty"))

          StoriesService.GAME_DETAILS_AGE_RESTRICTION -> mutableState.value = CallResult(CallResult.ResourceStatus.ERROR_AGE_RESTRICTION)
          StoriesService.BAD_REQUEST -> onFailure(call, Throwable("onResponse(): received bad request response"))
          StoriesService.GAME_DETAILS_GAME_NOT_EXIST,
          StoriesService.GAME_DETAILS_GAME_NOT_ACTIVE -> {
            mutableState.value = CallResult(CallResult.ResourceStatus.ERROR_NO_CONTENT)
          }
          else -> {
            onFailure(call, Throwable("onResponse(): received other undefined response ${response.code()}"))
          }
        }
      }
    })
  }

  fun reloadGame() {
    loadGame(id)
  }

  companion object
}

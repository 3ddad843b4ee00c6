/*
 * Runs the unlock and award video calls through StoriesApi with Retrofit callbacks. Each call
 * returns at once with a fresh LiveData, and the callback later posts the outcome into it.
 * Transport failures of both calls go through failure, which tells missing connectivity apart from
 * other errors.
 */
package app.video.dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.model.getLocaleTag
import com.galrevik.stories.SharedPrefs
import com.galrevik.stories.api.NetworkConnectionInterceptor
import com.galrevik.stories.api.StoriesApi
import com.galrevik.stories.api.VideoAwardResponse
import com.galrevik.stories.api.VideoUnlockResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import state.CallResult
import state.CallResult.ResourceStatus

/**
 * The video REST calls of VideoDialogFragment. Each call gets its own LiveData: STARTED first,
 * then one outcome (SUCCESS with the response body, or an error status).
 */
class VideoViewModel : ViewModel() {

    /**
     * The result arrives later through postValue, so callers must observe the returned LiveData
     * rather than read its value right away.
     */
    fun unlockVideo(videoId: String?): LiveData<CallResult<*>> {
        // Setting STARTED in the constructor means an observer attached right away sees it before
        // any outcome.
        val result = MutableLiveData<CallResult<*>>(CallResult<Any>(ResourceStatus.STARTED))
        // The single id is wrapped in a one-element list; a null videoId becomes a null element.
        StoriesApi.getInstance().getUnlockableVideo(getLocaleTag(), listOf(videoId), object : Callback<VideoUnlockResponse> {
            override fun onFailure(call: Call<VideoUnlockResponse>, t: Throwable) = result.postValue(failure(t))

            override fun onResponse(call: Call<VideoUnlockResponse>, response: Response<VideoUnlockResponse>) {
                val body = response.body()
                // A successful call without a video has nothing to play.
                result.postValue(
                    when {
                        // This check comes first, so any non-2xx response gives ERROR before the
                        // body is examined.
                        !response.isSuccessful -> CallResult<Any>(ResourceStatus.ERROR)
                        // body?.video is null both when the body is missing and when it holds no
                        // video, so this one branch covers both cases.
                        body?.video == null -> CallResult<Any>(ResourceStatus.ERROR_NO_CONTENT)
                        else -> CallResult(ResourceStatus.SUCCESS, body)
                    }
                )
            }
        })
        // The callback captures this same instance, so the posted outcome reaches whoever observes
        // the returned value.
        return result
    }

    fun awardVideo(videoId: String?): LiveData<CallResult<*>> {
        val result = MutableLiveData<CallResult<*>>(CallResult<Any>(ResourceStatus.STARTED))
        // The consumer is the signed-in user, by the uuid stored at login (?).
        StoriesApi.getInstance().awardForVideo(SharedPrefs.getInstance().hashedUuid, videoId, object : Callback<VideoAwardResponse> {
            override fun onFailure(call: Call<VideoAwardResponse>, t: Throwable) = result.postValue(failure(t))

            override fun onResponse(call: Call<VideoAwardResponse>, response: Response<VideoAwardResponse>) {
                val body = response.body()
                // Unlike unlockVideo, there is no no-content status here: a 2xx response without a
                // body and any non-2xx response both become ERROR.
                result.postValue(
                    if (response.isSuccessful && body != null) CallResult(ResourceStatus.SUCCESS, body)
                    else CallResult<Any>(ResourceStatus.ERROR)
                )
            }
        })
        return result
    }

    /**
     * A NoConnectivityException maps to ERROR_NO_INTERNET, and any other throwable maps to ERROR.
     * Both results keep the throwable and carry no data.
     */
    private fun failure(t: Throwable): CallResult<*> =
        if (t is NetworkConnectionInterceptor.NoConnectivityException) CallResult<Any>(ResourceStatus.ERROR_NO_INTERNET, null, t)
        else CallResult<Any>(ResourceStatus.ERROR, null, t)
}

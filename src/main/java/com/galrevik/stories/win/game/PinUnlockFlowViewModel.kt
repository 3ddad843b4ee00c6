/*
 * Runs a PIN unlock for an instant-win configuration and reports its progress through one
 * LiveData. playInstantWin posts STARTED first, then either calls unlockWithPin directly or after
 * fetching a recaptcha token. unlockWithPin calls StoriesApi and turns the network failure, HTTP
 * success or HTTP error into a CallResult posted to state. A successful unlock with a body also
 * records in SharedPrefs that the user obtained a voucher.
 */
package com.galrevik.stories.win.game

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galrevik.stories.CokeApplication
import com.galrevik.stories.Logger2
import com.galrevik.stories.SharedPrefs
import com.galrevik.stories.api.InstantWinUnlockPinResponse
import com.galrevik.stories.api.NetworkConnectionInterceptor
import com.galrevik.stories.api.StoriesApi
import com.galrevik.stories.api.UnlockPinErrorCodes
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import recaptcha.TokenAction
import state.CallResult
import state.CallResult.ResourceStatus

class PinUnlockFlowViewModel : ViewModel() {

    companion object {
        const val TAG = "[PinUnlockFlowViewModel]"
    }

    /**
     * Every write goes through postValue, so callbacks on any thread can update it. LiveData may
     * coalesce values posted in quick succession, so observers can miss an intermediate status
     * such as STARTED.
     */
    val state: MutableLiveData<CallResult<InstantWinUnlockPinResponse>> = MutableLiveData()

    /**
     * captchaToken and clientType stay null when no recaptcha is used.
     */
    private fun unlockWithPin(
        configurationId: String,
        pin: String,
        captchaToken: String? = null,
        clientType: String? = null
    ) {
        StoriesApi.getInstance()
            .instantWinUnlockPin(
                configurationId,
                pin,
                captchaToken,
                clientType,
                object : Callback<InstantWinUnlockPinResponse> {
                    override fun onFailure(call: Call<InstantWinUnlockPinResponse>, t: Throwable) {
                        Logger2.error(TAG, t, "Error during call for instantWinUnlockPin")
                        // A missing connection gets its own status so the UI can tell it apart
                        // from every other failure, which becomes a general error.
                        if (t is NetworkConnectionInterceptor.NoConnectivityException) {
                            state.postValue(CallResult(ResourceStatus.ERROR_NO_INTERNET))
                        } else {
                            state.postValue(
                                CallResult(
                                    ResourceStatus.ERROR_NO_CONTENT,
                                    null,
                                    UnlockPinErrorCodes.ERROR_GENERAL_ERROR
                                )
                            )
                        }
                    }

                    override fun onResponse(
                        call: Call<InstantWinUnlockPinResponse>,
                        response: Response<InstantWinUnlockPinResponse>
                    ) {
                        if (response.isSuccessful()) {
                            val result = response.body()
                            // An HTTP success with an empty body is reported as ERROR_NO_CONTENT
                            // with a general error code. The voucher flag is set only when a body
                            // is present.
                            if (result != null) {
                                state.postValue(CallResult(ResourceStatus.SUCCESS, result))
                                SharedPrefs.getInstance().setUserObtainedVoucher()
                            } else {
                                state.postValue(
                                    CallResult(
                                        ResourceStatus.ERROR_NO_CONTENT,
                                        null,
                                        UnlockPinErrorCodes.ERROR_GENERAL_ERROR
                                    )
                                )
                            }
                        } else {
                            // The error body carries the same JSON shape as a successful response
                            val result: InstantWinUnlockPinResponse? = try {
                                // If the body cannot be parsed, only JsonParseException is caught
                                // and result becomes null. The error code then falls back to 0.
                                // For example, HTTP 400 with errorCode 12 maps via
                                // getByStatusAndCode(400, 12), and an unreadable 400 body maps via
                                // getByStatusAndCode(400, 0).
                                Gson().fromJson<InstantWinUnlockPinResponse>(
                                    response.errorBody()!!.charStream(),
                                    object : TypeToken<InstantWinUnlockPinResponse>() {}.type
                                )
                            } catch (e: JsonParseException) {
                                Logger2.error(TAG, e, "Unreadable error body for instantWinUnlockPin")
                                null
                            }
                            state.postValue(
                                CallResult(
                                    ResourceStatus.ERROR,
                                    result,
                                    UnlockPinErrorCodes.getByStatusAndCode(response.code(), result?.errorCode ?: 0)
                                )
                            )
                        }
                    }
                })
    }

    fun playInstantWin(usesRecaptcha: Boolean, configurationId: String, pin: String) {
        Logger2.info(TAG, "Playing IWPE: $configurationId")
        // STARTED is posted before any token fetch or network call, so progress can show during
        // both.
        state.postValue(CallResult(ResourceStatus.STARTED))

        if (usesRecaptcha) {
            // A token success continues with CAPTCHA_TYPE_V3. A token failure reports
            // ERROR_INVALID_RECAPTCHA without calling the API, and onRetry reports
            // ERROR_NO_INTERNET.
            CokeApplication.analytics.fetchToken(
                TokenAction.INSTANT_WIN_PE,
                onSuccess = { unlockWithPin(configurationId, pin, it, StoriesApi.CAPTCHA_TYPE_V3) },
                onFailure = {
                    state.postValue(
                        CallResult(
                            ResourceStatus.ERROR,
                            null,
                            UnlockPinErrorCodes.ERROR_INVALID_RECAPTCHA
                        )
                    )
                },
                onRetry = { state.postValue(CallResult(ResourceStatus.ERROR_NO_INTERNET)) })
        } else {
            // Without recaptcha the API is called directly with a null token and client type.
            unlockWithPin(configurationId, pin)
        }
    }
}

/*
 * Loads prize items for display and submits prize draw and instant win entries. The three fetch
 * methods each build a new LiveData and return it at once. A Retrofit callback fills it later,
 * passing responses through mapItemResponse and anything it cannot map through mapFailure. The two
 * start methods share the inherited mutableState: they set IN_PROGRESS, may fetch a captcha token,
 * and then call the API. Successful and unparseable replies are written to mutableState directly;
 * other errors go to the inherited handleErrorStatus and handleRedeemFailure.
 */
package fragment.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galrevik.stories.CokeApplication
import com.galrevik.stories.Logger2
import com.galrevik.stories.SharedPrefs
import com.galrevik.stories.api.InstantWinResponse
import com.galrevik.stories.api.NetworkConnectionInterceptor
import com.galrevik.stories.api.PrizeDrawResponse
import com.galrevik.stories.api.StoriesApi
import com.galrevik.stories.model.Item
import com.galrevik.stories.win.shop.FetchItemStatus
import com.galrevik.stories.win.shop.RedeemPrizeViewModel
import com.galrevik.stories.win.shop.ShoppingStatus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import recaptcha.TokenAction

class PrizeDetailsViewModel : RedeemPrizeViewModel() {

    /**
     * Every call makes a separate request and returns its own LiveData, so callers must observe
     * the returned instance. Its value is set once, when the callback fires.
     */
    fun fetchInstantWinItem(id: String): LiveData<FetchItemStatus> {
        val result: MutableLiveData<FetchItemStatus> = MutableLiveData<FetchItemStatus>()
        StoriesApi.getInstance().getInstantWinItem(id, object : Callback<Item> {
            override fun onFailure(call: Call<Item>, t: Throwable) {
                result.value = mapFailure(t)
            }

            override fun onResponse(call: Call<Item>, response: Response<Item>) {
                val itemStatus: FetchItemStatus? = mapItemResponse(response)
                if (itemStatus != null) {
                    result.value = itemStatus
                } else {
                    // Passing an unmapped error code into onFailure reuses mapFailure's fallback.
                    // A plain Throwable is not a NoConnectivityException, so any code for which
                    // fromResponseCode returns null ends as MOVED_OR_DELETED.
                    onFailure(call, Throwable("BE responded with error. Error code : ${response.code()}"))
                }
            }

        })
        return result
    }

    /**
     * Same flow as fetchInstantWinItem, but the result is typed as MutableLiveData, so callers
     * receive a writable instance.
     */
    fun fetchPrizeItem(id: String): MutableLiveData<FetchItemStatus> {
        val result: MutableLiveData<FetchItemStatus> = MutableLiveData<FetchItemStatus>()
        StoriesApi.getInstance().getPrizeItem(id, object : Callback<Item> {
            override fun onFailure(call: Call<Item>, t: Throwable) {
                result.value = mapFailure(t)
            }

            override fun onResponse(call: Call<Item>, response: Response<Item>) {
                val itemStatus: FetchItemStatus? = mapItemResponse(response)
                if (itemStatus != null) {
                    result.value = itemStatus
                } else {
                    onFailure(call, Throwable("BE responded with error. Error code : ${response.code()}"))
                }
            }

        })
        return result
    }


    /**
     * Looks the item up by configuration id rather than item id; the mapping and error fallback
     * are the same as in the other fetch methods.
     */
    fun fetchPrizeDrawItem(configurationId: String): LiveData<FetchItemStatus> {
        val result: MutableLiveData<FetchItemStatus> = MutableLiveData<FetchItemStatus>()
        StoriesApi.getInstance().getPrizeDrawItem(configurationId, object : Callback<Item> {
            override fun onFailure(call: Call<Item>, t: Throwable) {
                result.value = mapFailure(t)
            }

            override fun onResponse(call: Call<Item>, response: Response<Item>) {
                val itemStatus: FetchItemStatus? = mapItemResponse(response)
                if (itemStatus != null) {
                    result.value = itemStatus
                } else {
                    onFailure(call, Throwable("BE responded with error. Error code : ${response.code()}"))
                }
            }

        })
        return result
    }


    // Returns null when the error code maps to no known status
    private fun mapItemResponse(response: Response<Item>): FetchItemStatus? {
        // Success needs both a 2xx code and a non-null body. A 2xx reply with an empty body falls
        // through to fromResponseCode with its 2xx code.
        if (response.isSuccessful && response.body() != null) {
            return FetchItemStatus(
                FetchItemStatus.ResponseCodeStatus.SUCCESS, response.body()!!
            )
        } else {
            // A null status means the code is unknown; the method then returns null, and the
            // caller treats that as a failure.
            val status = FetchItemStatus.ResponseCodeStatus.fromResponseCode(response.code())
            if (status != null) {
                return FetchItemStatus(status)
            }
        }
        return null
    }

    /**
     * Every throwable is logged first. Only NoConnectivityException maps to
     * INTERNET_CONNECTION_ERROR; any other throwable, including the synthetic ones made in
     * onResponse, becomes MOVED_OR_DELETED.
     */
    private fun mapFailure(t: Throwable): FetchItemStatus {
        Logger2.logError("[PrizeDetailsViewModel]", t, "onFailure: ", t.message)
        if (t is NetworkConnectionInterceptor.NoConnectivityException) {
            return FetchItemStatus(FetchItemStatus.ResponseCodeStatus.INTERNET_CONNECTION_ERROR)
        } else {
            return FetchItemStatus(FetchItemStatus.ResponseCodeStatus.MOVED_OR_DELETED)
        }
    }

    /**
     * Sets the rate-app flag only when a rating is requested and the app is not yet rated. The
     * method never clears the flag, so false input leaves any earlier true value in place.
     */
    fun markTutorialShown(shouldAskRating: Boolean) {
        if (shouldAskRating && !SharedPrefs.getInstance().isAppRated()) {
            SharedPrefs.getInstance().setShouldShowRateAppDialog(true)
        }
    }

    fun startPrizeDraw(
        isEnterprise: Boolean,
        configurationId: String,
        productToken: String? = null,
        characterToken: String? = null
    ) {
        // While isInProgress reports true, repeated taps return here without starting a second
        // request.
        if (isInProgress()) return
        // IN_PROGRESS is set before the captcha token is fetched, so the guard above also blocks
        // duplicate calls made while the token is pending.
        mutableState.value =
            ShoppingStatus(
                ShoppingStatus.Status.IN_PROGRESS
            )
        // The enterprise path first obtains a PRIZE_DRAW token; fetchToken gets three lambdas for
        // token, error and no connection. The other path sends null for both the token and its
        // version.
        if (isEnterprise) {
            CokeApplication.analytics.fetchToken(TokenAction.PRIZE_DRAW,
                {
                    participateAfterCaptcha(
                        configurationId, productToken, characterToken, it
                    )
                },
                {
                    onCaptchaError(
                        it
                    )
                },
                {
                    onCaptchaNoConnection()
                })
        } else {
            participateInPrizeDraw(configurationId, productToken, characterToken, null, null)
        }
    }

    fun startInstantWin(isEnterprise: Boolean, configurationId: String) {
        if (isInProgress()) return
        mutableState.value = ShoppingStatus(ShoppingStatus.Status.IN_PROGRESS)
        if (isEnterprise) {
            CokeApplication.analytics.fetchToken(TokenAction.INSTANT_WIN,
                {
                    playAfterCaptcha(
                        configurationId, token = it
                    )
                },
                {
                    onInstantWinCaptchaError(
                        it
                    )
                },
                {
                    onInstantWinNoConnection()
                })
        } else {
            requestInstantWin(configurationId, null, null)
        }
    }

    private fun participateAfterCaptcha(
        configurationId: String,
        productToken: String?,
        characterToken: String?,
        recaptchaToken: String
    ) {
        // Sends the token together with CAPTCHA_TYPE_V3 so the request carries the version
        // matching the token.
        participateInPrizeDraw(
            configurationId,
            productToken,
            characterToken,
            recaptchaToken,
            StoriesApi.CAPTCHA_TYPE_V3
        )
    }

    private fun onCaptchaError(e: Throwable) {
        mutableState.value =
            ShoppingStatus(
                ShoppingStatus.Status.RECAPTCHA_ERROR
            )
    }

    private fun onCaptchaNoConnection() {
        mutableState.value =
            ShoppingStatus(
                ShoppingStatus.Status.INTERNET_CONNECTION_ERROR
            )
    }

    private fun participateInPrizeDraw(
        configurationId: String,
        productToken: String? = null,
        characterToken: String? = null,
        recaptchaToken: String? = null,
        recaptchaVersion: String? = null
    ) {
        StoriesApi.getInstance().prizeDraw(configurationId,
            productToken,
            characterToken,
            recaptchaToken,
            recaptchaVersion,
            object : Callback<PrizeDrawResponse> {
                // Transport-level failures, and the synthetic throwable raised for unknown codes
                // below, go to the inherited handleRedeemFailure with the configuration id.
                override fun onFailure(call: Call<PrizeDrawResponse>, t: Throwable) {
                    handleRedeemFailure(configurationId, t)
                }

                override fun onResponse(call: Call<PrizeDrawResponse>, response: Response<PrizeDrawResponse>) {
                    Logger2.logInfo(
                        "[PrizeDetailsViewModel]",
                        "handleParticipateInPrizeDraw: Success : ",
                        Logger2.LogTag.API_RESPONSE.hide + response, " code : ", response.code().toString()
                    )
                    if (response.isSuccessful) {
                        val prizeDrawResponse: PrizeDrawResponse? = response.body()
                        // A 2xx reply alone is not enough: participationInserted must be true. A
                        // missing body or a false flag leads to GENERIC_ERROR.
                        if (prizeDrawResponse != null && prizeDrawResponse.participationInserted) {
                            mutableState.value =
                                ShoppingStatus(
                                    ShoppingStatus.Status.SUCCESS,
                                    prizeDrawResponse
                                )
                            // Returning here keeps the GENERIC_ERROR assignment below from
                            // overwriting SUCCESS.
                            return
                        }
                        mutableState.value =
                            ShoppingStatus(
                                ShoppingStatus.Status.GENERIC_ERROR
                            )
                        return
                    } else {
                        Logger2.logError(
                            "[BaseWinViewModel]",
                            null as Throwable?,
                            "Prize Draw with id: $configurationId returned error code ${response.code()}"
                        )
                        // Known error codes go to handleErrorStatus together with the error body;
                        // a null status means the code is not recognised.
                        val status = ShoppingStatus.Status.fromResponseCode(response.code())
                        if (status != null) {
                            handleErrorStatus(status, response.errorBody())
                        } else {
                            // Calling our own onFailure sends unrecognised codes through
                            // handleRedeemFailure as well.
                            onFailure(call, Throwable("Undefined response code:" + response.code()))
                        }
                    }
                }

            })
    }


    /**
     * Pairs the captcha token with CAPTCHA_TYPE_V3, mirroring participateAfterCaptcha.
     */
    private fun playAfterCaptcha(configurationId: String, token: String) {
        requestInstantWin(configurationId, token, StoriesApi.CAPTCHA_TYPE_V3)
    }

    private fun onInstantWinCaptchaError(e: Throwable) {
        mutableState.value =
            ShoppingStatus(
                ShoppingStatus.Status.RECAPTCHA_ERROR
            )
    }

    private fun onInstantWinNoConnection() {
        mutableState.value =
            ShoppingStatus(
                ShoppingStatus.Status.INTERNET_CONNECTION_ERROR
            )
    }

    /**
     * The non-enterprise path reaches here with null token and version; the captcha path passes
     * both.
     */
    private fun requestInstantWin(
        configurationId: String,
        recaptchaToken: String? = null,
        recaptchaVersion: String? = null
    ) {
        Logger2.logInfo("[PrizeDetailsViewModel]", "Playing Instant Win: $configurationId")
        StoriesApi.getInstance()
            .playInstantWin(configurationId, recaptchaToken, recaptchaVersion, object : Callback<InstantWinResponse> {
                override fun onFailure(call: Call<InstantWinResponse>, t: Throwable) {
                    handleRedeemFailure(configurationId, t)
                }

                override fun onResponse(call: Call<InstantWinResponse>, response: Response<InstantWinResponse>) {
                    Logger2.logInfo(
                        "[PrizeDetailsViewModel]",
                        "handleInstantWinSuccess: Success : ",
                        Logger2.LogTag.API_RESPONSE.hide + response, " code : ", response.code().toString()
                    )
                    if (response.isSuccessful) {
                        val instantWinResponse: InstantWinResponse? =
                            response.body()
                        // Unlike the prize draw, any non-null body counts as success; there is no
                        // participation flag to check.
                        if (instantWinResponse != null) {
                            mutableState.value =
                                ShoppingStatus(
                                    ShoppingStatus.Status.SUCCESS,
                                    instantWinResponse
                                )
                            // The voucher flag is stored only after a successful instant win. A
                            // prize draw success never sets it.
                            SharedPrefs.getInstance().setUserObtainedVoucher()
                        } else {
                            Logger2.logError(
                                "[PrizeDetailsViewModel]",
                                null,
                                "handleInstantWinSuccess: Error parsing success response"
                            )
                            mutableState.value =
                                ShoppingStatus(
                                    ShoppingStatus.Status.GENERIC_ERROR
                                )
                        }

                    } else {
                        Logger2.logError(
                            "[BaseWinViewModel]",
                            null as Throwable?,
                            "Play Instant Win with id: $configurationId returned error code ${response.code()}"
                        )
                        // The error handling matches the prize draw: known codes go to
                        // handleErrorStatus and unknown ones to onFailure, which calls
                        // handleRedeemFailure.
                        val status = ShoppingStatus.Status.fromResponseCode(response.code())
                        if (status != null) {
                            handleErrorStatus(status, response.errorBody())
                        } else {
                            onFailure(call, Throwable("Undefined response code:" + response.code()))
                        }
                    }
                }


            })
    }

}

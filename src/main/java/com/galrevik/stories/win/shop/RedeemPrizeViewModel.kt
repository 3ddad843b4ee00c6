/*
 * Drives a prize redemption and publishes its progress as ShoppingStatus values through one
 * LiveData. redeem may fetch a reCAPTCHA token first, then sendRedeemRequest calls the API. A
 * response with a prize goes to updateRedeemSuccess, an HTTP error code is mapped to a status and
 * handled by handleErrorStatus, and transport failures go to handleRedeemFailure. Every outcome is
 * posted with postValue, so callbacks may run off the main thread, and observers see only the
 * latest posted status. Subclasses reach the same state through mutableState and reuse the
 * protected handlers.
 */
package com.galrevik.stories.win.shop

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.galrevik.stories.CokeApplication
import com.galrevik.stories.Logger2
import com.galrevik.stories.SharedPrefs
import com.galrevik.stories.api.BlockedResponse
import com.galrevik.stories.api.NetworkConnectionInterceptor
import com.galrevik.stories.api.RedeemPrizeNoCurrencyResponse
import com.galrevik.stories.api.RedeemPrizeResponse
import com.galrevik.stories.api.StoriesApi
import com.galrevik.stories.model.Currency
import com.galrevik.stories.model.Item

import okhttp3.ResponseBody

import recaptcha.TokenAction

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import wallet.ui.WalletViewModel

open class RedeemPrizeViewModel : ViewModel() {
    /**
     * Starts at INITIAL; both accessors below return this same instance, so a write through either
     * one reaches every observer.
     */
    private val state: MutableLiveData<ShoppingStatus> = MutableLiveData(ShoppingStatus(ShoppingStatus.Status.INITIAL))

    protected val mutableState: MutableLiveData<ShoppingStatus>
        get() = state

    val stateLiveData: MutableLiveData<ShoppingStatus>
        get() = state


    /**
     * Wallet amounts are updated only when the response carried a balance; the voucher flag is
     * stored after SUCCESS is posted.
     */
    private fun updateRedeemSuccess(redeemedPrize: Item, walletBalance: List<Currency>?) {
        if (walletBalance != null) {
            WalletViewModel.updateCurrencyAmounts(walletBalance)
        }

        mutableState.postValue(ShoppingStatus(ShoppingStatus.Status.SUCCESS, redeemedPrize))
        SharedPrefs.getInstance().setUserObtainedVoucher()
    }

    private fun sendRedeemRequest(id: String, token: String? = null, action: String? = null) {
        StoriesApi.getInstance().redeemPrize(id, token, action, object : Callback<RedeemPrizeResponse> {
            override fun onResponse(call: Call<RedeemPrizeResponse>, response: Response<RedeemPrizeResponse>) {
                if (response.isSuccessful) {
                    Logger2.logInfo(TAG, "handleRedeemPrize: Success : ${Logger2.LogTag.API_RESPONSE.hide}$response")
                    // A 2xx response without a redeemed prize is only logged, and the state keeps
                    // whatever value it had.
                    val redeemedPrize = response.body()?.redeemedPrize
                    if (redeemedPrize != null) {
                        updateRedeemSuccess(redeemedPrize, response.body()?.walletBalance)
                    } else {
                        Logger2.logError(TAG, null, "handleRedeemPrize: Error parsing, response is null")
                    }
                } else {
                    Logger2.logError(TAG, null, "Redeem prize with id: $id returned error code ${response.code()}")

                    // Codes that ShoppingStatus does not know are routed to onFailure with a plain
                    // Throwable, which handleRedeemFailure turns into GENERIC_ERROR.
                    val status = ShoppingStatus.Status.fromResponseCode(response.code())
                    if (status == null) {
                        onFailure(call, Throwable("Undefined response code:${response.code()}"))
                    } else {
                        handleErrorStatus(status, response.errorBody())
                    }
                }
            }

            override fun onFailure(call: Call<RedeemPrizeResponse>, throwable: Throwable) {
                handleRedeemFailure(id, throwable)
            }
        })
    }

    protected fun handleErrorStatus(status: ShoppingStatus.Status, body: ResponseBody?) {
        when (status) {
            ShoppingStatus.Status.SUCCESS -> {
                // Handled earlier
            }

            ShoppingStatus.Status.IN_PROGRESS,
            ShoppingStatus.Status.INITIAL,
                -> {
                // Do nothing
            }

            ShoppingStatus.Status.NO_CURRENCY -> {
                // The error body can be read only once, here; a missing body or a null parse
                // result still posts NO_CURRENCY with an empty missing-currency list.
                val errorData = body?.string()
                val bodyResponse = if (errorData == null) null else RedeemPrizeNoCurrencyResponse.parseError(errorData)
                val missingCurrencies = bodyResponse?.missingCurrencies ?: emptyList()
                mutableState.postValue(ShoppingStatus(status, null, missingCurrencies))
            }

            ShoppingStatus.Status.BLOCKED -> {
                val errorData = body?.string()
                // With no body, BLOCKED is posted with a null blocked response.
                val blockedResponse = if (errorData == null) null else BlockedResponse.parseError(errorData)

                mutableState.postValue(ShoppingStatus(status, null, blockedResponse))
            }

            ShoppingStatus.Status.MISSING_PRIZE,
            ShoppingStatus.Status.NON_EXISTING,
            ShoppingStatus.Status.REDEMPTION_LIMIT,
            ShoppingStatus.Status.RECAPTCHA_ERROR,
            ShoppingStatus.Status.PARTICIPATION_LIMIT_REACHED,
            ShoppingStatus.Status.GENERIC_ERROR,
                -> {
                mutableState.postValue(ShoppingStatus(status))
            }

            ShoppingStatus.Status.INTERNET_CONNECTION_ERROR -> {
                // Treating this as a generic error, since internet error is handled in a separate callback
                mutableState.postValue(ShoppingStatus(ShoppingStatus.Status.GENERIC_ERROR))
            }
        }
    }

    /**
     * Reads the value already applied; a status still pending from postValue is not seen yet.
     */
    protected fun isInProgress() = state.value?.status == ShoppingStatus.Status.IN_PROGRESS

    protected fun handleRedeemFailure(id: String, throwable: Throwable) {
        // Only the interceptor's connectivity exception counts as an internet error; anything
        // else, including unknown HTTP codes, becomes GENERIC_ERROR.
        if (throwable is NetworkConnectionInterceptor.NoConnectivityException) {
            Logger2.logInfo(TAG, "Handling internet connection error for $id")
            mutableState.postValue(ShoppingStatus(ShoppingStatus.Status.INTERNET_CONNECTION_ERROR))
        } else {
            Logger2.logError(TAG, throwable, "Error from server for $id")
            mutableState.postValue(ShoppingStatus(ShoppingStatus.Status.GENERIC_ERROR))
        }
    }

    fun reset() {
        mutableState.postValue(ShoppingStatus(ShoppingStatus.Status.INITIAL))
    }

    fun redeem(recaptchaEnabled: Boolean, id: String) {
        // A call made while the status is IN_PROGRESS is dropped without sending anything.
        if (isInProgress()) return

        if (recaptchaEnabled) {
            // The token fetched for the REDEEM_PRIZE action is sent with the v3 captcha type; a
            // token failure posts RECAPTCHA_ERROR and a retry signal posts
            // INTERNET_CONNECTION_ERROR, and in both cases no request is sent.
            CokeApplication.analytics.fetchToken(
                action = TokenAction.REDEEM_PRIZE,
                onSuccess = {
                    sendRedeemRequest(id, it, StoriesApi.CAPTCHA_TYPE_V3)
                },
                onFailure = {
                    mutableState.postValue(ShoppingStatus(ShoppingStatus.Status.RECAPTCHA_ERROR))
                },
                onRetry = {
                    mutableState.postValue(ShoppingStatus(ShoppingStatus.Status.INTERNET_CONNECTION_ERROR))
                },
            )
        } else {
            // Without reCAPTCHA, token and action stay null.
            sendRedeemRequest(id)
        }
    }

    companion object {
        private const val TAG = "[BaseWinViewModel]"
    }
}

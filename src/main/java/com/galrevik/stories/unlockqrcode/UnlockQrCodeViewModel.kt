/*
 * Sends a scanned QR code URL to the backend through StoriesApi and publishes the outcome as an
 * UnlockQrCodeResult in one shared LiveData. A null URL is reported at once without a request.
 * Otherwise the HTTP status code of the reply is mapped to an UnlockStatus. Network failures and
 * unmapped codes both end as INTERNET_ERROR. Each call overwrites the previous result in the same
 * state object.
 */
package com.galrevik.stories.unlockqrcode

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.galrevik.stories.Logger2
import com.galrevik.stories.api.Button
import com.galrevik.stories.api.StoriesApi
import com.galrevik.stories.api.UnlockQRCodeResponse
import com.galrevik.stories.model.Currency
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UnlockQrCodeViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Holds null until the first unlock attempt finishes; observers then receive one result per
     * call.
     */
    val state = MutableLiveData<UnlockQrCodeResult?>(null)

    fun getUnlockState(): MutableLiveData<UnlockQrCodeResult?> = state

    /**
     * Returns state at once; for a non-null URL the value is set later inside the Retrofit
     * callback.
     */
    fun unlockQrCode(codeUrl: String?): MutableLiveData<UnlockQrCodeResult?> {
        if (codeUrl == null) {
            state.value = UnlockQrCodeResult(UnlockQrCodeResult.UnlockStatus.URL_MISSING)
        } else {
            StoriesApi.getInstance().unlockQRCode(codeUrl, object : Callback<UnlockQRCodeResponse> {
                override fun onFailure(call: Call<UnlockQRCodeResponse>, t: Throwable) {
                    Logger2.error("[UnlockQRCodeViewModel]", t, "onFailure: ", t.message)
                    state.value = UnlockQrCodeResult(UnlockQrCodeResult.UnlockStatus.INTERNET_ERROR)
                }

                override fun onResponse(call: Call<UnlockQRCodeResponse>, response: Response<UnlockQRCodeResponse>) {
                    val statusCode = response.code()
                    val foundUnlockStatus = UnlockQrCodeResult.UnlockStatus.findByBackendCode(statusCode)

                    // A code with no enum match, such as 500, falls to the else branch, which
                    // calls onFailure to log it and post INTERNET_ERROR.
                    when (foundUnlockStatus) {
                        UnlockQrCodeResult.UnlockStatus.SUCCESS -> {
                            // A successful unlock that earned nothing means the user is too young
                            if (response.body()?.earnedCurrencies?.isEmpty() == true) {
                                state.value = UnlockQrCodeResult(UnlockQrCodeResult.UnlockStatus.USER_TOO_YOUNG)
                            } else {
                                val currencies = response.body()!!.earnedCurrencies
                                val campaign = response.body()!!.campaign
                                val button = response.body()!!.button
                                state.value = UnlockQrCodeResult(UnlockQrCodeResult.UnlockStatus.SUCCESS, currencies, campaign,button)
                            }
                        }
                        UnlockQrCodeResult.UnlockStatus.URL_MISSING -> { state.value = UnlockQrCodeResult(UnlockQrCodeResult.UnlockStatus.URL_MISSING) }
                        UnlockQrCodeResult.UnlockStatus.QR_CODE_ALREADY_UNLOCKED -> { state.value = UnlockQrCodeResult(UnlockQrCodeResult.UnlockStatus.QR_CODE_ALREADY_UNLOCKED) }
                        UnlockQrCodeResult.UnlockStatus.QR_CODE_NON_EXISTING -> { state.value = UnlockQrCodeResult(UnlockQrCodeResult.UnlockStatus.QR_CODE_NON_EXISTING) }
                        UnlockQrCodeResult.UnlockStatus.QR_CODE_NOT_AVAILABLE_ANYMORE -> { state.value = UnlockQrCodeResult(UnlockQrCodeResult.UnlockStatus.QR_CODE_NOT_AVAILABLE_ANYMORE) }
                        UnlockQrCodeResult.UnlockStatus.QR_CODE_NOT_AVAILABLE_YET -> { state.value = UnlockQrCodeResult(UnlockQrCodeResult.UnlockStatus.QR_CODE_NOT_AVAILABLE_YET) }
                        else -> { onFailure(call, Throwable("BE responded with error. Error code : $statusCode")) }
                    }
                }
            })
        }
        return state
    }

    /**
     * Only SUCCESS results carry currencies, campaign and button; every other status leaves them
     * null.
     */
    data class UnlockQrCodeResult(val status: UnlockStatus, val earnedCurrencies: List<Currency>? = null, val campaign: String? = null,val button: Button? = null) {
        /**
         * A null backendResponseCode means the status is decided by the app, so findByBackendCode
         * never returns it.
         */
        enum class UnlockStatus(val backendResponseCode: Int? = null, val trackingStatus: String = "") {
            SUCCESS(200, "successful"),
            /**
             * Shares the "successful" tracking value with SUCCESS because the backend still
             * answered 200.
             */
            USER_TOO_YOUNG(null, "successful"),
            URL_MISSING(400,"missing"),
            QR_CODE_ALREADY_UNLOCKED(403, "already_unlocked"),
            QR_CODE_NON_EXISTING(404, "not_exists"),
            QR_CODE_NOT_AVAILABLE_ANYMORE(410, "expired"),
            QR_CODE_NOT_AVAILABLE_YET(425, "not_started"),
            INTERNET_ERROR(null, "no_internet");

            companion object {
                /**
                 * Returns the first entry whose code equals givenCode, for example 410 gives
                 * QR_CODE_NOT_AVAILABLE_ANYMORE, while 500 gives null.
                 */
                fun findByBackendCode(givenCode: Int): UnlockStatus? {
                    return entries.find { it.backendResponseCode == givenCode }
                }
            }
        }
    }
}

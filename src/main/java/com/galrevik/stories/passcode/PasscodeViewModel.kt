/*
 * Turns passcode validation and passcode update requests into LiveData results for the UI. Each
 * public call creates its own MutableLiveData, hands StoriesApi a callback that wraps it, and
 * returns it at once. The callback later posts a result: the HTTP status is mapped onto an enum
 * through its companion lookup, a NoConnectivityException becomes NETWORK_ERROR, and any other
 * failure becomes GENERIC_ERROR.
 */
package com.galrevik.stories.passcode

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galrevik.stories.SharedPrefs
import com.galrevik.stories.api.NetworkConnectionInterceptor
import com.galrevik.stories.api.StoriesApi
import com.galrevik.stories.api.UpdatePasscodeResponse
import com.galrevik.stories.api.ValidatePasscodeResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PasscodeViewModel : ViewModel() {

    /**
     * Two calls never share a result because each gets a new LiveData, and that LiveData stays
     * empty until the request completes.
     */
    fun validatePasscode2(passcode: String): MutableLiveData<ValidatePasscodeResult> {
        val liveData = MutableLiveData<ValidatePasscodeResult>()
        StoriesApi.getInstance().validatePasscode(passcode, ValidatePasscodeCallback(liveData))
        return liveData
    }

    private class ValidatePasscodeCallback(private val liveData: MutableLiveData<ValidatePasscodeResult>
    ): Callback<ValidatePasscodeResponse> {
        override fun onFailure(call: Call<ValidatePasscodeResponse>, throwable: Throwable) {
            if (throwable is NetworkConnectionInterceptor.NoConnectivityException) {
                liveData.postValue(ValidatePasscodeResult.NETWORK_ERROR)
            } else {
                liveData.postValue(ValidatePasscodeResult.GENERIC_ERROR)
            }
        }

        override fun onResponse(call: Call<ValidatePasscodeResponse>, response: Response<ValidatePasscodeResponse>) {
            // A status with no enum entry, for example 500, gives null and goes to onFailure as a
            // plain Throwable, which always lands in GENERIC_ERROR.
            with(ValidatePasscodeResult.findByBackendResponseCode(response.code())) {
                if (this != null) {
                    liveData.postValue(this)
                } else {
                    onFailure(call, Throwable("BE responded with error. Error code : ${response.code()}"))
                }
            }
        }

    }

    /**
     * NETWORK_ERROR and GENERIC_ERROR carry no backend code, so findByBackendResponseCode can
     * never return them; only onFailure posts them.
     */
    enum class ValidatePasscodeResult(val backendResponseCode: Int? = null) {
        SUCCESS(200),
        INVALID_PASSCODE(403),
        PASSCODE_NOT_YET_SET(404),
        NETWORK_ERROR,
        GENERIC_ERROR;

        companion object {
            fun findByBackendResponseCode(backendResponseCode: Int): ValidatePasscodeResult? {
                return values().firstOrNull { it.backendResponseCode == backendResponseCode }
            }
        }

    }

    fun updatePasscode2(passcode: String): MutableLiveData<UpdatePasscodeResult> {
        val liveData = MutableLiveData<UpdatePasscodeResult>()
        // The stored passcode setup token is read at call time and sent along with the new
        // passcode.
        StoriesApi.getInstance().updatePasscode(passcode, SharedPrefs.getInstance().getPasscodeSetupToken(), UpdatePasscodeCallback(liveData))
        return liveData
    }

    private class UpdatePasscodeCallback(private val liveData: MutableLiveData<UpdatePasscodeResult>): Callback<UpdatePasscodeResponse> {
        override fun onFailure(call: Call<UpdatePasscodeResponse>, throwable: Throwable) {
            if (throwable is NetworkConnectionInterceptor.NoConnectivityException) {
                liveData.postValue(UpdatePasscodeResult.NETWORK_ERROR)
            } else {
                liveData.postValue(UpdatePasscodeResult.GENERIC_ERROR)
            }
        }

        override fun onResponse(call: Call<UpdatePasscodeResponse>, response: Response<UpdatePasscodeResponse>) {
            with(UpdatePasscodeResult.findByBackendResponseCode(response.code())) {
                when (this) {
                    UpdatePasscodeResult.SUCCESS -> {
                        // The flag is stored before SUCCESS is posted, so an observer reacting to
                        // SUCCESS already sees it set.
                        SharedPrefs.getInstance().setUserHasPasscode(true)
                        liveData.postValue(UpdatePasscodeResult.SUCCESS)
                    }
                    // Only 400, 410 and 412 are posted as they stand; every other status,
                    // including an unknown one that maps to null, falls to else and becomes
                    // GENERIC_ERROR.
                    UpdatePasscodeResult.INVALID_PASSCODE,
                    UpdatePasscodeResult.UPDATE_PASSCODE_TOKEN_EXPIRED,
                    UpdatePasscodeResult.UPDATE_PASSCODE_TOKEN_UNMATCHED ->  liveData.postValue(this)
                    else -> onFailure(call, Throwable("BE responded with error. Error code : ${response.code()}"))
                }
            }
        }

    }

    enum class UpdatePasscodeResult(val backendResponseCode: Int? = null) {
        SUCCESS(200),
        INVALID_PASSCODE(400),
        UPDATE_PASSCODE_TOKEN_EXPIRED(410),
        UPDATE_PASSCODE_TOKEN_UNMATCHED(412),
        NETWORK_ERROR,
        GENERIC_ERROR;

        companion object {
            fun findByBackendResponseCode(backendResponseCode: Int): UpdatePasscodeResult? {
                return values().firstOrNull { it.backendResponseCode == backendResponseCode }
            }
        }

    }
}

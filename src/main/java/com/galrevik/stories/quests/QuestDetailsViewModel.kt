/*
 * Loads quest details and claims a quest's award through StoriesApi, and reports results through
 * LiveData-style holders instead of return values. Details go into a fresh LiveData per call,
 * filled by QuestDetailsCallback, while every claim result is posted to the shared resultEvent as
 * a ClaimOutcome. A claim response is first split by HTTP success, then non-success statuses are
 * mapped through ClaimResultCode.findByCode. An HTTP_BAD_GATEWAY status is refined by reading the
 * error body in parseErrorResponse. Unmapped statuses and successful responses without an award
 * are routed back through onFailure, which reports them as GENERIC_ERROR.
 */
package com.galrevik.stories.quests

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.galrevik.stories.api.BlockedResponse
import com.galrevik.stories.api.ClaimQuestAwardResponse
import com.galrevik.stories.api.NetworkConnectionInterceptor
import com.galrevik.stories.api.RedeemPrizeNoCurrencyResponse
import com.galrevik.stories.api.RestError
import com.galrevik.stories.api.StoriesApi
import com.galrevik.stories.api.WrappedNGPSErrorResponse
import com.galrevik.stories.model.Quest
import state.ObservableState
import java.net.HttpURLConnection
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import outcomes.ClaimOutcome
import app.api.model.getLocaleTag

class QuestDetailsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Every claimQuestAward outcome, success or failure, is posted here rather than returned, so
     * the screen must observe this to learn the result.
     */
    val resultEvent = ObservableState<ClaimOutcome>()

    /**
     * Status paired with a quest in getQuestDetails results; INTERNET_ERROR has no HTTP code
     * because it stands for a transport failure.
     */
    enum class ResponseStatus(val code: Int? = null) {
        SUCCESS(HttpURLConnection.HTTP_OK),
        BAD_REQUEST(400),
        INTERNET_ERROR()
    }

    /**
     * Maps backend response codes to claim results and their tracking status.
     */
    enum class ClaimResultCode constructor(
        val code: Int? = null,
        val trackingStatus: String? = null
    ) {
        CLAIM_AWARD_SUCCESSFUL(HttpURLConnection.HTTP_OK, "successful"),
        AWARD_ALREADY_CLAIMED(HttpURLConnection.HTTP_FORBIDDEN),
        QUEST_NOT_FOUND(HttpURLConnection.HTTP_NOT_FOUND),
        QUEST_CLAIM_DATE_PASSED(HttpURLConnection.HTTP_GONE),
        TASKS_NOT_FINISHED_YET(HttpURLConnection.HTTP_PRECON_FAILED),
        QUEST_NOT_STARTED(425),
        /**
         * Entries without a code never match in findByCode; only the failure paths and
         * parseErrorResponse set them directly.
         */
        NETWORK_ERROR(trackingStatus = "no_internet"),
        GENERIC_ERROR(trackingStatus = "generic_error"),
        INVALID_QUEST(HttpURLConnection.HTTP_BAD_GATEWAY),
        BLOCKED_USER(trackingStatus = "blocked"),
        NON_EXISTING_PRIZE(trackingStatus = "not_exists"),
        REDEMPTION_LIMIT_REACHED(trackingStatus = "redemption_limit"),
        NOT_ENOUGH_CURRENCIES(trackingStatus = "no_currency");

        companion object {
            /**
             * Returns the first entry whose code equals the HTTP status, or null when none does;
             * for example, 410 gives QUEST_CLAIM_DATE_PASSED, while 500 gives null.
             */
            fun findByCode(code: Int): ClaimResultCode? = entries.firstOrNull { it.code == code }
        }
    }

    fun getQuestDetails(questId: String): MutableLiveData<Pair<ResponseStatus, Quest?>> {
        // A new LiveData per call, so each caller observes only its own request; it stays empty
        // until the callback posts.
        val editableLiveData: MutableLiveData<Pair<ResponseStatus, Quest?>> = MutableLiveData()

        StoriesApi.getInstance().getQuestDetails(
            questId,
            getLocaleTag(),
            QuestDetailsCallback(editableLiveData)
        )
        // Returned before the request completes, and the value arrives asynchronously.
        return editableLiveData
    }

    fun claimQuestAward(questId: String) {
        StoriesApi.getInstance().claimQuestAward(
            questId,
            getLocaleTag(),
            object : Callback<ClaimQuestAwardResponse> {
                override fun onFailure(call: Call<ClaimQuestAwardResponse>, throwable: Throwable) {
                    // Only a NoConnectivityException is reported as NETWORK_ERROR. Every other
                    // throwable becomes GENERIC_ERROR.
                    if (throwable is NetworkConnectionInterceptor.NoConnectivityException) {
                        resultEvent.postValue(
                            ClaimOutcome(
                                code = ClaimResultCode.NETWORK_ERROR,
                                claimedAward = null,
                                error = null
                            )
                        )
                    } else {
                        resultEvent.postValue(
                            ClaimOutcome(
                                code = ClaimResultCode.GENERIC_ERROR,
                                claimedAward = null,
                                error = null
                            )
                        )
                    }
                }

                override fun onResponse(call: Call<ClaimQuestAwardResponse>, response: Response<ClaimQuestAwardResponse>) {
                    if (response.isSuccessful) {
                        // A successful response may still have a null body or a null award, and
                        // both cases are treated as failure below.
                        val claimQuestAwardResponse =
                            response.body() as ClaimQuestAwardResponse?
                        val award = claimQuestAwardResponse?.award
                        if (award != null) {
                            Log.d(
                                LOG_QUEST,
                                "Earned currencies: ${award.earnedCurrencies}, redeemed prize: ${award.questPrize}"
                            )
                            resultEvent.postValue(
                                ClaimOutcome(
                                    code = ClaimResultCode.CLAIM_AWARD_SUCCESSFUL,
                                    claimedAward = award,
                                    error = null
                                )
                            )
                        } else {
                            // Reuses onFailure with a plain Throwable, which is not a
                            // NoConnectivityException, so the outcome is GENERIC_ERROR.
                            onFailure(
                                call,
                                Throwable(
                                    "Claim award request returned null for both earned " +
                                            "currencies and redeemed prize."
                                )
                            )
                        }
                    } else {
                        // Only non-success statuses reach this point; a 403 here gives
                        // AWARD_ALREADY_CLAIMED, and a 502 goes on to parseErrorResponse.
                        val resultCode =
                            ClaimResultCode.findByCode(response.code())
                        if (resultCode != null) {
                            resultEvent.postValue(
                                when (resultCode) {
                                    ClaimResultCode.INVALID_QUEST -> {
                                        // the actual failure reason is read from the error body
                                        parseErrorResponse(response)
                                    }

                                    else -> {
                                        ClaimOutcome(
                                            code = resultCode,
                                            claimedAward = null,
                                            error = null
                                        )
                                    }
                                }
                            )
                        } else {
                            // An unmapped status such as 500 ends as GENERIC_ERROR through
                            // onFailure.
                            onFailure(
                                call,
                                Throwable("Undefined response code:" + response.code())
                            )
                        }
                    }
                }
            }
        )
    }

    /**
     * Builds the outcome for an INVALID_QUEST response from the errorCode and errorDetails inside
     * the error body, starting from GENERIC_ERROR with no RestError. For example, errorCode 412
     * with details gives NOT_ENOUGH_CURRENCIES and a parsed RedeemPrizeNoCurrencyResponse, while
     * 412 without details stays GENERIC_ERROR.
     */
    private fun parseErrorResponse(response: Response<ClaimQuestAwardResponse>): ClaimOutcome {
        var resultCode = ClaimResultCode.GENERIC_ERROR
        var restError: RestError? = null
        val rawContent = response.errorBody()?.let {
            // Any exception from reading or parsing the body is dropped by runCatching and leaves
            // rawContent null.
            runCatching { WrappedNGPSErrorResponse.parseError(it.string()) }.getOrNull()
        }
        // A missing or unreadable body or a missing errorCode yields 0, which matches no branch and keeps
        // GENERIC_ERROR.
        val errorCode = rawContent?.errorCode ?: 0
        val errorDetailsJsonText = rawContent?.errorDetails

        when (errorCode) {
            // An errorCode of 403 means a blocked user only when details are present; without them
            // GENERIC_ERROR is kept.
            HttpURLConnection.HTTP_FORBIDDEN -> {
                if (errorDetailsJsonText != null) {
                    resultCode = ClaimResultCode.BLOCKED_USER
                    restError = BlockedResponse.parseError(errorDetailsJsonText)
                }
            }

            // These two codes set their result without reading errorDetails, so no RestError is
            // attached.
            PRIZE_DOES_NOT_EXIST -> resultCode = ClaimResultCode.NON_EXISTING_PRIZE
            PRIZE_REDEMPTION_LIMIT_REACHED -> resultCode =
                ClaimResultCode.REDEMPTION_LIMIT_REACHED

            PRIZE_NOT_ENOUGH_CURRENCIES -> if (errorDetailsJsonText != null) {
                resultCode = ClaimResultCode.NOT_ENOUGH_CURRENCIES
                restError =
                    RedeemPrizeNoCurrencyResponse.parseError(errorDetailsJsonText)
            }
        }

        return ClaimOutcome(
            code = resultCode,
            claimedAward = null,
            error = restError
        )
    }

    companion object {
        private const val LOG_QUEST = "[QuestDetailsViewModel]"
        /**
         * Codes compared against errorCode from the error body in parseErrorResponse; they share
         * values with HTTP statuses but are not read from the response status.
         */
        private const val PRIZE_DOES_NOT_EXIST = 404
        private const val PRIZE_REDEMPTION_LIMIT_REACHED = 409
        private const val PRIZE_NOT_ENOUGH_CURRENCIES = 412
    }
}

/*
 * Runs three asynchronous operations and reports every outcome through the single `result`
 * LiveData: fetching profile identifiers through AppSyncManager, registering a scanned receipt
 * through StoriesApi, and logging a JSON event. Each outcome is a StatusEvent tagged with the
 * operation that produced it, so observers must switch on the operation to tell results apart.
 * Failures go through postError, which packs an error code and an optional message into a JSON
 * string. Successes carry a JSONObject for the profile and a JSON string otherwise. Values are
 * sent with postValue, so callbacks may post from any thread, and posts made in quick succession
 * can merge into the last one before the main thread reads it.
 */
package com.galrevik.stories.receiptscan

import fetch.FetchPolicy
import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.api.model.JsonEventLogger
import com.apollographql.apollo.exception.ApolloException
import com.galrevik.stories.Logger2
import com.galrevik.stories.api.NetworkConnectionInterceptor
import com.galrevik.stories.api.RegisterReceiptResponse
import com.galrevik.stories.api.StoriesApi
import com.galrevik.stories.api.StoriesService
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import app.club.ProfilePersonalInfoQuery
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import apicall.ApiCallbacks
import responses.ApolloResponse
import org.json.JSONException
import org.json.JSONObject
import permission.PermissionViewModel
import app.appsync.AppSyncManager
import java.net.UnknownHostException
import app.api.model.isNullOrEmpty

class ReceiptScanViewModel(application: Application) : PermissionViewModel(application) {

    companion object {
        private const val tag = "[ReceiptScanViewModel]"
    }

    /**
     * Shared by all three operations, so a new observer first sees whichever event was posted
     * last, whatever its operation. The payload is a String for errors, receipt results and event
     * results, and a JSONObject for a successful profile load.
     */
    val result : MutableLiveData<StatusEvent> = MutableLiveData()

    /**
     * The payload is untyped (Any?), so observers must cast it according to the operation.
     */
    class StatusEvent(val status: Operation, val payload: Any?) {

        enum class Operation {
            SEND_FIREBASE_EVENT,
            GET_PROFILE,
            REGISTER_RECEIPT
        }

    }

    /**
     * The string is what postError writes into the "error" field, and string() returns it
     * unchanged.
     */
    enum class ErrorCode(val error : String){
        GENERIC_ERROR("generic_error"),
        NO_INTERNET_ERROR("no_internet"),
        ALREADY_REGISTERED_RECEIPT_ERROR("already_registered_receipt"),
        RECEIPT_REGISTERED_BY_ANOTHER_USER_ERROR("receipt_registered_by_another_user");

        fun string(): String = error
    }


    /**
     * Builds {"error": code, "message": msg} as a string, and leaves out the "message" key when
     * errorMessage is null. For example, NO_INTERNET_ERROR with a null message yields
     * {"error":"no_internet"}.
     */
    private fun postError(operation: StatusEvent.Operation , errorCode : ErrorCode, errorMessage: String?) {
        result.postValue(
            StatusEvent(
                operation,
                JsonObject()
                    .also { resultObj ->
                        resultObj.addProperty("error", errorCode.string())
                        if (errorMessage != null) {
                            resultObj.addProperty("message", errorMessage)
                        }
                    }.toString()
            )
        )
    }

    /**
     * On success, posts GET_PROFILE with a JSONObject shaped {"profile": {"uuid", "hashedKocid",
     * "cdsToken"}}.
     */
    fun loadPersonalProfile() {
        val apiCallbacks = object : ApiCallbacks.QueryCallback<ProfilePersonalInfoQuery.Data>() {
            override fun onFailure(apolloException: ApolloException) {
                // Lack of network is judged by the exception's cause, not the exception itself.
                // Either of these two causes gives NO_INTERNET_ERROR with no message, and any
                // other cause gives GENERIC_ERROR with the exception's message.
                if (apolloException.cause is UnknownHostException || apolloException.cause is NetworkConnectionInterceptor.NoConnectivityException) {
                    postError(StatusEvent.Operation.GET_PROFILE,ErrorCode.NO_INTERNET_ERROR,null)
                } else {
                    postError(StatusEvent.Operation.GET_PROFILE,ErrorCode.GENERIC_ERROR,apolloException.message)
                }
            }

            override fun onResponse(response: ApolloResponse<ProfilePersonalInfoQuery.Data>) {
                try {
                    val data = JSONObject()
                    val obj = JSONObject()
                    // Each field is read through nullable calls, so missing data yields null.
                    // JSONObject.put with a null value removes the key, so absent fields are
                    // simply missing from "profile" rather than stored as null.
                    obj.put("uuid", (response.data() as ProfilePersonalInfoQuery.Data?)?.profilePersonalInfo?.uuid)
                    obj.put("hashedKocid", (response.data() as ProfilePersonalInfoQuery.Data?)?.profilePersonalInfo?.hashedKocid)
                    obj.put("cdsToken", (response.data() as ProfilePersonalInfoQuery.Data?)?.profilePersonalInfo?.cdsToken)
                    data.put("profile", obj)
                    result.postValue(StatusEvent(StatusEvent.Operation.GET_PROFILE, data))
                } catch (ex: JSONException) {
                    Logger2.f(tag, ex, "loadPersonalProfileInfo : error with json")
                    // The JSON failure is sent to onFailure as a new ApolloException with no
                    // cause, so it always ends up as GENERIC_ERROR carrying the JSON error's
                    // message.
                    onFailure(ApolloException(ex.message))
                }

            }
        }
        val manager = AppSyncManager.getInstance()
        manager.fetchConsents(apiCallbacks, FetchPolicy.NETWORK)
    }


    /**
     * Sends the code with an empty string as the second argument and turns the HTTP result into
     * one REGISTER_RECEIPT event. The two StoriesService status codes are tested before the `<
     * 400` check, so they count as errors even if either value is below 400. Some responses post
     * nothing, so observers cannot count on an event for every call.
     */
    fun registerReceipt2(scannedReceiptCode: String?) {
        StoriesApi.getInstance().registerReceipt(scannedReceiptCode, "", object : Callback<RegisterReceiptResponse> {

            override fun onFailure(call: Call<RegisterReceiptResponse>, throwable: Throwable) {
                // Unlike loadPersonalProfile, this tests the throwable itself rather than its
                // cause.
                if (throwable is UnknownHostException || throwable is NetworkConnectionInterceptor.NoConnectivityException) {
                    postError(StatusEvent.Operation.REGISTER_RECEIPT, ErrorCode.NO_INTERNET_ERROR, null)
                } else {
                    postError(StatusEvent.Operation.REGISTER_RECEIPT, ErrorCode.GENERIC_ERROR, throwable.message)
                }
            }

            override fun onResponse(call: Call<RegisterReceiptResponse>, response: Response<RegisterReceiptResponse>) {
                if (response.code() == StoriesService.RECEIPT_ALREADY_REGISTERED_BY_THIS_USER) {
                    // If body() is null, nothing is posted for this call.
                    if (response.body() != null) {
                        postError(StatusEvent.Operation.REGISTER_RECEIPT, ErrorCode.ALREADY_REGISTERED_RECEIPT_ERROR, null)
                    }
                } else if (response.code() == StoriesService.RECEIPT_ALREADY_REGISTERED_BY_ANOTHER_USER && response.errorBody() != null && response.errorBody()?.string() != null) {
                    // Reached only when an error body exists. Calling string() reads and closes
                    // that body, and its content is not put in the payload. If this status arrives
                    // with no error body, the chain falls through to the later branches.
                    postError(StatusEvent.Operation.REGISTER_RECEIPT, ErrorCode.RECEIPT_REGISTERED_BY_ANOTHER_USER_ERROR, null)
                } else if (response.code() < 400) {
                    // Gson re-serializes the body so that observers get a JSON string. A null body()
                    // becomes "null".
                    val result = Gson().toJson(response.body())
                    // Qualified with the outer class because the local `result` above hides the
                    // LiveData property.
                    this@ReceiptScanViewModel.result.postValue(StatusEvent(StatusEvent.Operation.REGISTER_RECEIPT, result))
                } else if (response.errorBody() != null) {
                    // Reached for status 400 and above when an error body exists. If there is no
                    // error body, nothing is posted.
                    val errorReceiptString = response.errorBody()?.string()
                    errorReceiptString?.let {
                        val messageString = try {
                            // Takes "message" from a JSON error body. A body that is not JSON, or
                            // that lacks the key, makes getString throw, and the error is then
                            // posted with no message.
                            JSONObject(it).getString("message")
                        } catch (ex: JSONException) {
                            null
                        }
                        postError(StatusEvent.Operation.REGISTER_RECEIPT, ErrorCode.GENERIC_ERROR, messageString)
                    }
                }
            }
        })
    }

    /**
     * Logs the JSON under eventName in the "receipt_scanning" category and posts a
     * SEND_FIREBASE_EVENT result for success or failure.
     */
    fun sendFirebaseEvent(json: String, context: Context, eventName: String) {

        // When eventName fails this check, nothing is logged and the error "EventName is empty" is
        // posted.
        if(!isNullOrEmpty(eventName)) {
            try {
                JsonEventLogger.logJsonEvent(json, context, eventName, "receipt_scanning")
                val resultObj = JsonObject()
                resultObj.addProperty("message", "Firebase event successfully sent")
                // The success payload is the string {"message":"Firebase event successfully
                // sent"}.
                result.postValue(StatusEvent(StatusEvent.Operation.SEND_FIREBASE_EVENT, resultObj.toString()))
            } catch (ex: JSONException) {
                Logger2.e(tag, "sendFirebaseEvent : error with json: " + ex.message)
                // Parse errors from both JSON libraries (org.json here, Gson below) are handled
                // the same way. Any other exception from logJsonEvent is not caught and reaches
                // the caller.
                postError(StatusEvent.Operation.SEND_FIREBASE_EVENT, ErrorCode.GENERIC_ERROR, "Could not parse JSON. " + ex.message)
            }catch (ex: JsonSyntaxException) {
                Logger2.e(tag, "sendFirebaseEvent : error with json: " + ex.message)
                postError(StatusEvent.Operation.SEND_FIREBASE_EVENT, ErrorCode.GENERIC_ERROR, "Could not parse JSON. " + ex.message)
            }
        } else {
            postError(StatusEvent.Operation.SEND_FIREBASE_EVENT, ErrorCode.GENERIC_ERROR, "EventName is empty")
        }
    }
}

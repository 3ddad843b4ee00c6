/*
 * Loads and saves a user's PersonalInfo through AppSyncManager and reports each outcome as a
 * PersonalInfoResult. A fetch posts a pair of outcome and data to the shared result state, with
 * null data on any error. A save instead returns a new MutableLiveData per call, filled by
 * ResultCallback.
 */
package com.galrevik.stories.profile.personalInfo

import fetch.FetchPolicy
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.appsync.AppSyncManager
import app.club.ProfilePersonalInfoQuery
import checkout.profile.PersonalInfo
import com.apollographql.apollo.exception.ApolloException
import com.galrevik.stories.api.NetworkConnectionInterceptor
import apicall.ApiCallbacks
import responses.ApolloResponse
import state.ObservableState
import java.net.UnknownHostException

class PersonalInfoViewModel : ViewModel() {

    /**
     * The second value is a PersonalInfo only when the first is SUCCESS.
     */
    private val _result = ObservableState<Pair<PersonalInfoResult, PersonalInfo?>>()
    val result get() = _result

    fun fetchPersonalInfo() {
        // The query always uses the NETWORK fetch policy.
        AppSyncManager.getInstance()
            .fetchConsents(object : ApiCallbacks.QueryCallback<ProfilePersonalInfoQuery.Data>() {
                override fun onFailure(exception: ApolloException) {
                    // Only a cause of UnknownHostException or NoConnectivityException counts as a
                    // network error; every other failure is generic.
                    if (exception.cause is UnknownHostException || exception.cause is NetworkConnectionInterceptor.NoConnectivityException)
                        result.postValue(Pair(PersonalInfoResult.NETWORK_ERROR, null))
                    else
                        result.postValue(Pair(PersonalInfoResult.GENERIC_ERROR, null))
                }

                override fun onResponse(response: ApolloResponse<ProfilePersonalInfoQuery.Data>) {
                    val profilePersonalInfo =
                        (response.data as ProfilePersonalInfoQuery.Data?)?.profilePersonalInfo

                    if (profilePersonalInfo != null) {
                        val personalInfo = PersonalInfo.fromResponse(profilePersonalInfo)
                        result.postValue(Pair(PersonalInfoResult.SUCCESS, personalInfo))
                        return
                    }

                    // A response without profilePersonalInfo goes through onFailure with an
                    // exception that has no cause, so it posts GENERIC_ERROR.
                    onFailure(ApolloException("ProfilePersonalInfo response is null"))
                }
            }, FetchPolicy.NETWORK)
    }

    /**
     * Each call gets its own LiveData, so an observer sees only the result of that save.
     */
    fun savePersonalInfo(personalInfo: PersonalInfo): MutableLiveData<PersonalInfoResult> {
        val liveData = MutableLiveData<PersonalInfoResult>()

        AppSyncManager.getInstance().updateAddress(personalInfo, ResultCallback(liveData))

        return liveData
    }

    /**
     * Reports every failure as GENERIC_ERROR without telling network errors apart, and ignores the
     * response body on success.
     */
    class ResultCallback(private val liveData: MutableLiveData<PersonalInfoResult>) :
        ApiCallbacks.QueryCallback<Any>() {

        override fun onFailure(exception: ApolloException) {
            liveData.postValue(PersonalInfoResult.GENERIC_ERROR)
        }

        override fun onResponse(response: ApolloResponse<Any>) {
            liveData.postValue(PersonalInfoResult.SUCCESS)
        }
    }

    enum class PersonalInfoResult {
        SUCCESS, GENERIC_ERROR, NETWORK_ERROR
    }
}

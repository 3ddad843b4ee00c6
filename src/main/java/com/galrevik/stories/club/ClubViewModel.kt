/*
 * Publishes club results through two observable states: enrollState, fed by a Retrofit enrollment
 * call, and clubState, fed by an AppSync GraphQL query that reads the cache and then the network.
 * Each failure becomes INTERNET_ERROR when the exception is one of the listed connectivity types,
 * and GENERIC_ERROR otherwise. Successful network club data stores the user's tier id and title in
 * SharedPrefs. fetchClubInfo does only that storing and publishes no state.
 */
package com.galrevik.stories.club

import androidx.lifecycle.ViewModel
import app.appsync.AppSyncManager
import app.club.GetClubBaseDataQuery
import app.club.GetClubQuery
import app.club2.Club
import app.club2.ClubRecord
import app.club2.Tier
import com.apollographql.apollo.exception.ApolloException
import com.galrevik.stories.Logger2
import com.galrevik.stories.SharedPrefs
import com.galrevik.stories.api.EnrollUserResponse
import com.galrevik.stories.api.NetworkConnectionInterceptor
import com.galrevik.stories.api.StoriesApi
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import apicall.ApiCallbacks
import responses.ApolloResponse
import state.ObservableState

class ClubViewModel : ViewModel() {

    companion object {

        private const val LOG_TOKEN = "[ClubViewModel]"

    }

    enum class ClubOutcome {
        SUCCESS, SUCCESS_FROM_CACHE, NOT_ENROLLED, INTERNET_ERROR, GENERIC_ERROR
    }

    /**
     * Each state holds an outcome paired with an untyped payload: the enroll response or a Club on
     * success, and null on errors.
     */
    val enrollState = ObservableState<Pair<ClubOutcome, Any?>>()
    val clubState = ObservableState<Pair<ClubOutcome, Any?>>()

    /**
     * A null tier leaves the stored tier id and title unchanged.
     */
    private fun persistClubData(tier: Tier?) {
        if (tier != null) {
            SharedPrefs.getInstance().tierId = tier.tierId
            SharedPrefs.getInstance().tierTitle = tier.title
        }
    }

    fun enrollUser() {
        StoriesApi.getInstance().clubEnrollUser(object : Callback<EnrollUserResponse> {
            override fun onFailure(call: Call<EnrollUserResponse>, throwable: Throwable) {
                Logger2.e(LOG_TOKEN, "clubEnrollUser onFailure: ", throwable.toString())

                // Here only NoConnectivityException and SocketTimeoutException count as
                // connectivity problems; every other throwable becomes GENERIC_ERROR.
                val b =
                    throwable is NetworkConnectionInterceptor.NoConnectivityException || throwable is SocketTimeoutException

                enrollState.value =
                    if (b) Pair(ClubOutcome.INTERNET_ERROR, null) else Pair(
                        ClubOutcome.GENERIC_ERROR,
                        null
                    )
            }

            override fun onResponse(call: Call<EnrollUserResponse>, response: Response<EnrollUserResponse>) {
                // A non-200 status or a missing body is sent through onFailure as a plain
                // Throwable, which matches neither connectivity type. For example, a 500 response
                // ends as GENERIC_ERROR.
                if (response.code() != 200 || response.body() == null) {
                    onFailure(call, Throwable("clubEnrollUser FAILED : ${response.code()}"))
                } else {
                    Logger2.e(LOG_TOKEN, "clubEnrollUser SUCCESS: ", response.body().toString())
                    enrollState.value = Pair(ClubOutcome.SUCCESS, response.body())
                }

            }

        })
    }

    fun fetchClubInfo() {
        AppSyncManager
            .getInstance()
            .fetchNetwork(object : ApiCallbacks.QueryCallback<GetClubBaseDataQuery.Data>() {

                override fun onFailure(e: ApolloException) {
                }

                override fun onResponse(response: ApolloResponse<GetClubBaseDataQuery.Data>) {
                    // Any null link in this chain leaves the value null, and then persistClubData
                    // stores nothing.
                    val c =
                        response.data?.myClubBaseData?.userClub?.fragments?.userClub?.let { ClubRecord.fromDto(it) }
                    persistClubData(c?.tier)
                }

            })
    }

    fun loadClub() {
        AppSyncManager
            .getInstance()
            .fetchCacheAndNetwork(object : ApiCallbacks.QueryCallback<GetClubQuery.Data>() {

                override fun onFailure(e: ApolloException) {
                    // The check looks at the wrapped cause rather than the ApolloException itself,
                    // and it also counts UnknownHostException.
                    val b = e.cause is UnknownHostException || e.cause is NetworkConnectionInterceptor.NoConnectivityException || e.cause is SocketTimeoutException
                    clubState.postValue(
                        if (b) Pair(ClubOutcome.INTERNET_ERROR, null) else Pair(
                            ClubOutcome.GENERIC_ERROR,
                            null
                        ))
                }

                override fun onResponse(response: ApolloResponse<GetClubQuery.Data>) {
                    val myClub = response.data?.myClub()
                    if (myClub != null) {
                        val c = Club.fromClub(myClub)
                        val clubOutcome =
                            if (c.isUserEnrolled) ClubOutcome.SUCCESS else ClubOutcome.NOT_ENROLLED

                        // A cached result is published only when the user is enrolled, tagged
                        // SUCCESS_FROM_CACHE; a cached NOT_ENROLLED is dropped, so the network
                        // answer decides. Only network data is written to prefs.
                        if (response.isFromCache) {
                            if (clubOutcome == ClubOutcome.SUCCESS) {
                                clubState.postValue(Pair(ClubOutcome.SUCCESS_FROM_CACHE, c))
                            }
                        } else {
                            clubState.postValue(Pair(clubOutcome, c))
                            persistClubData(c.userClub?.tier)
                        }
                    } else {
                        // A response without myClub becomes an ApolloException that has no cause,
                        // so onFailure posts GENERIC_ERROR.
                        onFailure(ApolloException("getClub failure with ${response.data}"))
                    }
                }

            })
    }
}

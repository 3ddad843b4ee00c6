/*
 * Turns the callback-based quest queries of AppSyncManager into suspend functions that each return
 * one QuestsPage. Each fetch suspends in suspendCancellableCoroutine and hands the continuation to
 * a private callback. That callback resumes the continuation with either a page built by Quests
 * from the response or an ApolloException. The active and inactive paths use parallel callbacks
 * that differ only in query type, response field, parser and client method.
 */
package app.quests

import app.appsync.AppSyncManager
import app.club.ActiveQuestsQuery
import app.club.InactiveQuestsQuery
import fetch.FetchPolicy
import com.apollographql.apollo.exception.ApolloException
import com.galrevik.stories.model.Quests
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import com.apollographql.apollo.GraphQLCall
import com.apollographql.apollo.api.Response

internal class QuestsApi(private val client: AppSyncManager) {

    private class ActiveQuestsCallback(private val callback: CancellableContinuation<QuestsPage>) : GraphQLCall.Callback<ActiveQuestsQuery.Data>() {

        // Nothing to release when the continuation is cancelled
        object ActiveQuestsNoOpHandler : (Throwable, QuestsPage, CoroutineContext) -> Unit {
            override fun invoke(cause: Throwable, page: QuestsPage, context: CoroutineContext) {
            }
        }
        override fun onFailure(e: ApolloException) {
            callback.resumeWith(Result.failure(e))
        }

        override fun onResponse(response: Response<ActiveQuestsQuery.Data>) {
            // A null data object or a null getMyActiveQuests field is routed to onFailure, so the
            // caller gets an exception rather than an empty page.
            response.data()?.getMyActiveQuests?.let { data ->
                Quests.generateActiveQuestsFromResponse(data).also {
                    // The page carries lastEvaluatedQuest as the cursor for the next request;
                    // resuming with a value takes a cancellation handler, hence the no-op object.
                    callback.resume(QuestsPage(it.questsList, it.lastEvaluatedQuest), QuestsApi.ActiveQuestsCallback.ActiveQuestsNoOpHandler)
                }
            } ?: onFailure(ApolloException("Active quests response is null"))
        }
    }

    private class InactiveQuestsCallback(private val callback: CancellableContinuation<QuestsPage>) : GraphQLCall.Callback<InactiveQuestsQuery.Data>() {

        // Nothing to release when the continuation is cancelled
        object InactiveQuestsNoOpHandler : (Throwable, QuestsPage, CoroutineContext) -> Unit {
            override fun invoke(cause: Throwable, page: QuestsPage, context: CoroutineContext) {
            }
        }
        override fun onFailure(e: ApolloException) {
            callback.resumeWith(Result.failure(e))
        }

        override fun onResponse(response: Response<InactiveQuestsQuery.Data>) {
            // Missing data or a missing getMyInactiveQuests result fails the call the same way as
            // in the active callback.
            response.data()?.getMyInactiveQuests()?.let { data ->
                Quests.generateInactiveQuestsFromResponse(data).also {
                    callback.resume(QuestsPage(it.questsList, it.lastEvaluatedQuest), QuestsApi.InactiveQuestsCallback.InactiveQuestsNoOpHandler)
                }
            } ?: onFailure(ApolloException("Inactive quests response is null"))
        }
    }

    /**
     * limit and lastEvaluatedQuest go unchanged to fetchByIdAndType, and NETWORK_FIRST applies
     * when the caller passes no policy.
     */
    suspend fun fetchActiveQuests(limit: Int, lastEvaluatedQuest: String?, fetchPolicy: FetchPolicy = FetchPolicy.NETWORK_FIRST): QuestsPage =
        suspendCancellableCoroutine { continuation ->
            client.fetchByIdAndType(limit, lastEvaluatedQuest, QuestsApi.ActiveQuestsCallback(continuation), fetchPolicy)
        }

    /**
     * Inactive counterpart of fetchActiveQuests, sent through fetchByIdAndPlatform.
     */
    suspend fun fetchInactiveQuests(limit: Int, lastEvaluatedQuest: String?, fetchPolicy: FetchPolicy = FetchPolicy.NETWORK_FIRST): QuestsPage =
        suspendCancellableCoroutine { continuation ->
            client.fetchByIdAndPlatform(limit, lastEvaluatedQuest, InactiveQuestsCallback(continuation), fetchPolicy)
        }
}

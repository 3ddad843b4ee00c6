package fetch;

import androidx.annotation.NonNull;

import com.apollographql.apollo.GraphQLCall;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.galrevik.stories.Logger2;

/**
 * Checks a GraphQL callback can have added in front of it:
 * NULL fails a response without data, NULL_AND_VALIDITY also fails one that has data and errors,
 * ERROR fails a response with errors, LOGGING logs every response and failure.
 * A cache miss (no data from the cache) under the CACHE_AND_NETWORK policies is dropped, since the
 * network response follows.
 */
public enum CallbackBehaviors {
    ERROR, LOGGING, NULL, NULL_AND_VALIDITY;

    private static final String TAG = "[AppSync]";

    public static <T> GraphQLCall.Callback<T> getCallbackWithBehavior(final GraphQLCall.Callback<T> callback,
                                                                       final FetchPolicy fetchPolicy,
                                                                       final CallbackBehaviors... behaviors) {
        return new GraphQLCall.Callback<T>() {
            @Override
            public void onResponse(@NonNull Response<T> response) {
                final String operation = response.operation() == null ? "" : response.operation().getClass().getSimpleName();
                final boolean cacheAndNetwork = fetchPolicy == FetchPolicy.CACHE_AND_NETWORK
                        || fetchPolicy == FetchPolicy.CACHE_AND_NETWORK_WITH_ERRORS;
                if (has(LOGGING)) {
                    Logger2.debug(TAG, "Response for ", operation, " from cache : ", response.fromCache(),
                            " errors : ", response.errors());
                }
                if (response.data() == null && response.fromCache() && cacheAndNetwork) {
                    return;
                }
                if ((has(NULL) || has(NULL_AND_VALIDITY)) && response.data() == null) {
                    onFailure(new ApolloException("Response data is null for " + operation));
                    return;
                }
                if ((has(ERROR) || has(NULL_AND_VALIDITY)) && response.hasErrors()
                        && fetchPolicy != FetchPolicy.CACHE_AND_NETWORK_WITH_ERRORS) {
                    onFailure(new ApolloException("Response has errors for " + operation + " : " + response.errors()));
                    return;
                }
                callback.onResponse(response);
            }

            @Override
            public void onFailure(@NonNull ApolloException e) {
                if (has(LOGGING)) {
                    Logger2.error(TAG, e, "Call failed");
                }
                callback.onFailure(e);
            }

            private boolean has(CallbackBehaviors behavior) {
                for (CallbackBehaviors b : behaviors) {
                    if (b == behavior) return true;
                }
                return false;
            }
        };
    }
}

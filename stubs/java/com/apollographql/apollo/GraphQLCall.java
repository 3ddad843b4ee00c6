// Stand-in for the AWS AppSync client runtime (not served by any registry): GraphQLCall, a call
// that runs one GraphQL operation, and its Callback. Only the members the app calls.
package com.apollographql.apollo;

import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;

public interface GraphQLCall<T> {

    /** Runs the call in the background; the callback is called on a background thread. */
    void enqueue(Callback<T> callback);

    abstract class Callback<T> {
        /** May come twice (cache, then network) with a cache-and-network fetcher. */
        public abstract void onResponse(Response<T> response);

        public abstract void onFailure(ApolloException e);
    }
}

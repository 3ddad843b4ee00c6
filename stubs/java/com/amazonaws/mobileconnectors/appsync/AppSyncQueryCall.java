// Stand-in for the AWS AppSync client runtime (not served by any registry): the call
// AWSAppSyncClient.query returns.
package com.amazonaws.mobileconnectors.appsync;

import com.apollographql.apollo.GraphQLCall;
import com.apollographql.apollo.fetcher.ResponseFetcher;

public interface AppSyncQueryCall<T> extends GraphQLCall<T> {

    /** See AppSyncResponseFetchers; the client's default is CACHE_FIRST. */
    AppSyncQueryCall<T> responseFetcher(ResponseFetcher fetcher);
}

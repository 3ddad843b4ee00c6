// Stand-in for the AWS AppSync client runtime (not served by any registry): the fetch policies
// a query call takes. The call (AppSyncCall) reads them as below.
package com.amazonaws.mobileconnectors.appsync.fetcher;

import com.apollographql.apollo.fetcher.ResponseFetcher;

public final class AppSyncResponseFetchers {

    /** The cached data, or an empty response (data null) when there is none. */
    public static final ResponseFetcher CACHE_ONLY = new ResponseFetcher() { };
    /** The network only; a failure goes to onFailure. */
    public static final ResponseFetcher NETWORK_ONLY = new ResponseFetcher() { };
    /** The cached data if any, else the network. */
    public static final ResponseFetcher CACHE_FIRST = new ResponseFetcher() { };
    /** The network; on failure the cached data if any, else the network failure. */
    public static final ResponseFetcher NETWORK_FIRST = new ResponseFetcher() { };
    /** The cached data first if any, then the network; a network failure reaches onFailure only
     * when nothing was cached. */
    public static final ResponseFetcher CACHE_AND_NETWORK = new ResponseFetcher() { };

    private AppSyncResponseFetchers() {
    }
}

package fetch;

import com.amazonaws.mobileconnectors.appsync.fetcher.AppSyncResponseFetchers;
import com.apollographql.apollo.fetcher.ResponseFetcher;

/**
 * Where a query reads its data from. CACHE_AND_NETWORK_WITH_ERRORS reads like CACHE_AND_NETWORK,
 * but a response with GraphQL errors is still passed on (see {@link CallbackBehaviors}).
 */
public enum FetchPolicy {
    CACHE, NETWORK, CACHE_FIRST, NETWORK_FIRST, CACHE_AND_NETWORK, CACHE_AND_NETWORK_WITH_ERRORS;

    public static ResponseFetcher getResponseFetcherForSource(FetchPolicy policy) {
        switch (policy) {
            case CACHE:
                return AppSyncResponseFetchers.CACHE_ONLY;
            case CACHE_FIRST:
                return AppSyncResponseFetchers.CACHE_FIRST;
            case NETWORK_FIRST:
                return AppSyncResponseFetchers.NETWORK_FIRST;
            case CACHE_AND_NETWORK:
            case CACHE_AND_NETWORK_WITH_ERRORS:
                return AppSyncResponseFetchers.CACHE_AND_NETWORK;
            case NETWORK:
            default:
                return AppSyncResponseFetchers.NETWORK_ONLY;
        }
    }
}

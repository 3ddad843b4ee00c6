// Stand-in for the AWS AppSync client runtime (not served by any registry): a fetch policy (cache,
// network or both) given to AppSyncQueryCall.responseFetcher. The constants are in
// com.amazonaws.mobileconnectors.appsync.fetcher.AppSyncResponseFetchers.
package com.apollographql.apollo.fetcher;

public interface ResponseFetcher {
}

// Stand-in for the AWS AppSync client runtime (not served by any registry): the call
// AWSAppSyncClient.mutate returns (always sent to the network).
package com.amazonaws.mobileconnectors.appsync;

import com.apollographql.apollo.GraphQLCall;

public interface AppSyncMutationCall<T> extends GraphQLCall<T> {
}

// Stand-in for the AWS AppSync client runtime (not served by any registry): the client's query
// cache, here an in-memory map from operation id + variables to the operation's data.
package com.amazonaws.mobileconnectors.appsync.cache.normalized;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.cache.normalized.GraphQLStoreOperation;

import java.util.Map;
import java.util.function.Function;

public class AppSyncStore {

    private final Map<String, Operation.Data> records;
    private final Function<Operation, String> keyOf;

    public AppSyncStore(Map<String, Operation.Data> records, Function<Operation, String> keyOf) {
        this.records = records;
        this.keyOf = keyOf;
    }

    /** Replaces the cached data of this operation (same id and variables) when enqueued. */
    public <D extends Operation.Data, T, V extends Operation.Variables> GraphQLStoreOperation<Boolean> write(
            final Operation<D, T, V> operation, final D operationData) {
        return new GraphQLStoreOperation<Boolean>() {
            @Override
            protected Boolean perform() {
                records.put(keyOf.apply(operation), operationData);
                return true;
            }
        };
    }
}

// Stand-in for the AWS AppSync client runtime (not served by any registry): a store operation
// (AppSyncStore.write) that runs when enqueued.
package com.apollographql.apollo.cache.normalized;

public abstract class GraphQLStoreOperation<T> {

    protected abstract T perform();

    /** Runs the operation now; the callback may be null, a failure then goes unreported. */
    public void enqueue(Callback<T> callback) {
        T result;
        try {
            result = perform();
        } catch (RuntimeException e) {
            if (callback != null) {
                callback.onFailure(e);
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public interface Callback<T> {
        void onSuccess(T result);

        void onFailure(Throwable t);
    }
}

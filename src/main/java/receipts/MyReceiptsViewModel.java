/*
 * Exposes a paged list of the user's receipts, loaded page by page through AppSyncManager by
 * following a server cursor. Two flags go with it: empty, set from the list's boundary callback,
 * and endReached, set when a response carries no next cursor or a load fails. The constructor
 * builds the LiveData once; when it is observed, the factory creates a ReceiptsDataSource, which
 * runs loadInitial and then loadAfter for each following cursor.
 */
package receipts;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PageKeyedDataSource;
import androidx.paging.PagedList;

import fetch.FetchPolicy;

import app.appsync.AppSyncManager;
import app.club.GetMyReceiptsQuery;

import com.apollographql.apollo.exception.ApolloException;
import com.galrevik.stories.ExecutorHolder;
import com.galrevik.stories.Logger2;

import apicall.ApiCallbacks;

import responses.ApolloResponse;

import java.util.ArrayList;

public final class MyReceiptsViewModel extends ViewModel {
    /**
     * Set to true when the first load yields no items and false once a last item has loaded; null
     * until either happens.
     */
    private final MutableLiveData emptyState = new MutableLiveData();
    /**
     * Only ever set to true, from the data source callbacks; nothing resets it.
     */
    private final MutableLiveData endReachedState = new MutableLiveData();
    private LiveData pagedList;

    public MyReceiptsViewModel() {
        buildPagedList();
    }

    private void buildPagedList() {
        ReceiptsDataSourceFactory dataSourceFactory = new ReceiptsDataSourceFactory();
        // With these numbers the first request asks for 15 receipts and each later request for 10;
        // with placeholders off, the list grows only by items actually loaded.
        PagedList.Config config = new PagedList.Config.Builder()
                .setEnablePlaceholders(false)
                .setInitialLoadSizeHint(15)
                .setPageSize(10)
                .build();

        LivePagedListBuilder pagedListBuilder = new LivePagedListBuilder(dataSourceFactory, config);

        // The boundary callback turns paging edge events into emptyState; it uses setValue, while
        // the data source callbacks use postValue because the network response may arrive off the
        // main thread.
        pagedListBuilder.setBoundaryCallback(new PagedList.BoundaryCallback<GetMyReceiptsQuery.Receipt2>() {

            @Override
            public void onItemAtEndLoaded(GetMyReceiptsQuery.Receipt2 receipt) {
                updateEmptyState(receipt);
            }

            @Override
            public void onZeroItemsLoaded() {
                emptyState.setValue(true);
            }

            public void updateEmptyState(GetMyReceiptsQuery.Receipt2 receipt) {
                emptyState.setValue(false);
            }
        });

        // loadInitial and loadAfter are started on this executor, which is shared with image work.
        pagedListBuilder.setFetchExecutor(ExecutorHolder.getInstance().getImageExecutor());

        // Nothing is fetched here; the LiveData creates a data source through the factory and
        // loads only once it is observed.
        pagedList = pagedListBuilder.build();
    }

    public LiveData<Boolean> getEndReached() {
        return endReachedState;
    }

    public LiveData<Boolean> getEmpty() {
        return emptyState;
    }

    public LiveData<PagedList<GetMyReceiptsQuery.Receipt2>> getPagedList() {
        return pagedList;
    }

    private final class ReceiptsDataSourceFactory extends DataSource.Factory {
        @Override
        public DataSource create() {
            return new ReceiptsDataSource();
        }
    }

    private final class ReceiptsDataSource extends PageKeyedDataSource {

        @Override
        public void loadInitial(@NonNull LoadInitialParams params, @NonNull LoadInitialCallback callback) {
            // Requests requestedLoadSize receipts (15 with the config above) with a null cursor,
            // which asks for the first page, preferring the network.
            Logger2.debug("[MyReceiptViewModel]", "loadInitial " + params.requestedLoadSize);
            AppSyncManager.getInstance().fetchByIdAndNameWithType(new ApiCallbacks.QueryCallback<GetMyReceiptsQuery.Data>() {
                @Override
                public void onFailure(ApolloException e) {
                    Logger2.error("[MyReceiptViewModel]", e, "onFailure : " + e.getMessage());
                    // An empty result with both keys null ends paging in both directions, and the
                    // boundary callback then reports zero items, so emptyState becomes true.
                    callback.onResult(new ArrayList<>(), null, null);
                    endReachedState.postValue(true);
                }

                @Override
                public void onResponse(@NonNull ApolloResponse<GetMyReceiptsQuery.Data> response) {
                    Logger2.debug("[MyReceiptViewModel]", "onResponse : " + response.getData());
                    // A missing receipts container or item list is routed through onFailure, so
                    // both cases end paging the same way.
                    if (response.getData().getMyReceipts2() == null || response.getData().getMyReceipts2().getItems() == null) {
                        onFailure(new ApolloException("loadInitial: receipts list is null"));
                        return;
                    }
                    // The previous key is always null, so loadBefore is never requested; the next
                    // cursor becomes the key for loadAfter. Example: 15 items with a non-null
                    // cursor lead to a loadAfter asking for 10 items with that cursor.
                    callback.onResult(response.getData().getMyReceipts2().getItems(), null, response.getData().getMyReceipts2().getNextCursor());
                    // A null cursor means the server has no further page, so end-of-list is
                    // flagged at once.
                    if (response.getData().getMyReceipts2().getNextCursor() == null) {
                        endReachedState.postValue(true);
                    }
                }
            }, params.requestedLoadSize, null, FetchPolicy.NETWORK_FIRST);
        }

        /**
         * Left empty; loadInitial never supplies a previous key, so paging does not call it.
         */
        @Override
        public void loadBefore(@NonNull LoadParams params, @NonNull LoadCallback callback) {

        }

        @Override
        public void loadAfter(@NonNull LoadParams params, @NonNull LoadCallback callback) {
            // params.key is the cursor returned with the previous page, cast to String for the
            // query.
            Logger2.debug("[MyReceiptViewModel]", "loadAfter " + params.requestedLoadSize);
            AppSyncManager.getInstance().fetchByIdAndNameWithType(new ApiCallbacks.QueryCallback<GetMyReceiptsQuery.Data>() {
                @Override
                public void onFailure(ApolloException e) {
                    Logger2.error("[MyReceiptViewModel]", e, "onFailure : " + e.getMessage());
                    // An empty page with no next key ends paging, and the end-reached flag is set.
                    callback.onResult(new ArrayList<>(), null);
                    endReachedState.postValue(true);
                }

                @Override
                public void onResponse(@NonNull ApolloResponse<GetMyReceiptsQuery.Data> response) {
                    Logger2.debug("[MyReceiptViewModel]", "onResponse : " + response.getData());
                    if (response.getData().getMyReceipts2() == null || response.getData().getMyReceipts2().getItems() == null) {
                        onFailure(new ApolloException("loadAfter: receipts list is null"));
                        return;
                    }
                    // The returned cursor becomes the key for the next loadAfter; a null cursor
                    // stops further loads.
                    callback.onResult(response.getData().getMyReceipts2().getItems(), response.getData().getMyReceipts2().getNextCursor());
                    if (response.getData().getMyReceipts2().getNextCursor() == null) {
                        endReachedState.postValue(true);
                    }
                }
            }, params.requestedLoadSize, (String)params.key, FetchPolicy.NETWORK_FIRST);
        }
    }
}

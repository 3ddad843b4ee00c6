/*
 * Base fragment for one feed page: a subclass supplies the FeedViewModel, and this class wires a
 * snapping list, pull-to-refresh and paging to it. Loads call viewModel.load with a fetch policy,
 * and results return through the load-status LiveData into onDataLoaded. There, refreshRequested
 * or a null adapter decides whether the adapter is rebuilt from the view model's items or just
 * updated. loadFromNetwork and refreshAfterConfirm set that flag, while onRefresh and
 * onDestroyView null the adapter. The nextPage LiveData doubles as the paging trigger, because
 * re-setting its value makes its observer call load. initialLoadDone stops the delayed startup
 * load once any other load has begun.
 */
package com.galrevik.stories.feed;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galrevik.stories.CokeApplication;
import com.galrevik.stories.Logger2;
import com.galrevik.stories.R;
import com.galrevik.stories.SharedPrefs;
import app.appsync.AppSyncManager;
import com.galrevik.stories.dialog.DialogFactory;

import fetch.FetchPolicy;
import dialogs.DialogFactory2;

/**
 * A page of the feed. Displays a {@link RecyclerView} with a list of {@link FeedItemView}.
 * <p>
 * It sets up:
 * - Snap helper for elements swipe.
 * - Refresh for swipe down gesture.
 * - Scroll listener to request more data from {@link FeedViewModel}.
 * - Layout manager.
 * <p>
 * Refers to {@link FeedViewModel} for further details.
 */

public abstract class FeedPageFragment extends Fragment {

    /**
     * Built from the runtime subclass name, so each page logs under its own tag.
     */
    public final String logTag = "[" + this.getClass().getSimpleName() + "]";
    protected FeedViewModel viewModel;
    protected RecyclerView recyclerView;
    protected FeedItemView.ContentIdListener itemListener;
    private SwipeRefreshLayout refreshLayout;
    /**
     * One-shot flag read and cleared by consumeRefreshFlag. When true, the next OK status rebuilds
     * the adapter instead of updating it.
     */
    private boolean refreshRequested;
    /**
     * Set by every load path and checked only by loadIfNotLoaded.
     */
    private boolean initialLoadDone;
    private FeedRecyclerAdapter adapter;

    /**
     * The work is posted to the RecyclerView so it runs after layout, when getWidth and getHeight
     * give the item size a new adapter needs. Statuses other than OK leave the list untouched but
     * still stop the refresh spinner.
     */
    private void onDataLoaded(FeedViewModel.LoadStatus status) {
        Logger2.debug(logTag, "[FEED]:onDataLoaded:" + status.toString());

        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                Logger2.debug(logTag, "Status : " + status.name());

                if (status == FeedViewModel.LoadStatus.OK) {
                    // The flag is consumed before the null check, so every OK status clears it.
                    if (consumeRefreshFlag() || adapter == null) {
                        adapter = new FeedRecyclerAdapter(requireActivity(), new FeedItemView.ItemActionListener() {
                            @Override
                            public void onItemClicked(FeedItemView feedItemView) {

                                // The content and URI given to the listener are not used here;
                                // viewModel.share receives the item view instead.
                                feedItemView.setupShare((content, bitmapUri) -> {
                                    // Share once the fragment is resumed again.
                                    getLifecycle().addObserver(new LifecycleObserver() {
                                        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                                        @Keep
                                        public void connectListener() {
                                            viewModel.share(getActivity(), feedItemView);
                                            getLifecycle().removeObserver(this);
                                        }
                                    });
                                });
                            }

                            @Override
                            public void onReport(FeedContent feedContent) {
                                confirmItemAction(getActivity(), feedContent);
                            }

                            @Override
                            public void onLove(FeedContent feedContent) {
                                viewModel.love(feedContent);
                            }

                        }, itemListener, viewModel.getItems(), recyclerView.getWidth(), recyclerView.getHeight());

                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.updateItems(viewModel.getItems());
                    }
                }

                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Returns the flag and clears it, so only one caller sees true per request.
     */
    private boolean consumeRefreshFlag() {
        boolean refreshRequested = this.refreshRequested;
        this.refreshRequested = false;
        return refreshRequested;
    }

    /**
     * Setting refreshRequested makes the resulting OK status build a fresh adapter while the
     * spinner shows.
     */
    private void loadFromNetwork(String publicContentCode) {
        initialLoadDone = true;
        refreshRequested = true;
        refreshLayout.setRefreshing(true);
        viewModel.load(publicContentCode, FetchPolicy.NETWORK);
    }

    private void setupRecyclerView() {

        Context context = getContext();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) {

            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                // Lays out 3 pixels of extra space beyond the visible area.
                return 3;
            }

            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                // Scroll speed grows with the last visible position: at position 10, 50/10 gives 5
                // ms per inch. Math.max keeps the divisor at least 1 when the result is -1
                // (nothing visible) or 0.
                final float MILLISECONDS_PER_INCH = 50f / Math.max(1, findLastVisibleItemPosition());

                RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(requireActivity()) {

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Converts milliseconds per inch into milliseconds per pixel, e.g. 5 / 440
                        // dpi ≈ 0.011 ms per pixel.
                        return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                    }

                    @Override
                    protected void onStop() {
                        super.onStop();

                        // 250 ms after the scroll stops, a pending refresh request drops the
                        // adapter, so the next OK status builds a new one.
                        refreshLayout.postDelayed(this::clearAdapterIfRefreshing, 250L);

                    }

                    private void clearAdapterIfRefreshing() {
                        if (consumeRefreshFlag()) {
                            adapter = null;
                        }
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        linearLayoutManager.setInitialPrefetchItemCount(3);
        linearLayoutManager.setReverseLayout(false);


        recyclerView.setHasFixedSize(true);
        // Without an item animator, list updates apply with no change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    private void attachSnapHelper() {
        // PagerSnapHelper settles the list on one item after each fling.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
    }

    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(this::onRefresh);
    }

    /**
     * When the last visible position is within 3 of the item count, nextPage is set to its own
     * value, which re-notifies its observer and triggers load. Example: with 20 items, last
     * visible 17 gives diff 3 and a request, while 16 gives 4 and nothing. A null next-page value
     * requests nothing.
     */
    private void prefetchMore(@NonNull RecyclerView recyclerView) {
        if (recyclerView.getAdapter() != null && recyclerView.getLayoutManager() != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastItem = layoutManager.findLastVisibleItemPosition();
            int autoLoadCutOff = 3;
            int lastElement = recyclerView.getAdapter().getItemCount();
            int diff = lastElement - lastItem;

            if (diff <= autoLoadCutOff) {
                if (viewModel.getNextPage().getValue() != null) {
                    viewModel.getNextPage().setValue(viewModel.getNextPage().getValue());
                }
            }
        }
    }

    /**
     * Skipped when any load has already started, e.g. one triggered by FeedFragment before the
     * delay ran out.
     */
    private void loadIfNotLoaded() {
        if (!initialLoadDone) {
            load(null);
        }
    }

    private void onNetworkStatus(Boolean connectionLost) {

        // Resets the shared flag to false before showing the dialog, so one lost connection yields
        // one dialog.
        if (connectionLost != null && connectionLost) {
            CokeApplication.connectionLost.postValue(false);
            DialogFactory2.createInternetErrorDialog(getActivity()).show();
        }

    }

    /**
     * Pull-to-refresh: nulling the adapter forces a rebuild on the next OK status, which also
     * stops the spinner the gesture started.
     */
    private void onRefresh() {
        adapter = null;
        viewModel.load(null, FetchPolicy.NETWORK);
    }

    /**
     * Another user's content goes to the view model with no refresh flag or spinner, so the
     * existing adapter is updated.
     */
    private void deleteFeedItem(FeedContent feedContent) {
        viewModel.handleOtherContent(feedContent);
    }

    /**
     * Own content: the spinner shows, and the next OK status rebuilds the list.
     */
    private void refreshAfterConfirm(FeedContent feedContent) {
        refreshRequested = true;
        refreshLayout.setRefreshing(true);
        viewModel.handleOwnContent(feedContent);
    }

    /**
     * A message to tell the view model to load from cache and network.
     *
     * @param publicContentCode a public story code or null
     */
    public void load(String publicContentCode) {
        initialLoadDone = true;
        viewModel.load(publicContentCode, FetchPolicy.CACHE_AND_NETWORK_WITH_ERRORS);
    }

    /**
     * Cache-only load from the top with no refresh flag, so an existing adapter is updated with
     * the cached items.
     */
    public void reloadFromCache() {
        initialLoadDone = true;
        recyclerView.scrollToPosition(0);
        refreshLayout.setRefreshing(true);
        viewModel.load(null, FetchPolicy.CACHE);
    }

    /**
     * Ownership is checked against both the id stored in SharedPrefs and the identity id from the
     * AppSyncManager credentials provider. Owners get the own-content dialog and everyone else the
     * other-content dialog, and each action runs only through the dialog callback.
     */
    public void confirmItemAction(FragmentActivity fragmentActivity, FeedContent feedContent) {
        String cognitoId = SharedPrefs.getInstance().getCognitoId();

        AppSyncManager.getInstance();
        String friendCognito = AppSyncManager.getCredentialsProvider().getIdentityId();

        if (feedContent.isOwnContent(cognitoId, friendCognito)) {
            DialogFactory.INSTANCE.showOwnContentDialog(fragmentActivity, () -> refreshAfterConfirm(feedContent));
        } else {
            DialogFactory.INSTANCE.showOtherContentDialog(fragmentActivity, () -> deleteFeedItem(feedContent));
        }
    }

    public void scrollToTopAndLoad() {
        recyclerView.scrollToPosition(0);
        // Network fetch with the refresh flag set, so the list is rebuilt once data returns.
        loadFromNetwork(null);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().getDecorView().setBackgroundColor(Color.BLACK);
        return inflater.inflate(2131558522, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewModel.getNextPage().removeObserver(this::load);
        viewModel.getLoadStatus().removeObserver(this::onDataLoaded);
        // Dropping the adapter means the first OK status after the view is recreated builds a new
        // one.
        adapter = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The subclass creates the view model each time the view is created.
        viewModel = createViewModel();

        recyclerView = view.findViewById(R.id.feedRecycler);
        refreshLayout = view.findViewById(R.id.feedRefresh);
        setupRecyclerView();
        attachSnapHelper();
        setupRefresh();

        // Each nextPage value, including a re-set of the same value by prefetchMore, is passed to
        // load as the content code.
        viewModel.getNextPage().observe(getViewLifecycleOwner(), this::load);

        viewModel.getLoadStatus().observe(getViewLifecycleOwner(), this::onDataLoaded);

        // The startup load waits 100 ms so a load triggered by the parent fragment in that window
        // takes precedence.
        new Handler().postDelayed(this::loadIfNotLoaded, 100);

        CokeApplication.connectionLost.observe(getViewLifecycleOwner(), this::onNetworkStatus);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Load more items as soon as the user starts dragging near the end.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    prefetchMore(recyclerView);
                }
            }
        });

    }

    /**
     * Each subclass returns the view model that drives its page.
     */
    abstract FeedViewModel createViewModel();

}

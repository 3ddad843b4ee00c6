package com.galrevik.stories.feed;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;

import com.galrevik.stories.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

import fetch.FetchPolicy;
import state.ObservableState;

/**
 * The items of a feed page: the contents shared from this device (PreviewViewModel adds them),
 * the public ones or the friends-only ones. The contents queries of the feed's server are not in
 * the code, so every fetch policy reads these; no next page is ever known.
 */
public class FeedViewModel extends ViewModel {

    public enum LoadStatus { OK }

    private static final List<FeedContent> sharedContents = new ArrayList<>();

    private final boolean friends;
    private final ObservableState<String> nextPage = new ObservableState<>();
    private final ObservableState<LoadStatus> loadStatus = new ObservableState<>();
    private List<FeedContent> items = new ArrayList<>();

    public FeedViewModel(boolean friends) {
        this.friends = friends;
    }

    /** Newest first. */
    public static synchronized void add(FeedContent content) {
        sharedContents.add(0, content);
    }

    /**
     * @param publicContentCode a content's URI to show first, or null
     */
    public void load(String publicContentCode, FetchPolicy fetchPolicy) {
        List<FeedContent> page = new ArrayList<>();
        synchronized (FeedViewModel.class) {
            for (FeedContent content : sharedContents) {
                if (content.isFriendsOnly() == friends) {
                    page.add(content.getUri().equals(publicContentCode) ? 0 : page.size(), content);
                }
            }
        }
        items = page;
        loadStatus.postValue(LoadStatus.OK);
    }

    public List<FeedContent> getItems() {
        return items;
    }

    public ObservableState<String> getNextPage() {
        return nextPage;
    }

    public ObservableState<LoadStatus> getLoadStatus() {
        return loadStatus;
    }

    public void love(FeedContent content) {
        if (!SharedPrefs.getInstance().isLoved(content.getUri())) {
            SharedPrefs.getInstance().setLoved(content.getUri());
            content.addLike();
        }
    }

    public void share(FragmentActivity activity, FeedItemView itemView) {
        Intent send = new Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_TEXT, itemView.getContent().getUri())
                .setType("text/plain");
        activity.startActivity(Intent.createChooser(send, null));
    }

    /** The owner confirmed deleting the content: it leaves the feed. */
    public void handleOwnContent(FeedContent content) {
        remove(content);
    }

    /** Another's content was reported: it is hidden from this feed. */
    public void handleOtherContent(FeedContent content) {
        remove(content);
    }

    private void remove(FeedContent content) {
        synchronized (FeedViewModel.class) {
            sharedContents.remove(content);
        }
        load(null, FetchPolicy.CACHE);
    }
}

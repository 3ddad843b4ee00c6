package com.galrevik.stories.feed;

/** The feed's first page: the public contents. */
public class PublicFeedPageFragment extends FeedPageFragment {

    @Override
    FeedViewModel createViewModel() {
        return new FeedViewModel(false);
    }
}

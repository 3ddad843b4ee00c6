package com.galrevik.stories.feed;

/** The feed's second page (with FRIENDS): the contents shared with friends only. */
public class FriendsFeedPageFragment extends FeedPageFragment {

    @Override
    FeedViewModel createViewModel() {
        return new FeedViewModel(true);
    }
}

package com.galrevik.stories.feed;

import com.galrevik.stories.model.Word;
import com.galrevik.stories.words.type.ContentInput;

import java.util.List;

/**
 * A content of the feed: the shared image (its ContentInput: URI, owner, tags), its words, its
 * likes and whether it went to friends only. The gems play the first time it is shown.
 */
public class FeedContent {

    private final ContentInput contentInput;
    private final List<Word> words;
    private final boolean friendsOnly;
    private int likes;
    private boolean animated;

    public FeedContent(ContentInput contentInput, List<Word> words, boolean friendsOnly) {
        this.contentInput = contentInput;
        this.words = words;
        this.friendsOnly = friendsOnly;
    }

    public ContentInput getContentInput() {
        return contentInput;
    }

    public String getUri() {
        return contentInput.content_uri();
    }

    public List<Word> getWords() {
        return words;
    }

    public boolean isFriendsOnly() {
        return friendsOnly;
    }

    public Integer getLikes() {
        return likes;
    }

    public void addLike() {
        likes++;
    }

    public boolean shouldAnimate() {
        return !animated;
    }

    public void markAnimated() {
        animated = true;
    }

    /** Own content is content whose owner is the stored id or the signed-in identity. */
    public boolean isOwnContent(String cognitoId, String identityId) {
        String owner = contentInput.owner_id();
        return owner != null && (owner.equals(cognitoId) || owner.equals(identityId));
    }
}

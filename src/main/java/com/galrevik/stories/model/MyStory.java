/*
 * Holds one story item (content URI, status, creation timestamp) built from profile query content
 * and compared for list diffing. The two factory methods map query content into instances the same
 * way, and DIFF_CALLBACK tells a RecyclerView adapter which entries are the same item and which
 * have changed.
 */
package com.galrevik.stories.model;

import graphql.ProfileQuery;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;

public class MyStory {

    /**
     * The creation timestamp identifies an item, and the timestamp plus the status decide whether
     * its contents changed, so a change to contentUri alone is not treated as a content change.
     * Both methods call equals on the old item's values, so they expect a non-null timestamp and
     * status there.
     */
    public static DiffUtil.ItemCallback<MyStory> DIFF_CALLBACK = new DiffUtil.ItemCallback<MyStory>() {

        @Override
        public boolean areContentsTheSame(@NonNull MyStory oldContent, @NonNull MyStory newContent) {
            return oldContent.getTimestampCreated().equals(newContent.getTimestampCreated()) &&
                    oldContent.getStatus().equals(newContent.getStatus());
        }

        @Override
        public boolean areItemsTheSame(@NonNull MyStory oldContent, @NonNull MyStory newContent) {
            return oldContent.getTimestampCreated().equals(newContent.getTimestampCreated());
        }
    };

    private String contentUri;
    private String status;
    private String timestampCreated;

    private MyStory(String contentUri, String status, String timestampCreated) {
        this.contentUri = contentUri;
        this.status = status;
        this.timestampCreated = timestampCreated;
    }

    /**
     * Copies each content entry in order into a new mutable list; a null or empty input gives an
     * empty list, never null.
     */
    public static final List<MyStory> createStoriesFromGetProfileResponse(List<ProfileQuery.Content> contents) {

        List<MyStory> currentContent = new ArrayList<>();

        if (contents != null && !contents.isEmpty()) {
            for (ProfileQuery.Content content : contents) {
                MyStory story = new MyStory(content.contentUri(), content.status(), content.timestampCreated());
                currentContent.add(story);
            }
        }

        return currentContent;
    }

    /**
     * Maps content exactly like the profile factory above, so both responses yield identical
     * stories for the same input.
     */
    public static final List<MyStory> createStoriesFromGetAdditionalStoriesResponse(List<ProfileQuery.Content> contents) {

        List<MyStory> currentContent = new ArrayList<>();

        if (contents != null && !contents.isEmpty()) {
            for (ProfileQuery.Content content : contents) {
                MyStory story = new MyStory(content.contentUri(), content.status(), content.timestampCreated());
                currentContent.add(story);
            }
        }

        return currentContent;
    }

    public String getContentUri() {
        return contentUri;
    }

    public String getStatus() {
        return status;
    }

    public String getTimestampCreated() {
        return timestampCreated;
    }

    public void setContentUri(String contentUri) {
        this.contentUri = contentUri;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimestampCreated(String timestampCreated) {
        this.timestampCreated = timestampCreated;
    }

    @Override
    public String toString() {
        return "MyStory{" +
                "timestampCreated='" + timestampCreated + '\'' +
                ", contentUri='" + contentUri + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}

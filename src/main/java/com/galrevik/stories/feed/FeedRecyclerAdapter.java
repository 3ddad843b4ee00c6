/*
 * Shows a list of FeedContent as FeedItemView rows. Every row is built with the same width and
 * height given to the constructor. Both listeners are passed into every bind, and updateItems
 * swaps the whole list in one step.
 */
package com.galrevik.stories.feed;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** The feed page's items, one FeedItemView of the page's size each. */
public class FeedRecyclerAdapter extends RecyclerView.Adapter<FeedRecyclerAdapter.Holder> {

    private final FragmentActivity activity;
    private final FeedItemView.ItemActionListener itemListener;
    private final FeedItemView.ContentIdListener contentIdListener;
    private final int width;
    private final int height;
    /**
     * This field is not final because updateItems replaces it; the list is kept as passed, without
     * a copy.
     */
    private List<FeedContent> items;

    public FeedRecyclerAdapter(FragmentActivity activity, FeedItemView.ItemActionListener itemListener,
                               FeedItemView.ContentIdListener contentIdListener, List<FeedContent> items, int width, int height) {
        this.activity = activity;
        this.itemListener = itemListener;
        this.contentIdListener = contentIdListener;
        this.items = items;
        this.width = width;
        this.height = height;
    }

    public void updateItems(List<FeedContent> items) {
        this.items = items;
        // No per-item diff is computed, so every visible row is rebound.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so there is a single row type, and every view gets the size fixed
        // at construction.
        return new Holder(new FeedItemView(activity, width, height));
    }

    /**
     * The cast holds because onCreateViewHolder only ever builds holders around a FeedItemView.
     */
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ((FeedItemView) holder.itemView).bind(items.get(position), itemListener, contentIdListener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The holder keeps no fields; binding reads the view back from itemView.
     */
    static class Holder extends RecyclerView.ViewHolder {
        Holder(FeedItemView view) {
            super(view);
        }
    }
}

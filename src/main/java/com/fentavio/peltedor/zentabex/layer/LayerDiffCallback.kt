package com.fentavio.peltedor.zentabex.layer

import androidx.recyclerview.widget.DiffUtil

import app.story.model.StoryItem

internal class LayerDiffCallback(
    private val oldList: List<StoryItem?>,
    private val newList: List<StoryItem?>,
    private val comparator: LayerContainerView.AdapterMarker
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition]?.id == newList[newItemPosition]?.id
    }

    /**
     * Contents match when the two entries are equal, so a story that keeps its id but changes is
     * rebound.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }
}

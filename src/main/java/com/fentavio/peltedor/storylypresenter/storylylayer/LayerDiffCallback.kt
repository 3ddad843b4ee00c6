package com.fentavio.peltedor.storylypresenter.storylylayer

import androidx.recyclerview.widget.DiffUtil
import app.story.model.StoryItem

internal class LayerDiffCallback(
    private val oldList: List<StoryItem?>,
    private val newList: List<StoryItem?>,
    private val adapter: PeltedorLayerContainerRecyclerView.LayerAdapterMarker
) : DiffUtil.Callback() {
    /**
     * Items are matched by id only. Two null items, or items without ids, count as the same.
     */
    override fun areItemsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean = oldList[oldItemPosition]?.id == newList[newItemPosition]?.id

    /**
     * Contents match when the two entries are equal, so a changed story that keeps its id is
     * rebound.
     */
    override fun areContentsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean = oldList[oldItemPosition] == newList[newItemPosition]

    override fun getNewListSize(): Int = newList.size

    override fun getOldListSize(): Int = oldList.size
}

/*
 * Compares two snapshots of group items for DiffUtil. Items match by id, and content equality is
 * left to the adapter's areContentsEqual.
 */
package com.fentavio.peltedor.zentabex.reelslist

import androidx.recyclerview.widget.DiffUtil
import app.story.model.PeltedorGroupItem

internal class ReelsDiffCallback(
    val oldItems: List<PeltedorGroupItem?>,
    val newItems: List<PeltedorGroupItem?>,
    val itemsSource: ReelsListRecyclerView.GroupItemsSource
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldItems.size
    override fun getNewListSize(): Int = newItems.size
    /**
     * Two null entries count as the same item, since null?.id == null?.id is true.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition]?.id == newItems[newItemPosition]?.id

    /**
     * The items source is cast to GroupAdapter, so any other GroupItemsSource throws
     * ClassCastException here.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        (itemsSource as ReelsListRecyclerView.GroupAdapter).areContentsEqual(oldItems[oldItemPosition], newItems[newItemPosition])
}

/*
 * Tells DiffUtil how two lists of group items differ, so the group list can apply small updates
 * instead of a full rebind.
 */
package com.fentavio.peltedor.zentabex.group

import androidx.recyclerview.widget.DiffUtil

import app.story.model.PeltedorGroupItem

internal class GroupDiffCallback(
    private val oldList: List<PeltedorGroupItem?>,
    private val newList: List<PeltedorGroupItem?>,
    private val comparator: ReelsGroupRecyclerView.GroupAdapterMarker
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Entries match by id. Two null entries also match, because null == null is true.
        return oldList[oldItemPosition]?.id == newList[newItemPosition]?.id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // A group with the same id but a different contentHash is treated as changed and gets
        // rebound.
        return oldList[oldItemPosition]?.contentHash() == newList[newItemPosition]?.contentHash()
    }
}

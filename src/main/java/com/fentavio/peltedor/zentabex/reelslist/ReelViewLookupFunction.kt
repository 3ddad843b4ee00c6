/*
 * Exposes findViewHolder as a function object that looks up the holder for a group item, or gives
 * null.
 */
package com.fentavio.peltedor.zentabex.reelslist

import app.story.model.PeltedorGroupItem
import app.widgets.ReelViewHolder

internal class ReelViewLookupFunction(private val reelsListRecyclerView: ReelsListRecyclerView) :
    (PeltedorGroupItem) -> ReelViewHolder? {
    override fun invoke(item: PeltedorGroupItem): ReelViewHolder? {
        return reelsListRecyclerView.findViewHolder(item)
    }
}

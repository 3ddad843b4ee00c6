/*
 * Forwards a progress state to the view holder found for the given group item, and drops the
 * update when findViewHolder returns null.
 */
package com.fentavio.peltedor.zentabex.reelslist

import progress.ReelProgressState
import app.story.model.PeltedorGroupItem

internal class ReelProgressFunction(private val reelsListRecyclerView: ReelsListRecyclerView) :
    (PeltedorGroupItem, ReelProgressState) -> Unit {
    override fun invoke(item: PeltedorGroupItem, progressState: ReelProgressState) {
        reelsListRecyclerView.findViewHolder(item)?.updateProgress(progressState)
    }
}

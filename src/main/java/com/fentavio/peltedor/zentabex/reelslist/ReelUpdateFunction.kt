/*
 * Takes a group item out of the list in three steps. It releases the item's view holder if one is
 * found, removes the item from the items source, and then passes the item now at currentIndex,
 * with that index, to the callback.
 */
package com.fentavio.peltedor.zentabex.reelslist

import peltedor.ui.media.ReelsCallback
import app.story.model.PeltedorGroupItem

internal class ReelUpdateFunction(
    private val reelsListRecyclerView: ReelsListRecyclerView,
    private val peltedorCallback: ReelsCallback
) : (PeltedorGroupItem) -> Unit {
    override fun invoke(originalReel: PeltedorGroupItem) {
        reelsListRecyclerView.findViewHolder(originalReel)?.release()
        reelsListRecyclerView.itemsSource.remove(originalReel)
        peltedorCallback.onReelSelected(
            reelsListRecyclerView.itemsSource.getItem(reelsListRecyclerView.currentIndex),
            reelsListRecyclerView.currentIndex
        )
    }
}

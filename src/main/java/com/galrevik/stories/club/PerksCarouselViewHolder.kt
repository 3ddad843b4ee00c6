package com.galrevik.stories.club

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.club.ui.PerksAdapter
import com.galrevik.stories.model.Item as Perk
import app.res2.ResDimen
import app.res2.ViewIds
import app.api.model.CenterSnapHelper
import kotlin.properties.Delegates

class PerksCarouselViewHolder(itemView: View) : ClubAdapter.ClubViewHolder(itemView) {
    private val recyclerView = itemView.findViewById<RecyclerView>(ViewIds.perks_recycler)
    private var itemWidth: Int by Delegates.notNull()

    // Set up item width and spacing based on the recyclerView padding and a two items per page layout
    // Add both a custom item decoration for consistent spacing and a CenterSnapHelper
    init {
        val windowWidth = itemView.context.resources.displayMetrics.widthPixels
        val itemSpacing = itemView.resources.getDimensionPixelSize(ResDimen.perk_item_spacing)
        // Two items per page: the width minus horizontal padding and the single gap between the
        // two items, halved. For example, a 1080 px window with 32 + 32 padding and 16 spacing
        // gives (1080 - 64 - 16) / 2 = 500 px.
        itemWidth = (windowWidth - (recyclerView.paddingStart + recyclerView.paddingEnd) - itemSpacing) / 2
        recyclerView.addItemDecoration(ItemSpacingDecoration(itemSpacing))
        CenterSnapHelper(itemWidth, itemSpacing, recyclerView).attachToRecyclerView(recyclerView)
    }

    fun bindPerks(perks: List<Perk>) {
        recyclerView.adapter = PerksAdapter(perks, itemWidth)
    }

    // Custom item decoration to apply consistent item spacing
    // Half of the spacing goes on each side between items; the first and last item get none on their outer side
    private class ItemSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // With no adapter the count is 0, so no real position matches the last-item check.
            val itemCount = parent.adapter?.getItemCount() ?: 0
            val itemPosition = parent.getChildAdapterPosition(view)
            // Integer halving drops a pixel on odd spacing: 15 gives 7 on each side, so 14 between
            // items.
            outRect.left = if (itemPosition == 0) 0 else spacing / 2
            outRect.right = if (itemPosition == itemCount - 1) 0 else spacing / 2
        }
    }
}

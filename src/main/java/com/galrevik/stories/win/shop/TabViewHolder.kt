/*
 * One category row in the shop: a title and a horizontal list of item cards. Spacing and snapping
 * are set up once, when the holder is built. Each bindItems call installs a new adapter for that
 * category's items. The ALL tab differs from other tabs: it shows the title, allows nested
 * scrolling and uses the smaller bottom spacing.
 */
package com.galrevik.stories.win.shop

import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper
import app.prizes.CategoryFragment
import app.res2.ResDimen
import app.res2.ViewIds
import com.galrevik.stories.model.Item

class TabViewHolder(itemView: View, private val tabType: CategoryFragment.TabType) : RecyclerView.ViewHolder(itemView) {
    
    private val titleView: TextView = itemView.findViewById(ViewIds.tabTitle)!!
    private val recyclerView: RecyclerView = itemView.findViewById(ViewIds.tabItemsList)!!
    private val spacingDecoration: SpacingDecoration;
    
    init {
        val itemCount = (recyclerView.adapter as? ShopItemsAdapter)?.itemCount ?: 0
        // The ALL tab takes the twelve-unit bottom dimension and every other tab takes the
        // twenty-three-unit one. The horizontal gap is the same for both.
        spacingDecoration = SpacingDecoration(
            itemCount,
            itemView.resources.getDimensionPixelSize(ResDimen.dimenIdFifteen),
            itemView.resources.getDimensionPixelSize(if(tabType == CategoryFragment.TabType.ALL) ResDimen.dimenIdTwelve else ResDimen.dimenIdTwentyThree)
        )
        recyclerView.addItemDecoration(spacingDecoration)
        // This runs once in init, because a LinearSnapHelper throws if it is attached to a
        // RecyclerView that already has a fling listener.
        LinearSnapHelper().attachToRecyclerView(recyclerView)
    }
    
    fun bindItems(items: List<Item>, onItemSelected: (Item) -> Unit) {
        recyclerView.isNestedScrollingEnabled = tabType == CategoryFragment.TabType.ALL
        // Each bind replaces the adapter, so the list shows exactly the items passed in.
        recyclerView.setAdapter(ShopItemsAdapter(items, onItemSelected))
        titleView.visibility = if(tabType == CategoryFragment.TabType.ALL) View.VISIBLE else View.GONE
    }
    
    private class SpacingDecoration(
        private val columnCount: Int,
        private val horizontalSpacing: Int,
        private val bottomSpacing: Int
    ) : RecyclerView.ItemDecoration() {
        /**
         * Every item gets the same bottom spacing whatever its position. Only the horizontal
         * offsets depend on the value from getChildAdapterPosition.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // With 3 items, position 0 gets left and right spacing, position 1 gets right only,
            // and position 2 (the last) gets neither. A view without an adapter position (-1) also
            // gets the left spacing.
            outRect.apply {
                left = if (parent.getChildAdapterPosition(view) > 0) 0 else horizontalSpacing
                right = if (parent.getChildAdapterPosition(view) == state.itemCount - 1) 0 else horizontalSpacing
                bottom = bottomSpacing
            }
        }
    }
}

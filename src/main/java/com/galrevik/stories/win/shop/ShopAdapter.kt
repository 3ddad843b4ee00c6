/*
 * Renders a shop as a flat RecyclerView list of typed rows: a carousel of large items, category
 * titles and single shop items. Each entry in items pairs a ViewType with its payload. The type's
 * ordinal serves as the RecyclerView view type, and onCreateViewHolder maps it back to a layout
 * and a holder class. onBindViewHolder casts the payload to what the type expects. Unless the tab
 * type is TAB, it then installs an accessibility delegate that numbers shop items as the rows of a
 * collection.
 */
package com.galrevik.stories.win.shop

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.RecyclerView

import com.galrevik.stories.model.Item

import app.prizes.CategoryFragment.TabType

import com.galrevik.stories.R

class ShopAdapter(
    private val tabType: TabType,
    private val onItemSelected: (Item) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Payloads by type: a List of Item for the carousel, a String for a title and an Item for a
     * shop row; title and shop rows with any other payload fail their cast in onBindViewHolder.
     */
    private var items: List<Pair<ViewType, Any?>> = emptyList()

    private fun applyAccessibility(holder: RecyclerView.ViewHolder, position: Int, viewType: ViewType) {
        // Tab lists keep the default accessibility delegate
        if (tabType == TabType.TAB) {
            return
        }
        ViewCompat.setAccessibilityDelegate(
            holder.itemView,
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat,
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    // Carousel and title rows drop their collection item info, so only shop items
                    // are counted as members of the collection.
                    when (viewType) {
                        ViewType.LARGE_ITEMS_CAROUSEL -> {
                            info.setCollectionItemInfo(null)
                        }

                        ViewType.CATEGORY_TITLE -> {
                            info.setCollectionItemInfo(null)
                        }

                        ViewType.SHOP_ITEM -> {
                            // The row index skips non-shop rows: for [TITLE, SHOP, SHOP, TITLE,
                            // SHOP], position 4 has two non-shop rows before it and becomes row 2,
                            // in column 0.
                            info.setCollectionItemInfo(
                                AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(
                                    position - countNonShopItemsBefore(position),
                                    1,
                                    0,
                                    1,
                                    false,
                                    false,
                                ))
                        }
                    }
                }
            },
        )
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Only ShopItemViewHolder subclasses hold an image request and a timer to release; other
        // holders are skipped.
        super.onViewRecycled(holder)
        (holder as? ShopItemViewHolder)?.recycle()
    }

    fun countNonShopItemsBefore(position: Int): Int {
        // Scans every entry before position on each call, so the cost grows with the length of the
        // list.
        return items.filterIndexed { index, _ -> index < position && getItemViewType(index) != ViewType.SHOP_ITEM.ordinal }.count()
    }

    fun setItems(items: List<Pair<ViewType, Any?>>) {
        this.items = items
        // Rebinds every row, which also reinstalls each accessibility delegate with the row's new
        // position.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.count()
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].first.ordinal
    }

    override fun onBindViewHolder(holderWrapper: RecyclerView.ViewHolder, position: Int) {
        val (viewType, data) = items[position]
        when (viewType) {
            ViewType.LARGE_ITEMS_CAROUSEL -> {
                val largeItems = (data as? List<*>)?.filterIsInstance<Item>()
                // A missing, non-list or empty payload leaves the carousel holder unbound; list
                // entries that are not Item are dropped.
                if (largeItems != null && largeItems.isNotEmpty()) {
                    (holderWrapper as TabViewHolder).bindItems(largeItems, onItemSelected)
                }
            }

            ViewType.CATEGORY_TITLE -> {
                val viewHolder = holderWrapper as CategoryTitleViewHolder
                viewHolder.setName(data as String)
            }

            ViewType.SHOP_ITEM -> {
                val viewHolder = holderWrapper as PrizeViewHolder
                viewHolder.bind(data as Item, onItemSelected)
            }
        }

        applyAccessibility(holder = holderWrapper, position = position, viewType = viewType)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val limitedViewType = ViewType.fromPosition(viewType)
        val view =
            LayoutInflater.from(parent.context).inflate(
                limitedViewType.layout,
                parent,
                false,
            )
        return when (limitedViewType) {
            ViewType.LARGE_ITEMS_CAROUSEL -> TabViewHolder(view, tabType)
            ViewType.CATEGORY_TITLE -> CategoryTitleViewHolder(view)
            ViewType.SHOP_ITEM -> PrizeViewHolder(view)
        }
    }

    enum class ViewType(val layout: Int) {
        LARGE_ITEMS_CAROUSEL(R.layout.item_large_categories),
        CATEGORY_TITLE(R.layout.item_shop_category_title),
        SHOP_ITEM(R.layout.item_shop),
        ;

        companion object {
            /**
             * Indexes entries by ordinal, the inverse of getItemViewType; an out-of-range value
             * throws.
             */
            fun fromPosition(position: Int): ViewType = entries[position]
        }
    }
}

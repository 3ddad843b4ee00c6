/*
 * Feeds a fixed list of shop items into a RecyclerView, and every row is a coming-soon card
 * inflated from one layout. Each bind hands the holder its item and the shared selection callback.
 * Recycled holders get recycle() after the framework's own handling.
 */
package com.galrevik.stories.win.shop

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import res.ResLayout
import com.galrevik.stories.model.Item

class ShopItemsAdapter(
    private val items: List<Item>,
    private val onItemSelected: (Item) -> Unit
) : RecyclerView.Adapter<ComingSoonViewHolder>() {
    
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ComingSoonViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(ResLayout.comingSoonItem, viewGroup, false)
        return ComingSoonViewHolder(view)
    }
    
    override fun onBindViewHolder(holder: ComingSoonViewHolder, position: Int) {
        val item = items[position]
        // The holder parameter is non-null, so the safe call always runs bind.
        holder?.bind(item, onItemSelected)
    }
    
    override fun onViewRecycled(holder: ComingSoonViewHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }
    
    override fun getItemCount(): Int = items.size
    
}

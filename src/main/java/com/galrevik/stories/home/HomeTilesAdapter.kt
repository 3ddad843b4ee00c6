/*
 * Shows a fixed list of home grid rows as tiles that all share one HomeTileType. Each bind hands
 * the row and type to CustomHomeTileView. It also sets a click listener that reports the row, the
 * type's name in lowercase and the bound position to the HomeFragment listener.
 */
package com.galrevik.stories.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.club.HomeGridQuery
import res.LayoutIds
import app.res2.ViewIds
import com.galrevik.stories.widget.CustomHomeTileView
import java.util.Locale
import hometiles.HomeTileType

class HomeTilesAdapter(
    private val items: List<HomeGridQuery.HomeGridRow>,
    private val listener: HomeFragment.HomeTileListener,
    private val homeTilesItemType: HomeTileType
) : RecyclerView.Adapter<HomeTilesAdapter.HomeTileViewHolder>() {

    private fun bindTile(
        holder: HomeTileViewHolder,
        position: Int
    ) {
        // The row is kept on the holder, and the click listener reads it from there, so a rebind
        // to another row changes what the click reports.
        holder.item = items[position]
        holder.tileView.run {
            bind(holder.item, homeTilesItemType)
            setOnClickListener {
                listener.onTileClick(
                    holder.item,
                    homeTilesItemType.toString().lowercase(Locale.getDefault()),
                    position
                )
            }
        }
    }

    class HomeTileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The item layout must contain the homeTileView id, or the !! throws when the holder is
         * created.
         */
        val tileView: CustomHomeTileView = itemView.findViewById(ViewIds.homeTileView)!!
        lateinit var item: HomeGridQuery.HomeGridRow
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeTileViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(
                LayoutIds.itemHomeTile, parent, false
            )
        return HomeTileViewHolder(itemView)
    }

    /**
     * The list is fixed at construction, so the count changes only if the caller swaps in a new
     * adapter.
     */
    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: HomeTileViewHolder, position: Int) {
        bindTile(holder, position)
    }
}

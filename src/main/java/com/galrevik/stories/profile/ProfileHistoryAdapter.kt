/*
 * Renders a fixed list of HistoryItem entries as section titles and clickable rows. Each item's
 * viewType enum ordinal serves as the RecyclerView view type. onCreateViewHolder maps the TITLE
 * and ITEM ordinals to the layout stored on that enum entry and to the matching holder subclass,
 * and any other ordinal throws. onBindViewHolder passes every item and the listener to the
 * holder's bind, and only ItemViewHolder attaches a click handler.
 */
package com.galrevik.stories.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galrevik.stories.profile.ProfileItemType.ITEM
import com.galrevik.stories.profile.ProfileItemType.TITLE
import app.res2.ResDrawable
import app.res2.ViewIds

/**
 * The adapter never changes items and has no notify calls, so the list must not be changed from
 * outside after it is handed in.
 */
internal class ProfileHistoryAdapter(private val items: List<HistoryItem>, private val listener: ProfileItemListener) :
    RecyclerView.Adapter<ProfileHistoryAdapter.HistoryViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when {
            viewType == TITLE.ordinal -> {
                TitleViewHolder(inflater.inflate(TITLE.layout, parent, false))
            }
            viewType == ITEM.ordinal -> {
                ItemViewHolder(inflater.inflate(ITEM.layout, parent, false))
            }
            else -> {
                // Reached when getItemViewType returns an ordinal of a ProfileItemType other than
                // TITLE or ITEM.
                throw RuntimeException("Profile history item type not defined!")
            }
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Both this method and onCreateViewHolder use ordinal, so reordering the enum entries changes
     * the numbers but keeps them consistent.
     */
    override fun getItemViewType(position: Int) = items[position].viewType.ordinal

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        holder.bind(items[position], listener)
    }

    abstract class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(item: HistoryItem, listener: ProfileItemListener)
    }

    class ItemViewHolder(itemView: View) : HistoryViewHolder(itemView) {
        private val label: TextView = itemView.findViewById(ViewIds.profileItem__selfTextLabel)

        override fun bind(item: HistoryItem, listener: ProfileItemListener) {
            // item.title is a string resource id, resolved again on every bind.
            label.text = itemView.context.getString(item.title)
            val icon = item.icon?.let { ContextCompat.getDrawable(itemView.context, it) }
            val arrowIcon = AppCompatResources.getDrawable(itemView.context, ResDrawable.profileItemArrow)
            // A null icon leaves the start slot empty while the arrow stays at the end. Relative
            // placement swaps both sides in right-to-left layouts.
            label.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, arrowIcon, null)
            // The handler is replaced on every bind, so a recycled row reports the item it now
            // shows.
            itemView.setOnClickListener {
                listener.onItemClick(item)
            }
        }
    }

    class TitleViewHolder(itemView: View) : HistoryViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(ViewIds.profileItemTitle__selfTextLabel)

        override fun bind(item: HistoryItem, listener: ProfileItemListener) {
            // Titles ignore the listener and get no click handler.
            titleView.text = itemView.context.getString(item.title)
        }
    }
}

/*
 * Adapter that shows one section's items as cards in a pager. Each card shows an image and a
 * title. When tapped, a card hands a navigation destination id and an argument bundle to the
 * ExploreItemListener. The section type given to the constructor decides, for every item, how it
 * is cast, which fields fill the card and which details screen it leads to.
 */
package com.galrevik.stories.explore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galrevik.stories.CokeApplication
import com.galrevik.stories.games.GameDetailsFragment
import com.galrevik.stories.model.Game
import com.galrevik.stories.model.Item
import com.galrevik.stories.model.NewsArticle
import com.galrevik.stories.news.NewsDetailsFragment
import com.galrevik.stories.win.details.PrizeDetailsFragment
import com.google.android.material.imageview.ShapeableImageView
import app.imageloader.ImageFetcherOptions
import listeners.ExploreItemListener
import app.res2.ResDrawable
import app.res2.ResourceIdsI
import app.res2.ViewIds

/**
 * Every element of items must be of the class that matches sectionType; a mismatch throws
 * ClassCastException in bind.
 */
class SectionItemsAdapter(private val sectionType: ExploreScreenSection.SectionType, private val items: List<Any>, val listener: ExploreItemListener) : RecyclerView.Adapter<SectionItemsAdapter.ItemViewHolder>() {
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imageView: ShapeableImageView = itemView.findViewById<ShapeableImageView>(ViewIds.itemImage)
        private val titleView: TextView = itemView.findViewById<TextView>(ViewIds.itemTitle)
        private fun bindCard(imageUrl: String?, title: String?) {
            CokeApplication.imageLoader
                .loadInto(imageView, imageUrl, ImageFetcherOptions(placeholderRes = ResDrawable.drawableIdTwentyFour), null, null)
            titleView.setText(title)
        }

        /**
         * Each bind replaces the click listener, so a recycled holder opens the item it currently
         * shows, not the one it showed before.
         */
        fun bind(type: ExploreScreenSection.SectionType, item: Any) {
            // Holds a navigation destination id, not an adapter position.
            val position: Int
            val args: Bundle
            when (type) {
                ExploreScreenSection.SectionType.GAMES -> {
                    val game: Game = item as Game
                    bindCard(game.imageUrl, game.title)
                    args = GameDetailsFragment.createArgs(game, true);
                    position = ViewIds.gameDetailsFragment;
                }
                ExploreScreenSection.SectionType.PRIZES -> {
                    val prize: Item = item as Item;
                    bindCard(prize.imgUrl, prize.title);
                    args = PrizeDetailsFragment.createArgs(prize, true);
                    position = ViewIds.prizeDetailsFragment;
                }
                ExploreScreenSection.SectionType.NEWS -> {
                    val article: NewsArticle = item as NewsArticle;
                    bindCard(article.imageUri, article.title);
                    args = NewsDetailsFragment.Companion.createArguments(article, true);
                    position = ViewIds.newsDetailsFragment;
                }
            }
            // The click lambda captures these values, so a tap uses the destination and bundle
            // computed at this bind.
            val normalizedPos: Int = position;
            val arguments: Bundle = args;
            itemView.setOnClickListener { v ->
                listener.openItem(normalizedPos, arguments);
            };
        }

    }

    /**
     * The count follows the list given at construction; the adapter never replaces it.
     */
    override fun getItemCount(): Int {
        return items.size;
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.getContext());
        return ItemViewHolder(
            inflater.inflate(
                ResourceIdsI.itemExploreCard,
                parent,
                false
            )
        );
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(sectionType, items.get(position));
    }
}

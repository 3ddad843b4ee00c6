/*
 * Outer adapter that lists explore sections, one row each, with a title, a subtitle and a
 * ViewPager2 of the section's items. Every inner SectionItemsAdapter gets the same
 * ExploreItemListener, so taps on any card reach one handler. Assigning sections sends no change
 * notification, so the caller has to notify the adapter after replacing the list.
 */
package com.galrevik.stories.explore

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import listeners.ExploreItemListener
import app.res2.ResourceIdsI
import app.res2.ViewIds
import app.api.model.adjustDimensionRatio

class SectionsAdapter(val listener: ExploreItemListener) : RecyclerView.Adapter<SectionsAdapter.SectionViewHolder>() {
    /**
     * Starts empty, so no rows appear until a list is assigned.
     */
    var sections: List<ExploreScreenSection> = listOf();
    inner class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView = itemView.findViewById<TextView>(ViewIds.sectionTitle);
        private val subtitleView = itemView.findViewById<TextView>(ViewIds.sectionSubtitle);
        private val pager = itemView.findViewById<ViewPager2>(ViewIds.sectionPager);
        /**
         * A new inner adapter is built on every bind, so a recycled row drops the previous
         * section's items.
         */
        private fun configurePager(section: ExploreScreenSection) {
            val adapter = SectionItemsAdapter(section.sectionType, section.items, listener);
            pager.setAdapter(adapter);
            // Keeps three pages on each side attached so the page transformer also scales
            // neighbours that are partly visible.
            pager.setOffscreenPageLimit(3);
            val transformer = CompositePageTransformer();
            // Neighbouring pages shrink vertically with their distance from the centre
            transformer.addTransformer { page, position ->
                page.scaleY = 1 - abs(position) * 0.1f;
            }
            pager.setPageTransformer(transformer)
            val pagerLayoutParams = pager.getLayoutParams() as ConstraintLayout.LayoutParams;
            // The square ratio and the pager's horizontal padding go to adjustDimensionRatio, and
            // its result replaces the pager's constraint ratio.
            pagerLayoutParams.dimensionRatio = adjustDimensionRatio("1:1", pager.getPaddingLeft(), pager.getPaddingRight())
            pager.setLayoutParams(pagerLayoutParams);
        }

        fun bind(section: ExploreScreenSection) {
            // title and subtitle are string resource ids; getText resolves them and keeps any
            // styled text.
            titleView.setText(itemView.getContext().getResources().getText(section.title));
            subtitleView.setText(itemView.getContext().getResources().getText(section.subtitle));
            configurePager(section)
        }
    }

    override fun getItemCount(): Int {
        return sections.size;
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.getContext());
        return SectionViewHolder(
            inflater.inflate(ResourceIdsI.itemExploreSection, parent, false)
        );
    }

    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
        holder.bind(sections.get(position));
    }
}

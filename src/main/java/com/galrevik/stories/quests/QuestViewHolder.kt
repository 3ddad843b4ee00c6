/*
 * Binds a list of quests into a horizontally paged ViewPager2 inside one list row and links a page
 * indicator to that pager, so each row shows its own swipeable quest set.
 */
package com.galrevik.stories.quests

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.rbrooks.indefinitepagerindicator.IndefinitePagerIndicator
import app.res2.ViewIds
import com.galrevik.stories.model.Quest

class QuestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val viewPager: ViewPager2 = itemView.findViewById(ViewIds.questsPager)
    private val indicator: IndefinitePagerIndicator = itemView.findViewById(ViewIds.questsPagerIndicator)

    fun bind(listOfQuests: List<Quest>, listener: QuestCallback) {
        // Each bind builds a new adapter from the given list, so rebinding a recycled row replaces
        // the quests it showed before.
        viewPager.adapter = QuestListAdapter(listOfQuests, listener)
        indicator.attachToViewPager2(viewPager)
    }
}

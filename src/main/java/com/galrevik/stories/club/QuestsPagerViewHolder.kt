/*
 * Shows a pager of quests with a page indicator on the club background colour. Each bind creates a
 * new QuestListAdapter that receives the quests and the listener, then attaches the indicator to
 * the pager.
 */
package com.galrevik.stories.club

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.galrevik.stories.model.Quest
import com.galrevik.stories.quests.QuestCallback
import com.galrevik.stories.quests.QuestListAdapter
import com.rbrooks.indefinitepagerindicator.IndefinitePagerIndicator
import app.res2.ResColor
import app.res2.ViewIds

class QuestsPagerViewHolder(itemView: View) : ClubAdapter.ClubViewHolder(itemView) {
    private val viewPager = itemView.findViewById<ViewPager2>(ViewIds.quests_pager)
    private val pageIndicator = itemView.findViewById<IndefinitePagerIndicator>(ViewIds.quests_page_indicator)
    private val container = itemView.findViewById<ConstraintLayout>(ViewIds.quests_container)

    fun bind(listOfQuests: List<Quest>, listener: QuestCallback) {
        container.setBackgroundColor(itemView.resources.getColor(ResColor.club_background, null))
        viewPager.adapter = QuestListAdapter(listOfQuests, listener)
        // The indicator is attached after the new adapter is set, and bind does this again on
        // every call.
        pageIndicator.attachToViewPager2(viewPager)
    }
}

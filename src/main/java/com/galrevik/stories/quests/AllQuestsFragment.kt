/*
 * Hosts a two-page ViewPager2 of QuestsFragment instances, one for active quests and one for
 * inactive ones, under a TabLayout labelled from each quest type's title. Swiping is turned off,
 * so pages change only through the tabs. The screen is tracked on every resume.
 */
package com.galrevik.stories.quests

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.analytics.ScreenName
import app.analytics.TrackingDispatcher
import base.BaseFragment
import app.res2.LayoutIds
import app.res2.StringIds
import app.res2.ViewIds
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import java.util.Locale

class AllQuestsFragment : BaseFragment() {

    /**
     * Serves as both the adapter's item count and the offscreen limit, so neither page is dropped
     * while the other is shown.
     */
    private val pageCount = 2

    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager2

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(LayoutIds.all_quests_layout, container, false)
    }


    override fun onResume() {
        super.onResume()
        TrackingDispatcher.instance.trackScreen(requireActivity(), ScreenName.QUEST_SCREEN)

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(StringIds.allQuestsTitle)

        tabLayout  = view.findViewById(ViewIds.questsTabLayout)

        val adapter = QuestsPagerAdapter(this);

        viewPager = view.findViewById<ViewPager2>(ViewIds.questsViewPager).apply {
            isUserInputEnabled = false
            offscreenPageLimit = pageCount
            setAdapter(adapter)
        }

        // Passing true makes the mediator rebuild the tabs when the adapter's data changes.
        // Uppercasing with the root locale keeps the labels free of the device language's casing
        // rules.
        TabLayoutMediator(tabLayout, viewPager, true
        ) { tab, position ->
            tab.text = getString(getStatusAt(position).title)
                .uppercase(Locale.ROOT)
        }.attach()
    }

    /**
     * Position 0 maps to ACTIVE and every other position maps to INACTIVE, which covers both pages
     * while pageCount is 2.
     */
    private fun getStatusAt(position: Int): QuestsFragment.QuestType {
        return if (position == 0) QuestsFragment.QuestType.ACTIVE else QuestsFragment.QuestType.INACTIVE
    }

    private inner class QuestsPagerAdapter(fragment: BaseFragment) : FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int = pageCount

        override fun createFragment(position: Int): Fragment = QuestsFragment(getStatusAt(position))
    }
}

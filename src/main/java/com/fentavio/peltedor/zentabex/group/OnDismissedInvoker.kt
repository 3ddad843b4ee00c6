/*
 * Handles a dismiss for the group list. It looks up the selected group, records a Dismissed event
 * for it along with its selected story, and then notifies the list.
 */
package com.fentavio.peltedor.zentabex.group

import app.ui.common.ListHelper

import analytics.AnalyticsEvent

import kotlin.jvm.functions.Function0

internal class OnDismissedInvoker(private val groupView: ReelsGroupRecyclerView) :
    Function0<Unit> {

    override fun invoke() {
        (ListHelper.safeGet(groupView.peltedorGroupItems, groupView.selectedPeltedorGroupIndex))?.let { peltedorGroupItem ->
            groupView.peltedorTracker.trackEvent(
                eventType = AnalyticsEvent.Dismissed,
                peltedorGroupItem = peltedorGroupItem,
                storyData = peltedorGroupItem.selectedStory,
            )
            // Runs only when a group item was found at the selected index, and only after the
            // event has been tracked.
            groupView.onDismissed()
        }
    }
}

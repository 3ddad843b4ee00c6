/*
 * Builds the accessibility text for a reel group view from the adapter's item list. The text holds
 * the item's one-based position, the total item count, the item name and a localized selected or
 * unselected label. The viewed or unviewed template is chosen by the item's viewed state.
 */
package com.fentavio.peltedor.zentabex.reelslist

import android.view.View
import app.peltedor.StringResourceIds
import app.widgets.ReelGroupView

internal class ItemDescriptionFunction(private val adapter: ReelsListRecyclerView.GroupAdapter) :
    (View) -> String {

    override fun invoke(view: View): String {
        // Any view other than a ReelGroupView, or one without a group item, gets an empty
        // description.
        val item = (view as? ReelGroupView)?.peltedorGroupItem ?: return ""
        // indexOfFirst gives -1 when no id matches, so the + 1 yields 0. A match at index 2
        // reports position 3.
        val index = adapter.getItems().indexOfFirst {
            it?.id == item.id
        } + 1
        return adapter.recyclerView.localizedResources.getLocalizedString(
            stringResId = if (item.isViewed) StringResourceIds.viewedGroupDescription else StringResourceIds.unviewedGroupDescription,
            index, adapter.itemCount, item.name,
            adapter.recyclerView.localizedResources.getLocalizedString(
                stringResId = if (item.isSelected) StringResourceIds.selectedStateLabel else StringResourceIds.unselectedStateLabel
            )
        )
    }
}

/*
 * Row holder for the club's empty and error states: a title with an icon drawn above it, plus a
 * subtitle.
 */
package com.galrevik.stories.club

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import app.res2.ViewIds

class EmptyStateViewHolder(itemView: View) : ClubAdapter.ClubViewHolder(itemView) {
    private val titleView: TextView = itemView.findViewById(ViewIds.empty_state_title)
    private val subtitleView: TextView = itemView.findViewById(ViewIds.empty_state_subtitle)

    fun bind(icon: Drawable?, titleText: String, subtitleText: String) {
        titleView.text = titleText
        // The icon goes in the top drawable slot. A null icon leaves the title with no image.
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null)
        subtitleView.text = subtitleText
    }
}

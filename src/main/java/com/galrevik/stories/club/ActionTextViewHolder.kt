/*
 * Binds the footer row of the club list. It shows either an end-of-list message or a "see all"
 * label, and shows a clickable action button only when both the action data and the callback are
 * supplied.
 */
package com.galrevik.stories.club

import actions.ActionData
import android.view.View
import android.widget.TextView
import res.ResString
import app.res2.ViewIds

class ActionTextViewHolder(itemView: View) : ClubAdapter.ClubViewHolder(itemView) {
    private val textView = itemView.findViewById<TextView>(ViewIds.footer_title)
    private val actionView = itemView.findViewById<TextView>(ViewIds.view_all_button)

    fun bind(actionLabel: String? = null, actionData: ActionData? = null, action: ((ActionData) -> Unit)? = null) {
        // A null or blank label falls back to the club_end text. Any other label is formatted into
        // club_see_all, e.g. "Perks" fills its placeholder.
        textView.text = (if (actionLabel.isNullOrBlank()) {
            itemView.context.getString(ResString.club_end)
        } else {
            String.format(itemView.context.getString(ResString.club_see_all), actionLabel)
        })

        if (actionData != null && action != null) {
            actionView.visibility = View.VISIBLE
            actionView.setOnClickListener {
                action(actionData)
            }
        } else {
            // Clearing the listener while the button is hidden stops a recycled holder from
            // calling back with action data from an earlier bind.
            actionView.visibility = View.GONE
            actionView.setOnClickListener(null)
        }
    }
}

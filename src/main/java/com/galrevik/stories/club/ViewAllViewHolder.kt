/*
 * Binds a "view all" button whose click passes the bound action data to the callback. Each bind
 * replaces the previous listener.
 */
package com.galrevik.stories.club

import actions.ActionData
import android.view.View
import android.widget.TextView
import app.res2.ViewIds

class ViewAllViewHolder(itemView: View) : ClubAdapter.ClubViewHolder(itemView) {
    private val viewAllView = itemView.findViewById<TextView>(ViewIds.view_all_button)

    fun bind(actionData: ActionData, viewAllCallback: (ActionData) -> Unit) {
        viewAllView.setOnClickListener {
            viewAllCallback(actionData)
        }
    }
}

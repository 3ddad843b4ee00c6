package com.galrevik.stories.club

import actions.ActionData
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.club.ui.ActionListAdapter
import app.res2.ViewIds

/** The club's earning menu: one row of actions, each handed to the callback when clicked. */
class ActionMenuViewHolder(itemView: View) : ClubAdapter.ClubViewHolder(itemView) {
    private val recyclerView = itemView.findViewById<RecyclerView>(ViewIds.recyclerView)

    fun bind(actions: List<ActionData>, callback: (ActionData?) -> Unit) {
        recyclerView.adapter = ActionListAdapter(actions, callback)
    }
}

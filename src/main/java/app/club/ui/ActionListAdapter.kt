/*
 * Shows a fixed list of actions in a RecyclerView, each row a label with its text and a tinted
 * icon drawn above it. The holder looks up the display text and icon for each item's action
 * through ActionType, and hands clicks back through the callback given to the constructor.
 */
package app.club.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.res2.ResColor
import app.res2.ResourceIdsI
import app.res2.ViewIds
import actions.ActionData
import actions.ActionType

class ActionListAdapter(
    private val items: List<ActionData>,
    private val onActionClick: (ActionData) -> Unit
) : RecyclerView.Adapter<ActionListAdapter.ActionViewHolder>() {

    /**
     * Inner so that bind can reach the adapter's onActionClick; the label view is looked up once
     * per holder and reused whenever the row is recycled.
     */
    inner class ActionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val label: TextView = itemView.findViewById(ViewIds.actionLabel)

        fun bind(actionData: ActionData) {
            val actionItem = ActionType.getItemByAction(actionData.action)
            label.text = itemView.context.resources.getString(actionItem.text)

            // Tint a mutated copy of the icon so the shared drawable
            // resource itself stays untouched.
            val icon = ContextCompat.getDrawable(itemView.context, actionItem.icon)?.mutate()
            icon?.setTint(ContextCompat.getColor(itemView.context, ResColor.colorIdTwenty))
            label.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null)

            // Set again on every bind so that a recycled row reports the item it now shows, not
            // the one it showed before.
            itemView.setOnClickListener { onActionClick(actionData) }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(ResourceIdsI.itemAction, parent, false)
        return ActionViewHolder(view)
    }

    override fun onBindViewHolder(holder: ActionViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size
}

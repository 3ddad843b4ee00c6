/*
 * Shows a list of SettingsItem rows, picking a layout for each item type and sending taps to each
 * item's click action. getItemViewType returns the ItemType ordinal, and onCreateViewHolder maps
 * that ordinal back to a layout, so the two must stay in step. ITEM, RED_ITEM and any other type
 * not named there use the default layout. A single holder class binds the title for every type and
 * adds a listener, an icon or a colour only for some of them.
 */
package com.galrevik.stories.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res2.LayoutIds
import app.res2.ResColor
import app.res2.ViewIds
import app.api.model.getFormattedString
import app.api.model.setAccessibilityLabel

class SettingsAdapter(private val items: List<SettingsItem>) : RecyclerView.Adapter<SettingsAdapter.SettingsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingsViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Both this method and getItemViewType use the ordinal, so the mapping stays consistent if
        // the enum is reordered.
        val view: View = when {
            viewType == SettingsItem.ItemType.MORE_ITEM.ordinal -> layoutInflater.inflate(LayoutIds.item_settings_more, parent, false)
            viewType == SettingsItem.ItemType.HEADER.ordinal -> layoutInflater.inflate(LayoutIds.item_settings_header, parent, false)
            viewType == SettingsItem.ItemType.APP_VERSION_ITEM.ordinal -> layoutInflater.inflate(LayoutIds.item_settings_app_version, parent, false)
            else -> layoutInflater.inflate(LayoutIds.item_settings, parent, false)
        }
        return SettingsViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].itemType().ordinal
    }

    override fun onBindViewHolder(holder: SettingsViewHolder, position: Int) {
        holder.bind(items[position])

    }


    class SettingsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val titleView: TextView = itemView.findViewById(ViewIds.settings_title)
        /**
         * Set in bind before any click listener is attached, so onClick always sees the item
         * currently bound.
         */
        private lateinit var element: SettingsItem

        fun bind(element: SettingsItem) {
            this.element = element
            // The title comes from the item's resource id filled in with its format arguments.
            titleView.text = itemView.context.getFormattedString(element.titleResId(), element.formatArgs())

            // Each item type is its own view type, so a holder coloured red for RED_ITEM is only
            // reused for RED_ITEM rows, which is why the colour is never reset here. HEADER,
            // APP_VERSION_ITEM and other types get no listener or label.
            when(element.itemType()) {
                SettingsItem.ItemType.ITEM -> {
                    itemView.setOnClickListener(this)
                    itemView.setAccessibilityLabel(titleView.getText(), Button::class.java.name)
                }
                SettingsItem.ItemType.MORE_ITEM -> {
                    val image = itemView.findViewById<ImageView>(ViewIds.settings_icon)
                    // Only MORE_ITEM looks up the icon view, because only its layout is assumed to
                    // contain one.
                    image.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(itemView.context, element.iconResId()))
                    itemView.setOnClickListener(this)
                    itemView.setAccessibilityLabel(titleView.getText(), Button::class.java.getName())
                }
                SettingsItem.ItemType.RED_ITEM -> {
                    itemView.setOnClickListener(this)
                    titleView.setTextColor(itemView.context.getColor(ResColor.red))
                    itemView.setAccessibilityLabel(titleView.getText(), Button::class.java.getName())
                }
                else -> {}
            }

        }

        override fun onClick(itemView: View) {
            val action = element.clickAction()
            // If an item has no click action, a tap does nothing.
            action?.perform()
        }
    }
}

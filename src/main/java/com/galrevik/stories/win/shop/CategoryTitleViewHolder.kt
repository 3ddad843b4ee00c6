/*
 * Holds the title TextView of a category header row in a RecyclerView and sets its text when
 * asked.
 */
package com.galrevik.stories.win.shop

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galrevik.stories.R

class CategoryTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val nameView = itemView.findViewById<TextView>(R.id.tv_title)!!
    fun setName(name: String) {
        nameView.text = name
    }
}

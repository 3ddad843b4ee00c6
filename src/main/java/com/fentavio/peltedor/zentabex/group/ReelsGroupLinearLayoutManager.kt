/*
 * Lays out the group list vertically, top to bottom.
 */
package com.fentavio.peltedor.zentabex.group

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.common.DisplayUtils

internal class ReelsGroupLinearLayoutManager(context: Context) :
    LinearLayoutManager(context, VERTICAL, false) {

    override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
        // Index 0 is extra space before the list and index 1 is extra space after it. On a 2400 px
        // tall screen, 2400 px of items are laid out beyond each edge.
        extraLayoutSpace[0] = DisplayUtils.getScreenBounds().height()
        extraLayoutSpace[1] = DisplayUtils.getScreenBounds().height()
    }
}

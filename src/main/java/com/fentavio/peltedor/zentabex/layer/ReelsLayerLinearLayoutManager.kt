/*
 * Lays out the story layer horizontally and lets the container switch horizontal scrolling on or
 * off.
 */
package com.fentavio.peltedor.zentabex.layer

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.common.DisplayUtils

internal class ReelsLayerLinearLayoutManager(
    private val layerContainer: LayerContainerView,
    context: Context
) :
    LinearLayoutManager(context, HORIZONTAL, false) {

    override fun canScrollHorizontally(): Boolean {
        // The flag is read on each query, so changing it takes effect on the next scroll attempt.
        return layerContainer.isHorizontalScrollEnabled
    }

    override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
        // One full screen width is laid out on each side, for example 1080 px before and 1080 px
        // after on a 1080 px wide screen.
        extraLayoutSpace[0] = DisplayUtils.getScreenBounds().width()
        extraLayoutSpace[1] = DisplayUtils.getScreenBounds().width()
    }
}

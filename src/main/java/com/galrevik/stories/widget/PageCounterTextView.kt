/*
 * Shows a current page and a total page count in two text views from one inflated layout.
 */
package com.galrevik.stories.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import app.res2.ResourceIdsI
import app.res2.ViewIds

class PageCounterTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val currentPageView: TextView
    private val totalPagesView: TextView

    init {
        inflate(context, ResourceIdsI.viewPageCounter, this)
        currentPageView = findViewById(ViewIds.currentPage)!!
        totalPagesView = findViewById(ViewIds.totalPages)!!
    }

    /**
     * Writes the number as given; nothing checks it against the total or for negative values.
     */
    fun setCurrentPage(page: Int) {
        currentPageView.text = page.toString()
    }

    fun setTotalPages(pages: Int) {
        totalPagesView.text = pages.toString()
    }
}

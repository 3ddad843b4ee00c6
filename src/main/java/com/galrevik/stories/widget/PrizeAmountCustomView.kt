/*
 * Shows a prize as a title, an amount and an optional total, all taken from a layout inflated into
 * this LinearLayout. The constructor looks up the three text views once. setPrizeAmount and
 * setStockTitle fill them in, and the two colour methods switch all three between themed active
 * colours and plain gray.
 */
package com.galrevik.stories.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.api.model.shortenNumber
import app.res2.ResColor
import res.ResLayout
import app.res2.ViewIds

class PrizeAmountCustomView : LinearLayout {

    private lateinit var titleView: TextView
    private lateinit var amountView: TextView
    private lateinit var totalView: TextView



    /**
     * Inflating with this view as the root attaches the layout's children here, so the lookups
     * below find them; the lateinit fields are therefore set before any other method can run.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
       inflate(context,ResLayout.prizeAmountView,this)
       titleView = findViewById(ViewIds.prizeTitle)
       amountView = findViewById(ViewIds.prizeAmount)
       totalView = findViewById(ViewIds.prizeTotal)
    }

    fun setActiveTextColors() {
        titleView.setTextColor(resources.getColor(ResColor.titleActive, null))
        amountView.setTextColor(resources.getColor(ResColor.amountActive, null))
        totalView.setTextColor(resources.getColor(ResColor.totalActive, null))
    }

    fun setInactiveTextColors() {
        titleView.setTextColor(Color.GRAY)
        amountView.setTextColor(Color.GRAY)
        totalView.setTextColor(Color.GRAY)
    }

    public fun setPrizeAmount(value: Int, total: Int, showTotal: Boolean) {
        val amountStr = shortenNumber(value, 1)
        amountView.text = amountStr
        if(showTotal) {
            val totalStr = "/" + shortenNumber(total,1)
            totalView.text = totalStr
            totalView.visibility = View.VISIBLE
        } else {
            // GONE also frees the total's space; its old text stays and shows again on the next
            // call with showTotal true.
            totalView.visibility = View.GONE
        }
    }

    public fun setStockTitle(resourceId: Int) {
        titleView.setText(resourceId)
    }
}

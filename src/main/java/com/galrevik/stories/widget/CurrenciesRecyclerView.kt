/*
 * A horizontal list of currency items. Its text size and start margin come from styled attributes,
 * falling back to dimension resources, and are handed to the CurrencyAdapter it owns. A decoration
 * puts spacing before every item but the first, and the public methods forward the currency list
 * and the dimmed state to the adapter.
 */
package com.galrevik.stories.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res2.QuestAdapter
import app.res2.ResArray
import app.res2.ResDimen
import app.ui.CurrencyAdapter

class CurrenciesRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = ResArray.currenciesRecyclerViewStyle
) : RecyclerView(context, attrs, defStyleAttr) {

    private val adapter: CurrencyAdapter

    init {
        val defaultCurrencyTextSize = resources.getDimension(ResDimen.currencyTextSize)
        val defaultCurrencyTextMarginStart = resources.getDimensionPixelSize(ResDimen.currencyTextMarginStart)
        val currencyTextSize: Float
        val currencyTextMarginStart: Int

        // Attributes from XML are read first, then the default style; any value missing from both
        // falls back to the resource defaults above. The typed array is recycled once it has been
        // read.
        context.theme.obtainStyledAttributes(attrs, QuestAdapter.currenciesRecyclerView, defStyleAttr, 0).apply {
            currencyTextSize = getDimension(QuestAdapter.currenciesRecyclerViewTextSize, defaultCurrencyTextSize)
            currencyTextMarginStart =
                getDimensionPixelSize(QuestAdapter.currenciesRecyclerViewTextMarginStart, defaultCurrencyTextMarginStart)
        }.recycle()

        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = CurrencyAdapter(currencyTextSize, currencyTextMarginStart)
        setAdapter(adapter)
        addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Position 0 gets no left offset, so spacing appears only between items and not
                // before the first.
                outRect.left = if (parent.getChildAdapterPosition(view) == 0) 0 else resources.getDimensionPixelSize(ResDimen.currencyItemSpacing)
            }
        })
    }

    /**
     * By default amounts are not compacted and no icon override is passed.
     */
    fun submitCurrencies(currencyList: List<com.galrevik.stories.model.Currency>, compactAmounts: Boolean = false, overrideIconResId: Int? = null) {
        adapter.updateCurrencies(currencyList, compactAmounts, overrideIconResId)
    }

    fun setGreyedOut(isGreyedOut: Boolean) {
        adapter.setDimmed(isGreyedOut)
    }

}

/*
 * A shop card that takes almost the whole screen width and reads a short accessibility summary.
 * Each bind lets the base holder fill the views first, then sets the width. Its description starts
 * with the title, then adds the timer, stock status and price only when those parts apply or are
 * shown. Unsupported item types get only the status text. The timer uses the small coming-soon
 * style.
 */
package com.galrevik.stories.win.shop

import android.content.res.Resources
import android.view.View
import app.res2.ResDimen
import com.galrevik.stories.model.Item
import com.galrevik.stories.widget.CountdownTimerView

class ComingSoonViewHolder(itemView: View) : ShopItemViewHolder(itemView) {
    
    private fun setFullWidth() {
        val padding = itemView.resources.getDimensionPixelSize(ResDimen.dimenIdTwentyFive)
        // The width comes from the whole display, not the parent, minus the padding on both sides.
        // If the padding resolves to 40 px, a 1080 px display gives a 1000 px card.
        val width = Resources.getSystem().displayMetrics.widthPixels - padding * 2
        itemView.layoutParams.width = width
    }
    
    override fun bind(item: Item, onItemSelected: (Item) -> Unit) {
        super.bind(item, onItemSelected)
        setFullWidth()
    }
    
    override fun getContentDescriptionText(): String {
        return buildString {
            append(titleDescription)
            if (item.isItemTypeSupported()) {
                if (timerView.visibility == View.VISIBLE) {
                    append(timerView.getRemainingTimeForAccessibility())
                }
                if (!item.hasStock()) {
                    append(statusDescription)
                }
                if (currenciesView.visibility == View.VISIBLE) {
                    append(buildPriceDescription())
                }
            } else {
                append(statusDescription)
            }
        }
    }
    
    override fun getCountdownStyle(): CountdownTimerView.TimerStyle = CountdownTimerView.TimerStyle.SMALL_COMING_SOON
    
}

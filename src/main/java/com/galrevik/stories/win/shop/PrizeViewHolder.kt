/*
 * A shop card for prizes and donations that adds a stock counter and a tier label to the base
 * card. When the base holder reports an item as unavailable, updateAvailability shows the stock
 * counter and, for locked items, the tier. It also greys the card out when nothing is left. When
 * the item is available, both are hidden. The accessibility text reads the current visibility of
 * these views, so it matches whatever updateAvailability last showed. The stock and tier texts
 * always follow the title, timer, status and price.
 */
package com.galrevik.stories.win.shop

import android.view.View
import android.widget.TextView
import res.ResString
import app.res2.ViewIds
import com.galrevik.stories.model.Item
import com.galrevik.stories.widget.CountdownTimerView
import com.galrevik.stories.widget.PrizeAmountCustomView

class PrizeViewHolder(itemView: View) : ShopItemViewHolder(itemView) {
    
    private val prizeAmountView: PrizeAmountCustomView = itemView.findViewById(ViewIds.prizeAmount)!!
    private val titleView: TextView = itemView.findViewById(ViewIds.tierLabel)!!
    private val tierView: TextView = itemView.findViewById(ViewIds.tierName)!!
    
    /**
     * This builds the spoken form of the stock counter, using the same title resource that
     * updateStockView puts on screen.
     */
    private fun buildStockText(): String {
        val stockPrefix = itemView.context.getString(
            if (item.isDonation()) ResString.donationStockTitle
            else ResString.prizeStockTitle
        )
        
        // With 3 left out of 10, the label is "3 <stockOf text> 10". An item with no stock is
        // spoken as 0.
        val limitedLabel = if (item.hasStock()) {
            listOf(
                item.remainingInStock,
                itemView.context.getString(ResString.stockOf),
                item.getTotalAmount()
            ).joinToString(separator = " ")
        } else {
            0
        }
        
        // The trailing " . " separates this part from the next one in the accessibility string.
        return "$stockPrefix $limitedLabel . "
    }
    
    private fun updateStockView() {
        val hasStock = item.hasStock()
        
        // Greying out does not depend on showStock, so a sold-out item looks inactive even when
        // its counter is hidden.
        if (!hasStock) {
            applyGreyedOut()
        }
        
        if (item.showStock) {
            prizeAmountView.apply {
                setStockTitle(
                    if (item.isDonation()) ResString.donationStockTitle
                    else ResString.prizeStockTitle
                )
                setPrizeAmount(item.remainingInStock, item.getTotalAmount(), hasStock)
                visibility = View.VISIBLE
            }
        } else {
            prizeAmountView.visibility = View.GONE
        }
    }
    
    private fun updateTier(isVisible: Boolean) {
        if (isVisible) {
            // Tier is force-unwrapped, so a caller that passes true must give an item with a tier.
            tierView.text = item.tier!!.title
        }
        
        // The label and the tier name are always shown or hidden together.
        titleView.visibility = if (isVisible) View.VISIBLE else View.GONE
        tierView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
    
    override fun bind(item: Item, onItemSelected: (Item) -> Unit) {
        // Hide the counter before the base bind, so a reused view does not keep the previous
        // item's stock unless updateAvailability shows it again.
        prizeAmountView.visibility = View.GONE
        super.bind(item, onItemSelected)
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
                if (prizeAmountView.visibility == View.VISIBLE) {
                    append(buildStockText())
                }
                if (currenciesView.visibility == View.VISIBLE) {
                    append(buildPriceDescription())
                }
                if (titleView.visibility == View.VISIBLE) {
                    // The tier label and name are read from the views, so the spoken text matches
                    // what updateTier last set.
                    append(" . ${titleView.text} ${tierView.text} ")
                }
            } else {
                append(statusDescription)
            }
        }
    }
    
    override fun getCountdownStyle(): CountdownTimerView.TimerStyle = CountdownTimerView.TimerStyle.SMALL_MOVED_DOWN
    
    override fun resetImage() {
        super.resetImage()
        prizeAmountView.setActiveTextColors()
    }
    
    override fun applyGreyedOut() {
        super.applyGreyedOut()
        prizeAmountView.setInactiveTextColors()
    }
    
    override fun updateAvailability(isEnabled: Boolean) {
        super.updateAvailability(isEnabled)
        
        // An available item shows neither stock nor tier. An unavailable one shows the stock
        // counter, and shows the tier only while it is still locked.
        if (isEnabled) {
            prizeAmountView.visibility = View.GONE
            
            updateTier(false)
        } else {
            updateStockView()
            
            updateTier(!item.isUnlocked())
        }
    }
    
}

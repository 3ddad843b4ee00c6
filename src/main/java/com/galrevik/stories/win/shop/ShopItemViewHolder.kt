/*
 * Base holder for a priced shop item row: it loads the image, sets the title and chooses between
 * showing a countdown and showing prices. bind stores the item that every other member reads, so
 * bind must run before any of them. Items of an unsupported type, or without stock, are greyed
 * out. Supported items start the countdown, whose callback calls updateAvailability to swap the
 * timer and the prices. recycle releases the image request and the timer callback and undoes the
 * grey styling before the holder is reused, and subclasses supply the timer style and the content
 * description.
 */
package com.galrevik.stories.win.shop

import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.galrevik.stories.CokeApplication
import com.galrevik.stories.model.Item
import com.galrevik.stories.widget.CountdownTimerView
import com.galrevik.stories.widget.CurrenciesRecyclerView
import com.google.android.material.imageview.ShapeableImageView

import app.api.model.resetGrayscale
import app.api.model.setGrayscale

import app.imageloader.ImageFetcherOptions
import app.imageloader.NativeLayerView as ImageRequest

import com.galrevik.stories.R

abstract class ShopItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val titleView: TextView = itemView.findViewById(R.id.tv_title)!!
    private val imageView: ShapeableImageView = itemView.findViewById(R.id.iv_image)!!
    protected val timerView: CountdownTimerView = itemView.findViewById(R.id.countdown_view)!!
    protected val currenciesView: CurrenciesRecyclerView = itemView.findViewById(R.id.currencies_view)!!

    /**
     * Handle returned by the image loader, kept so that recycle can cancel a load still in flight.
     */
    private var imageRequest: ImageRequest? = null

    /**
     * Set by applyGreyedOut so that resetImage knows whether grey styling must be undone.
     */
    private var greyedOut: Boolean = false
    protected lateinit var item: Item

    abstract fun getCountdownStyle(): CountdownTimerView.TimerStyle

    abstract fun getContentDescriptionText(): String

    open fun bind(item: Item, onItemSelected: (Item) -> Unit) {
        this.item = item
        loadImage()
        bindTitle()
        if (item.isItemTypeSupported()) {
            if (!item.hasStock()) {
                applyGreyedOut()
            }
            bindCountdown()
        } else {
            // Unsupported items show neither prices nor timer and skip the countdown.
            currenciesView.isVisible = false
            timerView.isVisible = false
            applyGreyedOut()
        }

        itemView.setOnClickListener { onItemSelected(item) }
        // Set last, so getContentDescriptionText sees the fully bound item.
        itemView.contentDescription = getContentDescriptionText()
    }

    private fun loadImage() {
        val request =
            CokeApplication.imageLoader
                .loadInto(imageView, item.imgUrl, ImageFetcherOptions(placeholderRes = R.drawable.placeholder, errorRes = R.drawable.error_placeholder), null, null)
        imageRequest = request
    }

    private fun bindPrices(item: Item) {
        if (item.isPriceValid()) {
            // Items that are not unlocked pass the lock icon as the icon override.
            currenciesView.submitCurrencies(item.price!!, overrideIconResId = if (!item.isUnlocked()) R.drawable.ic_lock else null)
            currenciesView.isVisible = true
        } else {
            currenciesView.isVisible = false
        }
    }

    private fun bindTitle() {
        titleView.text = item.title
    }

    private fun bindCountdown() {
        // With no start date the countdown is skipped and the prices are shown at once.
        if (item.startDate == null) {
            updateAvailability(false)
            return
        }
        timerView.startTimer(
            targetTime = item.startDate,
            timerStyle = getCountdownStyle(),
            callback = { updateAvailability(it) },
        )
    }

    protected fun buildPriceDescription(): String {
        // Needs a non-null price; for Coins 50 and Gems 2 it yields the accessibility_price string
        // followed by "Coins 50 . Gems 2".
        val currencies =
            item.price!!.map {
                "${it.currencyName} ${it.amount}"
            }
        return "${itemView.context.getString(R.string.accessibility_price)} ${currencies.joinToString(" . ")}"
    }

    protected val titleDescription: String
        get() = "${item.title} . "

    protected val statusDescription: String
        get() = itemView.context.getString(R.string.accessibility_status_available) + " . "

    fun recycle() {
        // The load for the previous item is cancelled before the image is cleared, so it cannot
        // reach the holder once it shows another item.
        imageRequest?.cancel()
        imageView.setImageDrawable(null)
        timerView.clearCallback()
        resetImage()
    }

    protected open fun resetImage() {
        if (greyedOut) {
            imageView.resetGrayscale()
            titleView.setTextColor(itemView.resources.getColor(R.color.colorAccentFront, null))
            currenciesView.setGreyedOut(false)
        }
    }

    protected open fun applyGreyedOut() {
        greyedOut = true
        imageView.setGrayscale()
        titleView.setTextColor(Color.GRAY)
        currenciesView.setGreyedOut(true)
    }

    /**
     * Updates availability of the Item
     * Shows the countdown timer when [isAvailable] is true, otherwise shows the item's prices
     */
    open fun updateAvailability(isAvailable: Boolean) {
        if (isAvailable) {
            currenciesView.isVisible = false
            timerView.isVisible = true
        } else {
            bindPrices(item)
            timerView.isVisible = false
        }
    }
}

/*
 * Binds one prize tile: the image through the shared image loader, the title, an optional price
 * and a click that navigates to the prize details screen. The request returned by the loader is
 * stored, so cancel can stop the latest load.
 */
package com.galrevik.stories.club

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.findNavController
import com.galrevik.stories.CokeApplication
import com.galrevik.stories.model.Item
import com.galrevik.stories.widget.CurrenciesRecyclerView
import com.galrevik.stories.win.details.PrizeDetailsFragment
import app.imageloader.ImageFetcherOptions
import app.imageloader.NativeLayerView as ImageRequest
import app.res2.ResDrawable
import app.res2.ViewIds

class PrizeViewHolder(itemView: View) : ClubAdapter.ClubViewHolder(itemView) {
    private val imageView = itemView.findViewById<ImageView>(ViewIds.prize_image)
    private val titleTextView = itemView.findViewById<TextView>(ViewIds.prize_title)
    private val priceCurrenciesView = itemView.findViewById<CurrenciesRecyclerView>(ViewIds.prize_price)
    /**
     * Holds only the most recent request. Each bind overwrites it without cancelling the previous
     * one.
     */
    private var imageRequest: ImageRequest? = null

    fun bind(prize: Item) {
        imageRequest = CokeApplication.imageLoader.loadInto(
            imageView, prize.imgUrl,
            ImageFetcherOptions(
                errorRes = ResDrawable.ic_baseline_image_24,
            ), null, null
        )
        titleTextView.text = prize.title

        // The !! relies on isPriceValid implying a non-null price. Locked prizes replace the
        // currency icons with the override drawable, while unlocked prizes pass null and keep
        // their own icons.
        if (prize.isPriceValid()) {
            val priceCurrencies = prize.price!!
            priceCurrenciesView.submitCurrencies(
                priceCurrencies,
                overrideIconResId = if (prize.isUnlocked()) null else ResDrawable.ic_baseline_light_mode_24
            )
            priceCurrenciesView.visibility = View.VISIBLE
        } else {
            priceCurrenciesView.visibility = View.GONE
        }

        itemView.setOnClickListener { openPrizeDetails(prize, this, it) }
    }

    private fun openPrizeDetails(
        prizeItem: Item, viewHolder: PrizeViewHolder,
        view: View
    ) {
        // The detail arguments come from the item. findNavController throws if the item view is
        // not inside a navigation host.
        val extras = PrizeDetailsFragment.createItemArgs(prizeItem)

        viewHolder.itemView.findNavController().navigate(
            ViewIds.action_to_prize_details,
            extras
        )
    }

    fun cancel() {
        // Does nothing if no bind has run yet.
        imageRequest?.cancel()
    }
}

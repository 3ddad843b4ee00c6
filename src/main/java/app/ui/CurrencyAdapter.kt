/*
 * Recycler adapter with one row per currency, showing its icon and amount. updateCurrencies
 * replaces the list and display options, and setDimmed switches every row between grayscale and
 * normal. Rows read the adapter's fields when they bind, so a change shows only after one of those
 * notify calls rebinds them.
 */
package app.ui

import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res2.ResColor
import app.res2.ResourceIdsI
import app.res2.ViewIds
import com.galrevik.stories.CokeApplication
import com.galrevik.stories.model.Currency
import app.api.model.resetGrayscale
import app.api.model.setGrayscale
import app.api.model.shortenNumber

class CurrencyAdapter(
    private val textSize: Float,
    private val textMarginStart: Int
) : RecyclerView.Adapter<CurrencyAdapter.CurrencyViewHolder>() {

    /**
     * Replaced only by updateCurrencies; it sets the item count and the range that setDimmed
     * rebinds.
     */
    private var currencies: List<Currency> = emptyList()
    /**
     * When true, amounts go through shortenNumber with argument 1 instead of toString.
     */
    private var compactAmounts = false
    /**
     * When non-null, this is loaded into every icon in place of each currency's iconUrl.
     */
    private var iconOverride: Int? = null
    private var dimmed = false

    fun setDimmed(dimmed: Boolean) {
        this.dimmed = dimmed
        // Rebinds every current row so the new dimmed state is applied; with an empty list the
        // range is zero and nothing rebinds.
        notifyItemRangeChanged(0, currencies.size)
    }

    fun bindItem(holder: CurrencyViewHolder, position: Int) {
        holder.bindCurrency(currencies[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CurrencyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(ResourceIdsI.itemCurrency, parent, false)
        return CurrencyViewHolder(view)
    }

    fun updateCurrencies(list: List<Currency>, compactAmounts: Boolean, iconOverride: Int?) {
        currencies = list
        this.compactAmounts = compactAmounts
        this.iconOverride = iconOverride
        // Does a full rebind, because the list and both options may change together.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = currencies.size

    override fun onBindViewHolder(holder: CurrencyViewHolder, position: Int) {
        bindItem(holder, position)
    }

    inner class CurrencyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val iconView: ImageView = itemView.findViewById(ViewIds.currencyIcon)
        private val amountView: TextView = itemView.findViewById(ViewIds.currencyAmount)

        private fun updateContentDescriptions(currency: Currency) {
            iconView.contentDescription = "${currency.name}Icon"
            amountView.contentDescription = "${currency.name}Value"
        }

        fun bindCurrency(currency: Currency) {
            CokeApplication.imageLoader.loadInto(iconView, iconOverride ?: currency.iconUrl, app.imageloader.ImageFetcherOptions(), null, null)
            // The size unit is pixels, not sp, so the constructor value must already be in pixels.
            amountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            // The margin is applied only when the layout params support margins; otherwise it is
            // skipped without error.
            val params = amountView.layoutParams as? ViewGroup.MarginLayoutParams
            params?.marginStart = textMarginStart
            // For example, an amount of 1500 with compactAmounts false is shown as 1500; when it
            // is true, the text is whatever shortenNumber returns.
            amountView.text = if (compactAmounts) {
                shortenNumber(currency.amount, 1)
            } else {
                currency.amount.toString()
            }
            // Both branches set the icon and the text colour, so a recycled holder never keeps the
            // previous row's look.
            if (dimmed) {
                iconView.setGrayscale()
                amountView.setTextColor(Color.GRAY)
            } else {
                iconView.resetGrayscale()
                amountView.setTextColor(itemView.resources.getColor(ResColor.currencyText, null))
            }
            // Names become descriptions with a suffix: a currency named Gold gives GoldIcon and
            // GoldValue.
            updateContentDescriptions(currency)
        }
    }
}

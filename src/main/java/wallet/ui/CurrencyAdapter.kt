/*
 * Lists wallet currencies in a RecyclerView, one row per currency with its amount, optional name
 * and description, and an icon fetched from the currency's URL by the application image loader.
 */
package wallet.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.model.formatWithGrouping
import app.res2.ResourceIdsI
import app.res2.ViewIds
import com.galrevik.stories.CokeApplication
import com.galrevik.stories.model.Currency

class CurrencyAdapter(private val currencies: List<Currency>) :
    RecyclerView.Adapter<CurrencyAdapter.CurrencyViewHolder>() {

    class CurrencyViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        val amountView: TextView = view.findViewById(ViewIds.currencyAmount)
        val iconView: ImageView = view.findViewById(ViewIds.currencyIcon)
        val nameView: TextView = view.findViewById(ViewIds.currencyName)
        val descriptionView: TextView = view.findViewById(ViewIds.currencyDescription)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CurrencyViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(ResourceIdsI.itemCurrency, parent, false)
        return CurrencyViewHolder(view)
    }

    override fun onBindViewHolder(holder: CurrencyViewHolder, position: Int) {
        val item = currencies[position]
        holder.amountView.text = formatWithGrouping(item.amount)
        holder.nameView.text = item.currencyName
        holder.descriptionView.text = item.currencyDescription

        // Visibility is decided from the text just set, so a null, empty or whitespace-only name
        // or description hides its view. Both are set again on every bind so that a recycled row
        // does not keep the previous item's visibility.
        holder.nameView.visibility =
            if (holder.nameView.text.isNullOrBlank()) View.GONE else View.VISIBLE
        holder.descriptionView.visibility =
            if (holder.descriptionView.text.isNullOrBlank()) View.GONE else View.VISIBLE

        val loader = CokeApplication.imageLoader
        // Loaded with default options and no callbacks; each bind starts a new request for the
        // holder's icon view, so a recycled row gets the new item's icon.
        loader.loadInto(holder.iconView,item.iconUrl, app.imageloader.ImageFetcherOptions(), null, null)
    }

    override fun getItemCount(): Int = currencies.size
}

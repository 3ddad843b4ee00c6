/*
 * Binds PurchaseHistoryData entries to rows inflated from item_purchase_history. The items list is
 * public and mutable, and the caller fills it. Changing items does not refresh the list, so the
 * caller must call a notify method afterwards. On each bind the raw paymentStatus string is mapped
 * to a PaymentStatus, which supplies both the status text and its color.
 */
package com.galrevik.stories.purchases

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galrevik.stories.R
import com.galrevik.stories.api.PurchaseHistoryData
import java.util.Locale

/** The purchase rows of PurchaseHistoryFragment, which appends each loaded page to [items]. */
class PurchaseHistoryAdapter : RecyclerView.Adapter<PurchaseHistoryAdapter.PurchaseViewHolder>() {

    /**
     * Positions map one to one to this list, so getItemCount and onBindViewHolder depend on it not
     * changing without a notify call.
     */
    val items: MutableList<PurchaseHistoryData> = mutableListOf()

    /**
     * The four views are looked up once per holder and reused on every bind.
     */
    class PurchaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val date: TextView = view.findViewById(R.id.purchase_date)
        val orderId: TextView = view.findViewById(R.id.purchase_order_id)
        val amount: TextView = view.findViewById(R.id.purchase_amount)
        val status: TextView = view.findViewById(R.id.purchase_status)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurchaseViewHolder =
        PurchaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_purchase_history, parent, false))

    override fun onBindViewHolder(holder: PurchaseViewHolder, position: Int) {
        val purchase = items[position]
        val status = PurchaseHistoryData.PaymentStatus.getStatusFromString(purchase.paymentStatus)
        // The date uses the device's short date format, which follows the user's locale and
        // settings.
        holder.date.text = DateFormat.getDateFormat(holder.itemView.context).format(purchase.date)
        holder.orderId.text = purchase.orderID
        // The amount shows two decimals in the default locale, with no currency symbol; 3.5 prints
        // as "3.50", or "3,50" in a locale that uses a decimal comma.
        holder.amount.text = String.format(Locale.getDefault(), "%.2f", purchase.paidAmount)
        holder.status.setText(status.textToDisplay)
        // status.color is a color resource, so it is resolved to a color value through
        // ContextCompat before it is applied.
        holder.status.setTextColor(ContextCompat.getColor(holder.itemView.context, status.color))
    }
}

/*
 * Shows a list of pincode records in a RecyclerView. Each row shows the code, a formatted time, a
 * status label with a color tint, and up to two earned-currency amounts with icons. Tapping the
 * copy icon copies the code to the clipboard and shows a toast. Data comes in through setPincodes,
 * which replaces the list, or addPincodes, which appends to it. onBindViewHolder hands each row to
 * bindPincode, which reads the backing list by position and resets every view it touches, so
 * recycled rows never show stale state.
 */
package pincodes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.api.model.BundleUtils
import app.res2.LayoutIds
import app.res2.ResColor
import app.res2.StringIds
import app.res2.ViewIds
import com.galrevik.stories.CokeApplication
import com.galrevik.stories.model.Currency
import com.galrevik.stories.model.Pincode
import app.api.model.formatDate

class PincodeAdapter :
    RecyclerView.Adapter<PincodeAdapter.PincodeViewHolder>() {

    /**
     * Backing list for getItemCount and bindPincode; change it only through setPincodes or
     * addPincodes so the adapter's notifications stay in step with the contents.
     */
    private var pincodes: MutableList<Pincode> = mutableListOf()

    fun setPincodes(pincodes: List<Pincode>) {
        // The passed list itself becomes the backing list, and every row is rebound because
        // nothing is known about what changed.
        this.pincodes = pincodes as MutableList<Pincode>
        notifyDataSetChanged()
    }

    fun addPincodes(pincodes: List<Pincode>) {
        this.pincodes.addAll(pincodes)
        // The inserted range starts at the new size minus the added count; for example, 15
        // existing plus 15 added gives size 30, so 15 items are reported from position 15.
        notifyItemRangeInserted(this.pincodes.size-pincodes.size, pincodes.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PincodeViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(LayoutIds.itemPincode, parent, false)
        return PincodeViewHolder(view)
    }

    override fun onBindViewHolder(holder: PincodeViewHolder, position: Int) {
        bindPincode(holder, position)
    }

    fun bindPincode(
        holder: PincodeViewHolder,
        position: Int
    ) {
        val pincode = pincodes[position]
        holder.pinCodeView.text = pincode.pinCode
        // A null time leaves the text null; otherwise the value is converted to a Long and shown
        // as day/month/year with 24-hour time.
        holder.timeView.text =
            pincode.time?.let {
                it.toLong().formatDate("dd/MM/yyyy HH:mm:ss")
            }
        // The listener is set again on every bind because holders are recycled and must capture
        // the pincode currently shown.
        holder.actionButton.setOnClickListener {
            copyPinCode(pincode, holder, it)
        }
        // The status maps to a string resource through its text field; a null status clears the
        // label.
        holder.statusView.text = pincode.status?.let {
            holder.itemView.context.resources.getString(it.text)
        }
        // Both branches set both colors so a recycled row never keeps the previous item's tint; a
        // null status takes the else branch.
        if(pincode.status==Pincode.Status.SUCCESSFUL) {
            holder.statusView.background.setTint(
                holder.statusView.resources.getColor(
                    ResColor.colorIdEighteen, holder.statusView.context.theme
                )
            )
            holder.pinCodeView.setTextColor(
                holder.pinCodeView.resources.getColor(
                    ResColor.colorIdTwentyFour, holder.pinCodeView.context.theme)
            )
        } else{
            holder.statusView.background.setTint(
                holder.statusView.resources.getColor(
                    ResColor.colorIdFourteen, holder.statusView.context.theme
                )
            )
            holder.pinCodeView.setTextColor(
                holder.pinCodeView.resources.getColor(
                    ResColor.colorIdNineteen, holder.pinCodeView.context.theme)
            )
        }
        val currencies = pincode.currency
        if (!currencies.isNullOrEmpty()) {
            holder.currencyContainer.visibility = View.VISIBLE

            // Hide every slot first so slots filled by a previous item with more currencies do not
            // stay visible.
            holder.amountViews.forEach { it.visibility = View.INVISIBLE }
            holder.iconViews.forEach { it.visibility = View.INVISIBLE }

            // Each currency fills the amount and icon slot at the same index; the holder provides
            // two slots.
            for (index in currencies.indices) {
                // The amount is shown with a leading plus sign, so an amount of 50 displays as
                // "+50".
                val amountText = "+${currencies[index].amount}"
                holder.amountViews[index].setText(amountText)
                CokeApplication.imageLoader.loadInto(
                    holder.iconViews[index],
                    currencies[index].iconUrl, app.imageloader.ImageFetcherOptions(), null, null
                )
                holder.iconViews[index].visibility = View.VISIBLE
                holder.amountViews[index].visibility = View.VISIBLE
            }
        } else {
            // GONE, not INVISIBLE, so rows without currencies collapse the container's space.
            holder.currencyContainer.visibility = View.GONE
        }
    }

    /**
     * A null pinCode makes the tap do nothing; otherwise the code is copied under the label "code"
     * and a short confirmation toast is shown.
     */
    private fun copyPinCode(pincode: Pincode, holder: PincodeViewHolder, it: View) {
        pincode.pinCode
            ?.let {
                BundleUtils.copyToClipboard(
                    holder.actionButton.context,
                    "code",
                    it
                )
                Toast.makeText(
                    holder.actionButton.context,
                    holder.actionButton.context.getString(StringIds.codeCopied),
                    Toast.LENGTH_SHORT
                ).show()
            }
    }

    override fun getItemCount(): Int {
        return pincodes.size
    }

    /**
     * Child views are looked up once per holder; amountViews and iconViews pair up by index.
     */
    class PincodeViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val pinCodeView: TextView = rootView.findViewById(ViewIds.pinCode)
        val timeView: TextView = rootView.findViewById(ViewIds.time)
        val statusView: TextView = rootView.findViewById(ViewIds.status)
        val actionButton: ImageView = rootView.findViewById(ViewIds.copyButton)
        val currencyContainer: LinearLayout = rootView.findViewById(ViewIds.currencyContainer)
        val amountViews = arrayListOf(
            rootView.findViewById<TextView>(ViewIds.firstAmount),
            rootView.findViewById<TextView>(ViewIds.secondAmount)
        )
        val iconViews = arrayListOf(
            rootView.findViewById<ImageView>(ViewIds.firstIcon),
            rootView.findViewById<ImageView>(ViewIds.secondIcon),
        )

    }

}

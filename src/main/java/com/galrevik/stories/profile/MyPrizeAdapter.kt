/*
 * Backs a RecyclerView list of prizes in which a MyPrizeReload entry appears as a retry row.
 * appendItems and addItem first drop a trailing MyPrizeReload entry and report its removal, then
 * add and report the insert, which keeps adapter positions in step with the list. getItemViewType
 * maps reload entries to type 1 and all others to 0. That type picks the layout in
 * onCreateViewHolder and the bind path in onBindViewHolder. Clicks on both kinds of row go to the
 * same PrizeClickListener.
 */
package com.galrevik.stories.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.galrevik.stories.CokeApplication
import com.galrevik.stories.model.MyPrize
import com.galrevik.stories.model.MyPrizeReload
import app.imageloader.ImageFetcherOptions
import app.imageloader.NativeLayerView as ImageRequest
import res.LayoutIds
import app.res2.ResDrawable
import app.res2.ViewIds

internal class MyPrizeAdapter(private val callback: PrizeClickListener)  :
    RecyclerView.Adapter<MyPrizeAdapter.PrizeViewHolder>() {

    /**
     * The only data the adapter reads. Every change here must be followed by a matching notify
     * call, or RecyclerView positions drift from the data.
     */
    private val items: ArrayList<MyPrize> = arrayListOf()

    fun appendItems(newItemsArg: List<MyPrize>) {
        items.lastOrNull()?.also {
            if (it is MyPrizeReload) {
                items.removeAt(items.size - 1)
                // After removeAt, items.size equals the removed index. For example, with 5 entries
                // the reload row sits at 4 and the size becomes 4.
                notifyItemRemoved(items.size)
            }
        }
        items.addAll(newItemsArg)
        // The start index is the size before addAll. For example, 3 kept entries plus 2 new ones
        // give 5 - 2 = 3 with a count of 2. An empty list before the call gives 0.
        notifyItemRangeInserted((if (items.size - newItemsArg.size > 0 ) items.size - newItemsArg.size else 0),  newItemsArg.size)
    }

    fun addItem(shopItem: MyPrize) {
        if (items.lastOrNull() !is MyPrizeReload) {
            items.add(shopItem)
            notifyItemInserted(items.size - 1)
        } else {
            items.removeLastOrNull()
            // This uses the same trick as appendItems: after removeLastOrNull, items.size is the
            // index of the entry just removed.
            notifyItemRemoved(items.size)

            items.add(shopItem)
            notifyItemInserted(items.size - 1)
        }
    }

    fun findLastPrize(): MyPrize? {
        // Skips reload entries. Returns null when the list is empty or holds only MyPrizeReload
        // entries.
        return items.lastOrNull { it !is MyPrizeReload }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrizeViewHolder {
        // viewType 0 inflates the prize layout and any other value inflates the reload layout,
        // matching getItemViewType.
        val view: View = LayoutInflater.from(parent.context)
            .inflate(if (viewType == 0) LayoutIds.layout_profile_prize_item__t else LayoutIds.layout_profile_prize_item_reload__t,
                parent, false)
        return PrizeViewHolder(view)
    }

    override fun onBindViewHolder(holder: PrizeViewHolder, position: Int) {
        if (items[position] is MyPrizeReload) {
            // The listener receives the MyPrizeReload entry itself, so onPrizeSelected must tell a
            // retry click from a prize click by its type.
            holder.showRetry { callback.onPrizeSelected(items[position]) }
        } else {
            holder.bind(items[position]) { callback.onPrizeSelected(items[position]) }
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        return if (items[position] is MyPrizeReload)
            1
        else
            0
    }

    override fun onViewRecycled(holder: PrizeViewHolder) {
        holder.reset()
    }

    fun getItems() = items

    interface PrizeClickListener {
        fun onPrizeSelected(prize: MyPrize)
    }

    inner class PrizeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val container: View = view
        /**
         * These are nullable because findViewById returns null when the inflated layout lacks the
         * view, and showRetry reaches them only through safe calls.
         */
        private val statusIcon: ImageView? = view.findViewById(ViewIds.myPrizeItem__selfStatusIcon)
        private val progressBar: ProgressBar? = view.findViewById(ViewIds.myPrizeItem__selfProgressBar)
        private val pictureView: ImageView = view.findViewById(ViewIds.myPrizeItem__selfPicture)
        /**
         * Kept so that reset can cancel a pending load when the holder is recycled, so a late
         * image does not land on a reused row.
         */
        private var imageRequest: ImageRequest? = null


        fun bind(myPrize: MyPrize, listener: () -> Unit) {
            container.setOnClickListener { listener() }
            imageRequest = CokeApplication.imageLoader.loadInto(
                pictureView,
                myPrize.picture(),
                options = ImageFetcherOptions(placeholderRes = ResDrawable.prizePlaceholder),
                onSuccessCallback = null, onErrorCallback = null
            )
        }

        fun showRetry(listener: () -> Unit) {
            container.contentDescription = "retry"
            // The spinner replaces the status icon before the listener runs.
            container.setOnClickListener {
                // Ignore further clicks while the reload is running
                container.setOnClickListener {  }
                statusIcon?.visibility = View.INVISIBLE
                progressBar?.visibility = View.VISIBLE
                listener()
                notifyItemChanged(getItems().size)
            }
            // Binding restores the idle look, so a recycled holder that last showed the spinner
            // shows the icon again.
            statusIcon?.visibility = View.VISIBLE
            progressBar?.visibility = View.INVISIBLE
        }

        fun reset() {
            // Runs from onViewRecycled. It cancels the load, then clears the image and any
            // animation before the holder is reused.
            imageRequest?.cancel()
            this.pictureView.setImageDrawable(null)
            this.pictureView.clearAnimation()
        }
    }

    companion object
}

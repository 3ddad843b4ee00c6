/*
 * Runs a slot-machine style spinner: a RecyclerView whose items are prize image URLs mixed with
 * "no prize" placeholder slots. setSpinnerLayout installs a LinearLayoutManager whose smooth
 * scroll uses a custom speed and stop point. setPrizes builds the padded item list and its
 * adapter. setWinningPrize then finds the slot to land on and smooth-scrolls to it through that
 * manager. The calls must come in that order: setWinningPrize casts the adapter set by setPrizes,
 * and only the custom manager gives the tuned scroll. getImageUrls turns Item objects into the URL
 * list that setPrizes expects.
 */
package com.galrevik.stories.widget

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.api.model.isNullOrEmpty
import app.imageloader.ImageFetcherOptions
import app.res2.ResDrawable
import res.ResLayout
import app.res2.ViewIds
import com.galrevik.stories.CokeApplication
import com.galrevik.stories.Logger2
import com.galrevik.stories.model.Item

class SpinnerRecyclerView : RecyclerView {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)


    class SpinnerLayoutManager : LinearLayoutManager {
        private var speedFactor: Float

        constructor(context: Context, orientation: Int, reverseLayout: Boolean, speedFactor: Float) : super(
            context,
            orientation,
            reverseLayout
        ) {
            this.speedFactor = speedFactor
        }

        // True once no smooth scroll is in progress, which marks the end of a spin.
        fun isSettled() = !isSmoothScrolling

        // RecyclerView.smoothScrollToPosition delegates here, so every programmatic spin uses this
        // manager's speed factor and stop point.
        override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
            val smoothScroller = SpinnerSmoothScroller(recyclerView.context, speedFactor)
            smoothScroller.targetPosition = position
            startSmoothScroll(smoothScroller)
        }

        private class SpinnerSmoothScroller(context: Context, private val dpSpeed: Float) : LinearSmoothScroller(context) {

            // Stops the target view a little before the centre of the box.
            override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
                // Example: viewStart 100, viewEnd 200, boxStart 0, boxEnd 1000 gives 900 - 500 -
                // 70 = 330, so the view ends at 430 to 530, just short of the centre at 500.
                return boxEnd - viewStart + ((boxStart - boxEnd) * 0.5).toInt() + ((viewStart - viewEnd) * 0.7).toInt()
            }

            /**
             * LinearSmoothScroller treats this as milliseconds per pixel, so a larger dpSpeed is
             * slower: 100 at 400 dpi gives 0.25 ms per pixel, or 250 ms for 1000 pixels.
             */
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                return (dpSpeed / displayMetrics.densityDpi)
            }
        }
    }


    fun setPrizes(context: Context, prizeList: ArrayList<String>, amount: Int = 30) {
        // Every prize is followed by a "no prize" slot; the sequence is repeated until it has at least [amount] entries.
        val itemList = ArrayList<String>()
        for (item in prizeList) {
            itemList.add(item)
            itemList.add("android.resource://no_image")
        }
        // The fixed copy makes each loop pass add one base period; appending itemList to itself
        // would double the list on each pass instead.
        val saveList = ArrayList<String>().apply { addAll(itemList) }
        // Example: 3 prizes give 6 entries, and amount 30 yields 6, 12, 18, 24 and then 30
        // entries. An empty prizeList stops the loop at once and leaves the adapter empty.
        while (itemList.size < amount && saveList.isNotEmpty()) {
            itemList.addAll(saveList)
        }
        adapter = SpinnerGameAdapter(context, itemList)
    }

    /**
     * Must run before setWinningPrize, or the scroll uses whatever layout manager is already in
     * place.
     */
    fun setSpinnerLayout(context: Context, orientation: Int = RecyclerView.VERTICAL, reverse: Boolean = false, speedFactor: Float = 100f) {
        layoutManager = SpinnerLayoutManager(context, orientation, reverse, speedFactor)
    }

    fun setWinningPrize(winningImageUrl: String?) {
        // Fails with a cast error unless setPrizes has set the adapter.
        val adapter = adapter as SpinnerGameAdapter
        val adapterItems = adapter.getItems()
        // The first 20 entries are searched first, so the adapter must hold at least 20; the last
        // match among them is taken, else the first match in the whole list. A null or blank URL
        // lands on a no-prize slot.
        val index = if(!winningImageUrl.isNullOrBlank()) adapterItems.subList(0, 20).lastIndexOf(winningImageUrl).takeIf { it >= 0 } ?: adapterItems.indexOf(winningImageUrl) else
            adapterItems.subList(0, 20).lastIndexOf("android.resource://no_image")
        // Example with 3 prizes: the first prize sits at 0, 6, 12 and 18, so 18 is chosen; a blank
        // URL picks slot 19, the last odd index.
        smoothScrollToPosition(index)
        Logger2.e("SPINNER_RECYCLER_VIEW", "Win position: $index with imageURL : $winningImageUrl \n Total prizes in spinner: ${adapterItems.size}")
    }

    companion object {

        /**
         * Skips items whose imgUrl fails isNullOrEmpty; the non-null assertion depends on that
         * check.
         */
        fun getImageUrls(items: ArrayList<Item>): ArrayList<String> {
            val urls = ArrayList<String>()
            for (item in items) {
                if (!isNullOrEmpty(item.imgUrl)) {
                    urls.add(item.imgUrl!!)
                }
            }
            return urls
        }
    }

    /**
     * Keeps prizeList by reference, and getItems returns that same list, so setWinningPrize
     * indexes exactly what is displayed.
     */
    class SpinnerGameAdapter(private val context: Context, private val prizeList: ArrayList<String>) :
        RecyclerView.Adapter<SpinnerGameAdapter.ViewHolder>() {
        fun getItems(): ArrayList<String> {
            return this.prizeList
        }

        fun bindItem(holder: ViewHolder, position: Int) {

            holder.bindUrl(prizeList[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(context).inflate(
                ResLayout.spinnerItem,
                parent, false
            )
            return ViewHolder(view)
        }

        override fun getItemCount(): Int = prizeList.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            bindItem(holder, position)
        }



        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            private val imageView: ImageView = itemView.findViewById(ViewIds.spinnerItemImage)

            fun bindUrl(itemUrl: String) {
                // The placeholder string from setPrizes marks a no-prize slot and gets a local
                // drawable instead of a network load. Both branches set the image, so a recycled
                // holder never keeps its previous picture.
                if(itemUrl == "android.resource://no_image") {
                    imageView.setImageResource(ResDrawable.noPrizeImage)
                } else {
                    val imageLoader = CokeApplication.imageLoader
                    imageLoader.loadInto(
                        imageView,
                        itemUrl,
                        options = ImageFetcherOptions(errorRes = ResDrawable.imageError
                        ), null, null
                    )
                }
            }
        }

    }
}

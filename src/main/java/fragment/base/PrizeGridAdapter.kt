/*
 * Backs the grid with the given list, one ImageView per item. The app-wide image loader fills each
 * view from the item's imgUrl, showing a placeholder while the image loads and an error drawable
 * when loading fails.
 */
package fragment.base

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import app.imageloader.ImageFetcherOptions
import com.galrevik.stories.CokeApplication
import com.galrevik.stories.R
import com.galrevik.stories.model.Item

/** Prize images of an item for the details grid; an item's id is its position. */
class PrizeGridAdapter(private val context: Context, private val items: List<Item>) : BaseAdapter() {
    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Item = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled ImageView is reused as is. A new one sets adjustViewBounds so its height
        // follows the image's aspect ratio.
        val imageView = convertView as? ImageView ?: ImageView(context).apply { adjustViewBounds = true }
        CokeApplication.imageLoader.loadInto(
            imageView, items[position].imgUrl,
            ImageFetcherOptions(placeholderRes = R.drawable.placeholder, errorRes = R.drawable.error_placeholder), null, null
        )
        return imageView
    }
}

/*
 * Shows one row per entry in items, and each entry's type picks the spinner size. Rows have no
 * data to bind, so a view holder only builds a full-width frame with a centred ProgressBar.
 */
package loading

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView

/** Footer rows showing a spinner: LARGE while a list is still empty, SMALL below loaded rows. */
class LoaderAdapter : RecyclerView.Adapter<LoaderAdapter.LoaderViewHolder>() {

    enum class LoaderType { LARGE, SMALL }

    /**
     * Callers edit this list directly and must notify the adapter themselves.
     */
    val items: MutableList<LoaderType> = mutableListOf()

    class LoaderViewHolder(view: FrameLayout) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = items.size

    /**
     * The enum ordinal is the view type (LARGE 0, SMALL 1), so large and small holders are never
     * recycled into each other.
     */
    override fun getItemViewType(position: Int): Int = items[position].ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoaderViewHolder {
        // The style attribute goes to ProgressBar as its default style, which sets the spinner's
        // size.
        val style = if (viewType == LoaderType.LARGE.ordinal) android.R.attr.progressBarStyleLarge
        else android.R.attr.progressBarStyleSmall
        val container = FrameLayout(parent.context)
        container.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        container.addView(
            ProgressBar(parent.context, null, style),
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER
            )
        )
        return LoaderViewHolder(container)
    }

    /**
     * Nothing to bind, since the spinner animates by itself.
     */
    override fun onBindViewHolder(holder: LoaderViewHolder, position: Int) = Unit
}

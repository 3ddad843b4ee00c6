package decoration

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the divider under each consent row of ConsentsAdapter; the header row (position 0) and
 * the last row get none. With select-all (hasSelectAll) the consents are plain text rows, so only
 * the select-all row, the last one, is set apart by a divider above it.
 */
class ConsentItemDecoration(private val divider: Drawable?, private val hasSelectAll: Boolean) :
    RecyclerView.ItemDecoration() {

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = divider ?: return
        val last = (parent.adapter?.itemCount ?: 0) - 1
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position <= 0 || position >= last || (hasSelectAll && position != last - 1)) continue
            val top = child.bottom
            divider.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + divider.intrinsicHeight)
            divider.draw(c)
        }
    }
}

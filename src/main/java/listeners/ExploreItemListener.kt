package listeners

import android.os.Bundle

/**
 * Opens an explore item: navigates to the destination id with the item's arguments.
 */
interface ExploreItemListener {
    fun openItem(id: Int, bundle: Bundle)
}

/** The same role under the name ExploreListFragment uses. */
typealias SectionListener = ExploreItemListener

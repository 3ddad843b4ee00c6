package ui

import android.view.View

/** Lets the showcase overlay reach the rows of a list: find a row's view, scroll a row into place. */
interface ShowcaseHelper {
    fun findViewForPosition(position: Int): View

    fun scrollToPosition(position: Int, callback: () -> Unit)
}

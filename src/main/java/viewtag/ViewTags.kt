/*
 * Keeps one ViewDisposer per view in a keyed tag, created on first use. It disposes those for a
 * view's descendants or for a group's direct children. setFlag stores a boolean under a separate
 * key.
 */
package viewtag

import android.view.View
import android.view.ViewGroup
import viewtree.ChildViews
import viewtree.ViewDescendants

internal fun View.disposeAll() {
    ViewDescendants.descendants(this).forEach {
        getOrCreateTag(it).dispose()
    }
}

internal fun ViewGroup.disposeChildren() {
    ChildViews.children(this).forEach {
        getOrCreateTag(it).dispose()
    }
}

private fun getOrCreateTag(view: View): ViewDisposer {
    // Any non-ViewDisposer value already stored under this key makes this cast throw.
    val tag = view.getTag(tagKey) as ViewDisposer?
    if (tag != null) {
        return tag
    }

    return ViewDisposer().also {
        view.setTag(tagKey, it)
    }
}

internal fun View.setFlag(value: Boolean) {
    setTag(flagTagKey, value)
}

private val tagKey = ViewTagKeys.tagKey
private val flagTagKey = ViewTagKeys.flagTagKey

/*
 * Exposes the view's onVisibilityCheck as a function object, returning null when no check is set.
 */
package com.fentavio.peltedor.zentabex.reelslist

internal class VisibilityCheckFunction(val view: ReelsListRecyclerView) : () -> Boolean? {
    override fun invoke(): Boolean? {
        return view.onVisibilityCheck?.invoke()
    }
}

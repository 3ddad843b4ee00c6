/*
 * Forwards a no-argument call to a refresh of the view's reels list, doing nothing while that list
 * is null.
 */
package com.fentavio.peltedor.zentabex.core

import kotlin.jvm.functions.Function0

internal class ReelsListRefresher(private val view: STRZentaBexView) : Function0<Unit> {

    override fun invoke() {
        view._reelsListRecyclerView?.refresh()
    }
}

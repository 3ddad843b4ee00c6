/*
 * Stops the group list's parents from taking over the current touch gesture.
 */
package com.fentavio.peltedor.zentabex.group

import kotlin.jvm.functions.Function0

internal class DisallowInterceptRequester(private val groupView: ReelsGroupRecyclerView) :
    Function0<Unit> {

    override fun invoke() {
        groupView.requestDisallowInterceptTouchEvent(true)
    }
}

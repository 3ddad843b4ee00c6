/*
 * Forwards a close signal to the group list's onClosed handler.
 */
package com.fentavio.peltedor.zentabex.group

import kotlin.jvm.functions.Function0

internal class OnClosedInvoker(private val groupView: ReelsGroupRecyclerView) : Function0<Unit> {

    override fun invoke() {
        groupView.onClosed()
    }
}

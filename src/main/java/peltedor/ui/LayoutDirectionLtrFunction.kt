/*
 * On each call, reports whether the wrapped view currently lays out left to right.
 */
package peltedor.ui

import android.view.View
import app.ui.common.isLayoutDirectionLtr

internal class LayoutDirectionLtrFunction(private val view: View) : Function0<Boolean> {
    override fun invoke(): Boolean {
        return view.isLayoutDirectionLtr()
    }
}

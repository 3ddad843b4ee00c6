/*
 * Inflates an overlay layout into the given container and fades the container in or out over 200
 * ms. state changes when each animation starts, so it reflects the direction being animated to.
 * Visibility becomes visible before a fade-in and gone only after a fade-out completes.
 */
package peltedor.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import databinding.OverlayBinding
import overlay.OverlayVisibility

internal class OverlayStateHolder(
    private val container: ViewGroup,
) {
    private var binding = OverlayBinding.inflate(LayoutInflater.from(container.context)).apply {
        container.addView(root)
    }

    internal var state = OverlayVisibility.HIDE

    fun setOverlayVisible(isVisible: Boolean) {
        if (isVisible) {
            fadeIn(
                view = container
            )
        } else {
            fadeOut(
                view = container
            )
        }
    }

    fun fadeOut(view: View) {
        view.animate().cancel()
        view.animate()
            .alpha(0.0f)
            .setDuration(200L)
            .withStartAction {
                state = OverlayVisibility.HIDE
            }
            .withEndAction {
                view.visibility = View.GONE
            }
    }

    fun fadeIn(view: View) {
        // Cancelling drops any running fade-out before its end action runs, so the container is
        // not set to gone after this fade-in begins.
        view.animate().cancel()
        view.animate()
            .alpha(1.0f)
            .setDuration(200L)
            .withStartAction {
                state = OverlayVisibility.SHOW
                view.visibility = View.VISIBLE
            }
    }
}

/*
 * Inflates a progress layout into the given container and fades the container in or out over 200
 * ms. state changes when each animation starts, so it shows the direction being animated to while
 * the fade runs. Visibility is set to visible before a fade-in, and set to gone only after a
 * fade-out ends.
 */
package peltedor.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.locale.LocalizedResources
import databinding.ProgressBinding
import overlay.OverlayVisibility

internal class AnimatedViewHolder(
    private val container: ViewGroup,
    private val localizationManager: LocalizedResources,
) {
    private var binding = ProgressBinding.inflate(LayoutInflater.from(container.context)).apply {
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
        // Cancelling first drops any running fade along with its pending end action, so an earlier
        // fade-out cannot hide the view after this fade-in starts.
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

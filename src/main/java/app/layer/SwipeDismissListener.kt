/*
 * Tells the layer container it was dismissed once the swipe-out scale animation ends; only the
 * animation end is handled here.
 */
package app.layer

import android.view.animation.Animation
import app.ui.common.AnimationListenerAdapter
import com.fentavio.peltedor.zentabex.layer.LayerContainerView

class SwipeDismissListener(
    private val layerView: LayerContainerView
) : AnimationListenerAdapter() {
    override fun onAnimationEnd(animation: Animation?) {
        layerView.onDismissed()
    }
}

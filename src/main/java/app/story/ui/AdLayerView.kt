/*
 * Shows an ad view inside a story layer, sizes it from the layer item's percentages of the safe
 * frame, and passes pause, resume and teardown on to it. bindLayerItem must run first: it stores
 * the layer content and item that applySafeFrame reads, connects ad clicks to onLayerInteraction,
 * then loads the ad 200 ms later. The load result is reported through onAdReady.
 */
package app.story.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import app.story.model.LayerItem
import app.story.model.PeltedorAdLayer
import com.fentavio.peltedor.ad.PeltedorAdView
import listener.UserActionListener
import kotlin.math.roundToInt
import util.AdLayoutHelper

class AdLayerView(context: Context) : LayerView(context), LayerActionHandler {

    private lateinit var peltedorLayer: PeltedorAdLayer
    private var adView: PeltedorAdView? = null
    /**
     * This must be assigned before the delayed load from bindLayerItem runs, because reading an
     * unset lateinit property throws.
     */
    internal lateinit var onAdReady: (Int) -> Unit
    override lateinit var onUserActionClicked: UserActionListener

    override fun pauseAd() {
        adView?.pause()
    }

    override fun resumeAd() {
        adView?.resume()
    }

    override fun restoreAd() {
        adView?.resume()
    }

    /**
     * The click listener is cleared before the reset, and adView is set to null last, so later
     * pause, resume or setLayers calls do nothing.
     */
    override fun destroy() {
        super.destroy()
        removeAllViews()
        adView?.setOnActionClicked(null)
        adView?.reset()
        adView = null
    }

    /**
     * Example: on a 1080x1920 frame, a width of 50 and a height of 25 give 540x480 params, offset
     * by the item's position. Nothing happens when no ad view is bound.
     */
    override fun applySafeFrame(frame: SafeFrame) {
        val currentAdView = adView ?: return
        val screenWidth = frame.width
        val screenHeight = frame.height

        val layerWidth = screenWidth * (peltedorLayerItem.width / 100f)
        val layerHeight = screenHeight * (peltedorLayerItem.height / 100f)

        val lp =
            FrameLayout.LayoutParams(layerWidth.roundToInt(), layerHeight.roundToInt()).apply {
                marginStart = peltedorLayerItem.position().x
                topMargin = peltedorLayerItem.position().y
            }

        layoutParams = lp
        measure(0, 0)

        AdLayoutHelper.addFullSize(
            parentLayout = this,
            child = currentAdView,
            params = FrameLayout.LayoutParams(-1, -1)
        )
    }

    override fun bindLayerItem(layerItem: LayerItem) {
        // Content that is not a PeltedorAdLayer leaves the view unbound.
        val layerContent = layerItem.content as? PeltedorAdLayer ?: return

        peltedorLayer = layerContent
        peltedorLayerItem = layerItem
        adView = peltedorLayer.adView

        adView?.setOnActionClicked {
            onLayerInteraction(layerItem, null)
        }

        onLayerLoad()
        Handler(Looper.getMainLooper()).postDelayed({ loadAd() }, 200)
    }

    /**
     * Runs on the main thread, from the posted callback.
     */
    private fun loadAd() {
        // 7000 is reported when no ad view is bound
        onAdReady(adView?.load()?.toInt() ?: 7000)
    }

    fun setLayers(layers: Map<String, View>) {
        adView?.setLayers(layers)
    }
}

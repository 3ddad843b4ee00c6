/*
 * Hosts the layer views of one story and tracks their loading. loadStory moves the state from
 * Initiated to Buffering, creates a LayerBuffer and requests metadata on the next pre-draw, and
 * registerLayer collects views into that buffer. Each onLayerLoaded call lowers the pending data
 * and asset counters, and when they read zero it releases the buffered layers and then reports the
 * story duration. Views are attached on the main thread and sized to a 9:16 safe frame, and reset
 * returns the host to its initial state so it can load again.
 */
package layer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.view.children
import androidx.core.view.doOnPreDraw
import app.locale.LocalizedResources
import app.story.model.LayerItem
import app.story.model.StoryItem
import app.story.model.PeltedorGroupItem
import app.story.ui.AdLayerView
import app.story.ui.CtaButtonView
import app.story.ui.ImageLayerView
import app.story.ui.LayerMetadataManager
import app.story.ui.LayerView
import app.story.ui.NonToggleLayerView
import app.story.ui.SafeFrame
import com.fentavio.peltedor.StoryGroupType
import com.fentavio.peltedor.StoryType
import com.fentavio.peltedor.config.STRConfig
import tracker.StorylyTracker
import listener.UserActionListener
import listener.UserReactionListener
import listener.WishlistListener
import java.util.concurrent.atomic.AtomicInteger

class StoryLayerHost(
    private val context: Context,
    private val config: STRConfig,
    peltedorTracker: StorylyTracker?,
    private val localizationManager: LocalizedResources,
) : FrameLayout(context) {

    internal var onUserReaction: UserReactionListener? = null
    internal var onUserActionClicked: UserActionListener? = null
    internal var onUserInteractionStarted: (() -> Unit)? = null
    internal var onUserInteractionEnded: (() -> Unit)? = null
    internal var onAllLayersAdded: ((duration: Int?) -> Unit)? = null
    internal var onAllLayersLoaded: (() -> Unit)? = null
    internal var onLayerLoadFail: (() -> Unit)? = null
    internal var onBufferStart: (() -> Unit)? = null
    internal var onBufferEnd: (() -> Unit)? = null
    internal var onCompleted: (() -> Unit)? = null
    internal var onSessionTimeUpdated: ((Long) -> Unit)? = null
    internal var onNextClick: ((Boolean) -> Unit)? = null
    internal var onLayerLoadBegin: (() -> Unit)? = null
    internal var onProductsRequested: ((PeltedorGroupItem?, StoryItem) -> Unit)? = null
    internal var onMetadataPartsReady: ((List<Pair<Int, Float>>) -> Unit)? = null
    internal var onWishlistUpdate: WishlistListener? = null
    internal var currentState: LoadState = LoadState.Initiated
    /**
     * Default story duration; reset restores it, and a finished load replaces it with the largest
     * layer duration or null.
     */
    internal var storyDuration: Int? = 7000
    internal var peltedorGroupItem: PeltedorGroupItem? = null
    private val layerMetadataManager: LayerMetadataManager by lazy {
        LayerMetadataManager(context).apply {
            callback = MetadataCallback(this@StoryLayerHost)
            watcher = MetadataWatcher(this@StoryLayerHost)
        }
    }
    private val isReady = true
    /**
     * Null until loadStory runs, so layers registered before that are dropped by the safe calls.
     */
    private var layerBuffer: LayerBuffer? = null

    private var isLoading = true
    private val pendingDataCount = AtomicInteger(0)
    private val pendingAssetCount = AtomicInteger(0)
    private var allLayersAdded = false
    /**
     * Largest duration reported by layers while loading; null means none reported yet.
     */
    private var maxLayerDuration: Int? = null
    private lateinit var peltedorItem: StoryItem

    fun addLayerView(layerView: LayerView) {
        // An attached view is skipped, so onLayerLoaded can call this again for a view that is
        // already shown.
        if (layerView.parent != null) return

        layerView.z = layerMetadataManager.zIndexOf(layerView.peltedorLayerItem.id)
        // Attaching is posted to the main looper, so this method can be called from a loader
        // thread.
        Handler(Looper.getMainLooper()).post {
            addView(layerView)
            resizeLayerView(layerView)
            // Layers that arrive after loading has finished are resumed at once instead of waiting
            // for playback to start them.
            if (!isLoading && onAllLayersAdded != null) {
                layerView.resume()
            }

            // Ad stories hand their CTA button over to the ad layers
            if (peltedorGroupItem?.type == StoryGroupType.Ad) {
                val ctaButtons = children.filterIsInstance<CtaButtonView>()
                ctaButtons.firstOrNull()?.let { ctaView ->
                    val map = mapOf("cta" to ctaView)
                    children.filterIsInstance<AdLayerView>().forEach {
                        it.setLayers(map)
                    }
                }
            }
        }
    }

    fun onLayerLoaded(layerView: LayerView, maxDuration: Int? = null, isDataLoad: Boolean? = null) {
        if (isLoading && maxDuration != null) {
            // Keeps the maximum, so reports of 5000 and then 8000 leave 8000, and a first report
            // of 5000 sets 5000.
            maxLayerDuration = maxLayerDuration?.let { maxOf(maxDuration, it) } ?: maxDuration

        }

        when {
            isDataLoad == true -> pendingDataCount.decrementAndGet()
            isDataLoad == false -> pendingAssetCount.decrementAndGet()
            isDataLoad == null -> {
                pendingDataCount.decrementAndGet()
                pendingAssetCount.decrementAndGet()
            }
        }

        // Once loading is over, a late layer is attached directly and the counters are no longer
        // checked.
        if (!isLoading) {
            addLayerView(layerView)
            return
        }

        // Locks on the host so two loads finishing together cannot both fire onAllLayersLoaded or
        // both report the duration.
        synchronized(this) {
            if (pendingAssetCount.get() == 0 && !allLayersAdded) {
                onAllLayersLoaded?.invoke()
                layerBuffer?.withLayers(AddBufferedLayers(this))
                allLayersAdded = true
            }

            if (pendingDataCount.get() == 0 && allLayersAdded) {
                // Image stories drop the layer duration, so onAllLayersAdded receives null.
                if (peltedorItem.storyType == StoryType.Image) maxLayerDuration = null

                // Only a Buffering host moves to Loaded; after that isLoading is false and later
                // loads take the early return.
                if (currentState == LoadState.Buffering) {
                    currentState = LoadState.Loaded
                    storyDuration = maxLayerDuration
                    onAllLayersAdded?.invoke(storyDuration)
                    isLoading = false
                }
            }
        }
    }

    fun loadStory(peltedorItem: StoryItem) {
        // Loaded and LoadFailed replay their result to the caller, and a Buffering host ignores
        // repeated calls.
        when (currentState) {
            LoadState.Initiated -> {
                this.peltedorItem = peltedorItem
                layerBuffer = LayerBuffer()
                currentState = LoadState.Buffering
                onLayerLoadBegin?.invoke()
                // Deferred until the view is about to draw, so measuredWidth and measuredHeight
                // are set before layers get resized.
                doOnPreDraw {
                    onProductsRequested?.invoke(peltedorGroupItem, peltedorItem)
                    layerMetadataManager.loadMetadata(peltedorItem)
                }
            }
            LoadState.Loaded -> onAllLayersAdded?.invoke(storyDuration)
            LoadState.LoadFailed -> onLayerLoadFail?.invoke()
            else -> Unit
        }
    }

    fun registerLayer(richLayer: LayerItem, layerView: LayerView) {
        // The map is keyed by layer id, so a duplicate id replaces the view in the map while the
        // list keeps both views.
        layerBuffer?.withLayerMap { it[richLayer.id] = layerView }
        layerBuffer?.withLayers { it.add(layerView) }
    }

    fun updateMetadataRange(start: Long?, end: Long?) {
        // Both bounds are required; a single missing value leaves the metadata range unchanged.
        if (start == null || end == null) return
        layerMetadataManager.updateRange(start, end)
    }

    fun reset() {
        currentState = LoadState.Initiated
        storyDuration = 7000
        isLoading = true
        allLayersAdded = false
        maxLayerDuration = null
        // Each buffered view is destroyed before the buffer is dropped, so the next loadStory
        // starts with an empty buffer.
        layerBuffer?.withLayers { layers -> layers.forEach { it.destroy() } }
        layerBuffer = null
        layerMetadataManager.owner = null
        layerMetadataManager.metadataParts.clear()
        removeAllViews()
    }

    private fun resizeLayerView(layerView: LayerView) {
        val width = measuredWidth.toFloat()
        val height = measuredHeight.toFloat()
        val widthFactored: Float
        val heightFactored: Float

        // Fit a 9:16 safe frame into the current bounds
        if (height / width >= 1.7777778f) {
            widthFactored = width
            heightFactored = width * 1.7777778f
        } else {
            heightFactored = height
            widthFactored = height / 1.7777778f
        }

        // The frame always starts at offset (0, 0).
        layerView.safeFrame = SafeFrame(Pair(widthFactored, heightFactored), Pair(0f, 0f))
    }

    fun captureBitmap(traverse: Boolean): Bitmap? {
        // With traverse, only a RelativeLayout parent is captured; any other parent makes this
        // return null.
        val targetView = if (traverse) parent as? RelativeLayout else this
        targetView ?: return null

        val width = targetView.width
        val height = targetView.height
        // Bitmap.createBitmap throws for a zero width or height, which happens before the target
        // view is laid out.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        targetView.draw(canvas)

        // After the view tree is drawn, the buffered layers are passed the same canvas.
        layerBuffer?.withLayers(DrawLayerBitmaps(canvas))
        return bitmap
    }

    fun clearLayers() {
        // Metadata time is set back to zero before each registered view is released.
        layerMetadataManager.updateTime(0L)
        layerBuffer?.withLayerMap { map ->
            map.values.forEach { it.release() }
        }
    }

    internal fun setLayerVisibility(isVisible: Boolean) {
        layerBuffer?.withLayerMap { map ->
            val nonToggleLayers = map.values.filter {
                !((it as? ImageLayerView)?.peltedorLayer?.isFixed ?: false) && it !is NonToggleLayerView
            }
            nonToggleLayers.forEachIndexed { _, layer ->
                layer.visibility = if (isVisible) View.VISIBLE else View.GONE
            }
        }
    }

    companion object {
        const val INITIAL_INDEX = 0
    }

    enum class LoadState {
        Initiated, Buffering, Loaded, LoadFailed
    }

    /**
     * Holds the registered views in a list and in a map by layer id, each guarded by its own lock,
     * and every block runs while holding that lock.
     */
    inner class LayerBuffer {
        private val layers = mutableListOf<LayerView>()
        private val layerMap = mutableMapOf<Any?, LayerView>()

        fun withLayers(block: (MutableList<LayerView>) -> Unit) = synchronized(layers) { block(layers) }
        fun withLayerMap(block: (MutableMap<Any?, LayerView>) -> Unit) = synchronized(layerMap) { block(layerMap) }
    }
}

/*
 * Hosts the layer views of one story item and tracks their loading. loadItem starts a load, and
 * each layer registered through addLayer raises two counters that onLayerCompleted lowers. When
 * the loading count reaches zero, onAllLayersLoaded fires; once buffering also drains,
 * onAllLayersAdded fires with the longest reported duration. After that first pass, a completion
 * instead lays its layer out through postLayerLayout. Registered views live in a SyncState, which
 * is replaced on each load, and reset returns everything to Initiated so the same view can load
 * again.
 */
package app.story.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.view.children
import androidx.core.view.doOnPreDraw
import app.analytics.PeltedorTracker
import app.locale.LocalizationManager
import app.peltedor.ResourceFlags
import app.story.listener.UserActionListener
import app.story.listener.UserReactionListener
import app.story.listener.WishlistListener
import app.story.model.InteractiveLayerContent
import app.story.model.LayerItem
import app.story.model.StoryItem
import app.story.model.PeltedorGroupItem
import app.story.util.AdLayoutHelper
import com.fentavio.peltedor.StoryGroupType
import com.fentavio.peltedor.config.PeltedorConfig
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max

class StoryLayer : FrameLayout {

    /**
     * Built on first access, with both accessors pointing back at this layer.
     */
    private val layerMetadataManager: LayerMetadataManager by lazy {
        LayerMetadataManager(context).apply {
            storyLayerAccessor = StoryLayerAccessor(
                this@StoryLayer
            )
            layerItemAccessor = LayerItemAccessor(
                this@StoryLayer
            )
        }
    }

    private var layerSync: SyncState? = null

    /**
     * Latches once onAllLayersLoaded has fired, so it fires only once per load.
     */
    private var allLayersLoaded: Boolean = false

    internal var currentState: LoadState = LoadState.Initiated
    /**
     * Raised by addLayer and lowered by onLayerCompleted. The "all loaded" check fires when this
     * reaches zero.
     */
    private var loadingCount: AtomicInteger = AtomicInteger(0)
    /**
     * Counts layers still buffering; addLayer raises it, and onLayerCompleted lowers it when
     * isBuffer is true or null.
     */
    private var bufferingCount: AtomicInteger = AtomicInteger(0)

    /**
     * True from the start of a load until the Loaded transition. While it is true, completions are
     * counted; afterwards each completion lays its layer out.
     */
    private var initialLoading: Boolean = true

    internal val currentSwipeActionLayerItem: LayerItem?
        get() {
            return layerMetadataManager.layerItems.firstOrNull { layerItem ->
                layerItem.content is InteractiveLayerContent
            }
        }

    val videoFile: File?
        get() {
            return (children.firstOrNull { it is NonToggleLayerView } as? NonToggleLayerView)?.videoFile
        }

    /**
     * Composites only the ContentLayerView children, each shifted to its x and y, onto a bitmap
     * the size of this view.
     */
    fun getTransparentLayersBitmap(): Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
        val canvas = Canvas(this)
        canvas.drawColor(Color.TRANSPARENT)
        this@StoryLayer.children.filterIsInstance<ContentLayerView>().forEach { view ->
            val viewX = view.x
            val viewY = view.y
            canvas.save()
            canvas.translate(viewX, viewY)
            view.draw(canvas)
            canvas.restore()
        }
    }

    internal lateinit var peltedorItem: StoryItem

    /**
     * Used as the story length until a load finishes; reset restores this default.
     */
    internal var storyDuration: Int? = 7000
    internal var peltedorGroupItem: PeltedorGroupItem? = null
    internal var onUserReaction: UserReactionListener? = null
    internal var onUserActionClicked: UserActionListener? = null
    internal var onUserInteractionStarted: (() -> Unit)? = null
    internal var onUserInteractionEnded: (() -> Unit)? = null
    internal var onAllLayersAdded: ((Int?) -> Unit)? = null
    internal var onAllLayersLoaded: (() -> Unit)? = null
    internal var onLayerLoadFail: (() -> Unit)? = null
    internal var onBufferStart: (() -> Unit)? = null
    internal var onBufferEnd: (() -> Unit)? = null
    internal var onCompleted: (() -> Unit)? = null
    internal var onSessionTimeUpdated: ((Long) -> Unit)? = null
    internal var onNextClick: ((Boolean) -> Unit)? = null
    internal var onLayerLoadBegin: (() -> Unit)? = null
    internal var onProductsRequested: ((peltedorGroupItem: PeltedorGroupItem?, peltedorItem: StoryItem) -> Unit)? = null
    internal var onMetadataPartsReady: ((parts: List<Pair<Int, Float>>) -> Unit)? = null
    internal var onWishlistUpdate: WishlistListener? = null
    private var maxLayerDuration: Int? = null

    enum class LoadState {
        Initiated, Buffering, Loaded, LoadFailed
    }

    private val localizationManager: LocalizationManager
    private val config: PeltedorConfig

    constructor(context: Context, config: PeltedorConfig, peltedorTracker: PeltedorTracker?, localizationManager: LocalizationManager) : super(
        context
    ) {
        this.config = config
        this.localizationManager = localizationManager
    }

    private fun postLayerLayout(peltedorLayerItem: LayerView) {
        // The z order is set at once, while adding and sizing the view are posted to the main
        // thread.
        peltedorLayerItem.z = this.layerMetadataManager.zIndexFor(peltedorLayerItem.peltedorLayerItem.id)
        Handler(Looper.getMainLooper()).post {
            // Skipped for a view that is already attached, so a second completion does not add it
            // twice.
            if (peltedorLayerItem.parent == null) {
                AdLayoutHelper.addLayerView(this, peltedorLayerItem)
                // Fit a 9:16 safe frame inside the measured size
                var safeWidth = measuredWidth.toFloat()
                var safeHeight = measuredHeight.toFloat()
                // Example: 1080x2400 gives a ratio of 2.22, so the height becomes 1080*16/9 =
                // 1920. 1080x1800 gives 1.67, so the width becomes 1800*9/16 = 1012.5.
                if (measuredHeight.toFloat() / measuredWidth >= 1.7777778f) {
                    safeHeight = measuredWidth * 1.7777778f
                } else {
                    safeWidth = measuredHeight / 1.7777778f
                }
                peltedorLayerItem.safeFrame = SafeFrame(Pair(safeWidth, safeHeight), Pair(0f, 0f))
                // Only layers laid out after the initial load, and only while onAllLayersAdded is
                // set, get onLayerReady here.
                if (!initialLoading && onAllLayersAdded != null) {
                    peltedorLayerItem.onLayerReady()
                }
            }

            // For ad groups, every CtaLinkedLayerView is linked to the first CtaLayerView under
            // the key cta. With no CTA child, nothing is linked. This runs on every posted layout,
            // so views added later are picked up.
            if (peltedorGroupItem?.type == StoryGroupType.Ad) {
                val ctaView = children.firstOrNull { it is CtaLayerView } ?: return@post
                val ctaLayers = mapOf("cta" to ctaView)
                children.forEach { view ->
                    if (view is CtaLinkedLayerView) {
                        view.layers = ctaLayers
                    }
                }
            }
        }
    }

    internal fun onLayerCompleted(
        layerView: LayerView,
        duration: Int? = null,
        isBuffer: Boolean? = null
    ) {
        // Only durations reported during the initial load count, and the largest is kept. If none
        // is reported, storyDuration is later set to null.
        duration?.takeIf { this.initialLoading }?.let {
            maxLayerDuration = max(it, maxLayerDuration ?: it)
        }

        // Example: with two layers added, both counts are 2. Layer A completing with false leaves
        // loading 1 and buffering 2. A then completing with true leaves buffering 1. B completing
        // with null brings both to 0.
        when (isBuffer) {
            true -> bufferingCount.decrementAndGet()
            false -> loadingCount.decrementAndGet()
            null -> {
                bufferingCount.decrementAndGet()
                loadingCount.decrementAndGet()
            }
        }

        if (!this.initialLoading) {
            this.postLayerLayout(layerView)
        } else {
            // The lock turns the counter checks and the allLayersLoaded latch into one step, so
            // two threads finishing together cannot both fire the callbacks.
            synchronized(this) {
                if (loadingCount.get() == 0 && !allLayersLoaded) {
                    onAllLayersLoaded?.invoke()
                    layerSync?.withLayers {
                        it.forEach { layerView ->
                            layerView.onAllLayersLoaded()
                        }
                    }
                    allLayersLoaded = true
                }

                // This requires the Buffering state set by loadItem. It is the only place the
                // state becomes Loaded and initial loading ends.
                if (bufferingCount.get() == 0 && allLayersLoaded && currentState == LoadState.Buffering) {
                    currentState = LoadState.Loaded
                    storyDuration = maxLayerDuration
                    onAllLayersAdded?.invoke(storyDuration)
                    initialLoading = false
                }
            }
        }
    }

    internal fun loadItem(peltedorItem: StoryItem) {
        // Initiated starts a load, while Loaded and LoadFailed replay their stored result.
        // Buffering falls to the empty branch, so repeat calls during a load do nothing.
        when (currentState) {
            LoadState.Initiated -> {
                this.peltedorItem = peltedorItem
                // A fresh SyncState must exist before addLayer, which records nothing while
                // layerSync is null.
                layerSync = SyncState()
                currentState = LoadState.Buffering

                onLayerLoadBegin?.invoke()

                // Products and layers are requested only at the next pre-draw, once the view has
                // been laid out.
                doOnPreDraw {
                    onProductsRequested?.invoke(
                        peltedorGroupItem,
                        peltedorItem
                    )
                    this.layerMetadataManager.loadLayers(peltedorItem)
                }
            }
            LoadState.Loaded -> {
                onAllLayersAdded?.invoke(storyDuration)
            }
            LoadState.LoadFailed -> {
                onLayerLoadFail?.invoke()
            }
            else -> {

            }
        }
    }

    internal fun addLayer(layerItem: LayerItem, layerView: LayerView) {
        // Both steps are skipped when layerSync is null, so the counters stay unchanged.
        layerSync?.withLayerMap {
            it[layerItem.id] = layerView
        }

        layerSync?.withLayers {
            it.add(layerView)
            // The counters rise inside the list lock, so each registered view adds exactly one to
            // each count.
            loadingCount.incrementAndGet()
            bufferingCount.incrementAndGet()
        }
    }

    internal fun updateSessionTimes(startTime: Long?, endTime: Long?) {
        // Nothing is forwarded unless both bounds are known.
        if (startTime == null || endTime == null) {
            return
        }
        layerMetadataManager.updateSessionTimes(startTime, endTime)
    }

    internal fun reset() {
        currentState = LoadState.Initiated
        storyDuration = 7000
        initialLoading = true
        allLayersLoaded = false
        loadingCount.set(0)
        bufferingCount.set(0)

        maxLayerDuration = null

        // Layers are stopped before layerSync is dropped, because afterwards they can no longer be
        // reached from here.
        layerSync?.withLayers {
            it.forEach { layerView ->
                layerView.onStop()
            }
        }

        layerSync = null
        layerMetadataManager.currentItem = null
        layerMetadataManager.layerItems.clear()
        removeAllViews()
    }

    fun onClose() {
        // The session time goes to zero before each mapped layer is closed.
        layerMetadataManager.setSessionTime(0)
        layerSync?.withLayerMap {
            it.forEach { (_, layerView) ->
                layerView.onClose()
            }
        }
    }

    fun captureBitmap(fromParent: Boolean): Bitmap? {
        // fromParent only succeeds when the parent is a RelativeLayout; any other parent yields
        // null.
        val targetView: View? = if (fromParent) {
            parent as? RelativeLayout
        } else {
            this
        }

        targetView ?: return null

        // Bitmap.createBitmap throws for a zero width or height, as happens before layout.
        val bitmap = Bitmap.createBitmap(targetView.width, targetView.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        targetView.draw(canvas)
        // Visible registered layers are drawn again over the snapshot at their own offsets; hidden
        // ones are skipped.
        layerSync?.withLayers {
            it.forEach { layerView ->
                if (layerView.visibility == VISIBLE) {
                    canvas.save()
                    canvas.translate(layerView.x, layerView.y)
                    layerView.draw(canvas)
                    canvas.restore()
                }
            }
        }
        return bitmap
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Whether detaching resets the layer depends on a boolean resource flag.
        if (resources.getBoolean(ResourceFlags.clearOnDetach)) {
            reset()
        }
    }

    /**
     * Holds the registered views as an id map and an ordered list. Each collection is reachable
     * only inside its own lock, which stays held while the action runs.
     */
    internal class SyncState {
        private val layerMap: MutableMap<String, LayerView> = mutableMapOf()
        private val layers: MutableList<LayerView> = mutableListOf()

        fun withLayerMap(action: (MutableMap<String, LayerView>) -> Unit) {
            synchronized(layerMap) {
                action.invoke(layerMap)
            }
        }

        fun withLayers(action: (MutableList<LayerView>) -> Unit) {
            synchronized(layers) {
                action.invoke(layers)
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}

/*
 * Shows the stories of one group as a list, with one AdLayerHost per story, and forwards the host
 * events of only the current story to the lambdas set on this view. setupGroupItem stores the
 * group and replaces stories. That assignment diffs the lists with LayerDiffCallback and sends the
 * changes to the adapter. The adapter passes the group to each holder on bind and the story on
 * attach. Setting peltedorCurrentIndex moves the callbacks from the old host to the new one. Every
 * lateinit callback must be assigned before a host is wired, because wiring reads each one.
 */
package com.fentavio.peltedor.storylypresenter.storylylayer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentavio.peltedor.config.PeltedorConfig
import app.story.ui.AdLayerHost
import app.locale.LocalizedResources
import app.story.model.LayerItem
import app.story.model.StoryItem
import app.story.model.PeltedorGroupItem
import app.peltedor.ResourceIds
import tracking.StorylyTracker
import app.ui.common.ListHelper
import java.io.File
import kotlin.properties.Delegates

internal class PeltedorLayerContainerRecyclerView(
    context: Context,
    val config: PeltedorConfig,
    val peltedorTracker: StorylyTracker,
    val localizationManager: LocalizedResources
) : RecyclerView(context) {

    /**
     * Backing value for peltedorCurrentIndex; starts at 0 and is never null, so the getter never
     * returns null.
     */
    private var currentIndex: Int = 0

    /**
     * Assigning a new index detaches the old host before currentIndex changes, so events come only
     * from the new one. For example, going from 0 to 2 detaches the host at 0, stores 2 and then
     * wires the host at 2. If a lookup finds no AdLayerHost, that step does nothing.
     */
    internal var peltedorCurrentIndex: Int?
        get() = currentIndex
        set(index) {
            // A null index leaves the index, the scroll and the callbacks unchanged.
            if (index == null) {
                return
            }

            // Detach callbacks from current layer
            detachCallbacks(getLayerContainerAt(index = currentIndex))

            // Update current index
            currentIndex = index

            // Set layout manager
            layoutManager = linearLayoutManager

            // Scroll to selected
            this@PeltedorLayerContainerRecyclerView.x1(index)

            // Set callbacks to current layer
            setCallbacks(getLayerContainerAt(index = index))
        }

    /**
     * Reading any lateinit callback before it is assigned throws
     * UninitializedPropertyAccessException. setCallbacks reads all of them except
     * onUserTouchEvent, which the touch listener reads on each event.
     */
    internal lateinit var onUserReaction: (
        story: StoryItem,
        layerItem: LayerItem,
        eventType: String,
        reaction: String?,
        isSelected: Boolean
    ) -> Unit
    internal lateinit var onUserActionClicked: (story: StoryItem, layerItem: LayerItem, actionUrl: String?) -> Unit
    internal lateinit var onUserInteractionStarted: () -> Unit
    internal lateinit var onUserInteractionEnded: () -> Unit
    internal lateinit var onAllLayersAdded: (numberOfLayers: Int) -> Unit
    internal lateinit var onAllLayersLoaded: () -> Unit
    internal lateinit var onLayerLoadFail: () -> Unit
    internal lateinit var onBufferStart: () -> Unit
    internal lateinit var onBufferEnd: () -> Unit
    internal lateinit var onCompleted: () -> Unit
    internal lateinit var onSessionTimeUpdated: (sessionTime: Long) -> Unit
    internal lateinit var onNextClick: (fromSwipe: Boolean) -> Unit
    internal lateinit var onLayerLoadBegin: () -> Unit
    internal lateinit var onMetadataPartsReady: (metadata: List<Pair<Int, Float>>) -> Unit
    internal lateinit var onUserTouchEvent: (event: MotionEvent) -> Unit
    /**
     * These two are optional; null means the event is dropped.
     */
    internal var onProductsRequested: ((group: PeltedorGroupItem, story: StoryItem) -> Unit)? = null
    internal var onWishlistUpdate: ((
        story: StoryItem,
        productGroupId: String,
        product: Any?,
        isAdded: Boolean
    ) -> Unit)? = null

    /**
     * Bound to every holder in onBindViewHolder, so assign it before stories changes.
     */
    internal var currentGroup: PeltedorGroupItem? = null

    /**
     * Each assignment diffs the old list against the new one on the calling thread, with move
     * detection on, and dispatches the resulting inserts, removals, moves and changes to the
     * adapter. The cast throws if the adapter has been replaced by another type.
     */
    var stories: List<StoryItem> by Delegates.observable(mutableListOf()) { _, old, new ->
        val adapter = adapter as PeltedorLayerContainerAdapter
        DiffUtil.calculateDiff(LayerDiffCallback(old, new, adapter), true).dispatchUpdatesTo(adapter)
    }

    /**
     * Lazy and created once, so the index setter reassigns this same instance rather than a new
     * manager.
     */
    private val linearLayoutManager by lazy { object : LinearLayoutManager(context) {} }

    init {
        id = ResourceIds.layerContainerRecyclerView
        setBackgroundColor(Color.TRANSPARENT)
        setupTouchListener()
        setHasFixedSize(true)
        // A cache size of zero keeps no off-screen holders in the view cache.
        setItemViewCacheSize(0)
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        contentDescription = ""
        layoutManager = linearLayoutManager
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        adapter = PeltedorLayerContainerAdapter()
        layoutDirection = config.layoutDirection.layoutDirection
    }

    /**
     * Emptying stories diffs every item away, so the adapter removes all holders.
     */
    private fun resetStoriesState() {
        linearLayoutManager.q1()
        stories = mutableListOf()
    }

    /**
     * Each event goes to this view's onTouchEvent and then to onUserTouchEvent; returning false
     * leaves the event unconsumed by the listener.
     */
    fun setupTouchListener() {
        setOnTouchListener { _, event ->
            onTouchEvent(event)
            onUserTouchEvent(event)
            false
        }
    }

    /**
     * Yields null for a null index, or when the layout manager or the found view is not of the
     * expected type.
     */
    fun getLayerContainerAt(index: Int?): AdLayerHost? {
        if (index == null) {
            return null
        }
        return (layoutManager as? LinearLayoutManager)?.I(index) as? AdLayerHost
    }

    /**
     * This getter and the next two read from the host at the current index and are null when there
     * is none.
     */
    val currentSwipeActionLayerItem: LayerItem?
        get() = getLayerContainerAt(index = this@PeltedorLayerContainerRecyclerView.peltedorCurrentIndex)?.currentSwipeActionLayerItem

    val transparentLayersBitmap: Bitmap?
        get() = getLayerContainerAt(index = this@PeltedorLayerContainerRecyclerView.peltedorCurrentIndex)?.transparentLayersBitmap

    val videoFile: File?
        get() = getLayerContainerAt(index = this@PeltedorLayerContainerRecyclerView.peltedorCurrentIndex)?.videoFile

    /**
     * The index is reset directly, without the setter, so no callbacks are moved. The clearing is
     * posted to the main looper and runs after this call returns.
     */
    fun resetPlayback() {
        currentIndex = 0
        Handler(Looper.getMainLooper()).post { resetStoriesState() }
    }

    /**
     * A null group, or a group without stories, yields an empty list, which removes every holder.
     */
    internal fun setupGroupItem(group: PeltedorGroupItem?) {
        currentGroup = group
        stories = group?.stories?.toMutableList() ?: mutableListOf()
    }

    /**
     * Copies each lambda's current value into the host. If a container property is reassigned
     * later, wired hosts only see it when this runs again.
     */
    private fun setCallbacks(layerHost: AdLayerHost?) {
        layerHost?.apply {
            onUserActionClicked = this@PeltedorLayerContainerRecyclerView.onUserActionClicked
            onUserReaction = this@PeltedorLayerContainerRecyclerView.onUserReaction
            onUserInteractionStarted = this@PeltedorLayerContainerRecyclerView.onUserInteractionStarted
            onUserInteractionEnded = this@PeltedorLayerContainerRecyclerView.onUserInteractionEnded
            onMetadataPartsReady = this@PeltedorLayerContainerRecyclerView.onMetadataPartsReady
            onAllLayersAdded = this@PeltedorLayerContainerRecyclerView.onAllLayersAdded
            onAllLayersLoaded = this@PeltedorLayerContainerRecyclerView.onAllLayersLoaded
            onLayerLoadFail = this@PeltedorLayerContainerRecyclerView.onLayerLoadFail
            onBufferStart = this@PeltedorLayerContainerRecyclerView.onBufferStart
            onBufferEnd = this@PeltedorLayerContainerRecyclerView.onBufferEnd
            onNextClick = this@PeltedorLayerContainerRecyclerView.onNextClick
            onSessionTimeUpdated = this@PeltedorLayerContainerRecyclerView.onSessionTimeUpdated
            onCompleted = this@PeltedorLayerContainerRecyclerView.onCompleted
            onLayerLoadBegin = this@PeltedorLayerContainerRecyclerView.onLayerLoadBegin
            onWishlistUpdate = this@PeltedorLayerContainerRecyclerView.onWishlistUpdate
        }
    }

    /**
     * Clears the same set of lambdas that setCallbacks assigns.
     */
    fun detachCallbacks(layerHost: AdLayerHost?) {
        layerHost?.apply {
            onUserReaction = null
            onUserActionClicked = null
            onUserInteractionStarted = null
            onUserInteractionEnded = null
            onMetadataPartsReady = null
            onAllLayersAdded = null
            onAllLayersLoaded = null
            onLayerLoadFail = null
            onBufferStart = null
            onBufferEnd = null
            onNextClick = null
            onSessionTimeUpdated = null
            onCompleted = null
            onLayerLoadBegin = null
            onWishlistUpdate = null
        }
    }

    inner class PeltedorLayerContainerAdapter :
        RecyclerView.Adapter<PeltedorLayerContainerAdapter.PeltedorLayerContainerViewHolder>(), LayerAdapterMarker {

        /**
         * Each holder gets a new host that fills the parent. Its product request reads this view's
         * onProductsRequested when the request happens, so a later assignment still reaches it.
         */
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): PeltedorLayerContainerViewHolder = PeltedorLayerContainerViewHolder(
            AdLayerHost(context, this@PeltedorLayerContainerRecyclerView.config, peltedorTracker, localizationManager).apply {
                onProductsRequested = { group, story ->
                    this@PeltedorLayerContainerRecyclerView.onProductsRequested?.invoke(group, story)
                }
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        )

        /**
         * The item count follows stories, so it matches the diff dispatched by the stories
         * observer.
         */
        override fun getItemCount(): Int = stories.size

        /**
         * Binding sets only the group; the story is set when the view attaches.
         */
        override fun onBindViewHolder(holder: PeltedorLayerContainerViewHolder, position: Int) {
            holder.layerContainerView.peltedorGroupItem = currentGroup
        }

        /**
         * If stories has no entry at holder.l(), this returns before wiring or setting the story.
         * Callbacks are wired only when that position equals the current index. For example, with
         * current index 1, the holder at 0 gets story 0 but no callbacks.
         */
        override fun onViewAttachedToWindow(holder: PeltedorLayerContainerViewHolder) {
            super.onViewAttachedToWindow(holder)
            val story = ListHelper.getOrNull(stories, holder.l()) ?: return
            val position = peltedorCurrentIndex
            if (position != null && position == holder.l()) {
                this@PeltedorLayerContainerRecyclerView.setCallbacks(holder.layerContainerView)
            }
            holder.layerContainerView.setStory(story = story)
        }

        /**
         * The host is reset and unwired, so a host off screen forwards no events.
         */
        override fun onViewDetachedFromWindow(holder: PeltedorLayerContainerViewHolder) {
            super.onViewDetachedFromWindow(holder)
            holder.layerContainerView.reset()
            this@PeltedorLayerContainerRecyclerView.detachCallbacks(holder.layerContainerView)
        }

        inner class PeltedorLayerContainerViewHolder(val layerContainerView: AdLayerHost) :
            RecyclerView.ViewHolder(layerContainerView)
    }

    /**
     * An empty marker interface, implemented by the adapter, which is the type LayerDiffCallback
     * takes.
     */
    interface LayerAdapterMarker
}

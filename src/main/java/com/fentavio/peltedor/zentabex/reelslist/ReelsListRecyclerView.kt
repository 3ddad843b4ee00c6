/*
 * Shows group items in a grid that scrolls horizontally or vertically, reports which items are on
 * screen to an impression manager, and drives one shared, muted video player across the visible
 * items. New data comes in through setPeltedorAdapterData, which copies the items into the
 * adapter. The adapter's observable list diffs the old list against the new one and dispatches the
 * changes, keeping the layout manager's scroll state. When a layout pass finishes with the list
 * idle, and whenever scrolling stops, the visible items are worked out from on-screen rectangles,
 * reported, and the player is asked to focus the first visible item that has a video. Data that
 * arrives during a layout pass is held in pendingPeltedorAdapterData and applied later, either
 * from onLayoutCompleted or from the adapter's change callback.
 */
package com.fentavio.peltedor.zentabex.reelslist

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.graphics.toRectF
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentavio.peltedor.StoryGroupListOrientation
import com.fentavio.peltedor.zentabex.config.PeltedorZentaBexConfig
import accessibility.AdLayoutHelper
import accessibility.ViewCallback
import analytics.AnalyticsEvent
import analytics.StoryGroupImpressionManager
import analytics.StorylyTracker
import app.locale.LocalizedResources
import peltedor.ui.media.ReelsCallback
import app.story.model.PeltedorGroupItem
import app.peltedor.ResourceIds
import utils.isRTL
import app.widgets.ReelGroupView
import widgets.StorageReelViewHolder
import app.widgets.PeltedorSettings
import kotlin.properties.Delegates

/**
 * The view needs its config objects at construction, so it is built in code and has none of the
 * standard inflation constructors; the lint check for them is suppressed.
 */
@SuppressLint("ViewConstructor")
internal class ReelsListRecyclerView(
    context: Context,
    private val config: PeltedorZentaBexConfig,
    private val setting: PeltedorSettings,
    private val peltedorTracker: StorylyTracker,
    private val localizationManager: LocalizedResources,
) : RecyclerView(context) {

    /**
     * Called on a click with the clicked item and its index in peltedorGroupItems, found by
     * groupId.
     */
    internal var onPeltedorGroupSelected: ((PeltedorGroupItem, Int) -> Unit)? = null

    /**
     * The impression manager's visibility checker falls back to false while this is unset.
     */
    internal var onVisibilityCheck: (() -> Boolean)? = null
    /**
     * Invoked after each notifyVisibleItems call, once impressions have been passed on.
     */
    internal var onBarViewed: (() -> Unit)? = null

    /**
     * Created lazily on the first notifyVisibleItems call; its visibility check reads
     * onVisibilityCheck at call time, so the callback may be set after construction.
     */
    private val storyGroupImpressionManager: StoryGroupImpressionManager by lazy {
        StoryGroupImpressionManager(peltedorTracker).apply {
            visibilityChecker = {
                onVisibilityCheck?.invoke() ?: false
            }
        }
    }

    /**
     * Created lazily the first time anything touches it, for example from onLayoutCompleted. Each
     * callback looks up the item's holder by groupId, so an item that is not bound to a visible
     * holder is silently skipped.
     */
    private val storyGroupVideoPlayer: ReelsCallback by lazy {
        ReelsCallback(context).apply {
            prepare()
            playerView = null
            muted = true

            onPlay = { peltedorGroupItem ->
                findReelViewHolder(peltedorGroupItem)?.attachPlayer(this)
            }

            onStop = { peltedorGroupItem ->
                findReelViewHolder(peltedorGroupItem)?.resetVideo()
            }

            // Gives the video rect in this list's coordinates by adding the holder's screen offset
            // from the list. Example: list at screen (0, 300) and holder at (120, 340) shift the
            // rect by (120, 40). Yields null when no holder is found.
            videoRectProvider = { peltedorGroupItem ->
                findReelViewHolder(peltedorGroupItem)?.let { storyGroupViewHolder ->
                    val recyclerViewLocation = intArrayOf(0, 0)
                    val storyGroupLocation = intArrayOf(0, 0)
                    this@ReelsListRecyclerView.getLocationOnScreen(recyclerViewLocation)
                    storyGroupViewHolder.getLocationOnScreen(
                        storyGroupLocation
                    )

                    val x = (storyGroupLocation[0] - recyclerViewLocation[0]).toFloat()
                    val y = (storyGroupLocation[1] - recyclerViewLocation[1]).toFloat()

                    storyGroupViewHolder.getVideoRect().toRectF().apply { offset(x, y) }
                }
            }
        }
    }

    /**
     * Visible items are in adapter order, so this is the lowest-positioned visible item with a
     * non-null video, or null if none has one.
     */
    internal val firstFocusableGroupItem: PeltedorGroupItem?
        get() = visiblePeltedorGroupItems.firstOrNull { it.video != null }

    /**
     * Can contain null slots; the adapter starts with four of them.
     */
    internal val peltedorGroupItems: List<PeltedorGroupItem?>
        get() = groupAdapter.peltedorGroupItems

    /**
     * Latest data received during a layout pass; any newer call overwrites it, so only the most
     * recent list is applied.
     */
    private var pendingPeltedorAdapterData: List<PeltedorGroupItem?>? = null

    internal fun setPeltedorAdapterData(peltedorGroupItems: List<PeltedorGroupItem?>) {
        // Adapter data can't change while a layout pass is running; it is applied once the layout completes.
        if (isComputingLayout) {
            pendingPeltedorAdapterData = peltedorGroupItems
            return
        }

        // The list being applied now replaces anything held back.
        pendingPeltedorAdapterData = null

        // Each non-null item goes in as its copy() result; the assignment fires the adapter's
        // observable diff.
        groupAdapter.peltedorGroupItems = peltedorGroupItems.map { it?.copy() }
    }

    private var groupAdapter: GroupAdapter

    init {
        // The list fills the parent along its scroll axis and wraps its content across it.
        layoutParams = if (setting.listConfig().orientation() == StoryGroupListOrientation.Horizontal) {
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        } else {
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT)
        }
        id = ResourceIds.reelsListView
        setBackgroundColor(Color.TRANSPARENT)

        // Lets the list skip remeasuring itself when items change.
        setHasFixedSize(true)

        groupAdapter = GroupAdapter().apply {
            // Saved scroll state is restored only once the adapter has items, so an empty first
            // pass does not use up the restore.
            stateRestorationPolicy = Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }

        // The span count comes from listConfig, and automatic measurement is turned off.
        layoutManager =
            object : GridLayoutManager(context, setting.listConfig().spanCount()) {
                override fun isAutoMeasureEnabled() = false

                override fun onLayoutCompleted(state: State?) {
                    super.onLayoutCompleted(state)

                    // Impressions and focus are left alone while a scroll is in progress; the
                    // scroll listener handles them once it settles.
                    if (this@ReelsListRecyclerView.scrollState == SCROLL_STATE_IDLE) {
                        notifyVisibleItems()

                        // Focus is set only when nothing is current, so a relayout does not move
                        // playback off an item that is already chosen.
                        if (storyGroupVideoPlayer.currentItem == null)
                            storyGroupVideoPlayer.focus(
                                firstFocusableGroupItem,
                                visiblePeltedorGroupItems
                            )
                    }

                    // Clear the field before replaying, because setPeltedorAdapterData sets it
                    // again if another layout pass is running.
                    pendingPeltedorAdapterData?.let {
                        pendingPeltedorAdapterData = null
                        setPeltedorAdapterData(it)
                    }
                }

                // Moves found by the diff, which runs with move detection on, can change which
                // visible item comes first, so focus is worked out again.
                override fun onItemsMoved(
                    recyclerView: RecyclerView,
                    from: Int,
                    to: Int,
                    itemCount: Int
                ) {
                    super.onItemsMoved(recyclerView, from, to, itemCount)

                    storyGroupVideoPlayer.focus(
                        firstFocusableGroupItem,
                        visiblePeltedorGroupItems
                    )
                }
            }.apply {
                orientation =
                    if (setting.listConfig().orientation() == StoryGroupListOrientation.Horizontal)
                        GridLayoutManager.HORIZONTAL else
                        GridLayoutManager.VERTICAL
            }
        addItemDecoration(GroupSpacingDecoration())
        verticalScrollBarEnabled = false
        horizontalScrollBarEnabled = false
        overScrollMode = OVER_SCROLL_NEVER

        adapter = groupAdapter

        layoutDirection = config.layoutDirection.layoutDirection
        clipToPadding = false

        // setPadding takes physical left and right, so in RTL the configured end padding goes on
        // the left. Example: start 16 and end 8 in RTL give left 8 and right 16.
        if (setting.listConfig().orientation() == StoryGroupListOrientation.Horizontal) {
            val logicStart = when (isRTL()) {
                true -> setting.listConfig().endPadding()
                false -> setting.listConfig().startPadding()
            }

            val logicEnd = when (isRTL()) {
                true -> setting.listConfig().startPadding()
                false -> setting.listConfig().endPadding()
            }

            setPadding(
                logicStart,
                0,
                logicEnd,
                0
            )
        } else {
            // A vertical list pads only its top and bottom.
            setPadding(0, setting.listConfig().topPadding(), 0, setting.listConfig().bottomPadding())
        }

        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Only a scroll that has come to rest updates impressions and the focused video.
                if (newState != SCROLL_STATE_IDLE) return

                notifyVisibleItems()

                storyGroupVideoPlayer.focus(
                    firstFocusableGroupItem,
                    visiblePeltedorGroupItems
                )
            }
        })
    }

    fun pauseVideo() {
        storyGroupVideoPlayer.pause()
    }

    fun resumeVideo() {
        storyGroupVideoPlayer.resume()
    }

    /**
     * Releases the shared player; the lazy property still returns the same released instance
     * afterwards.
     */
    fun releaseVideo() {
        storyGroupVideoPlayer.release()
    }

    /**
     * Returns null when no item has that groupId, when the matching position has no bound holder,
     * or when the bound view is not a StorageReelViewHolder. A null argument matches the first
     * null slot.
     */
    private fun findReelViewHolder(peltedorGroupItem: PeltedorGroupItem?): StorageReelViewHolder? {
        val peltedorGroupItemIndex =
            peltedorGroupItems.indexOfFirst { it?.groupId == peltedorGroupItem?.groupId }

        return findViewHolderForAdapterPosition(
            peltedorGroupItemIndex
        )?.itemView.let {
            (it as? ReelGroupView)?.storyGroupView as? StorageReelViewHolder
        }
    }

    /**
     * Finds the children whose visible screen rect is non-empty and overlaps the list's own
     * visible rect, and maps them to adapter positions. Children are kept in layout order, so the
     * positions are sorted before being looked up. Positions outside the list and null slots are
     * dropped.
     */
    private val visiblePeltedorGroupItems: List<PeltedorGroupItem>
        get() {
            val recyclerParent = Rect()
            (this@ReelsListRecyclerView).getGlobalVisibleRect(recyclerParent)

            val visibleItemIndexes: List<Int> = (0 until childCount).mapNotNull { viewIndexInParent ->
                this@ReelsListRecyclerView.getChildAt(viewIndexInParent)?.let { v ->
                    val rect = Rect()
                    val rectItemIndexInParent =
                        if (v.getGlobalVisibleRect(rect) && Rect.intersects(recyclerParent, rect)) {
                            this@ReelsListRecyclerView.getChildAdapterPosition(v)
                        } else {
                            null
                        }

                    // Children being animated out or removed report NO_POSITION and are left out.
                    if (rectItemIndexInParent != null && rectItemIndexInParent != NO_POSITION) rectItemIndexInParent else null
                }
            }

            return visibleItemIndexes.sorted()
                .mapNotNull { index -> peltedorGroupItems.getOrNull(index) }
        }

    /**
     * Reports the current visible set, then tells the listener the bar was viewed, whether or not
     * any item is visible.
     */
    fun notifyVisibleItems() {
        storyGroupImpressionManager.trackImpressions(this@ReelsListRecyclerView.visiblePeltedorGroupItems)
        onBarViewed?.invoke()
    }

    private inner class GroupAdapter : Adapter<GroupAdapter.GroupViewHolder>(), GroupItemsSource {

        /**
         * The callback runs after the new list is stored. An equal list causes no dispatch but
         * still replays held data. Otherwise the diff is applied between saving and restoring the
         * layout manager state, so the scroll position survives insertions at the front.
         */
        var peltedorGroupItems: List<PeltedorGroupItem?> by Delegates.observable(
            List(4) { null },
            onChange = { _, oldValues, newValues ->
                if (areContentsSame(oldValues, newValues)) {
                    pendingPeltedorAdapterData?.let {
                        pendingPeltedorAdapterData = null
                        setPeltedorAdapterData(it)
                    }
                } else {
                    val layoutManagerState = layoutManager?.onSaveInstanceState()
                    val diff: DiffUtil.DiffResult =
                        findListDiff(oldValues, newValues)
                    diff.dispatchUpdatesTo(groupAdapter)
                    layoutManager?.onRestoreInstanceState(layoutManagerState)
                }
            },
        )

        /**
         * The count is capped by maxItemCount when it is set. Example: a cap of 3 with 5 items
         * shows 3, so the items past the cap are never bound.
         */
        override fun getItemCount(): Int =
            config.maxItemCount?.let { minOf(it, peltedorGroupItems.size) } ?: peltedorGroupItems.size

        override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
            (holder.itemView as? ReelGroupView)?.apply {
                // Null slots are also bound, so placeholder views receive a null item.
                val peltedorGroupItem = peltedorGroupItems[position]
                (storyGroupView as? StorageReelViewHolder)?.setPeltedorGroupItem(
                    peltedorGroupItem
                )
                // Both the inner story view and the wrapper get the item; the accessibility
                // callback and onItemClick read it back from the wrapper.
                setPeltedorGroupItem(peltedorGroupItem)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
            return createGroupViewHolder(parent)
        }

        private fun createGroupViewHolder(parent: ViewGroup): GroupViewHolder {
            val groupView =
                ReelGroupView(
                    parent.context,
                    null,
                    0,
                    config,
                    setting
                ).apply {
                    // The click handler reads the view's current item when it fires, so it follows
                    // the view through recycling.
                    setOnClickListener { _ ->
                        onItemClick(this)
                    }
                }

            // The text callback describes whatever item the view holds when it is asked, and gives
            // null while the view is unbound.
            AdLayoutHelper.bind(
                groupView,
                ViewCallback { view ->
                    (view as? ReelGroupView)?.peltedorGroupItem?.let { peltedorGroupItem ->
                        localizationManager.describe(peltedorGroupItem)
                    }
                }
            )

            return GroupViewHolder(groupView)
        }

        /**
         * Clicks on a view with no item do nothing. Otherwise the Selected event is tracked with
         * the group's current story before the selection callback runs.
         */
        private fun onItemClick(groupView: ReelGroupView) {
            groupView.peltedorGroupItem?.let { peltedorGroupItem ->
                val selectedIndex =
                    peltedorGroupItems.indexOfFirst { it?.groupId == peltedorGroupItem.groupId }

                val peltedorItem =
                    peltedorGroupItem.stories[peltedorGroupItem.currentStoryIndex()]

                this@ReelsListRecyclerView.peltedorTracker.trackEvent(
                    AnalyticsEvent.Selected,
                    peltedorGroupItem,
                    peltedorItem
                )

                onPeltedorGroupSelected?.invoke(peltedorGroupItem, selectedIndex)
            }
        }

        inner class GroupViewHolder(ReelsListView: ReelGroupView) : ViewHolder(ReelsListView)

        /**
         * Move detection is on, so reorders reach the layout manager as moves, which triggers
         * onItemsMoved.
         */
        private fun findListDiff(
            oldItems: List<PeltedorGroupItem?>,
            newItems: List<PeltedorGroupItem?>
        ) =
            DiffUtil.calculateDiff(
                ReelsDiffCallback(
                    oldItems,
                    newItems,
                    this
                ),
                true
            )

        /**
         * A recycled view stops showing video and its item is detached from the shared player, so
         * the player does not keep a view that is about to show another item.
         */
        override fun onViewRecycled(holder: GroupViewHolder) {
            super.onViewRecycled(holder)
            val reelGroupView = holder.itemView as? ReelGroupView

            (reelGroupView?.storyGroupView as? StorageReelViewHolder)?.resetVideo()
            reelGroupView?.peltedorGroupItem?.let { peltedorGroupItem ->
                storyGroupVideoPlayer.detach(peltedorGroupItem)
            }
        }

        /**
         * Lists match only if they are the same size and every position passes isSameItem; the
         * check stops at the first difference.
         */
        private fun areContentsSame(
            oldItems: List<PeltedorGroupItem?>,
            newItems: List<PeltedorGroupItem?>,
        ): Boolean {
            if (oldItems.size != newItems.size) return false
            for (index in oldItems.indices) {
                if (!isSameItem(oldItems[index], newItems[index]))
                    return false
            }
            return true
        }
    }

    /**
     * Spaces the grid cells. The gap across the scroll axis is split so each span gives up the
     * same total. Example: 3 sections with a 12 px gap give top/bottom of 0/8, 4/4 and 8/0, which
     * is 8 px for every span.
     */
    private inner class GroupSpacingDecoration : ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: State
        ) {
            val position: Int = parent.getChildAdapterPosition(view)

            val sectionCount = config.bar.section
            val horizontalPaddingBetweenItemsPx: Int = config.bar.horizontalPaddingBetweenItems
            val verticalPaddingBetweenItemsPx: Int = config.bar.verticalPaddingBetweenItems
            // Works out the span from config.bar.section, which is separate from the span count
            // the layout manager reads from listConfig.
            val spanIndex: Int = position % config.bar.section

            // Spacing between spans is split so every span in a row or column gets the same size.
            if (setting.styling.orientation == StoryGroupListOrientation.Horizontal) {
                outRect.top = spanIndex * verticalPaddingBetweenItemsPx / sectionCount
                outRect.bottom =
                    verticalPaddingBetweenItemsPx - (spanIndex + 1) * verticalPaddingBetweenItemsPx / sectionCount
                // From the second column on, each item also gets the horizontal gap on its right
                // side, or on its left in RTL.
                if (position >= sectionCount) {
                    if (this@ReelsListRecyclerView.isRTL()) {
                        outRect.left = horizontalPaddingBetweenItemsPx
                    } else {
                        outRect.right = horizontalPaddingBetweenItemsPx
                    }
                }
            } else {
                // The same split along the x axis, mirrored in RTL so the first span sits at the
                // right edge.
                if (!this@ReelsListRecyclerView.isRTL()) {
                    outRect.left = spanIndex * horizontalPaddingBetweenItemsPx / sectionCount
                    outRect.right =
                        horizontalPaddingBetweenItemsPx - (spanIndex + 1) * horizontalPaddingBetweenItemsPx / sectionCount
                } else {
                    outRect.right = spanIndex * horizontalPaddingBetweenItemsPx / sectionCount
                    outRect.left =
                        horizontalPaddingBetweenItemsPx - (spanIndex + 1) * horizontalPaddingBetweenItemsPx / sectionCount
                }
                // Rows after the first get the full vertical gap above them.
                if (position >= sectionCount) {
                    outRect.top = verticalPaddingBetweenItemsPx
                }
            }
        }
    }

    /**
     * The adapter passes itself to ReelsDiffCallback as this source.
     */
    interface GroupItemsSource {
        /**
         * Two nulls count as the same item. Two items match only if all seven listed fields are
         * equal, so a change in any of them, such as seen, triggers a diff.
         */
        fun isSameItem(oldItem: PeltedorGroupItem?, newItem: PeltedorGroupItem?): Boolean {
            return oldItem?.groupId == newItem?.groupId &&
                    oldItem?.pinned == newItem?.pinned &&
                    oldItem?.title == newItem?.title &&
                    oldItem?.iconUrl == newItem?.iconUrl &&
                    oldItem?.video == newItem?.video &&
                    oldItem?.badge == newItem?.badge &&
                    oldItem?.seen == newItem?.seen
        }
    }
}

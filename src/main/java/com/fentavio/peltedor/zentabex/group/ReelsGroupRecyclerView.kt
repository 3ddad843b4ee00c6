/*
 * Shows story groups as full-screen pages in a horizontal RecyclerView, with a PagerSnapHelper
 * snapping one page per fling. The inner adapter builds one group view per item, hands it the
 * callbacks assigned on this view, and binds it with the shared item list and cart. Scroll-state
 * changes drive playback: dragging pauses the selected group, and settling on another page sends a
 * swipe analytics event and moves the selection. The selected index is the central shared state,
 * and replacing the item list shifts it past newly inserted groups. The lateinit callbacks must be
 * assigned before the first view holder is created, because onCreateViewHolder reads them.
 */
package com.fentavio.peltedor.zentabex.group

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.children
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.fentavio.peltedor.Story
import com.fentavio.peltedor.StoryGroupType
import com.fentavio.peltedor.data.managers.product.STRCart
import com.fentavio.peltedor.zentabex.config.PeltedorZentaBexConfig
import extensions.getItemOrNull
import extensions.isLayoutRtl
import peltedor.ui.PeltedorZentaBexView
import interaction.UserActionListener
import interaction.WishlistListener
import kotlin.properties.Delegates
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.buildJsonObject
import app.locale.LocalizedResources
import app.story.model.StoryItem
import app.story.model.PeltedorGroupItem
import app.peltedor.ResourceIds
import tracking.AnalyticsEvent
import tracking.StorylyTracker
import viewhelpers.onScrollIdle

internal class ReelsGroupRecyclerView(
    context: Context,
    private val config: PeltedorZentaBexConfig,
    private val localizationManager: LocalizedResources
) : RecyclerView(context) {

    /**
     * Backing field for selectedPeltedorGroupIndex, so the nullable getter never actually returns
     * null.
     */
    private var selectedGroupIndex = 0
    lateinit var peltedorTracker: StorylyTracker
    /**
     * Holds the previous scroll state, so IDLE can tell a settle that followed a fling or snap
     * from a drag released in place.
     */
    private var scrollState = 0

    /**
     * Lazy, so clearGroupItemsDeferred can set layoutManager to null and the selection setter can
     * later reattach this same instance.
     */
    private val linearLayoutManager by lazy { object : LinearLayoutManager(context) {} }

    internal var onSwipe: (() -> Unit)? = null
    internal var onProductsRequested: ((PeltedorGroupItem, StoryItem) -> Unit)? = null
    internal var onWishlistUpdate: WishlistListener? = null
    internal lateinit var onPeltedorActionClicked: (action: Story) -> Unit
    internal lateinit var onStoryLayerInteraction: UserActionListener
    internal lateinit var onStoryConditionCheck: (storyItem: StoryItem) -> Boolean
    internal var onPeltedorGroupStart: ((peltedorGroupItem: PeltedorGroupItem) -> Unit)? = null
    internal lateinit var onPeltedorGroupShown: (peltedorGroupItem: PeltedorGroupItem) -> Unit
    internal var onTutorialStart: (() -> Unit)? = null
    internal lateinit var onClosed: () -> Unit
    internal lateinit var onDismissed: () -> Unit
    internal lateinit var onCompleted: () -> Unit

    lateinit var backgroundLayout: FrameLayout

    /**
     * The setter pushes the cart only to the selected view that is laid out; other views get it
     * when bound or when they become selected.
     */
    var cart: STRCart? = null
        set(value) {
            field = value

            val groupView = findGroupView(selectedPeltedorGroupIndex) ?: return
            groupView.cart = field
        }

    /**
     * Null and out-of-range indices are ignored. The old view is paused before the index changes,
     * because findGroupView looks views up by index. The layout manager is then reattached and the
     * list scrolled. The later calls use safe calls, so they do nothing if no view is laid out at
     * the new position.
     */
    var selectedPeltedorGroupIndex: Int?
        get() = selectedGroupIndex
        set(value) {
            value?.let {
                if (peltedorGroupItems.getItemOrNull(it) != null) {
                    findGroupView(selectedGroupIndex)?.pauseAndRelease()
                    selectedGroupIndex = it

                    layoutManager = linearLayoutManager
                    scrollToPosition(it)
                    findGroupView(selectedPeltedorGroupIndex)?.cart = cart
                    findGroupView(selectedPeltedorGroupIndex)?.peltedorGroupItem?.let(onPeltedorGroupShown)
                    findGroupView(selectedPeltedorGroupIndex)?.onStoryVisible()

                }
            }
        }

    /**
     * Playback state of the selected view, or null when that view is not laid out.
     */
    val state: PeltedorZentaBexView.PlaybackState?
        get() = findGroupView(selectedPeltedorGroupIndex)?.currentState

    /**
     * Runs after each reassignment, not after in-place mutation. Each new groupId found at or
     * before selectedGroupIndex minus the earlier ad count moves the selection up by one, and the
     * threshold is re-read after each increment. Example: old [A, Ad, B, C] with index 3 gives an
     * ad count of 1; new [A, X, Ad, B, C] puts X at 1, which is at most 2, so the index becomes 4,
     * still C.
     */
    var peltedorGroupItems: MutableList<PeltedorGroupItem> by Delegates.observable(ArrayList()) { _, old, new ->

        val oldAdGroupCount = old.filterIndexed { i, peltedorGroupItem ->
            i < selectedGroupIndex && peltedorGroupItem.type == StoryGroupType.Ad
        }.count()
        val oldIds = old.map { it.groupId }
        new.filter {
            oldIds.contains(it.groupId).not()
        }.forEach {
            new.indexOfFirst { newGroupItem ->
                newGroupItem.groupId == it.groupId
            }.let { newIndex ->
                if (newIndex <= selectedGroupIndex - oldAdGroupCount) {
                    selectedGroupIndex++
                }
            }
        }

        // Throws if the adapter is null or has been replaced by another type.
        val groupAdapter = adapter as PeltedorGroupAdapter
        DiffUtil.calculateDiff(
            GroupDiffCallback(old, new, groupAdapter), true
        ).dispatchUpdatesTo(groupAdapter)

        // Posted to the next main-loop turn, so every bound view is rebound and receives the new
        // list reference in onBindViewHolder.
        Handler(Looper.getMainLooper()).post {
            adapter?.let {
                if (it.itemCount > 0) {
                    it.notifyItemRangeChanged(0, it.itemCount)
                }
            }
        }
    }

    init {
        id = ResourceIds.reelsGroupRecyclerView
        setBackgroundColor(Color.TRANSPARENT)
        setHasFixedSize(true)
        // With a cache size of zero, pages that scroll off go straight to the recycled pool and
        // are rebound when they return.
        setItemViewCacheSize(0)
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO

        contentDescription = ""

        layoutManager = linearLayoutManager
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        adapter = PeltedorGroupAdapter()

        PagerSnapHelper().attachToRecyclerView(this)
        layoutDirection = config.layoutDirection.layoutDirection
        // Only on API 35 and above, system-bar and cutout insets become padding and are consumed,
        // so child views do not receive them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsets ->
                val insets = windowInsets.getInsets(
                    WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
                )
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
                WindowInsetsCompat.CONSUMED
            }
        }
    }

    /**
     * Returns null for a null index, a missing or non-linear layout manager, or a position that is
     * not currently laid out.
     */
    private fun findGroupView(index: Int?): PeltedorZentaBexView? {
        return index?.let {
            return@let layoutManager
                ?.let {
                    it as? LinearLayoutManager
                }
                ?.findViewByPosition(it) as? PeltedorZentaBexView
        }
    }

    /**
     * Calls stopScrolling on the selected view; the idle handling in onScrollStateChanged calls it
     * after each settle.
     */
    fun playSelectedGroup() {
        findGroupView(selectedPeltedorGroupIndex)?.stopScrolling()
    }

    /**
     * If groupItem is absent, indexOf gives -1, so the ad goes in at 0. This mutates the list in
     * place, so the observer does not run and selectedGroupIndex is not shifted.
     */
    fun insertAdGroup(groupItem: PeltedorGroupItem, adGroupItem: PeltedorGroupItem) {
        val index = peltedorGroupItems.indexOf(groupItem) + 1
        peltedorGroupItems.add(index, adGroupItem)

        adapter?.notifyItemInserted(index)
    }

    fun pauseSelectedGroup() {
        findGroupView(selectedPeltedorGroupIndex)?.pausePlayback()
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        // SETTLING is stored at once and again at the end; the later check reads it from a
        // previous call.
        if (state == SCROLL_STATE_SETTLING) {
            scrollState = state
        } else if (state == SCROLL_STATE_IDLE) {
            children.forEach { childView ->
                childView.onScrollIdle()
            }
            if (scrollState == SCROLL_STATE_SETTLING) {
                // Picks the first visible position in RTL and the last one otherwise. When this is
                // -1, the method returns early and scrollState stays SETTLING.
                val touchTargetViewPosition: Int = (layoutManager as? LinearLayoutManager)?.let {
                    if (isLayoutRtl()) it.findFirstVisibleItemPosition() else it.findLastVisibleItemPosition()
                }?.takeIf { it != -1 } ?: return
                val groupView = findGroupView(touchTargetViewPosition)
                // The getter never returns null, so in practice this branch is taken whenever the
                // snapped position differs from the selection.
                if (selectedPeltedorGroupIndex == null || touchTargetViewPosition != selectedPeltedorGroupIndex) {
                    onSwipe?.invoke()
                    // Any missing item returns before the event is sent and before the selection
                    // changes; onSwipe has already fired.
                    val peltedorGroupIndex = selectedPeltedorGroupIndex ?: return
                    val previousPeltedorGroupItem = peltedorGroupItems.getItemOrNull(peltedorGroupIndex) ?: return
                    val peltedorGroupItem = peltedorGroupItems.getItemOrNull(touchTargetViewPosition) ?: return
                    val storyItem = peltedorGroupItem.stories.getItemOrNull(peltedorGroupItem.currentStoryIndex()) ?: return

                    // Example: moving from 2 to 3 gives NextSwiped, and moving from 2 to 1 gives
                    // PreviousSwiped.
                    val swipeType = when {
                        touchTargetViewPosition > peltedorGroupIndex -> AnalyticsEvent.NextSwiped
                        else -> AnalyticsEvent.PreviousSwiped
                    }

                    val targetPeltedorGroupUniqueId = peltedorTracker.groupIdentifier(peltedorGroupItem)
                    val targetPeltedorUniqueId = peltedorTracker.storyIdentifier(storyItem)

                    val previousStoryItem = previousPeltedorGroupItem.currentStory

                    // The event is attributed to the group being left and its current story; the
                    // target is carried only in the payload.
                    peltedorTracker.sendEvent(
                        swipeType,
                        previousPeltedorGroupItem,
                        previousStoryItem,
                        payload = buildJsonObject {
                            // Missing identifiers are sent as explicit JSON null rather than being
                            // omitted.
                            put(
                                "target_story_group_id",
                                targetPeltedorGroupUniqueId ?: JsonNull
                            )
                            put(
                                "target_story_id",
                                targetPeltedorUniqueId ?: JsonNull
                            )
                        },
                    )

                    // Goes through the setter, which pauses the old view and fires
                    // onPeltedorGroupShown for the new one.
                    selectedPeltedorGroupIndex = touchTargetViewPosition
                } else {
                    // Snapped back to the same group, so playback resumes instead of the selection
                    // changing.
                    groupView?.resumePlayback()
                }
                playSelectedGroup()
            } else {
                // Idle reached straight from dragging. With 5 items, a selection at 1 to 3 calls
                // stopSelectedGroup, while 0 and 4 skip it; every case then calls
                // playSelectedGroup.
                selectedPeltedorGroupIndex?.let {
                    if (it > 0 && it < peltedorGroupItems.size - 1) {
                        stopSelectedGroup()
                    }
                } ?: return
                playSelectedGroup()
            }
        } else if (state == SCROLL_STATE_DRAGGING) {
            // Pauses the selected view and resets its action manager before a drag can move it
            // away.
            pauseSelectedGroup()
            findGroupView(selectedPeltedorGroupIndex)?.actionManager?.reset()
        }

        // Recorded so the next call can see which state came before it.
        scrollState = state
    }

    fun clearGroupItemsDeferred() {
        // Deferred to the main looper. Until selectedPeltedorGroupIndex is set again, findGroupView
        // finds nothing.
        Handler(Looper.getMainLooper()).post {
            // Removing the layout manager detaches all views. The assignment below runs the
            // observer, which diffs the old list against an empty one and dispatches the removals.
            layoutManager = null
            peltedorGroupItems = ArrayList()
        }
    }

    /**
     * Calls resumePlayback on the selected view; middle positions use it after a drag ends without
     * a fling.
     */
    fun stopSelectedGroup() {
        findGroupView(selectedPeltedorGroupIndex)?.resumePlayback()
    }

    internal interface GroupAdapterMarker

    private inner class PeltedorGroupAdapter :
        Adapter<PeltedorGroupAdapter.GroupViewHolder>(), GroupAdapterMarker {
        /**
         * The item stored at bind time only becomes peltedorGroupItem once the view is attached,
         * and then its current story is shown.
         */
        override fun onViewAttachedToWindow(holder: GroupViewHolder) {
            super.onViewAttachedToWindow(holder)
            val groupView = holder.groupView
            groupView.peltedorGroupItem = groupView.tempPeltedorGroupItem
            holder.groupView.showCurrentStory()
        }

        override fun onViewDetachedFromWindow(holder: GroupViewHolder) {
            super.onViewDetachedFromWindow(holder)
            val groupView = holder.groupView
            // Merges queued stories into the group. An index beyond the size is appended, and any
            // other index is inserted there. Example: with 3 stories, (5, s) is appended and (1,
            // s) goes in at 1. Entries are applied in iteration order, so earlier inserts shift
            // later indices.
            groupView.pendingGroupItems.forEach { (i, item) ->
                if (i > (groupView.peltedorGroupItem?.stories?.size ?: 0)) {
                    groupView.peltedorGroupItem?.stories?.add(item)
                } else {
                    groupView.peltedorGroupItem?.stories?.add(i, item)
                }
            }
            // Cleared so the same pending stories are not merged again on the next detach.
            groupView.pendingGroupItems.clear()
            holder.groupView.onStoryHidden()
        }

        override fun getItemCount(): Int {
            return peltedorGroupItems.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
            val reelsGroupView = PeltedorZentaBexView(
                context = parent.context,
                peltedorTracker = peltedorTracker,
                config = config,
                localizationManager = localizationManager
            )

            reelsGroupView.layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
            )
            // onClosed and onDismissed are wrapped, so they are read when invoked. The callbacks
            // assigned directly below are copied at creation, so later reassignment does not reach
            // views that already exist.
            reelsGroupView.onClosed = { onClosed() }
            // Lets the group view's bottom-sheet drag stop this list from intercepting the touch
            // stream.
            reelsGroupView.onBottomSheetDrag = {
                requestDisallowInterceptTouchEvent(it)
            }
            reelsGroupView.onDismissed = { onDismissed() }
            reelsGroupView.onPeltedorActionClicked = onPeltedorActionClicked
            reelsGroupView.onStoryLayerInteraction = onStoryLayerInteraction
            reelsGroupView.onStoryConditionCheck = onStoryConditionCheck
            reelsGroupView.onProductsRequested = onProductsRequested
            reelsGroupView.onWishlistUpdate = onWishlistUpdate
            reelsGroupView.onPeltedorGroupStart = onPeltedorGroupStart

            return GroupViewHolder(reelsGroupView)
        }

        override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
            // Every view shares the same list reference; the posted full-range change in the
            // observer refreshes it after a reassignment.
            holder.groupView.peltedorGroupItems = peltedorGroupItems
            holder.groupView.tempPeltedorGroupItem = peltedorGroupItems.getItemOrNull(position)
            holder.groupView.cart = cart
        }

        inner class GroupViewHolder(
            val groupView: PeltedorZentaBexView
        ) : ViewHolder(groupView)
    }
}

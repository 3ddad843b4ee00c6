/*
 * Shows a list of story groups inside this frame and opens a full-screen player dialog for a
 * chosen group, passing the player's events, cart and wishlist requests to host listeners. Data
 * comes from a ReelsDataManager: open reads its cached group list, and loadData and updateData
 * take in new data and push it to the list and to a dialog that is showing. showPreview builds the
 * dialog on demand and shows it, inside a PeltedorDialogFragment when the activity is a
 * FragmentActivity. When the dialog is dismissed, onPeltedorDismissed undoes what showPreview set
 * up. isPeltedorPlaying, isInterrupted, reelsDialog and waitingOpenRequest are shared by these
 * paths. An open call made before data is cached is parked and replayed after the loaded callback.
 */
package com.fentavio.peltedor.zentabex.core

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.net.UrlQuerySanitizer
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.core.provider.FontRequest
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.FontRequestEmojiCompatConfig
import androidx.fragment.app.FragmentActivity
import com.fentavio.peltedor.PlayMode
import com.fentavio.peltedor.R
import com.fentavio.peltedor.Story
import com.fentavio.peltedor.StoryComponent
import com.fentavio.peltedor.StoryGroup
import com.fentavio.peltedor.StoryGroupListOrientation
import com.fentavio.peltedor.ad.PeltedorAdViewProvider
import com.fentavio.peltedor.analytics.PeltedorEvent
import com.fentavio.peltedor.data.managers.product.STRCart
import com.fentavio.peltedor.data.managers.product.STRCartEventResult
import com.fentavio.peltedor.data.managers.product.STRCartItem
import com.fentavio.peltedor.data.managers.product.STRProductItem
import com.fentavio.peltedor.storylypresenter.PeltedorDialogFragment
import com.fentavio.peltedor.zentabex.PeltedorZentaBexInit
import com.fentavio.peltedor.zentabex.VFPlayMode
import com.fentavio.peltedor.zentabex.listener.PeltedorZentaBexListener
import com.fentavio.peltedor.zentabex.listener.PeltedorZentaBexProductListener
import com.fentavio.peltedor.zentabex.reelslist.ReelsListRecyclerView
import ads.AdViewManager
import datasource.FeedDataSource
import app.ui2.AnimatedView
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import localization.LocalizationManager
import log.StorylyLogger
import model.StoryLayer
import app.story.model.PeltedorGroupItem
import app.prefs.LoadCompletedStore
import app.prefs.OnScreenStore
import app.prefs.SeenStateStore
import network.DataSource
import reelsdata.GroupListKey
import reelsdata.ReelsDataManager
import sizing.Size
import peltedor.ui.media.SizeResolver
import tracking.AnalyticsEvent
import tracking.StoryConverter
import tracking.StorylyTracker
import tracking.VisibilityChecker
import app.ui.common.DisplayUtils
import util.getActivity
import app.widgets.PeltedorSettings
import java.lang.ref.WeakReference
import kotlin.collections.IndexedValue
import kotlin.properties.Delegates

/**
 * Peltedor Vertical Feed Main class
 * This class handles below actions
 * - Initialize Peltedor with given data
 * - Handles the Lifecycle
 *
 * @param context The Context the view is running in, through which it can
 *      access the current theme, resources, etc.
 * @param attrs The attributes of the XML tag that is inflating the view.
 * @param defStyleAttr can be used for defining style and it is 0 by default.
 */
@Keep
abstract class STRZentaBexView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Holds the id of a group tapped while not in portrait and the orientation the activity
     * requested before the list forced portrait, so onRestoreInstanceState can reopen the group
     * and revertOrientation can later restore the orientation.
     */
    class SavedState : View.BaseSavedState{
        /**
         * An empty string means no group to reopen, and onRestoreInstanceState then skips the
         * open.
         */
        var selectedGroupId = ""
        /**
         * onSaveInstanceState always overwrites this, writing Int.MIN_VALUE when no earlier
         * orientation was captured; restore maps that value back to null.
         */
        var requestedOrientation: Int = -1

        constructor(source: Parcel) : super(source){
            // Read in the same order as writeToParcel writes
            selectedGroupId = source.readString() ?: ""
            requestedOrientation = source.readInt()
        }

        /**
         * Used when saving: it wraps the parent view state, and the two fields keep their defaults
         * until onSaveInstanceState sets them.
         */
        constructor(superState: Parcelable?) : super(superState)

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The parent state is written first because the Parcel constructor's super(source)
            // reads it back before these two fields.
            super.writeToParcel(dest, flags)
            dest.writeString(selectedGroupId)
            dest.writeInt(requestedOrientation)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SavedState>{
                override fun createFromParcel(source: Parcel): SavedState {
                    return SavedState(source)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * PeltedorInit
     */
    var peltedorZentaBexInit: PeltedorZentaBexInit
        by Delegates.observable(PeltedorZentaBexInit("")) { _, _, _ -> }

    /**
     * Set vertical feed listener
     */
    var peltedorZentaBexListener: PeltedorZentaBexListener? = null

    /**
     * Set vertical feed product listener
     */
    var peltedorZentaBexProductListener: PeltedorZentaBexProductListener? = null

    var peltedorZentaBexAdViewProvider : PeltedorAdViewProvider? = null

    /**
     * Set by pauseStory and cleared by resumeStory and showPreview. While it is true, a dismissal
     * keeps the dialog and its displayed groups for resumeStory and skips saving seen state and
     * resetting ads.
     */
    private var isInterrupted = false
    /**
     * True from the point showPreview starts showing the dialog until onPeltedorDismissed. It
     * makes open fail with "already showing", stops list taps from opening a second player and
     * suspends the focus-driven seen-state refresh.
     */
    private var isPeltedorPlaying = false
    /**
     * Set by the Uri overload of open before it posts the request.
     */
    private var deepLinkPayload: Uri? = null
    /**
     * Newest open request that came in before the peltedorId was set or before group data was
     * cached. loadData replays it after zentaBexLoaded, and a successful open clears it.
     */
    private var waitingOpenRequest: OpenStoryRequest? = null

    /**
     * Created from the view's context on first use. onPeltedorDismissed writes the shown groups'
     * seen state here after an uninterrupted dismissal.
     */
    private val seenStateSharedPreferencesManager: SeenStateStore by lazy {
        SeenStateStore(context)
    }
    /**
     * Backs the check in trackOnScreenEvent that sends the event once per peltedorId.
     */
    private val onScreenEventSharedPreferences: OnScreenStore by lazy {
        OnScreenStore(context)
    }
    /**
     * Backs the check in trackLoadCompletedEvent that sends the event once per request type and
     * peltedorId.
     */
    private val loadCompletedEventSharedPreferences: LoadCompletedStore by lazy {
        LoadCompletedStore(context)
    }


    /**
     * Activity orientation captured before the first forced portrait; null means there is nothing
     * to restore. revertOrientation applies it and clears it.
     */
    private var previousRequestedOrientation: Int? = null
    /**
     * Group index tapped while not in portrait. onSaveInstanceState turns it into a group id so
     * the group can be reopened after the rotation rebuilds the view. A tap made in portrait
     * clears it.
     */
    private var previousSelectedPeltedorGroupIndex: Int? = null
    /**
     * Built on first use with helpers that hold this view. showPreview prepares ads for the groups
     * about to be shown, the dialog reports pinned cells to it, and an uninterrupted dismissal
     * resets it.
     */
    private val adViewManager by lazy {
        AdViewManager(
            AdViewProviderSource(this),
            AdViewCallbackHandler(this)
        )
    }

    /**
     * Holds the cached group list that open reads, along with the fetch calls and the product,
     * cart and wishlist data. It is given this view.
     */
    internal val reelsDataManager: ReelsDataManager by lazy {
        ReelsDataManager(context, this)
    }

    /**
     * Must be set before the list can exist: the reelsListRecyclerView getter returns null while
     * this is null, so setupView and each list call do nothing until then.
     */
    internal var settings: PeltedorSettings? = null

    /**
     * The player dialog. showPreview creates it through setupDialog when it is null. An
     * uninterrupted dismissal drops it, while an interrupted one keeps it so resumeStory can
     * reopen its groups.
     */
    internal var reelsDialog: AnimatedView? = null
    /**
     * Set only on the FragmentActivity path of showPreview, and set back to null on every
     * dismissal.
     */
    private var reelsDialogFragment: PeltedorDialogFragment? = null

    /**
     * Gets the visible area from this view and can refresh the list. Attach, detach, focus changes
     * and the list's visibility callback drive it.
     */
    private val visibilityChecker: VisibilityChecker by lazy {
        VisibilityChecker().apply {
            rectProvider = VisibleRectProvider(this@STRZentaBexView, context)
            listRefresher = ReelsListRefresher(this@STRZentaBexView)
        }
    }

    /**
     * The same tracker is handed to the list and to the dialog.
     */
    private val reelsTracker by lazy { StorylyTracker(context, this) }
    private val localizationManager by lazy { LocalizationManager(context) }
    /**
     * Backing field for the reelsListRecyclerView getter; setting it to null makes the next read
     * build a new list with the current config and settings.
     */
    private var _reelsListRecyclerView: ReelsListRecyclerView?
        by Delegates.observable<ReelsListRecyclerView?>(null) { _, _, _ -> }
    /**
     * Its scope is bound to this view. resolveSize feeds it the view's current width and height,
     * and setupView reads resolvesHeight and resolvesWidth to decide which of this view's
     * dimensions to set.
     */
    private val sizeResolver: SizeResolver by lazy {
        SizeResolver().apply {
            scope = FeedScope(this@STRZentaBexView)
        }
    }
    /**
     * Held weakly so this view does not keep an activity alive; setupView looks the activity up
     * again from the context.
     */
    var activity: WeakReference<Activity>? = null

    init {
        DisplayUtils.initialize(context)

        // With splitting off, touch events of one gesture are not split between children, so a
        // second finger cannot start a separate gesture on another child.
        setMotionEventSplittingEnabled(false)

        activity = WeakReference(context.getActivity())

        // Runs once per construction; EmojiCompat is configured here only when the check in
        // setupEmojiCompat throws IllegalStateException.
        setupEmojiCompat()
    }

    /**
     * open specific storyGroup.
     *
     * @param groupId is the storyGroup ID value.
     * @param storyId is the story ID value.
     * @param play is the play mode value.
     *
     * @return true if storyGroup can be opened.
     */
    @JvmOverloads
    fun open(
        groupId: String,
        storyId: String? = null,
        play: VFPlayMode = VFPlayMode.Default
    ): Boolean {
        // The work is posted to the main thread, so this always returns true. Failures arrive
        // through zentaBexShowFailed.
        val handler = android.os.Handler(Looper.getMainLooper())
        // Posting lets callers use any thread and delays the work until the main loop's current
        // work is done; false marks the request as coming from the public API.
        handler.post {
            this.open(groupId, storyId, play, false)
        }

        return true
    }

    /**
     * Does the open on the main thread: checks the data, resolves the group and the starting
     * story, applies the play mode and calls showPreview. Each false return is preceded by a
     * zentaBexShowFailed report.
     */
    private fun open(
        groupId: String,
        storyId: String?,
        play: VFPlayMode,
        internalCall: Boolean
    ): Boolean {
        // The unchecked cast expects the cache to hold a List<PeltedorGroupItem> under
        // GroupListKey; null means nothing has been loaded yet.
        val storyGroups =
            reelsDataManager.dataCache.get(GroupListKey) as List<PeltedorGroupItem>?

        if (peltedorZentaBexInit.peltedorId.isBlank() || storyGroups == null) {
            // When the peltedorId is blank or no data is cached yet, the request is parked and
            // replayed from loadData. A later call replaces an earlier parked one. It returns true
            // because the outcome is not known yet.
            waitingOpenRequest = OpenStoryRequest(
                storyGroupId = groupId,
                storyId = storyId,
                play = play,
                internalCall = internalCall
            )

            return true
        }

        // Data has loaded but holds no groups, so the request is rejected instead of being parked.
        if (storyGroups.isEmpty()) {
            onStoryShowFailed("Vertical feed cannot be played due to empty data")
            return false
        }

        // Only one player at a time; the request is rejected, not queued.
        if (isPeltedorPlaying) {
            onStoryShowFailed("Vertical feed is already showing")
            return false
        }

        // The group is matched by id, and its index is its position in the full cached list.
        val selectedStoryGroupWithIndex =
            storyGroups.withIndex().firstOrNull { it.value.id == groupId }

        if (selectedStoryGroupWithIndex == null) {
            onStoryShowFailed("Vertical feed cannot be played due to invalid/inactive vertical feed group")
            return false
        }

        var storyGroupIndex = selectedStoryGroupWithIndex.index

        val selectedStoryGroup = selectedStoryGroupWithIndex.value

        // Inactive stories are dropped first, so storyIndex counts active stories only. Example:
        // stories [A inactive, B, C] with storyId C gives index 1.
        val activeStories = selectedStoryGroup.stories.filter { it.isActive }

        val selectedStoryWithIndex = activeStories.withIndex()
            .firstOrNull { it.value.id == storyId }
            ?: when {
                // A storyId that matches no active story fails, and Feed mode fails whenever no
                // story matched, because it plays exactly one story.
                storyId != null
                        || play == VFPlayMode.Feed
                -> {
                    onStoryShowFailed("Vertical feed cannot be played due to invalid/inactive vertical feed item")
                    return false
                }
                else -> {
                    // Without a storyId, playback starts at the first unseen active story, or at
                    // the first active story (index 0) when all are seen. Example: active [seen,
                    // unseen, unseen] gives index 1.
                    val firstUnseen = activeStories.withIndex().firstOrNull { story ->
                        !story.value.isSeen
                    } ?: activeStories.firstOrNull()?.let { firstStory ->
                        IndexedValue(
                            0,
                            firstStory
                        )
                    }
                    // Reached only when the group has no active stories at all.
                    firstUnseen ?: run {
                        onStoryShowFailed("Vertical feed cannot be played due to invalid/inactive vertical feed item")
                        return false
                    }

                }
            }

        val storyIndex = selectedStoryWithIndex.index
        val story = selectedStoryWithIndex.value

        // By default the whole list is shown, starting at the selected group's position.
        var activePeltedorGroupItems = storyGroups
        var activePeltedorGroupIndex = storyGroupIndex

        when (play) {
            // FeedGroup shows this group alone, starting at the resolved story.
            VFPlayMode.FeedGroup -> {
                selectedStoryGroup.selectedStoryIndex = storyIndex
                activePeltedorGroupItems = listOf(selectedStoryGroup)
                activePeltedorGroupIndex = 0
            }
            VFPlayMode.Feed -> {
                // Feed replaces the group's stories with the one resolved story, so the start
                // index becomes 0 and only that group is shown.
                selectedStoryGroup.replaceStories(mutableListOf(story))

                selectedStoryGroup.selectedStoryIndex = 0
                activePeltedorGroupItems = listOf(selectedStoryGroup)
                activePeltedorGroupIndex = 0
            }
            // Default keeps the full list and the group's index in it, and sets the group's start
            // story.
            VFPlayMode.Default -> {
                selectedStoryGroup.selectedStoryIndex = storyIndex
            }

            else -> {
                // Any other mode keeps the full list but starts at group index 0.
                activePeltedorGroupIndex = 0
            }
        }

        // Cleared before showing so the replay in loadData cannot reopen this group a second time.
        waitingOpenRequest = null

        // The list built here is passed on, so showPreview arranges it instead of the list view's
        // own items.
        showPreview(
            activePeltedorGroupIndex,
            activePeltedorGroupItems,
            play,
            null,
            false
        )

        return true
    }

    /**
     * open specific by Uri
     *
     * @param payload Deep link payload carrying the group ID in "g", the optional story ID in "s"
     *      and the optional play mode in "play" query parameters.
     *
     * @return true if the payload holds a group ID.
     */
    @JvmOverloads
    fun open(
        payload: Uri
    ): Boolean {
        // Parses the payload's query. Example: a Uri ending in "?g=12&s=7" gives groupId "12",
        // storyId "7" and no play value.
        val sanitizedUrl = UrlQuerySanitizer(payload.toString())

        // Without "g", false is returned and nothing is posted or stored.
        val groupId = sanitizedUrl.getValue("g") ?: return false
        val storyId = sanitizedUrl.getValue("s")

        // A missing play parameter becomes the string "default" before it goes to getFromValue.
        val play = VFPlayMode.getFromValue(sanitizedUrl.getValue("play") ?: "default")

        this.deepLinkPayload = payload

        val handler = android.os.Handler(Looper.getMainLooper())
        // This posts to the public overload, which posts again, so the actual open runs two
        // main-loop turns later.
        handler.post {
            this.open(groupId, storyId, play)
        }

        return true
    }

    /**
     * close specific storyGroup - storyGroup ID value is dynamic.
     */
    @JvmOverloads
    fun closeStory(
        peltedorGroupTransitionAnim : Int? = null
    ){
        // Nothing is shown, so there is nothing to close.
        if (reelsDialog == null) return

        // Passes false where pauseStory passes true, along with the optional animation. closeStory
        // leaves isInterrupted unchanged, so the dismissal cleanup follows whatever that flag
        // already is.
        reelsDialog?.close(false,peltedorGroupTransitionAnim)
    }

    /**
     * Wraps a manager fetch so that, once it completes, a call to the list is posted to this
     * view's queue before the caller's completion runs; action is passed through unchanged.
     */
    private fun fetchData(requestType: DataSource, action: (() -> Unit)?, completion: (() -> Unit)?) {
        val onCompletion: () -> Unit = {
            post { reelsListRecyclerView?.x1(0) }
            completion?.invoke()
        }
        reelsDataManager.fetch(requestType, action, onCompletion)
    }

    /**
     * Builds the list on first read and caches it. It returns null until settings is set, and it
     * captures the config and settings at build time, which is why setupView drops it and rebuilds
     * it.
     */
    private val reelsListRecyclerView: ReelsListRecyclerView?
        get() {
            val settings = settings ?: return null
            var view = _reelsListRecyclerView

            if (view == null) {
                view = ReelsListRecyclerView(
                    context,
                    peltedorZentaBexInit.config,
                    settings,
                    reelsTracker,
                    localizationManager
                ).also {
                    // A tap first forces portrait. The preview opens only if the device is already
                    // in portrait and nothing is playing. Otherwise updateOrientation remembers
                    // the index, and the save and restore pair reopens the group after the
                    // rotation.
                    it.setOnPeltedorGroupSelected { _, selectedIndex ->

                        this.updateOrientation(selectedIndex)

                        if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT && !isPeltedorPlaying) {
                            // Cleared so a later state save does not reopen the group that is
                            // being opened now.
                            this.previousSelectedPeltedorGroupIndex = null
                            // No item list is passed, so showPreview arranges the list view's own
                            // items around the tapped index.
                            this.showPreview(
                                selectedIndex,
                                null,
                                null,
                                null,
                                false
                            )
                        }
                    }
                    it.setOnVisibilityCheck { this.visibilityChecker.checkVisibility() }
                    it.setOnBarViewed {
                        this.reelsDataManager.onBarViewed()
                    }

                }
                // Cached so later reads return this same instance.
                _reelsListRecyclerView = view
            }
            return view
        }

    /**
     * loadData action.
     *
     * @param peltedorGroupList data that holds story group list.
     */
    internal fun loadData(peltedorGroupList: List<PeltedorGroupItem>, requestType: DataSource, source: FeedDataSource, requestTime: Long) {
        // Both trackers send at most once per key, so repeated loads add no duplicate events.
        trackOnScreenEvent()
        trackLoadCompletedEvent(source, requestTime, requestType)

        // Converted to the public StoryGroup model before it is handed to the listener.
        val peltedorData = peltedorGroupList.map { it.toStoryGroup() }

        // Listener calls are posted to the main thread. The parked open request runs after
        // zentaBexLoaded, so the host sees the data first.
        Handler(Looper.getMainLooper()).post {
            peltedorZentaBexListener?.zentaBexLoaded(
                this,
                peltedorData.map { StoryConverter.toZentaBexGroup(it) },
                source.toPublicSource()
            )

            // Open request with storyGroup
            this.waitingOpenRequest?.let { open ->
                this.open(open.storyGroupId, open.storyId, open.play, open.internalCall)
            }
        }

        // Only after a full data load (the request type refresh uses) that carries products: a
        // ProductFallbackUpdate fetch follows, and when it completes the manager's product list
        // goes to zentaBexHydration on the main thread.
        if (reelsDataManager.productInfos().isNotEmpty() && requestType == DataSource.PeltedorData) {
            fetchData(DataSource.ProductFallbackUpdate, null) {
                val productInfoList = reelsDataManager.productInfos()
                Handler(Looper.getMainLooper()).post {
                    peltedorZentaBexProductListener?.zentaBexHydration(this, productInfoList)
                }
            }
        }
    }

    /**
     * show failed action.
     *
     * @param reason failed reason.
     */
    private fun onStoryShowFailed(reason: String){
        // Every open failure is reported here; with no listener set, the reason is dropped.
        this.peltedorZentaBexListener?.zentaBexShowFailed(
            this,
            reason
        )
    }

    /**
     * onDismissed action.
     */
    private fun onPeltedorDismissed() {
        // Resumes the list playback that showPreview paused.
        reelsListRecyclerView?.resumePlayback()

        // On a normal dismissal, the shown groups' seen state is stored, a seen-state refresh is
        // fetched and the ads are reset; an interrupted dismissal skips all three.
        if (!isInterrupted) {
            seenStateSharedPreferencesManager.saveSeenState(
                this.reelsDialog?.groupItems() ?: listOf()
            )
            reelsDataManager.fetch(DataSource.SeenStateUpdate)
            adViewManager.reset()
        }

        // Any extra fragments shown over the player are closed along with it.
        reelsDialogFragment?.dismissAllFragments()
        reelsDialogFragment = null

        // Restores the orientation captured before the list forced portrait.
        revertOrientation()

        // Cleared before the listener runs, so an open requested from zentaBexDismissed is not
        // rejected as already showing.
        this.isPeltedorPlaying = false
        this.peltedorZentaBexListener?.zentaBexDismissed(this)

        // An interrupted dismissal keeps the dialog and the displayed groups so resumeStory can
        // reopen the same items.
        if (!isInterrupted) {
            this.reelsDialog = null
            reelsDataManager.updateDisplayedGroups(null)
        }
    }

    /**
     * on story event.
     *
     * @param event story event
     * @param group nullable story group
     * @param story nullable story
     * @param component nullable story event component
     */
    internal fun onZentaBexEvent(event: PeltedorEvent,
                                     group: StoryGroup?,
                                     story: Story?,
                                     component: StoryComponent?) {

        // Each internal model is converted to its public form, and a null argument stays null.
        this.peltedorZentaBexListener?.zentaBexEvent(
            this,
            StoryConverter.toZentaBexEvent(event),
            group?.let { StoryConverter.toZentaBexGroup(it) },
            story?.let { StoryConverter.toZentaBexItem(it) },
            component?.let { StoryConverter.toZentaBexItemComponent(it)  }
        )
    }

    /**
     * on story event.
     *
     * @param event Reels event
     * @param onCartUpdate request update
     * @param onCompleted update request completed callback
     * @param cart cart data
     * @param item cart item data
     */
    internal fun onZentaBexProductEvent(
        event: PeltedorEvent,
        onCartUpdate: ((STRCart?) -> Unit)?,
        onCompleted: ((STRCartEventResult?) -> Unit)?,
        cart: STRCart?,
        item: STRCartItem?
    ) {
        // The three cart-changing events go to zentaBexUpdateCartEvent with a callback: a non-null
        // cart from the host is stored through updateCart, and onCartUpdate then receives the same
        // value, null included. Any other event goes to zentaBexEvent with no group or story.
        when (event) {
            PeltedorEvent.StoryProductUpdated,
            PeltedorEvent.StoryProductAdded,
            PeltedorEvent.StoryProductRemoved -> {
                this.peltedorZentaBexProductListener?.zentaBexUpdateCartEvent(
                    this,
                    StoryConverter.toZentaBexEvent(event),
                    cart,
                    item,
                    { request: STRCart? ->
                        if (request != null) {
                            this.updateCart(request)
                        }
                        onCartUpdate?.invoke(request)
                    },
                    onCompleted
                )
            }
            else -> {
                this.peltedorZentaBexProductListener?.zentaBexEvent(this, StoryConverter.toZentaBexEvent(event))
            }
        }
    }

    /**
     * pause story.
     *
     * @param currentGroupPosition nullable value to pause.
     */
    @JvmOverloads
    fun pauseStory(
        currentGroupPosition: Int? = null){
        // Set even when nothing is shown. showPreview clears it on the next show, and resumeStory
        // clears it before checking for a dialog.
        this.isInterrupted = true

        if(reelsDialog == null) return

        // true marks an interrupting close; because isInterrupted is already set, the dismissal
        // keeps the dialog and skips saving seen state.
        reelsDialog?.close(true, currentGroupPosition)
    }

    /**
     * Called from onSizeChanged with the view's new width and height, together with the config and
     * its style.
     */
    internal fun resolveSize() {
        sizeResolver.resolve(
            peltedorZentaBexInit.config,
            peltedorZentaBexInit.config.peltedorStyle,
            Size(width, height),
            true
        )
    }

    /**
     * resume action.
     *
     * @param currentGroupPosition nullable value to resume after interrupted case.
     */
    @JvmOverloads
    fun resumeStory(
        currentGroupPosition: Int? = null) {
        // Does nothing unless pauseStory ran first.
        if (!this.isInterrupted) return
        this.isInterrupted = false
        // With no kept dialog, there is nothing to reopen; the flag has already been cleared.
        val rcd = this.reelsDialog ?: return
        android.os.Handler(Looper.getMainLooper()).post {
            // Checked when the posted block runs, because another open may have started the player
            // in the meantime.
            if (!isPeltedorPlaying) {
                val index = rcd.groupView().selectedPeltedorGroupIndex
                if (index != null) {
                    // isResuming makes showPreview reuse the dialog's current groups instead of
                    // arranging them again.
                    showPreview(index, null, null, currentGroupPosition, true)
                }
            }
        }
    }

    /**
     * revert back allowed orientation action.
     */
    private fun revertOrientation() {
        // Applied only when a value was captured; if the activity is gone, the request is skipped.
        previousRequestedOrientation?.let {
            val activity = activity?.get()
            activity?.requestedOrientation = it
        }

        // Cleared even when the activity was gone, so the next updateOrientation captures a fresh
        // value.
        previousRequestedOrientation = null
    }

    /**
     * setupDialog action.
     */
    private fun setupDialog() {
        // Falls back to the view's context when no activity is held.
        val activity = activity?.get() ?: context

        // The dialog's callbacks forward to the host listeners, the ad manager and the data
        // manager. The trailing lambda handles wishlist events by wrapping updateWishlist in a
        // WishlistUpdateHandler for the product listener.
        reelsDialog = AnimatedView(
            context = activity,
            themeResId = R.style.PeltedorReelsDialog,
            tracker = reelsTracker,
            sli = peltedorZentaBexInit.config,
            localizationManager = localizationManager,
            onPinnedCellWillAppear = { group ->
                adViewManager.onGroupWillAppear(group)
            },
            onCallToAction = { story: Story ->
                this.peltedorZentaBexListener?.zentaBexActionClicked(
                    this,
                    StoryConverter.toZentaBexItem(story)
                )
            },
            onEvent = { group, story, component ->
                this.peltedorZentaBexListener?.zentaBexUserInteracted(
                    this,
                    StoryConverter.toZentaBexGroup(group),
                    StoryConverter.toZentaBexItem(story),
                    StoryConverter.toZentaBexItemComponent(component)
                )
                reelsDataManager.onUserInteracted(component, reelsDialog?.groupItems())
            },
            imageProvider = this.reelsDataManager::provideImage,
            mapper = this.reelsDataManager::mapProducts,
        ) { event, stProduct, updateWishlist, completed ->
            val request = WishlistUpdateHandler(this, updateWishlist)

            this.peltedorZentaBexProductListener?.zentaBexUpdateWishlistEvent(
                this,
                stProduct,
                StoryConverter.toZentaBexEvent(event),
                request,
                completed
            )
        }.also {
            // Each new dialog starts with the manager's current cart and replaces the wishlist
            // provider's update callback with its own.
            it.cart = reelsDataManager.currentCart()
            reelsDataManager.productManager().wishlistProvider.get().onWishlistUpdated = it::onWishlistUpdated
        }
    }

    private fun setupEmojiCompat() {
        // If the call on the shared EmojiCompat instance throws IllegalStateException, the catch
        // block configures EmojiCompat from a downloadable font request; any other exception
        // propagates.
        try {
            EmojiCompat.get().e()
        } catch (ise : IllegalStateException){
            // The provider authority, package, font query and certificate array resource used to
            // fetch the emoji font.
            val config = FontRequest(
                "com.google.android.gms.fonts",
                "com.google.android.gms",
                "Noto Color Emoji Compat",
                R.array.com_google_android_gms_fonts_certs
            )

            val emojiCompat = FontRequestEmojiCompatConfig(context, config)
                .d(true)
                .b(object : EmojiCompat.InitCallback() {})

            EmojiCompat.h(emojiCompat)
        }
    }

    /**
     * setupView action.
     */
    internal fun setupView() {
        // Rebuild order: read the current list (building it if none exists), copy its items,
        // remove it, clear the cache so the getter builds a new list with current settings, then
        // show the copied items until new data arrives.
        val recyclerView = reelsListRecyclerView

        // Items are deep-copied so the new list shares no objects with the old one. An old list
        // with no non-null items yields four null entries. The value is null when no list could be
        // built.
        val previousLoadingStories = recyclerView?.let { previousView ->
            previousView.peltedorGroupItems.mapNotNull { it?.deepCopy() }
                .ifEmpty { (0 until 4).map { null } }
        }


        recyclerView?.let {
            removeView(it)
        }

        // Forces the getter below to create a new instance.
        _reelsListRecyclerView = null

        reelsListRecyclerView?.apply {
            // Without settings, nothing is added to this view.
            val settings = this@STRZentaBexView.settings ?: return@apply

            // Applies only when the list already has FrameLayout params. A horizontal list gets
            // top and bottom margins, a vertical list gets start and end margins.
            layoutParams?.let { layoutParams ->
                (layoutParams as? FrameLayout.LayoutParams)?.apply {
                    if (settings.groupListSettings.orientation == StoryGroupListOrientation.Horizontal) {
                        topMargin = settings.groupListSettings.topMargin
                        bottomMargin = settings.groupListSettings.bottomMargin
                    } else {
                        marginStart = settings.groupListSettings.startMargin
                        marginEnd = settings.groupListSettings.endMargin
                    }
                }
            }

            // This view's own params, adjusted below and then set again.
            val layoutParams = this@STRZentaBexView.layoutParams

            // With an explicit size, only the axes the resolver handles are set. Example: size
            // 300.0 x 120.7 with only resolvesHeight sets the height to 120, because toInt
            // truncates.
            settings.sizeSettings?.size?.let { size ->

                if (sizeResolver.resolvesHeight) {
                    layoutParams?.height = size.height.toInt()
                }

                if (sizeResolver.resolvesWidth) {
                    layoutParams?.width = size.width.toInt()
                }
            } ?: run {
                // Without a size, the cross axis wraps its content: the height for a horizontal
                // list, the width for a vertical one.
                if (settings.groupListSettings.orientation == StoryGroupListOrientation.Horizontal
                    && sizeResolver.resolvesHeight) {
                    layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }

                if (settings.groupListSettings.orientation == StoryGroupListOrientation.Vertical
                    && sizeResolver.resolvesWidth) {
                    layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }

            // Setting the params again makes the new height and width take effect.
            layoutParams?.let { this@STRZentaBexView.layoutParams = it }

            this@STRZentaBexView.addView(this)

            val contentDescription = this@STRZentaBexView.contentDescription
            // A description set on this view takes priority over the default string resource.
            this.contentDescription = contentDescription ?: resources.getString(R.string.str_accessibility_story_group_list)

            this@STRZentaBexView.activity = WeakReference(context.getActivity())

            // Shows the copied items, or an empty list when there was no list before.
            setPeltedorAdapterData(previousLoadingStories ?: emptyList())
        }
    }

    /**
     * Shows the player dialog at the given index. storyGroups overrides the list's items, play
     * sets the dialog's mode, the animation overrides the default window animation and isResuming
     * reuses the dialog's groups.
     */
    private fun showPreview(
        selectedStoryGroupIndex: Int,
        storyGroups: List<PeltedorGroupItem>?,
        play: VFPlayMode?,
        peltedorGroupTransitionAnim :Int?,
        isResuming: Boolean = false
    ) {
        // List playback stays paused while the player is up; onPeltedorDismissed resumes it.
        reelsListRecyclerView?.pausePlayback()
        // Any show clears a pending interruption, so a later resumeStory does nothing.
        this.isInterrupted = false

        // -1 means no group was selected; that case is only logged together with a stack dump.
        if (selectedStoryGroupIndex != -1) {
            if (reelsDialog == null) {
                setupDialog()
            }

            // A new show arranges the groups around the selected index through arrangeGroups,
            // while a resume takes the dialog's current groups and falls back to the list's items.
            val shownPeltedorGroupItems = if (!isResuming) {
                (storyGroups ?: reelsListRecyclerView?.peltedorGroupItems?.filterNotNull().orEmpty())
                    .let {
                        reelsDataManager.arrangeGroups(
                            it,
                            selectedStoryGroupIndex
                        )
                    }
            } else {
                reelsDialog?.groupItems()
                    ?: reelsListRecyclerView?.peltedorGroupItems?.filterNotNull().orEmpty()
            }

            // Ads are prepared from the latest data before the dialog appears.
            adViewManager.prepareAds(
                reelsDataManager.latestData.get()?.adData, shownPeltedorGroupItems,selectedStoryGroupIndex
            )

            // A given transition animation overrides the default one.
            if(peltedorGroupTransitionAnim!=null) {
                reelsDialog?.window?.setWindowAnimations(peltedorGroupTransitionAnim)
            } else reelsDialog?.window?.setWindowAnimations(R.style.PeltedorReelsDialogAnimation)


            // A live activity is required. Without one, isPeltedorPlaying stays false and only a
            // log line is written.
            val currentActivity: Activity? = activity?.get()
            if (currentActivity != null) {
                if (!currentActivity.isDestroyed && !currentActivity.isFinishing) {

                    // Set before the dialog is visible, so a second open during the show
                    // transition is rejected.
                    isPeltedorPlaying = true

                    /**
                     * support fragment api if provided.
                     */
                    if (currentActivity is FragmentActivity) {
                        // On this path the dialog runs inside a fragment. Groups, play mode and
                        // the selected group are pushed when the fragment starts, and the start
                        // callback removes itself so it runs once.
                        reelsDialogFragment = PeltedorDialogFragment().also { f ->
                                f.setInternalPeltedorDialog(WeakReference(this.reelsDialog))
                                f.setInternalRootView(WeakReference(this.reelsDialog?.binding?.rootLayout))
                                f.setOnFragmentStart {
                                    this.peltedorZentaBexListener?.zentaBexShown(this)
                                    this.reelsDialog?.updateGroupItems(shownPeltedorGroupItems?.toMutableList())
                                    this.reelsDialog?.playMode = play
                                    this.reelsDialog?.showGroup(selectedStoryGroupIndex)
                                    f.setOnFragmentStart(null)
                                }
                                f.setOnFragmentDismiss {
                                    this.onPeltedorDismissed()
                                }
                                f.show(
                                    currentActivity.getSupportFragmentManager().beginTransaction(),
                                    "PeltedorDialogFragment"
                                )
                            }

                    } else if (reelsDialog !== null) {
                        // Plain dialog path: the same setup runs once in the show listener, and
                        // the dismiss listener runs the cleanup and then removes itself.
                        reelsDialog?.setOnShowListener(DialogInterface.OnShowListener { di ->
                            this.peltedorZentaBexListener?.zentaBexShown(this)
                            this.reelsDialog?.updateGroupItems(shownPeltedorGroupItems?.toMutableList())
                            this.reelsDialog?.playMode = play
                            this.reelsDialog?.showGroup(selectedStoryGroupIndex)
                            reelsDialog?.setOnShowListener(null)
                        })
                        reelsDialog?.setOnDismissListener(DialogInterface.OnDismissListener { di ->
                            this.onPeltedorDismissed()
                            reelsDialog?.setOnDismissListener(null)
                        })
                        reelsDialog?.show()
                    }
                } else {
                    StorylyLogger.warn("Activity states are isDestroyed:" +
                            "${currentActivity.isDestroyed} isFinishing:${currentActivity.isFinishing}")
                    // The player will not appear, so the orientation is restored right away.
                    revertOrientation()
                }
            } else {
                StorylyLogger.error("WeakReference does not hold an Activity")
            }
        } else {
            StorylyLogger.warn("Invalid index to show story.")
            // Prints the current call stack to standard error to show where the bad index came
            // from.
            Thread.dumpStack()
        }
    }

    private fun trackLoadCompletedEvent(source: FeedDataSource, requestTime: Long, requestType: DataSource) {
        // Load completed is sent once per request type and peltedorId. It is marked as sent before
        // it is tracked.
        val isLoadCompletedSent = loadCompletedEventSharedPreferences.isSent(
            requestType,
            peltedorZentaBexInit.peltedorId
        )

        if (isLoadCompletedSent) {
            return
        }

        loadCompletedEventSharedPreferences.markSent(
            requestTime,
            requestType,
            peltedorZentaBexInit.peltedorId
        )

        // The three values are the data source value, the request type name and the milliseconds
        // elapsed since requestTime; a request started 850 ms ago records 850.
        val eventParameters = buildJsonObject {
            put("d_s", source.value)
            put("r_t", requestType.name)
            put("p_d", System.currentTimeMillis() - requestTime)
        }

        reelsTracker.trackEvent(
            AnalyticsEvent.LoadCompleted,
            eventParameters = eventParameters
        )
    }

    private fun trackOnScreenEvent() {
        // On screen is sent once per peltedorId.
        val isOnScreenSent = onScreenEventSharedPreferences.isSent(
            peltedorZentaBexInit.peltedorId
        )

        if (isOnScreenSent) {
            return
        }

        onScreenEventSharedPreferences.markSent(
            peltedorZentaBexInit.peltedorId
        )

        reelsTracker.trackEvent(AnalyticsEvent.OnScreen)
    }

    /**
     * Takes new data for the list and the open dialog. A null or empty layer becomes four null
     * entries, so the list is never given an empty list.
     */
    internal fun updateData(storyLayer: StoryLayer?, requestType: DataSource) {
        val orderedStoryGroupItems =
            storyLayer?.groupItems.orEmpty().ifEmpty {
                (0 until 4).map { null }
            }

        Handler(Looper.getMainLooper()).post {
            // The style and the list are updated on the main thread, in the same posted block as
            // the dialog merge.
            this.peltedorZentaBexInit.config.peltedorStyle = storyLayer?.peltedorStyle

            reelsListRecyclerView?.setPeltedorAdapterData(orderedStoryGroupItems)
            reelsDialog?.apply {
                if (isShowing) {
                    val currentPlayMode = playMode ?: PlayMode.Default
                    // Only a conditional update in Default play mode changes the groups of a
                    // showing dialog; other updates leave the shown groups as they are.
                    if (requestType == DataSource.ConditionalDataUpdate && currentPlayMode == PlayMode.Default) {
                        val peltedorGroupItems = orderedStoryGroupItems.filterNotNull()

                        // Groups are compared by id; groups missing from the new data stay in the
                        // dialog.
                        val prevPeltedorGroupIdList = groupItems().map { it.id }
                        val addedGroups = peltedorGroupItems.filter { it.id !in prevPeltedorGroupIdList }

                        val currentGroups = groupItems().toMutableList()

                        // Pinned groups keep their current positions as indexes and are put back
                        // after the new groups are placed.
                        val pinnedGroups = currentGroups.withIndex().filter { it.value.isPinned }
                            .toMutableList()

                        val unpinnedGroups = currentGroups.filterNot { it.isPinned }
                            .toMutableList()

                        // A new group with a targetIndex goes to that position among the unpinned
                        // groups. It is appended when the index is missing or past the end.
                        addedGroups.forEach { group ->
                            val targetPinnedIndex = group.targetIndex
                            when {
                                targetPinnedIndex == null -> unpinnedGroups.add(group)
                                targetPinnedIndex >= unpinnedGroups.size -> unpinnedGroups.add(group)
                                else -> unpinnedGroups.add(targetPinnedIndex, group)
                            }
                        }

                        // Pinned groups are put back at their old indexes in ascending order.
                        // Example: current [P0, A, B] with P0 pinned and new N targeting 0 gives
                        // unpinned [N, A, B], then [P0, N, A, B].
                        pinnedGroups.forEach { pinnedGroup ->
                            when (val targetPinnedIndex = pinnedGroup.index) {
                                in 0 until unpinnedGroups.size -> unpinnedGroups.add(targetPinnedIndex, pinnedGroup.value)
                                else -> unpinnedGroups.add(pinnedGroup.value)
                            }
                        }

                        updateGroupItems(unpinnedGroups)
                    }
                }
            }

        }
    }

    /**
     * The original orientation is captured only on the first call, so repeated taps do not record
     * the forced portrait as the one to restore.
     */
    private fun updateOrientation(currentGroupPosition: Int) {
        if (previousRequestedOrientation == null) {
            previousRequestedOrientation = this.activity?.get()?.requestedOrientation
        }

        // The index is kept only when not in portrait, because forcing portrait then rebuilds the
        // view and the group has to be reopened from saved state.
        if (context.resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
            previousSelectedPeltedorGroupIndex = currentGroupPosition
        }

        val activity = this.activity?.get()
        // Portrait is requested on every tap.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Removes the active external fragment view(tab, etc. or custom ones) from the ui.
     */
    fun dismissAllExternalFragment() {
        // The fragment exists only on the FragmentActivity path of showPreview.
        if(activity?.get() is FragmentActivity)
            this.reelsDialogFragment?.dismissAllFragments()
    }

    /**
     * Removes the active external view(tab, etc. or custom ones) from the ui.
     */
    fun dismissExternalActionView() {
        // Only while the player is shown. Removing the view resumes the dialog's playback and
        // frees the slot for another external view.
        if(this.isPeltedorPlaying) {
            this.reelsDialog?.apply {
                externalView?.let { shownView ->
                    binding.contentContainer.removeView(shownView)
                    resumePlayback()
                    externalView = null
                }
            }
        }
    }

    /**
     * Removes the latest external fragment(tab, etc. or custom ones) from the ui.
     */
    fun dismissExternalFragment() {
        if(activity?.get() is FragmentActivity)
            this.reelsDialogFragment?.dismissLatestFragment()
    }

    /**
     * Setter for setting content description for accessibility.
     */
    fun setPeltedorContentDescription(contentDescription: String){
        reelsListRecyclerView?.contentDescription = contentDescription
    }

    /**
     * Adds a view(tab bar, custom views) atop the ui.
     */
    fun showExternalActionView(externalActionView: View) {
        if(this.isPeltedorPlaying) {
            this.reelsDialog?.apply {
                // At most one external view: a second call is ignored while one is shown.
                if (externalView == null) {
                    externalView = externalActionView
                    val feedGroupView = groupView()
                    feedGroupView.pausePlayback()
                    // Pauses playback, hides the current group's actions, and adds the view with
                    // width and height -1, which is MATCH_PARENT.
                    feedGroupView.groupViewAt(feedGroupView.selectedPeltedorGroupIndex)?.actionManager?.hideActions()
                    binding.contentContainer.addView(externalActionView, -1, -1)
                }
            }
        }
    }

    /**
     * hydrateProducts. Afterwards, products associated with Story or StoryGroup are hydrated.
     *
     * @param products changed product
     */
    fun hydrateProducts(products: List<STRProductItem>) {
        // The product update runs as the action of a ProductDataUpdate fetch, so the list call
        // posted by fetchData follows it.
        fetchData(DataSource.ProductDataUpdate, { reelsDataManager.updateProducts(products) }, null)
    }

    /**
     * hydrateWishlist. It is used to change wishlist status of STProductItem from Story.
     *
     * @param products changed wishlist products
     */
    fun hydrateWishlist(products: List<STRProductItem>) {
        reelsDataManager.hydrateWishlist(products)
    }

    /**
     * onAttachedToWindow
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        visibilityChecker.onAttached()
    }

    /**
     * onDetachedFromWindow
     */
    override fun onDetachedFromWindow() {
        // List playback is released before the parent detaches.
        _reelsListRecyclerView?.releasePlayback()
        super.onDetachedFromWindow()
        visibilityChecker.onDetached()
    }

    /**
     * onRestoreInstanceState
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        // State that is not SavedState goes to the parent unchanged.
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }

        super.onRestoreInstanceState(state.superState)
        // Int.MIN_VALUE is the marker onSaveInstanceState writes for no captured orientation.
        previousRequestedOrientation = if (state.requestedOrientation == Int.MIN_VALUE) null else state.requestedOrientation

        // Reopens the saved group unless the player was paused. The call goes to the private open
        // directly, so it is parked if data is not cached yet.
        if (state.selectedGroupId != null && !isInterrupted && state.selectedGroupId != "") {
            this.open(state.selectedGroupId, null, VFPlayMode.Default, false)
        }
    }

    /**
     * onSaveInstanceState
     */
    override fun onSaveInstanceState(): Parcelable {
        val superState: Parcelable? = super.onSaveInstanceState()
        val savedState = SavedState(superState)

        // The tapped index becomes a group id from the current list; an index out of range saves
        // an empty string.
        if (previousSelectedPeltedorGroupIndex != null) {
            savedState.selectedGroupId =
                reelsListRecyclerView?.peltedorGroupItems?.getOrNull(previousSelectedPeltedorGroupIndex!!)?.id
                    ?: ""
        }

        // Int.MIN_VALUE marks that no orientation was captured.
        savedState.requestedOrientation = previousRequestedOrientation ?: Integer.MIN_VALUE
        return savedState
    }

    /**
     * onSizeChanged
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Recomputes sizing for each new width and height.
        resolveSize()
    }

    /**
     * onWindowFocusChanged
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // While the player is shown, the seen-state refresh and the visibility update are skipped.
        if (!isPeltedorPlaying) {
            reelsDataManager.fetch(DataSource.SeenStateUpdate)
            visibilityChecker.onWindowFocusChanged(hasWindowFocus)
        }

        // List playback follows window focus.
        if (hasWindowFocus) {
            _reelsListRecyclerView?.resumePlayback()
        } else {
            _reelsListRecyclerView?.pausePlayback()
        }
    }

    fun refresh() {
        // Full data reload; when it brings products, loadData starts the product fallback fetch.
        fetchData(DataSource.PeltedorData, null, null)
    }

    /**
     * updateCart action in manage cart products.
     *
     * @param cart Current cart
     */
    fun updateCart(cart: STRCart) {
        // The cart is stored in the manager, where setupDialog reads it for the next dialog.
        reelsDataManager.updateCart(cart)
    }

    /**
     * Keeps an open call's arguments so loadData can replay it once data is cached.
     */
    private data class OpenStoryRequest(
        val storyGroupId: String,
        val storyId: String?,
        val play: VFPlayMode,
        val internalCall: Boolean
    )
}

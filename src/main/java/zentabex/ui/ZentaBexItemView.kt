/*
 * Inflates a vertical feed item layout into holder and keeps its title, footer pager, seek bar and
 * bottom overlay in step with the current story and item. Assigning a non-null peltedorItem
 * refreshes the whole view. Video items show the seek bar and other items show the footer pager.
 * FooterView and FeedStoryProgress are built lazily on first use. All the lateinit callbacks must
 * be assigned before the first non-null item is set, because that first access builds the seek bar
 * from them. fadeIn and fadeOut animate the bottom overlay and record the result in footerState.
 */
package zentabex.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.locale.LocalizedResources
import app.story.model.StoryItem
import app.story.model.PeltedorGroupItem
import app.peltedor.DimensionIds
import app.peltedor.StringResourceIds
import com.fentavio.peltedor.StoryType
import com.fentavio.peltedor.zentabex.config.PeltedorZentaBexConfig
import databinding.VerticalFeedItemBinding
import kotlin.properties.Delegates
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import overlay.OverlayVisibility
import peltedor.ui.FeedStoryProgress

internal class ZentaBexItemView(
        private val holder: ViewGroup,
        private val localizationManager: LocalizedResources,
        private val config: PeltedorZentaBexConfig,
) {
    private val binding =
            VerticalFeedItemBinding.inflate(LayoutInflater.from(holder.context))

    /**
     * Set this before peltedorItem, because the item observer reads the story's title and hands
     * the story to the footer view.
     */
    var story: PeltedorGroupItem? = null
    /**
     * Only a non-null assignment triggers a refresh; setting null leaves the views as they were.
     */
    internal var peltedorItem: StoryItem? by StoryItemObserver()


    /**
     * The fade methods update this when an animation starts, not when it ends.
     */
    var footerState = OverlayVisibility.SHOW

    init {
        holder.addView(binding.root)
    }

    private val footerView = lazy {
        FooterView(
                footerView = binding.rlsFooterPagerView, config = config
        )
    }

    /**
     * Each callback is copied here once, so reassigning a lateinit callback after the first access
     * never reaches the seek bar. If any callback is unset at that point,
     * UninitializedPropertyAccessException is thrown.
     */
    val seekBar = lazy {
        FeedStoryProgress(
                seekBarView = binding.reelsSeekBarView,
                config = config,
        ).apply {
            onTimeCompleted = onComplete
            onUserSeek = this@ZentaBexItemView.onUserSeek
            onSeekStarted = onUserSeekStarted
            onSeekEnded = onUserSeekEnded
            onSeekProgressChanged = this@ZentaBexItemView.onSeekProgressChanged
            onTimeUpdated = this@ZentaBexItemView.onTimeUpdated
        }
    }

    lateinit var onComplete: () -> Unit
    lateinit var onUserSeek: (time: Long) -> Unit
    lateinit var onUserSeekStarted: () -> Unit
    lateinit var onUserSeekEnded: () -> Unit
    lateinit var onSeekProgressChanged: (time: Long) -> Unit
    lateinit var onTimeUpdated: (current: Long, total: Long) -> Unit

    /**
     * The index is zero-based. For index 2 in a story of 5 items, the description is formatted
     * with 3 and 5. A null story or index passes null in its place.
     */
    var peltedorCurrentIndex: Int? by Delegates.observable(null) { _, _, newValue ->
        footerView.value.currentIndex = newValue

        binding.rlsFooterPagerView.contentDescription = localizationManager.getLocalizedString(
                resId = StringResourceIds.D,
                formatArgs = arrayOf(
                        peltedorCurrentIndex?.plus(1),
                        story?.items?.size
                )
        )
    }


    fun setFooterVisible(visible: Boolean) {
        with(binding.bottomView) {
            if (visible) {
                fadeIn()
            } else {
                fadeOut()
            }
        }
    }

    /**
     * Only LongVideo and Video count as video; a null item gives false.
     */
    fun isVideoItem(): Boolean {
        return peltedorItem?.type == StoryType.LongVideo || peltedorItem?.type == StoryType.Video
    }

    private inner class StoryItemObserver : ObservableProperty<StoryItem?>(initialValue = null) {
        override fun afterChange(property: KProperty<*>, oldValue: StoryItem?, newValue: StoryItem?) {
            newValue?.let {
                // Each new item starts with the seek bar reset, even when the item is not a video.
                seekBar.value.reset()
                binding.reelsSeekBarView.isVisible = isVideoItem()
                binding.rlsFooterPagerView.isVisible = !isVideoItem()
                with(binding.titleView) {
                    this.text = story?.title
                    this.typeface = config.story.titleTypeface
                    this.isVisible = config.peltedorStyle?.titleVisible ?: config.story.isTitleVisible
                }

                // This uses the same title visibility rule as above: a hidden title gives the
                // bottom view the DimensionIds.c height, and a visible title gives the
                // DimensionIds.b height.
                if (!(config.peltedorStyle?.titleVisible ?: config.story.isTitleVisible)) {
                    binding.bottomView.layoutParams.height =
                            holder.resources.getDimensionPixelSize(DimensionIds.c)
                } else {
                    binding.bottomView.layoutParams.height =
                            holder.resources.getDimensionPixelSize(DimensionIds.b)
                }

                footerView.value.story = story

                seekBar.value.seekBar.isVisible = config.zentaBexStyling.isProgressBarVisible
                // Non-video items are never handed to the seek bar, so it keeps its reset state
                // while hidden.
                if (isVideoItem()) {
                    seekBar.value.peltedorItem = peltedorItem
                }
            }
        }
    }


    private fun View.hideView() {
        visibility = View.GONE
    }

    /**
     * This changes only footerState and leaves the receiver view untouched.
     */
    private fun View.markHidden() {
        footerState = OverlayVisibility.HIDE
    }

    /**
     * Cancelling first stops a running fade-in. ViewPropertyAnimator skips end actions on cancel,
     * so a fade-out cancelled by a later fade-in never sets the view to GONE.
     */
    fun fadeOut(view: View = binding.bottomView) {
        with(view) {
            this.animate().cancel()
            this.animate()
                    .alpha(0.0f)
                    .setDuration(200)
                    .withStartAction { markHidden() }
                    .withEndAction { hideView() }
        }
    }

    private fun View.markShown() {
        footerState = OverlayVisibility.SHOW
        visibility = View.VISIBLE
    }

    /**
     * The view is made VISIBLE as the animation starts, and alpha rises from its current value
     * over 200 ms.
     */
    fun fadeIn(view: View = binding.bottomView) {
        with(view) {
            this.animate().cancel()
            this.animate()
                    .alpha(1.0f)
                    .setDuration(200)
                    .withStartAction { markShown() }
        }
    }
}

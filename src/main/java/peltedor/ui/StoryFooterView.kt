/*
 * Builds and drives a footer overlay attached to a holder view: a title with a sponsor or ad
 * badge, a close button and a position indicator. Assigning peltedorGroupItem binds the title, the
 * badge and the close button. Assigning peltedorCurrentIndex refreshes the indicator. Showing and
 * hiding fade the root over 200 ms and set overlayVisibility as each fade starts. onClosed must be
 * assigned before the close button is tapped.
 */
package peltedor.ui

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.locale.LocalizedResources
import app.story.model.PeltedorGroupItem
import app.peltedor.DrawableIds
import app.peltedor.StringResourceIds
import app.ui.common.dpToPx
import com.fentavio.peltedor.StoryGroupType
import com.fentavio.peltedor.zentabex.config.PeltedorZentaBexConfig
import databinding.StoryFooterBinding
import drawables.BackgroundDrawables
import g.a_2
import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty
import overlay.OverlayVisibility
import sponsor.SponsorDialog

internal class StoryFooterView(
    private val holder: ViewGroup,
    private val config: PeltedorZentaBexConfig,
    private val localizationManager: LocalizedResources
) {


    /**
     * The binding is inflated without a parent; init attaches its root to holder.
     */
    private val binding = StoryFooterBinding.inflate(LayoutInflater.from(holder.context))

    /**
     * A null assignment returns early, so clearing the group leaves the previous title, badge and
     * close button in place.
     */
    private val storyGroupItemDelegate: ReadWriteProperty<Any?, PeltedorGroupItem?> =
        Delegates.observable<PeltedorGroupItem?>(null) { _, _, value ->
            value ?: return@observable

            bindGroupItem()
            bindCloseButton()
        }


    /**
     * This runs on every assignment, including null or an unchanged value. It reads
     * peltedorGroupItem, so the group must be set first for a correct count.
     */
    private val currentIndexDelegate: ReadWriteProperty<Any?, Int?> =
        Delegates.observable<Int?>(null) { _, _, _ ->
            val groupItem: PeltedorGroupItem? = peltedorGroupItem
            // With no group, or with zero or one story, the indicator is hidden. For example, 5
            // stories at index 2 fill the format with 3 and 5.
            val storyItemCount: Int = groupItem?.storyItems?.size ?: 0

            binding.reelsIndicatorContainer.visibility =
                if (storyItemCount <= 1) View.GONE else View.VISIBLE

            // The index is zero-based, so 1 is added for display; a null index passes null into
            // the format.
            binding.reelsIndicatorText.text = holder.context.getString(
                StringResourceIds.storyIndicatorFormat,
                peltedorCurrentIndex?.plus(1),
                storyItemCount
            )
            // The indicator background is rebuilt on every index assignment, with a translucent
            // colour and 12 dp corners.
            binding.reelsIndicatorContainer.background = BackgroundDrawables.create(
                view = binding.reelsSponsoredLayout,
                backgroundColor = Color.parseColor("#33000000"),
                cornerRadius = 12.dpToPx()
            )
        }

    var peltedorCurrentIndex: Int? by currentIndexDelegate

    internal var peltedorGroupItem: PeltedorGroupItem? by storyGroupItemDelegate

    /**
     * Called by the close button's listener. Reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onClosed: () -> Unit

    lateinit var overlayVisibility: OverlayVisibility

    /**
     * Each call cancels the running fade on the root, so rapid toggles end in the state of the
     * last call.
     */
    fun setVisibleAnimated(show: Boolean) {
        if (show) {
            binding.root.fadeIn()
        } else {
            binding.root.fadeOut()
        }
    }


    /**
     * Each getter builds a fresh lambda on every access, which is then handed to
     * ViewPropertyAnimator as a start or end action.
     */
    private val View.onAnimationStart
        get() = {
            overlayVisibility = OverlayVisibility.HIDE
        }

    private val View.hideView
        get() = {
            this.visibility = View.GONE
        }

    /**
     * Marks the overlay as shown and makes the view visible before alpha rises, so the fade-in is
     * seen.
     */
    private fun View.resetShowState() {
        overlayVisibility = OverlayVisibility.SHOW
        this.visibility = View.VISIBLE
    }


    private val View.showView
        get() = {
            this.resetShowState()
        }

    private fun View.fadeOut() {
        this.animate().cancel()
        // GONE is set only if the fade ends normally. A fadeIn that cancels this fade leaves the
        // view visible.
        this.animate().alpha(0f).setDuration(200).withStartAction(onAnimationStart).withEndAction(hideView)
    }

    private fun View.fadeIn() {
        this.animate().cancel()
        this.animate().alpha(1f).setDuration(200).withStartAction(showView)
    }


    /**
     * A configured icon takes precedence over the default close drawable, and config decides
     * whether the button shows.
     */
    private fun bindCloseButton() {
        val defaultCloseIcon = a_2.b(holder.context, DrawableIds.closeIcon)

        binding.reelsCloseButton.visibility =
            if (config.story.isCloseButtonVisible) View.VISIBLE else View.GONE

        binding.reelsCloseButton.setImageDrawable(
            config.story.closeButtonIcon ?: defaultCloseIcon
        )

        binding.reelsCloseButton.setOnClickListener(onCloseClick)
    }

    private fun bindGroupItem() {
        // Ad groups get the localized sponsored title even without a sponsor. The badge layout
        // shows for ads and for groups with a sponsor.
        val isAd = peltedorGroupItem?.group == StoryGroupType.Ad
        val sponsor = peltedorGroupItem?.sponsor

        binding.reelsTitle.typeface = config.story.titleTypeface

        binding.reelsSponsoredLayout.isVisible = isAd || sponsor != null

        if (isAd) {
            binding.reelsTitle.text =
                localizationManager.getLocalizedString(StringResourceIds.sponsoredTitle)
        } else {
            // Neither an ad nor sponsored: the badge stays hidden, and the title keeps whatever
            // text it had before.
            sponsor ?: return

            binding.reelsTitle.text = sponsor.title

            binding.reelsSponsoredIcon.isVisible = true
            binding.reelsSponsoredLayout.background = BackgroundDrawables.create(
                view = binding.reelsSponsoredLayout,
                backgroundColor = Color.parseColor("#33000000"),
                cornerRadius = 12.dpToPx()
            )
            // Tapping the badge opens a dialog for this sponsor.
            binding.reelsSponsoredLayout.setOnClickListener {
                SponsorDialog(holder.context, config, sponsor).show()
            }
        }
    }

    /**
     * This is initialized during construction, before any group assignment can reach
     * bindCloseButton, so the listener passed there is set.
     */
    private val onCloseClick = { _: View ->
        onClosed()
    }

    /**
     * Runs after the property initializers above, attaching the inflated footer to the holder.
     */
    init {
        holder.addView(binding.root)
    }
}

/*
 * Builds the like and share overlay for a vertical feed item and adds it to a holder view.
 * Assigning strGroupItem binds the item: it loads the stored like for the item's id from a private
 * preferences file, applies config to button visibility and icons, and wires the click listeners.
 * Tapping like animates the filled icon, flips and persists the state, and calls onLike only for
 * an item with nothing stored. Tapping share calls onShareRequest. Both lambdas must be assigned
 * before the first tap.
 */
package peltedor.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.core.content.edit
import androidx.core.view.isVisible
import app.story.model.PeltedorGroupItem
import app.ui.common.CountFormatter
import com.fentavio.peltedor.ShareType
import com.fentavio.peltedor.zentabex.config.PeltedorZentaBexConfig
import databinding.VerticalFeedItemBinding
import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty

internal class ZentaBexItemView(
    private val holder: ViewGroup,
    private val config: PeltedorZentaBexConfig
) {

    private val binding = VerticalFeedItemBinding.inflate(LayoutInflater.from(holder.context))


    /**
     * Three states: null means nothing is stored for the bound item, true means liked, and false
     * means unliked.
     */
    private var likedState: Boolean? = null

    /**
     * The preferences file is opened only on the first read of likedSharedPreferences, which
     * happens at the first bind.
     */
    private val likedPreferencesDelegate = lazy {
        holder.context.getSharedPreferences("vertical-feed-liked-state", Context.MODE_PRIVATE)
    }


    private val likedStateDelegate: ReadWriteProperty<Any?, PeltedorGroupItem?> =
        Delegates.observable<PeltedorGroupItem?>(null) { _, _, value ->
            value ?: return@observable
            // A null assignment skips binding, so the previous item's state and listeners stay in
            // place.
            bindItem(value)
        }

    internal var strGroupItem by likedStateDelegate



    init {
        holder.addView(binding.root)


    }

    /**
     * Cancels any running fade, then fades the root over 200 ms; unlike the footer, this keeps no
     * overlay state.
     */
    fun setContentVisible(show: Boolean) {
        if (show) {
            binding.root.fadeIn()
        } else {
            binding.root.fadeOut()
        }
    }


    private val View.onAnimationStart
        get() =
            {
            }

    private val View.hideView
        get() = {
            this.visibility = View.GONE

        }

    private fun View.resetShowState() {
        this.visibility = View.VISIBLE
    }


    private val View.showView
        get() =
            {
                this.resetShowState()
            }

    private fun View.fadeOut() {
        this.animate().cancel()
        this.animate().alpha(0f).setDuration(200).withStartAction(onAnimationStart)
            .withEndAction(hideView)
    }

    private fun View.fadeIn() {
        this.animate().cancel()
        this.animate().alpha(1f).setDuration(200).withStartAction(showView)
    }

    private val onShareClick = { _: View ->
        onShareRequest()
    }

    /**
     * likedState is read before it changes, so the animation plays for the state being left.
     */
    private val onLikeClick = fun(groupItem: PeltedorGroupItem, view: View) {
        val scaleValues: FloatArray
        val iconAlphaAnimateTo: Float
        val iconAlphaAnimateFrom: Float

        if (likedState.liked()) {
            // Unliking shrinks the filled icon to 0 while it fades out. Liking grows it past full
            // size to 1.2, then settles it at 1 while it fades in. Each animation takes 400 ms.
            scaleValues = floatArrayOf(1f, 0f)
            iconAlphaAnimateFrom = 1f
            iconAlphaAnimateTo = 0f
        } else {
            scaleValues = floatArrayOf(0f, 1.2f, 1f)
            iconAlphaAnimateFrom = 0f
            iconAlphaAnimateTo = 1f
        }

        val likeScaleXIconAnimation = ObjectAnimator.ofFloat(
            binding.rlsMainLikeIconFilled,
            "scaleX",
            *scaleValues
        )
        likeScaleXIconAnimation.duration = 400
        likeScaleXIconAnimation.interpolator = DecelerateInterpolator()

        val likeScaleYIconAnimation = ObjectAnimator.ofFloat(
            binding.rlsMainLikeIconFilled,
            "scaleY",
            *scaleValues
        )
        likeScaleYIconAnimation.duration = 400
        likeScaleYIconAnimation.interpolator = DecelerateInterpolator()

        val alpha = ObjectAnimator.ofFloat(
            binding.rlsMainLikeIconFilled,
            "alpha",
            iconAlphaAnimateFrom,
            iconAlphaAnimateTo
        ).also { it.duration = 400 }

        val set = AnimatorSet()
        set.playTogether(likeScaleXIconAnimation, likeScaleYIconAnimation, alpha)
        set.start()

        // Each tap writes the new value under the item id. For a new item, the first tap stores
        // true and calls onLike, and the second stores false. The third stores true without
        // onLike, because the state is false rather than null.
        if (likedState.liked()) {
            likedSharedPreferences.edit {
                putBoolean(groupItem.id, false)
            }
            likedState = false
        } else {
            likedSharedPreferences.edit {
                putBoolean(groupItem.id, true)
            }

            // No stored state yet: this is the first like of the item
            if (likedState == null) {
                onLike()
            }
            likedState = true
        }
    }


    private fun bindItem(groupItem: PeltedorGroupItem) {
        // Items without a story item return before anything is bound, leaving likedState and the
        // listeners from the previous item.
        val peltedorGroupItem = groupItem.storyItem

        if (peltedorGroupItem == null) {
            return
        }

        val itemId = groupItem.id


        // The contains check keeps "never stored" apart from a stored false, so onLike fires only
        // for an item with no entry yet.
        val isLiked = if (likedSharedPreferences.contains(itemId)) {
            likedSharedPreferences.getBoolean(itemId, false)
        } else {
            null
        }

        likedState = isLiked

        // The filled icon is fully shown or hidden through alpha to match the loaded state,
        // without any animation.
        binding.rlsMainLikeIconFilled.alpha = if (likedState.liked()) 1f else 0f
        binding.rlsMainLikeContainer.visibility =
            if (config.zentaBexStyling.isLikeButtonVisible) View.VISIBLE else View.GONE

        val shareType = peltedorGroupItem.shareType
        // The share button needs the config flag, a share type and a type other than Disabled.
        binding.rlsMainShareContainer.visibility =
            if (config.zentaBexStyling.isShareButtonVisible && shareType != null && shareType != ShareType.Disabled) {
                View.VISIBLE
            } else {
                View.GONE
            }



        // The root is hidden only when config disables both buttons.
        binding.root.visibility =
            if (config.zentaBexStyling.isLikeButtonVisible || config.zentaBexStyling.isShareButtonVisible) {
                View.VISIBLE
            } else {
                View.GONE
            }

        binding.rlsMainShareContainer.setOnClickListener(onShareClick)

        // The listener captures this groupItem, so a tap writes under the id that was bound when
        // the listener was set.
        binding.rlsMainLikeContainer.setOnClickListener {
            onLikeClick(groupItem, it)
        }

        config.zentaBexStyling.shareButtonIcon?.let {
            binding.rlsMainShareIcon.setImageDrawable(it)
        }

        config.zentaBexStyling.likeButtonIcon?.let {
            binding.rlsMainLikeIcon.setImageDrawable(it)
        }

        // Both like views are shown only when the like count is 10 or more.
        val shareCount = groupItem.shareCount
        val likeCount = groupItem.likeCount
        // For example, a likeCount of 9 hides both views and 10 shows them.
        binding.rlsMainLikeCountBadge.isVisible =
            likeCount >= 10
        binding.rlsMainLikeCount.isVisible =
            likeCount >= 10
        // The text is set even while the count views are hidden.
        binding.rlsMainLikeCount.text = CountFormatter.format(groupItem.likeCount)
    }


    private val likedSharedPreferences by likedPreferencesDelegate

    lateinit var onShareRequest: () -> Unit

    lateinit var onLike: () -> Unit


    /**
     * A null state, meaning nothing is stored, counts as not liked.
     */
    private fun Boolean?.liked(): Boolean {
        return this == true
    }
}

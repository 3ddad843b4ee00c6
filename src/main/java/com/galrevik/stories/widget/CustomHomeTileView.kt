/*
 * Renders one home-grid tile. bind fills the title, subtitle and action icon. It picks a looping
 * Lottie background when the animation URL is an https .json file and a static image otherwise. It
 * then starts a countdown whose callback switches the tile between its text layout and its timer
 * layout. The loading spinner and shadow overlay are settled only when the animation starts or the
 * image loader succeeds, and a failed animation load falls back to the image path.
 */
package com.galrevik.stories.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.club.HomeGridQuery.HomeGridRow
import app.res2.ResourceIdsI
import app.res2.ViewIds
import com.airbnb.lottie.LottieAnimationView
import com.galrevik.stories.CokeApplication
import com.galrevik.stories.Logger2
import hometiles.HomeTileType
import actions.ActionType
import app.api.model.createTypefaceProvider

class CustomHomeTileView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private lateinit var title: TextView
    private lateinit var subtitle: TextView
    private lateinit var icon: ImageView
    private lateinit var backgroundView: LottieAnimationView
    private lateinit var timerView: CountdownTimerView
    private lateinit var loadingProgressBar: ProgressBar
    private lateinit var homeTileOverlay: ImageView

    init {
        initViews()
    }

    /**
     * A null showShadow counts as visible; INVISIBLE rather than GONE keeps the overlay's space in
     * the layout.
     */
    private fun setOverlayVisibility(homeGridItem: HomeGridRow) {
        val showShadow = homeGridItem.showShadow ?: run {
            homeTileOverlay.visibility = View.VISIBLE  // Fallback to visible
            return
        }
        homeTileOverlay.visibility = if (showShadow) View.VISIBLE else View.INVISIBLE
    }

    private fun initViews() {
        inflate(context, ResourceIdsI.viewCustomHomeTile, this)
        backgroundView = findViewById(ViewIds.homeTileBackground)
        homeTileOverlay = findViewById(ViewIds.homeTileOverlay)
        loadingProgressBar = findViewById(ViewIds.homeTileLoadingProgressBar)
        icon = findViewById(ViewIds.homeTileIcon)
        title = findViewById(ViewIds.homeTileTitle)
        subtitle = findViewById(ViewIds.homeTileSubtitle)
        timerView = findViewById(ViewIds.timerView)
        // Starts disabled so the tile takes no clicks until the countdown callback in bind reports
        // its state.
        isEnabled = false
    }

    private fun isLottieJsonUrl(url: String?): Boolean {
        return url?.let {
            val uri = Uri.parse(it)
            if (uri.scheme.equals("https", ignoreCase = false)) {
                val path = uri.encodedPath
                if (path != null) {
                    return path.endsWith(".json", ignoreCase = false)
                }
            }
            false
        } ?: false
    }

    private fun loadBackgroundAnimation(homeGridItem: HomeGridRow) {
        // Tiles can be bound again, so clearing first keeps a listener captured for an earlier
        // item from setting this item's overlay.
        backgroundView.removeAllAnimatorListeners()
        backgroundView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                setOverlayVisibility(homeGridItem)
                loadingProgressBar.visibility = View.GONE
            }



            override fun onAnimationEnd(animation: Animator) = Unit
            override fun onAnimationCancel(animation: Animator) = Unit
            override fun onAnimationRepeat(animation: Animator) = Unit
        })

        // Fall back to the static image when the animation cannot be loaded
        backgroundView.setFailureListener { setImage(homeGridItem) }

        backgroundView.setImageAssetsFolder("images")
        backgroundView.setFontAssetDelegate(
            context.createTypefaceProvider()
        )

        backgroundView
            .setAnimationFromUrl(homeGridItem.animationURL)
        // Requests frames from 0 upward with no practical upper limit and loops forever, so the
        // background plays continuously once loaded.
        backgroundView.setMinAndMaxFrame(0, Integer.MAX_VALUE)
        backgroundView.repeatCount = ValueAnimator.INFINITE
        backgroundView.playAnimation()
    }

    private fun setImage(homeGridItem: HomeGridRow) {
        CokeApplication.imageLoader.loadInto(
            backgroundView,
            homeGridItem.imageURL, app.imageloader.ImageFetcherOptions(),
            onSuccessCallback = { onImageLoaded(homeGridItem) },
            onErrorCallback = { throwable -> logImageError(homeGridItem, throwable) }
        )
    }

    private fun onImageLoaded(homeGridItem: HomeGridRow) {
        setOverlayVisibility(homeGridItem)
        loadingProgressBar.visibility = View.GONE
    }

    /**
     * Only a debug line is written; the spinner and overlay are left as they were, and the
     * throwable is not logged.
     */
    private fun logImageError(homeGridItem: HomeGridRow, throwable: Throwable) {
        Logger2.logDebug(
            "[CustomHomeTileView]",
            "Could not load image in home tile: ${homeGridItem.title}"
        )

    }
    fun bind(item: HomeGridRow, homeTilesItemType: HomeTileType) {
        title.text = item.title
        subtitle.text = item.subtitle

        val action = ActionType.getItemByAction(item.action)
        // When no action matches, the icon keeps whatever image it already had.
        action?.let { icon.setImageResource(it.icon) }

        if (isLottieJsonUrl(item.animationURL)) {
            loadBackgroundAnimation(item)
        } else {
            setImage(item)
        }

        // Only NORMAL_SMALL gets the small timer; every other tile type gets the big one.
        val timerStyle = when (homeTilesItemType) {
            HomeTileType.NORMAL_SMALL -> CountdownTimerView.TimerStyle.SMALL
            else -> CountdownTimerView.TimerStyle.BIG
        }

        timerView.startTimer(item.startDate, timerStyle) { isFinished ->
            isEnabled = !isFinished
            applyVisibility(isFinished, item)
        }
    }

    /**
     * When isFinished is true, the icon turns invisible, title and subtitle are removed and the
     * timer is shown. When false, the timer is removed, the icon shows only if showIcon is exactly
     * true, and each text shows only if it is not blank.
     */
    private fun applyVisibility(isFinished: Boolean, homeGridItem: HomeGridRow) {
        icon.visibility = if (!isFinished && homeGridItem.showIcon == true) View.VISIBLE else View.INVISIBLE
        title.visibility = if (isFinished) View.GONE else textVisibility(title)
        subtitle.visibility = if (isFinished) View.GONE else textVisibility(subtitle)
        timerView.visibility = if (isFinished) View.VISIBLE else View.GONE
    }



    private fun textVisibility(textView: TextView): Int {
        return if (textView.text.isNullOrBlank()) View.GONE else View.VISIBLE
    }

}

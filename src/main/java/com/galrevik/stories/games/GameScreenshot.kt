/*
 * Shows one game screenshot inside a frame with a loading spinner. The layout is inflated into the
 * frame at construction, and loadImage fetches a URL into the image view. The frame derives its
 * height from its measured width, and it hides itself when there is no URL or the load fails.
 */
package com.galrevik.stories.games

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.galrevik.stories.CokeApplication
import com.galrevik.stories.Logger2.logDebug
import com.galrevik.stories.Logger2.logError
import com.google.android.material.imageview.ShapeableImageView
import kotlin.math.roundToInt
import res.LayoutIds
import app.res2.ViewIds
import app.api.model.setOverlayAlpha

class GameScreenshot(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private lateinit var progressBar: ProgressBar
    private lateinit var imageView: ShapeableImageView

    init {
        initViews(context)
    }

    private fun initViews(context: Context) {
        // Inflating with attachToRoot true puts the layout inside this frame, so lookups on the
        // returned view find its children.
        val view = LayoutInflater.from(context).inflate(LayoutIds.viewGameScreenshot, this, true)
        progressBar = view.findViewById(ViewIds.loader)!!
        imageView = view.findViewById(ViewIds.screenshotImage)!!
    }

    private fun hideProgress() {
        progressBar.visibility = View.GONE
    }

    /**
     * With a null URL the whole view is hidden and nothing loads. On success the overlay is
     * applied only when extraDarker is false, and then the spinner is hidden. On error the whole
     * view is hidden, so a failed screenshot takes no space.
     */
    fun loadImage(imageUrl: String?, extraDarker: Boolean) {
        if (imageUrl == null) {
            visibility = View.GONE
            return
        }
        CokeApplication.imageLoader.loadInto(imageView, imageUrl, app.imageloader.ImageFetcherOptions(), onSuccessCallback = {
            if (!extraDarker) imageView.setOverlayAlpha(0.7f, -1)
            logDebug(TAG, "onSuccess")
            hideProgress()
        }, onErrorCallback = { t ->
            logError(TAG, t, "onError")
            visibility = View.GONE
        })
    }

    // Height follows the measured width at a fixed screenshot aspect ratio.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        // For example, a width of 400 px gives 705.6, which rounds to 706. The width's mode is
        // reused, so an exact width yields an exact height.
        val height = (width * 1.764f).roundToInt()
        val heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.getMode(widthMeasureSpec))
        super.onMeasure(widthMeasureSpec, heightSpec)
    }

    companion object {
        private const val TAG = "[GameScreenshot]"
    }
}

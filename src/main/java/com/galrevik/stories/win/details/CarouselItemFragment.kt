/*
 * Shows one carousel page: a single image fetched from a URL, with a progress bar until the fetch
 * settles. A factory packs the URL, alpha and target size into the fragment's arguments.
 * onViewCreated unpacks them, finds the two views and starts the load. The loader's success or
 * error callback then hides the progress bar and reveals the image, and alpha is applied only on
 * success.
 */
package com.galrevik.stories.win.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import app.imageloader.ImageFetcherOptions
import app.res2.ResDrawable
import app.res2.ResLayout
import app.res2.ViewIds
import com.galrevik.stories.CokeApplication
import com.galrevik.stories.Logger2

class CarouselItemFragment : Fragment() {

    /**
     * Both are read from the arguments in onViewCreated; imageAlpha stays 0 when its key is
     * absent, because Bundle.getFloat returns 0 for a missing key.
     */
    private var imageUrl: String? = null
    private var imageAlpha: Float = 0f

    private lateinit var imageView: ImageView
    private lateinit var loaderView: ProgressBar

    companion object Factory {
        private const val BUNDLE_EXTRA_IMAGE_URL = "bundle_extra_img_url"
        private const val BUNDLE_EXTRA_IMAGE_ALPHA = "bundle_extra_img_alpha"
        private const val BUNDLE_EXTRA_IMAGE_WIDTH = "bundle_extra_img_width"
        private const val BUNDLE_EXTRA_IMAGE_HEIGHT = "bundle_extra_img_height"

        /**
         * These live in the companion, so every instance shares them. Each onViewCreated writes
         * them from its own arguments just before the load reads them, and they stay -1 until the
         * first view is created.
         */
        private var imageWidth: Int = -1
        private var imageHeight: Int = -1

        fun newInstance(
            imageUrl: String?,
            imageAlpha: Float,
            width: Int,
            height: Int
        ): CarouselItemFragment {
            val fragment = CarouselItemFragment()
            val bundle = Bundle()
            bundle.putString(BUNDLE_EXTRA_IMAGE_URL, imageUrl)
            bundle.putFloat(BUNDLE_EXTRA_IMAGE_ALPHA, imageAlpha)
            bundle.putInt(BUNDLE_EXTRA_IMAGE_WIDTH, width)
            bundle.putInt(BUNDLE_EXTRA_IMAGE_HEIGHT, height)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Passes alpha 1, so a loaded image is shown fully opaque.
         */
        fun newInstanceDefaultAlpha(
            imageUrl: String?,
            width: Int,
            height: Int
        ) = newInstance(imageUrl, 1f, width, height)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(ResLayout.carousel_item_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let { bundle ->
            imageUrl = bundle.getString(BUNDLE_EXTRA_IMAGE_URL)
            imageAlpha = bundle.getFloat(BUNDLE_EXTRA_IMAGE_ALPHA)
            imageWidth = bundle.getInt(BUNDLE_EXTRA_IMAGE_WIDTH)
            imageHeight = bundle.getInt(BUNDLE_EXTRA_IMAGE_HEIGHT)
        }

        // The non-null assertions throw if the inflated layout lacks either id.
        imageView = view.findViewById(ViewIds.carouselItemImage)!!
        loaderView = view.findViewById(ViewIds.carouselItemProgressBar)!!
        CokeApplication.imageLoader.loadInto(
            target = imageView,
            data = imageUrl,
            options = ImageFetcherOptions(
                errorRes = ResDrawable.image_error,
                widthPx = imageWidth,
                heightPx = imageHeight,
                scale = ImageView.ScaleType.CENTER
            ),
            onSuccessCallback = ::onImageLoaded,
            onErrorCallback = ::onImageError
        )
    }

    private fun showImage() {
        loaderView.visibility = View.GONE
        imageView.visibility = View.VISIBLE
    }

    private fun onImageLoaded() {
        // Alpha is applied before showImage, so the image becomes visible already at its target
        // opacity.
        imageView.alpha = imageAlpha
        showImage()
    }

    private fun onImageError(e: Throwable) {
        // On failure the view is still shown, so the error drawable from ImageFetcherOptions takes
        // the progress bar's place; the URL is logged together with the throwable.
        showImage()
        Logger2.error("[CarouselItemFragment]", e, "Error while loading image : ${Logger2.LogTag.SERVER_ID.hide}$imageUrl")
    }
}

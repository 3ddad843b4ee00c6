/*
 * Shows one receipt image full screen in a zoomable PhotoView, with a progress bar until loading
 * ends. The caller builds the argument Bundle with newInstance, and onViewCreated reads the URL
 * back from it. onViewCreated hides the activity bar and looks up the views, then starts the load,
 * whose callbacks reveal the content. The screen is tracked for analytics.
 */
package com.galrevik.stories.receipts

import app.analytics.ScreenName
import app.analytics.TrackingDispatcher
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.galrevik.stories.CokeApplication
import com.github.chrisbanes.photoview.PhotoView
import app.imageloader.ImageFetcherOptions
import res.LayoutIds
import app.res2.ResDrawable
import app.res2.ViewIds

class MyReceiptsImageFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(url: String): Bundle = Bundle().apply {
            putString("receipt_image_url", url)
        }
    }

    private lateinit var receiptImage: PhotoView
    private lateinit var progressBar: ProgressBar
    private lateinit var closeButton: ImageView
    private lateinit var imageUrl: String

    /**
     * Called by both load callbacks, so the progress bar shows only while the image is loading.
     */
    private fun showContent() {
        progressBar.visibility = View.GONE
        closeButton.visibility = View.VISIBLE
        receiptImage.visibility = View.VISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutIds.fragmentMyReceiptsImage, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the activity has no such bar, findViewById returns null and nothing is hidden.
        requireActivity().findViewById<View>(ViewIds.activityBar)?.visibility = View.GONE

        // A missing key yields an empty string, which is passed to the image loader unchanged.
        imageUrl = requireArguments().getString("receipt_image_url", "")

        // These lateinit fields must be set before loadInto starts, because its callbacks call
        // showContent, which reads them.
        receiptImage = requireView().findViewById(ViewIds.receiptImage)
        progressBar = requireView().findViewById(ViewIds.progressBar)
        closeButton = requireView().findViewById(ViewIds.closeButton)

        closeButton.setOnClickListener { NavHostFragment.findNavController(this).navigateUp() }

        // On error the loader shows the errorRes drawable. The callback then edits the layout
        // params, which apply only once they are assigned back to the view.
        CokeApplication.imageLoader.loadInto(
            target = receiptImage,
            data = imageUrl,
            options = ImageFetcherOptions(errorRes = ResDrawable.receiptImageError),
            onSuccessCallback = {
                showContent()
            },
            onErrorCallback = {
                // Show the fallback in a square, non-zoomable frame
                receiptImage.isZoomable = false

                val params = (receiptImage.layoutParams as ConstraintLayout.LayoutParams)
                params.dimensionRatio = "H,1:1"
                receiptImage.layoutParams = params

                showContent()
            }
        )

        // Tracking runs on every view creation, whatever the outcome of the image load.
        TrackingDispatcher.instance.trackScreen(
            requireActivity(),
            ScreenName.RECEIPT_HISTORY_SCREEN
        )
    }
}

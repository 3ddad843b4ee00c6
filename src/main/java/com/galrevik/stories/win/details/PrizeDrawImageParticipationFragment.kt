/*
 * Shows a chosen image as a fixed, non-zoomable preview and submits it as a prize draw entry. The
 * image Uri and prize Item come from the arguments Bundle built by the factory. Submitting plays
 * the tail of the Lottie button animation and sends the base64-compressed bitmap to the view
 * model. Submitting also sets `locked`, which makes back navigation do nothing. The view model's
 * callbacks then show a result, funds or retry dialog, and `onStateHandled` re-enables the button
 * and resets its animation.
 */
package com.galrevik.stories.win.details

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.api.model.Completable
import app.api.model.BundleUtils
import app.api.model.encodeBase64Compressed
import com.airbnb.lottie.LottieAnimationView
import com.galrevik.stories.CokeApplication
import com.galrevik.stories.dialog.DialogFactory
import com.galrevik.stories.model.Item
import com.galrevik.stories.model.Currency
import com.galrevik.stories.share.PreviewView
import com.galrevik.stories.win.shop.ShoppingStatus
import androidx.navigation.Navigation as NavHelper
import fragment.base.ShopFragment
import com.galrevik.stories.R
import app.analytics.TrackingDispatcher
import app.api.model.loadSampledBitmap

class PrizeDrawImageParticipationFragment : ShopFragment(), Completable {
    /**
     * True while a submission is in flight; `onComplete` ignores back presses while it is set, and
     * only `setSubmitEnabled` changes it.
     */
    private var locked: Boolean = false
    private lateinit var prizeItem: Item
    private lateinit var imageUri: Uri
    private lateinit var previewView: PreviewView
    private lateinit var submitButton: LottieAnimationView
    private lateinit var imageBitmap: Bitmap
    /**
     * `minFrame` is the frame the idle animation is clamped to start from; `maxFrame` is where the
     * submit playback starts and runs to the composition's current end.
     */
    private val minFrame: Int = 55
    private val maxFrame: Int = 80

    companion object Factory {
        /**
         * Builds only the arguments Bundle, not the fragment; the two keys must match the ones
         * `readArguments` looks up.
         */
        fun newInstance(uri: Uri, item: Item): Bundle {
            return Bundle().apply {
                putParcelable("image_uri", uri)
                putParcelable("bundle_key_object", item)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_prize_draw_participation_image, container, false)
    }

    private fun navigateBackAfterSubmit() {
        // Pops back to the submit-drawing-button dialog destination and keeps it on the stack,
        // because `inclusive` is false.
        NavHelper.findNavController(requireActivity(), R.id.nav_host_fragment)
                .popBackStack(R.id.dialog_tap_to_submit_drawing_button, false)
    }

    override fun onComplete() {
        // Back navigation is swallowed while a submission is pending, so the user cannot leave
        // mid-request.
        if (!locked) {
            NavHelper.findNavController(requireActivity(), R.id.nav_host_fragment).popBackStack()
        }
    }

    override fun showCurrencies2(missingCurrencies: List<Currency>) {
        DialogFactory.showInsufficientPrizeFunds(requireActivity(), missingCurrencies)
    }

    override fun showPrize(result: Any?) {
        DialogFactory.showPrizeDrawDialog(requireActivity(), {
            navigateBackAfterSubmit()
        })
    }

    override fun showInternetConnectionError() {
        DialogFactory.showSubmitErrorDialog(requireActivity()) {
            // The retry path runs the full submit sequence again, including the animation and
            // disabling the button.
            submitParticipation()
        }
    }

    override fun onStateHandled() {
        setSubmitEnabled(true)
        resetSubmitAnimation()
    }

    override fun renderStatus(status: ShoppingStatus.Status) {
        // SUCCESS is reported under the fixed label "successful"; every other status uses its own
        // `trackingStatus`.
        val trackingStatus = (if (status == ShoppingStatus.Status.SUCCESS) "successful" else status.trackingStatus)
        TrackingDispatcher.instance.onEventDataUpdate(CokeApplication.application, prizeItem.toPrizeTrackingData(trackingStatus))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments must be read before `initPreview`, which decodes `imageUri`.
        readArguments()
        initPreview(view)
        setupToolbar()
    }

    private fun readArguments() {
        // The `!!` throws if the fragment has no arguments or the lookup yields null, so the
        // fragment must be created with the factory Bundle.
        prizeItem = arguments?.let { BundleUtils.getParcelable(it, "bundle_key_object", Item::class.java) }!!
        imageUri = arguments?.let { BundleUtils.getParcelable(it, "image_uri", Uri::class.java) }!!
    }

    private fun initPreview(view: View) {
        previewView = view.findViewById(R.id.fragment_prize_draw_participation_image_view)!!

        val width = requireContext().resources.displayMetrics.widthPixels
        val height = requireContext().resources.displayMetrics.heightPixels

        // The bitmap is sampled against the screen's pixel size; the same bitmap is the one that
        // gets encoded on submit.
        imageBitmap = loadSampledBitmap(imageUri, width, height, requireContext())
        previewView.setImageBitmap(imageBitmap)
        previewView.isZoomable = false

        submitButton = view.findViewById(R.id.prize_drawing_participation_submit_button)!!
        submitButton.setOnClickListener {
            submitParticipation()
        }
        // This also installs the toolbar back handler and clears `locked`, so it must run after
        // `submitButton` is assigned.
        setSubmitEnabled(true)
        resetSubmitAnimation()
        observeViewModel()
    }

    private fun submitParticipation() {
        onSubmitStarted()
        playSubmitAnimation()
        viewModel2.startPrizeDraw(prizeItem.requireRecaptchaForParticipation,
                prizeItem.configurationId,
                imageBitmap.encodeBase64Compressed())
        setSubmitEnabled(false)
    }

    private fun playSubmitAnimation() {
        // Plays from frame 80 (`maxFrame`) to whatever the animation's max frame currently is.
        submitButton.setMinAndMaxFrame(maxFrame, submitButton.maxFrame.toInt())
        submitButton.playAnimation()
    }

    private fun resetSubmitAnimation() {
        submitButton.setMinFrame(minFrame)
        // Rewinds to the start and then stops any playback, leaving the button in its idle pose.
        submitButton.progress = 0.0f
        submitButton.cancelAnimation()
    }

    private fun setSubmitEnabled(enabled: Boolean) {
        submitButton.isEnabled = enabled
        submitButton.isClickable = enabled
        locked = !enabled
        // The listener is reinstalled on every call, and `onComplete` reads `locked` when the
        // click happens.
        toolbar.setNavigationOnClickListener {
            onComplete()
        }
    }
}

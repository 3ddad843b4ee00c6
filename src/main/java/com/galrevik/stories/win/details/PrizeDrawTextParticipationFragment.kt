/*
 * Collects a text entry for a prize draw and submits it to the view model as the `characterToken`.
 * A live counter shows the typed length. The submit button is enabled only while the text is not
 * blank. Submitting locks back navigation, disables the field and plays the button animation until
 * the view model calls `onStateHandled`. Result, missing-funds and connection-error callbacks each
 * show a dialog, and the error dialog retries the same submit.
 */
package com.galrevik.stories.win.details

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import app.api.model.BundleUtils
import app.api.model.Completable
import com.airbnb.lottie.LottieAnimationView
import com.galrevik.stories.CokeApplication
import com.galrevik.stories.dialog.DialogFactory
import com.galrevik.stories.model.Currency
import com.galrevik.stories.model.Item
import com.galrevik.stories.win.shop.ShoppingStatus
import androidx.navigation.Navigation as NavHelper
import fragment.base.ShopFragment
import com.galrevik.stories.R
import app.analytics.TrackingDispatcher
import app.analytics.ScreenName

class PrizeDrawTextParticipationFragment : ShopFragment(), Completable {
    private lateinit var prizeItem: Item
    private lateinit var textLengthView: TextView
    private lateinit var customEditText: AppCompatEditText
    private lateinit var submitButton: LottieAnimationView
    /**
     * Set by `submitParticipation` and cleared by `onStateHandled`; while true, `onComplete`
     * ignores back presses.
     */
    private var locked: Boolean = false
    private val minFrame: Int = 55
    private val maxFrame: Int = 80

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_prize_draw_participation_text, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        setupToolbar()
        toolbar.setNavigationOnClickListener {
            onBackClicked()
        }
        // `prizeItem` is first used in `onResume`, which runs after `onViewCreated`, so reading it
        // last here is still in time.
        readArguments()
    }

    override fun onResume() {
        super.onResume()
        // Logs the screen view with the prize's configuration id each time the fragment resumes,
        // not only on first display.
        TrackingDispatcher.instance.onActivityCreated(requireActivity(), ScreenName.PRIZE_DRAW_PARTICIPATION_SCREEN, Bundle().apply {
            putString("configuration_id", prizeItem.configurationId)
        })
    }

    private fun onBackClicked() {
        onComplete()
    }

    private fun readArguments() {
        // Throws if arguments are absent or the item lookup yields null.
        prizeItem = arguments?.let { BundleUtils.getParcelable(it, "bundle_key_object", Item::class.java) }!!
    }

    override fun onComplete() {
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
            submitParticipation()
        }
    }

    private fun navigateBackAfterSubmit() {
        // Pops only the current entry, unlike the image variant, which pops to a specific
        // destination.
        NavHelper.findNavController(requireActivity(), R.id.nav_host_fragment).popBackStack()
    }

    override fun onStateHandled() {
        // Unlocks back navigation and the text field after the view model finishes handling a
        // submission.
        locked = false
        customEditText.isEnabled = true
        setSubmitEnabled(true)
        resetSubmitAnimation()
    }

    override fun renderStatus(status: ShoppingStatus.Status) {
        // SUCCESS is tracked as "successful"; every other status uses its own `trackingStatus`.
        val trackingStatus = (if (status == ShoppingStatus.Status.SUCCESS) "successful" else status.trackingStatus)
        TrackingDispatcher.instance.onEventDataUpdate(CokeApplication.application, prizeItem.toPrizeTrackingData(trackingStatus))
    }

    private fun initView(view: View) {
        textLengthView = view.findViewById(R.id.prize_drawing_participation_text_fragment_countdown)!!
        // Starts the counter at 0 before any text is typed.
        textLengthView.text = getString(R.string.prize_countdown, 0)

        submitButton = view.findViewById(R.id.prize_drawing_participation_submit_button)!!
        submitButton.setOnClickListener {
            onSubmitClicked()
        }

        // Starts disabled because the field starts empty; the TextWatcher enables it once
        // non-blank text appears.
        setSubmitEnabled(false)

        customEditText = view.findViewById(R.id.prize_drawing_participation_text_fragment_edit_text)!!
        customEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Counts every character, including whitespace. For example, "  " shows 2 but
                // stays disabled, while "ab" shows 2 and enables submit.
                textLengthView.text = getString(R.string.prize_countdown, s.length)
                setSubmitEnabled(!s.isBlank())
            }
        })
        observeViewModel()
    }

    private fun setSubmitEnabled(enabled: Boolean) {
        // When enabled, the button jumps to frame 55; when disabled, it rests on the animation's
        // current min frame, which is 80 during a submit.
        submitButton.frame = if (enabled) minFrame else submitButton.minFrame.toInt()
        submitButton.isEnabled = enabled
        submitButton.isClickable = enabled
    }

    private fun submitParticipation() {
        onSubmitStarted()
        // Hides the keyboard and disables the field so the submitted text cannot change while the
        // request runs.
        BundleUtils.hideKeyboard(requireContext(), customEditText)
        customEditText.isEnabled = false
        locked = true
        playSubmitAnimation()
        setSubmitEnabled(false)
        // Sends a tracking event with a null status before the draw starts; `renderStatus` later
        // reports the outcome.
        TrackingDispatcher.instance.onEventDataLoaded(requireActivity(), prizeItem.toPrizeTrackingData(null))
        viewModel2.startPrizeDraw(prizeItem.requireRecaptchaForParticipation,
                prizeItem.configurationId,
                characterToken = customEditText.text.toString())
    }

    private fun onSubmitClicked() {
        submitParticipation()
    }

    private fun playSubmitAnimation() {
        // Plays from frame 80 to the animation's current max frame, the part shown while a
        // submission is pending.
        submitButton.setMinAndMaxFrame(maxFrame, submitButton.maxFrame.toInt())
        submitButton.playAnimation()
    }

    private fun resetSubmitAnimation() {
        // Restores 55 as the lower bound that `playSubmitAnimation` raised to 80, then rewinds to
        // the start and stops playback.
        submitButton.setMinFrame(minFrame)
        submitButton.progress = 0.0f
        submitButton.cancelAnimation()
    }
}

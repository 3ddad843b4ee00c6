/*
 * Redeems a QR code link passed as a fragment argument and shows the outcome. onViewCreated asks
 * UnlockQrCodeViewModel to unlock the URL and observes the returned LiveData. Each non-null result
 * goes to handleResult, which either renders the earned currencies into the success views or picks
 * an error dialog, and in both cases reports the status to TrackingDispatcher. The progress bar
 * stays visible until one of those branches hides it. As a Completable, onComplete sends the user
 * to the message screen only for a success or internet-error state.
 */
package com.galrevik.stories.unlockqrcode

import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.analytics.ScreenName
import app.analytics.TrackingDispatcher
import app.api.model.Completable
import app.res2.ResourceIdsI
import app.res2.ResourceIdsL
import app.res2.ViewIds
import com.airbnb.lottie.LottieAnimationView
import com.galrevik.stories.api.Button
import com.galrevik.stories.dialog.CurrencyHelper
import com.galrevik.stories.dialog.DialogFactory
import com.galrevik.stories.main.ActionHandler
import navigation.Navigation
import actions.ActionData
import dialogs.DialogFactory2

class UnlockQRCodeFragment : Fragment(),
    Completable {
    /**
     * Kept as a field because handleResult passes it to tracking. It is null when the argument is
     * absent.
     */
    private var oneLinkUrl: String? = null
    private val viewModel by viewModels<UnlockQrCodeViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(ResourceIdsI.fragment_unlock_qr_code, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        oneLinkUrl = arguments?.getString("BUNDLE_KEY_ONELINK_URL")
        // Null emissions are ignored, so the progress bar keeps spinning until a real result
        // arrives.
        viewModel.unlockQrCode(oneLinkUrl).observe(viewLifecycleOwner) { result ->
            if (result != null) {
                handleResult(result)
            }
        }
        TrackingDispatcher.instance.trackScreen(requireActivity(), ScreenName.UNLOCK_QR_SCREEN)
    }

    private fun handleResult(result: UnlockQrCodeViewModel.UnlockQrCodeResult) {
        when (result.status) {
            UnlockQrCodeViewModel.UnlockQrCodeResult.UnlockStatus.SUCCESS -> {
                // Success results must carry earnedCurrencies, because the !! throws otherwise.
                // The rendered SpannableString arrives through the trailing callback and is passed
                // to showSuccess along with the optional Button.
                CurrencyHelper.renderCurrencies(
                    requireContext(),
                    ResourceIdsL.unlock_qr_code_reward,
                    result.earnedCurrencies!!
                ) {
                    showSuccess(it, result.button)
                }
            }
            else -> showErrorDialog(result.status)
        }

        // Runs for every status, including ones showErrorDialog ignores. In those cases
        // earnedCurrencies may be null.
        TrackingDispatcher.instance.onTrackingStatusChanged(
            requireContext(),
            oneLinkUrl,
            result.earnedCurrencies,
            result.campaign,
            result.status.trackingStatus
        )
    }

    private fun showMessage() {
        // Opens the message screen inside home_container. It is reached from the success button
        // and from onComplete.
        Navigation.toMessage(requireActivity(), homeContainerId = ViewIds.home_container).navigate()
    }

    private fun hideProgress() {
        requireView().findViewById<ProgressBar>(ViewIds.progress_bar).visibility = View.GONE
    }

    private fun showSuccess(string: SpannableString, button: Button?) {
        hideProgress()
        requireView().findViewById<ConstraintLayout>(ViewIds.success_container).visibility = View.VISIBLE
        requireView().findViewById<LottieAnimationView>(ViewIds.success_animation).visibility = View.VISIBLE
        requireView().findViewById<TextView>(ViewIds.success_title).visibility = View.VISIBLE
        requireView().findViewById<TextView>(ViewIds.success_message).let {
            it.visibility = View.VISIBLE
            it.text = string
        }

        requireView().findViewById<android.widget.Button>(ViewIds.success_button).let { btn ->
            btn.text = button?.text ?: btn.resources.getText(ResourceIdsL.continue_button)
            btn.visibility = View.VISIBLE
            // A click first launches the Button's action, if there is one, and then always moves
            // to the message screen.
            btn.setOnClickListener {
                button?.let {
                    ActionHandler.launchFromModel(requireActivity(), ActionData(it.action, it.url, it.id))
                }
                showMessage()
            }
        }
    }

    private fun showErrorDialog(status: UnlockQrCodeViewModel.UnlockQrCodeResult.UnlockStatus) {
        // Progress is hidden before the status match, so even statuses that get no dialog leave no
        // spinner behind.
        hideProgress()
        when (status) {
            UnlockQrCodeViewModel.UnlockQrCodeResult.UnlockStatus.USER_TOO_YOUNG -> {
                DialogFactory.showQrCodeTooYoungDialog(requireActivity())
            }
            UnlockQrCodeViewModel.UnlockQrCodeResult.UnlockStatus.QR_CODE_ALREADY_UNLOCKED -> {
                DialogFactory.showQrCodeClaimedDialog(requireActivity())
            }
            // A missing URL and an unknown code share the non-existing dialog.
            UnlockQrCodeViewModel.UnlockQrCodeResult.UnlockStatus.URL_MISSING,
            UnlockQrCodeViewModel.UnlockQrCodeResult.UnlockStatus.QR_CODE_NON_EXISTING -> {
                DialogFactory.showQrCodeNonExistingDialog(requireActivity())
            }
            UnlockQrCodeViewModel.UnlockQrCodeResult.UnlockStatus.QR_CODE_NOT_AVAILABLE_ANYMORE -> {
                DialogFactory.showQrCodeUnavailableDialog(requireActivity())
            }
            UnlockQrCodeViewModel.UnlockQrCodeResult.UnlockStatus.QR_CODE_NOT_AVAILABLE_YET -> {
                DialogFactory.showQrCodeNotYetDialog(requireActivity())
            }
            UnlockQrCodeViewModel.UnlockQrCodeResult.UnlockStatus.INTERNET_ERROR -> {
                // This dialog is built by DialogFactory2 and shown explicitly, unlike the
                // DialogFactory helpers above, and it receives the nullable activity.
                DialogFactory2.createInternetErrorDialog(activity).show()
            }
            else -> { /** do nothing */
            }
        }
    }

    override fun onComplete() {
        // Any other status, or a null state, leaves the user on this screen.
        if (viewModel.state.value?.status == UnlockQrCodeViewModel.UnlockQrCodeResult.UnlockStatus.SUCCESS ||
            viewModel.state.value?.status == UnlockQrCodeViewModel.UnlockQrCodeResult.UnlockStatus.INTERNET_ERROR
        ) {
            showMessage()
        }
    }
}

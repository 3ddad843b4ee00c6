/*
 * Shows a non-cancelable club enrollment dialog that can show a rewards line and, when its button
 * is pressed, shows a loader and asks ClubViewModel to enroll the user. The dialog observes the
 * view model's enrollState; the observer is registered once, on the first click. Each result hides
 * the loader and then does one of three things: it reports earned points and currencies and
 * dismisses, it offers an internet-error retry that repeats the request, or it shows a generic
 * error dialog. The nested builder collects rewards and a dismiss callback and hands them over
 * through configure.
 */
package com.galrevik.stories.club

import android.app.Dialog
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import app.analytics.TrackingDispatcher
import app.pincode.ClickListener
import app.res2.ResDimen
import app.res2.LayoutIds
import app.res2.StringIds
import app.res2.StyleIds
import app.res2.ViewIds
import com.galrevik.stories.api.EnrollUserResponse
import com.galrevik.stories.dialog.CurrencyHelper
import com.galrevik.stories.dialog.DialogFactory
import com.galrevik.stories.dialog.FancyDialog
import dialogs.DialogFactory2

/**
 * configure must run before the dialog is shown. dismiss skips the lateinit callback
 * if it was never set.
 */
class ClubEnrollDialog : FancyDialog() {

    /**
     * Assigned only in onCreateDialog, so showLoading and handleEnrollState throw if they run
     * before the dialog is created.
     */
    private lateinit var loadingContainer: LinearLayout
    private lateinit var dismissDialogCallback: ClickListener
    /**
     * Read only in onCreateDialog; null or an empty list leaves the rewards text view as the
     * layout defines it.
     */
    private var rewards: List<Any?>? = null
    private val viewModel: ClubViewModel by viewModels()

    private fun showLoading() {
        loadingContainer.visibility = View.VISIBLE
        viewModel.enrollUser()
    }

    private fun observeEnrollState() {
        viewModel.enrollState.observe(this) { incomingState ->
            handleEnrollState(incomingState)
        }
    }

    /**
     * Outcomes other than SUCCESS, INTERNET_ERROR and GENERIC_ERROR fall to the empty branch,
     * which only hides the loader.
     */
    private fun handleEnrollState(incomingState: Pair<ClubViewModel.ClubOutcome, Any?>) {
        loadingContainer.visibility = View.GONE
        when (incomingState.first) {
            ClubViewModel.ClubOutcome.SUCCESS -> {
                // The body is cast as nullable, so a null response still reaches the tracker, with
                // null points and currencies.
                val response = incomingState.second as EnrollUserResponse?
                TrackingDispatcher.instance.onIdsChanged(requireContext(), response?.earnedClubPoints, response?.earnedCurrencies)
                // The overridden dismiss runs the configured callback before closing.
                dismiss()
            }
            ClubViewModel.ClubOutcome.INTERNET_ERROR -> {
                // The retry goes through showLoading again, and the observer is already
                // registered, so the new result arrives back here.
                DialogFactory.showInternetErrorDialog(requireActivity()) { retryEnrollment() }
            }
            ClubViewModel.ClubOutcome.GENERIC_ERROR -> {
                DialogFactory2.create(requireActivity()).show()
            }
            else -> {
            }
        }
    }

    private fun retryEnrollment() {
        showLoading()
    }

    private fun onEnrollClicked(view: View) {
        showLoading()
        // The guard stops repeat clicks from adding more observers, each of which would run
        // handleEnrollState again for the same result.
        if (!viewModel.enrollState.hasObservers()) {
            observeEnrollState()
        }
    }

    fun configure(rewards: List<Any?>?, dismissCallback: ClickListener) {
        this.rewards = rewards
        this.dismissDialogCallback = dismissCallback
    }

    override fun dismiss() {
        // The check keeps dismiss from throwing UninitializedPropertyAccessException on a dialog
        // that configure never set up.
        if (::dismissDialogCallback.isInitialized) {
            dismissDialogCallback.onClick()
        }
        super.dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The layout is inflated against the activity's content view for layout parameters but not
        // attached, because setContentView attaches it below.
        val dialogView: View = layoutInflater.run {
            requireActivity().run {
                inflate(
                    LayoutIds.clubEnrollDialog,
                    findViewById(android.R.id.content),
                    false
                )
            }
        }
        val builder = Dialog(requireContext(), StyleIds.clubEnrollDialogTheme)
        // Back presses and outside taps cannot close the dialog.
        isCancelable = false

        loadingContainer = dialogView.run { findViewById(ViewIds.loadingContainer) }

        rewards?.let {
            if (it.isNotEmpty()) {
                val rewardsTextView: TextView = dialogView.findViewById(
                    ViewIds.rewardsText
                )
                // The styled text comes back through the callback rather than as a return value,
                // and the callback writes it into rewardsTextView.
                CurrencyHelper.renderCurrencies(
                    requireContext(),
                    StringIds.clubEnrollRewards,
                    it as List<com.galrevik.stories.model.Currency>,
                    false,
                    false,
                    StyleIds.rewardsTextStyle,
                    StyleIds.rewardsHighlightStyle,
                    ResDimen.rewardsIconSize,
                    object : CurrencyHelper.CurrencyCallback {
                        override fun onResponse(incomingString: SpannableString) {
                            rewardsTextView.text = incomingString
                        }
                    }
                )
            }
        }

        dialogView.findViewById<Button>(ViewIds.enrollButton).setOnClickListener { onEnrollClicked(it) }

        builder.setContentView(dialogView)

        return builder
    }

    /**
     * Collects the configuration before the dialog exists and passes it on in one configure call.
     */
    class ClubEnrollDialogBuilder {

        private lateinit var dismissDialogCallback: ClickListener
        private var rewards: List<Any?>? = null

        fun setDismissCallback(callback: ClickListener): ClubEnrollDialogBuilder {
            this.dismissDialogCallback = callback
            return this
        }

        fun setRewards(rewards: List<Any?>?): ClubEnrollDialogBuilder {
            this.rewards = rewards
            return this
        }

        /**
         * setDismissCallback must be called first, because reading the unset lateinit field here
         * throws UninitializedPropertyAccessException.
         */
        fun build(): ClubEnrollDialog {
            val dialog = ClubEnrollDialog()
            dialog.configure(
                rewards = rewards,
                dismissCallback = dismissDialogCallback
            )
            return dialog
        }

    }
}

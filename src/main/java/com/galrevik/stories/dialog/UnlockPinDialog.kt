/*
 * A non-cancelable dialog that takes a PIN, checks it, submits it through PinUnlockFlowViewModel
 * and reports the outcome. onCreateDialog inflates the layout, wires the views in bindViews and
 * only then subscribes in observeResult, since the observer writes to views that bindViews
 * assigns. The confirm button is enabled only for input of 3 to 20 characters, and it submits only
 * if the whole input matches the pattern string resource. State changes from the view model show
 * progress, show an error message in place of the description, or, on success, pass an
 * InstantWinResponse to the callback and close the dialog.
 */
package com.galrevik.stories.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.pincode.ClickListener
import app.pincode.EnterPinViewModel
import app.pincode.InstantWinCallback
import res.ResLayout
import res.ResString
import res.ResStyle
import app.res2.ViewIds
import com.galrevik.stories.api.InstantWinResponse
import com.galrevik.stories.api.InstantWinUnlockPinResponse
import com.galrevik.stories.api.UnlockPinErrorCodes
import com.galrevik.stories.win.game.PinUnlockFlowViewModel
import state.CallResult

class UnlockPinDialog(
    private val configurationId: String,
    private val allowRetry: Boolean,
    private val callback: InstantWinCallback,
    private val negativeButtonHandler: ClickListener
) : DialogFragment() {

    /**
     * Scoped to this fragment by viewModels(), so the request and its state are tied to this
     * dialog.
     */
    private val viewModel: PinUnlockFlowViewModel by viewModels()

    /**
     * Reading any of these before bindViews runs throws UninitializedPropertyAccessException.
     */
    private lateinit var titleTextView: TextView
    private lateinit var errorTextView: TextView
    private lateinit var descriptionTextView: TextView
    private lateinit var progressBar: ProgressBar

    private fun bindViews(rootView: View) {
        // With isCancelable false, back presses and outside taps do not close the dialog; it
        // closes only through the cancel button or a successful result.
        isCancelable = false
        // valueOf throws IllegalArgumentException if AnimationType has no constant named PRIZES.
        val animationType = DialogAnimation.AnimationType.valueOf("PRIZES")
        val animationBackground: DialogAnimation = rootView.findViewById(ViewIds.dialogAnimation)
        animationBackground.setAnimation(animationType)
        animationBackground.visibility = View.VISIBLE

        titleTextView = rootView.findViewById(ViewIds.titleText)
        descriptionTextView = rootView.findViewById(ViewIds.descriptionText)
        errorTextView = rootView.findViewById(ViewIds.errorText)
        progressBar = rootView.findViewById(ViewIds.progressBar)

        val pinEt = rootView.findViewById<EditText>(ViewIds.pinInput)
        val confirmBtn = rootView.findViewById<Button>(ViewIds.confirmButton)
        val cancelBtn = rootView.findViewById<Button>(ViewIds.cancelButton)

        pinEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // For example, "12" leaves confirm disabled, "123" enables it, and 21
                    // characters disable it again.
                    confirmBtn.setButtonEnabled(
                        isValidLength(it.toString())
                    )
                }

                // Clearing the field hides any earlier error and brings the description back.
                if (s?.isEmpty() == true) {
                    errorTextView.visibility = View.INVISIBLE
                    descriptionTextView.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        confirmBtn.setOnClickListener {
            // The length check only gates the button; the format is checked here, and a failed
            // check shows invalidPinFormat without contacting the view model.
            if(matchesRegex(pinEt.text.toString())) {
                viewModel.playInstantWin(
                    allowRetry,
                    configurationId,
                    pinEt.text.toString()
                )
            } else {
                descriptionTextView.visibility = View.INVISIBLE
                showErrorResource(ResString.invalidPinFormat)
            }
        }
        pinEt.requestFocus()

        cancelBtn.setOnClickListener {
            // The handler runs before dismiss, so it is called while the dialog is still showing.
            negativeButtonHandler.onClick()
            dismiss()
        }
    }

    private fun Button.setButtonEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    /**
     * Both bounds are inclusive.
     */
    private fun isValidLength(pinNumber: String?) =
        pinNumber != null && pinNumber.length >= 3 && pinNumber.length <= 20

    private fun matchesRegex(pinNumber: String): Boolean {
        // Regex.matches needs the whole input to match, not just a part of it, and the pattern is
        // read from resources on every click.
        val regex = getString(ResString.pinPattern)
        return Regex(regex).matches(pinNumber)
    }

    private fun observeResult() {
        viewModel.state.observe(this, Observer { viewStatus ->
            when (viewStatus.status) {
                // STARTED hides both the description and the error, so the progress bar is the
                // only one of the three left visible.
                CallResult.ResourceStatus.STARTED -> {
                    progressBar.visibility = View.VISIBLE
                    descriptionTextView.visibility = View.INVISIBLE
                    errorTextView.visibility = View.INVISIBLE
                }

                CallResult.ResourceStatus.SUCCESS -> {
                    // SUCCESS data is cast directly to InstantWinUnlockPinResponse, and any other
                    // type would throw ClassCastException.
                    val responseData = (viewStatus.data as InstantWinUnlockPinResponse)
                    callback.onResult(
                        InstantWinResponse(
                            winner = responseData.winner,
                            redeemedPrize = responseData.redeemedPrize,
                            loserVideo = responseData.loserVideo,
                            loserEarnedCurrencies = responseData.loserEarnedCurrencies
                        )
                    )
                    dismiss()
                }

                CallResult.ResourceStatus.ERROR_NO_INTERNET -> {
                    showErrorResource(ResString.noInternetError)
                }

                CallResult.ResourceStatus.ERROR -> {
                    // For a general error that carries errorDetails, the block title and reason
                    // are shown instead, and return@Observer skips the generic code message below.
                    if (UnlockPinErrorCodes.ERROR_GENERAL_ERROR == viewStatus.error) {
                        val errorDetails = (viewStatus.data as InstantWinUnlockPinResponse?)?.errorDetails

                        if (errorDetails != null) {
                            showErrorMessage(EnterPinViewModel.joinMessage(errorDetails.blockTitle, errorDetails.blockReason)!!)
                            return@Observer
                        }
                    }
                    // Any other error is expected to be an UnlockPinErrorCodes value, whose
                    // messageResId gives the text.
                    val error = viewStatus.error as UnlockPinErrorCodes
                    showErrorResource(error.messageResId)
                }

                CallResult.ResourceStatus.ERROR_NO_CONTENT -> {
                    val error = viewStatus.error as UnlockPinErrorCodes
                    showErrorResource(error.messageResId)
                }

                else -> showErrorResource(UnlockPinErrorCodes.ERROR_GENERAL_ERROR.messageResId)
            }
        })
    }
    private fun showErrorResource(@StringRes messageId: Int) {
        showErrorMessage(getText(messageId).toString())
    }
    /**
     * Hides the progress bar but does not touch the description; callers that need it hidden do so
     * first, as STARTED and the invalid-format branch do.
     */
    private fun showErrorMessage(message: String) {
        progressBar.visibility = View.INVISIBLE
        errorTextView.visibility = View.VISIBLE
        errorTextView.text = message
    }

    /**
     * The success path and the cancel button both go through this override, so each also calls
     * FancyDialog.dismissByTag with this fragment's tag.
     */
    override fun dismiss() {
        super.dismiss()
        FancyDialog.dismissByTag(tag)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = requireActivity().layoutInflater
        // Inflated without a parent because the AlertDialog supplies the container through
        // setView.
        val rootView = inflater.inflate(ResLayout.dialogUnlockPin, null)

        val builder = AlertDialog.Builder(context, ResStyle.dialogTheme)
        bindViews(rootView)
        observeResult()
        return builder
            .setView(rootView)
            .create()
    }
}

/*
 * Adds a confirm step on top of the digit-entry base: each digit change redraws a four-slot
 * display and enables the confirm button only once four digits are entered. Confirming hides the
 * display, shows the loader and observes the view model's update result. handleResult then hides
 * the loader and either calls a subclass hook or shows a dialog whose retry clears the entry or
 * resubmits it. Subclasses decide what navigateToSetup and showErrorAndExit do.
 */
package com.galrevik.stories.passcode

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.galrevik.stories.dialog.DialogFactory
import app.res2.ViewIds
import dialogs.DialogFactory2

abstract class PasscodeConfirmBase : PasscodeEntryBase() {

    /**
     * Bound in onViewCreated, so every method that touches it must run after the view exists.
     */
    private lateinit var confirmButton: Button

    private fun onConfirmClick(v: View) = checkTokenThenSubmit()

    /**
     * Emptying the passcode and redrawing also disables the confirm button, because the length
     * drops to zero.
     */
    private fun resetPasscode() {
        passcode = ""
        passcodeTextView.isVisible = true
        updatePasscodeDisplay()
    }

    /**
     * The loader is hidden for every outcome, including a null result, which falls into the empty
     * else branch.
     */
    private fun handleResult(result: PasscodeViewModel.UpdatePasscodeResult?) {
        loader.isGone = true
        when (result) {
            // A successful update is routed to the subclass hook showErrorAndExit.
            PasscodeViewModel.UpdatePasscodeResult.SUCCESS -> showErrorAndExit()
            PasscodeViewModel.UpdatePasscodeResult.INVALID_PASSCODE -> DialogFactory.showInvalidPasscodeFormatDialog(requireActivity()) { onInvalidDialogRetry() }
            PasscodeViewModel.UpdatePasscodeResult.UPDATE_PASSCODE_TOKEN_EXPIRED -> navigateToSetup()
            PasscodeViewModel.UpdatePasscodeResult.UPDATE_PASSCODE_TOKEN_UNMATCHED -> DialogFactory.showInvalidPasscodeDialog(requireActivity()) { onUnmatchedDialogRetry() }
            // Retry resubmits the same passcode through checkTokenThenSubmit, while dismissal
            // keeps the digits and restores the input.
            PasscodeViewModel.UpdatePasscodeResult.NETWORK_ERROR -> DialogFactory.showConnectionRetryDialog(
                requireActivity(),
                {
                    onExpiredDialogRetry()
                },
                ::onNetworkErrorDismissed
            )

            PasscodeViewModel.UpdatePasscodeResult.GENERIC_ERROR -> {
                DialogFactory2.create(requireContext()).show()
                resetPasscode()
            }

            else -> {}
        }
    }

    private fun onInvalidDialogRetry() = resetPasscode()
    private fun onUnmatchedDialogRetry() = resetPasscode()

    private fun onExpiredDialogRetry() = checkTokenThenSubmit()

    /**
     * Undoes what checkTokenThenSubmit hid and disabled, keeping the entered passcode so the user
     * can confirm again.
     */
    private fun onNetworkErrorDismissed() {
        passcodeTextView.isVisible = true
        confirmButton.isEnabled = true
    }

    protected abstract fun navigateToSetup()

    protected abstract fun showErrorAndExit()

    /**
     * Pads with dashes to four characters: "12" shows two digits and two dashes with the button
     * disabled, while "1234" enables it.
     */
    private fun updatePasscodeDisplay() {
        passcodeTextView.text = buildString {
            append(passcode)
            repeat(4 - passcode.length) {
                append("\u2014")
            }
        }
        confirmButton.isEnabled = passcode.length == 4
    }

    override fun onDigitRemoved() = updatePasscodeDisplay()

    override fun onDigitAdded() = updatePasscodeDisplay()

    /**
     * The button is disabled and the display hidden while the request runs, which blocks a second
     * submit; the observer is tied to the view lifecycle.
     */
    protected open fun checkTokenThenSubmit() {
        confirmButton.isEnabled = false
        passcodeTextView.isInvisible = true
        loader.isVisible = true
        viewModel.updatePasscode2(passcode).observe(viewLifecycleOwner) { handleResult(it) }
    }

    /**
     * Super runs first so the loader, display and keyboard are bound before the confirm listener
     * can fire.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        confirmButton = view.findViewById(ViewIds.confirmButton)
        confirmButton.setOnClickListener { onConfirmClick(it) }
    }
}

/*
 * Enter-passcode screen whose onDigitAdded and onDigitRemoved overrides redraw the hint text in
 * entered and pending colours as the passcode changes. The fourth digit triggers verifyPasscode.
 * Verification disables input, shows the loader and observes the result of validatePasscode2.
 * handleVerifyResult then finishes the activity, resets input, offers a retry or goes to recovery.
 * A main-thread handler repaints the hint 500 ms after each non-final digit; every digit change
 * and onDestroyView clear it so no stale repaint runs. Back presses and toolbar navigation both
 * cancel the activity.
 */
package com.galrevik.stories.passcode

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import app.analytics.ScreenName
import app.analytics.TrackingDispatcher
import app.res2.ResColor
import res.LayoutIds
import res.StringIds
import app.res2.ViewIds
import com.galrevik.stories.dialog.DialogFactory
import dialogs.DialogFactory2

class PasscodeEnterFragment : PasscodeEntryBase() {
    /**
     * Bound to the main looper, so delayed repaints run on the UI thread; a null token clears all
     * its pending work at once.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    private fun navigateToRecovery() {
        // Uses the same expiry check as the update flow, so recovery opens its expired-token
        // variant once the stored token has passed its expiry.
        val dest =
            if (PasscodeActivity.isTokenExpired()) {
                ViewIds.recoveryTokenExpired
            } else {
                ViewIds.recovery
            }
        findNavController().navigate(dest)
    }

    private fun onForgotClick() {
        navigateToRecovery()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        setToolbarTitle(StringIds.enterPasscodeTitle)

        val forgotButton = view.findViewById<Button>(ViewIds.forgotPasscodeButton)
        forgotButton.setOnClickListener {
            onForgotClick()
        }

        setupBackNavigation()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(LayoutIds.fragmentPasscodeEnter, container, false)
    }

    override fun onResume() {
        super.onResume()
        TrackingDispatcher.instance.trackScreen(requireActivity(), ScreenName.PASSCODE_ENTER_SCREEN)
    }

    override fun onDestroyView() {
        // Drops any pending repaint before the view is destroyed, since that repaint would write
        // to the text view.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    private fun scheduleHintDelayed(currentLength: Int) {
        handler.postDelayed({
            showHint(currentLength)
        }, 500L)
    }

    /**
     * Colours the first currentLength + 1 hint characters as entered, so the plain hint character
     * replaces the digit that onDigitAdded showed. scheduleHintDelayed passes length - 1, so for
     * passcode "12" it gets 1 and colours indices 0 and 1, the two entered positions.
     */
    private fun showHint(currentLength: Int) {
        val spannable =
            SpannableStringBuilder(resources.getText(StringIds.passcodeHint))

        spannable.setSpan(
            ForegroundColorSpan(resources.getColor(ResColor.digitEntered, null)),
            0,
            currentLength + 1,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE,
        )

        passcodeTextView.text = spannable
    }

    /**
     * Restores the starting state: input enabled, passcode empty, and the text view visible with
     * the full hint in the pending colour.
     */
    private fun resetInput() {
        inputEnabled = true
        passcode = ""
        passcodeTextView.apply {
            visibility = View.VISIBLE
            setTextColor(resources.getColor(ResColor.digitPending, null))
            text = resources.getText(StringIds.passcodeHint)
        }
    }

    private fun setupBackNavigation() {
        toolbar.setNavigationOnClickListener {
            onNavigateBackClick()
        }

        // Registered against viewLifecycleOwner, so the callback goes away with the view. Back
        // cancels the whole activity rather than popping the navigation stack; under any other
        // host activity the as? cast yields null and the press is consumed with no effect.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    (requireActivity() as? PasscodeActivity)?.finishWithCancel()
                }
            },
        )
    }

    private fun onNavigateBackClick() {
        (requireActivity() as? PasscodeActivity)?.finishWithCancel()
    }

    /**
     * Input is disabled and the digits hidden before the request, so no digits are added while it
     * runs; the observer stops with the view.
     */
    private fun verifyPasscode() {
        inputEnabled = false
        passcodeTextView.visibility = View.INVISIBLE
        loader.visibility = View.VISIBLE

        viewModel.validatePasscode2(passcode).observe(
            viewLifecycleOwner,
            FunctionObserver(::handleVerifyResult),
        )
    }

    /**
     * The loader is hidden for every outcome, but input stays disabled unless a branch calls
     * resetInput. PASSCODE_NOT_YET_SET goes to recovery with input still off. A null or unlisted
     * result shows a generic dialog and resets input immediately, without waiting for the dialog.
     */
    private fun handleVerifyResult(result: PasscodeViewModel.ValidatePasscodeResult?) {
        loader.visibility = View.GONE
        when (result) {
            PasscodeViewModel.ValidatePasscodeResult.SUCCESS -> {
                (requireActivity() as? PasscodeActivity)?.finishWithSuccess()
            }
            PasscodeViewModel.ValidatePasscodeResult.INVALID_PASSCODE -> {
                DialogFactory.showInvalidPasscodeDialog(requireActivity()) {
                    resetInput()
                }
            }
            PasscodeViewModel.ValidatePasscodeResult.PASSCODE_NOT_YET_SET -> {
                DialogFactory.showPasscodeNotCreatedDialog(requireActivity()) {
                    navigateToRecovery()
                }
            }
            PasscodeViewModel.ValidatePasscodeResult.NETWORK_ERROR -> {
                // The first callback retries with the same passcode; the second clears the input.
                DialogFactory.showConnectionRetryDialog(
                    requireActivity(),
                    { verifyPasscode() },
                    { resetInput() },
                )
            }
            else -> {
                DialogFactory2.create(requireContext())
                    .show()
                resetInput()
            }
        }
    }

    /**
     * Needs passcode to hold the new digit already, since last() and length - 1 fail on an empty
     * passcode, and the hint must be at least as long as the passcode. The hint character at the
     * newest position becomes that digit, earlier positions get the entered colour and the rest
     * the pending colour. For passcode "123", index 2 shows '3', indices 0–2 are entered and index
     * 3 is pending.
     */
    override fun onDigitAdded() {
        handler.removeCallbacksAndMessages(null)

        val length = passcode.length
        val hint = resources.getString(StringIds.passcodeHint)
        // Show the typed digit in place of its hint character
        val newHint =
            hint.replaceRange(
                length - 1,
                length,
                passcode.last().toString(),
            )
        val spannable = SpannableStringBuilder()

        spannable.append(newHint.subSequence(0, length))
        spannable.setSpan(
            ForegroundColorSpan(resources.getColor(ResColor.digitEntered, null)),
            0,
            spannable.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
        )

        spannable.append(newHint.subSequence(length, newHint.length))
        spannable.setSpan(
            ForegroundColorSpan(resources.getColor(ResColor.digitPending, null)),
            0 + length,
            spannable.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
        )

        passcodeTextView.text = spannable

        // Below four digits, a repaint 500 ms later hides the newest digit behind its hint
        // character. The fourth digit starts verification instead, and its digit stays visible.
        if (passcode.length != 4) {
            scheduleHintDelayed(length - 1)
        }

        if (passcode.length == 4) {
            verifyPasscode()
        }
    }

    /**
     * An empty passcode falls back to resetInput. Otherwise the hint is redrawn with the first
     * length characters entered and the rest pending, so no digit is shown.
     */
    override fun onDigitRemoved() {
        handler.removeCallbacksAndMessages(null)
        if (passcode.isEmpty()) {
            resetInput()
            return
        }

        val length = passcode.length
        val hint = resources.getString(StringIds.passcodeHint)
        val spannable = SpannableStringBuilder()

        spannable.append(hint.subSequence(0, length))
        spannable.setSpan(
            ForegroundColorSpan(resources.getColor(ResColor.digitEntered, null)),
            0,
            spannable.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
        )

        spannable.append(hint.subSequence(length, hint.length))
        spannable.setSpan(
            ForegroundColorSpan(resources.getColor(ResColor.digitPending, null)),
            0 + length,
            spannable.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
        )

        passcodeTextView.text = spannable
    }

    /**
     * Adapts a function reference to Observer so that handleVerifyResult can be passed as the
     * observer.
     */
    private class FunctionObserver(
        private val function: (PasscodeViewModel.ValidatePasscodeResult?) -> Unit,
    ) : Observer<PasscodeViewModel.ValidatePasscodeResult?> {
        override fun onChanged(result: PasscodeViewModel.ValidatePasscodeResult?) {
            function.invoke(result)
        }
    }
}

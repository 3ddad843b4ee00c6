/*
 * Drives the passcode update screen, where a countdown shows how long the setup token stays valid,
 * based on the expiry timestamp stored in SharedPrefs. Each submit rechecks that time: when it has
 * run out, the user is sent to passcode setup, and otherwise the base confirm flow runs. On
 * success a message is shown, and the activity finishes when it is dismissed. Both system back and
 * toolbar navigation finish through PasscodeActivity.finishWithCancel.
 */
package com.galrevik.stories.passcode

import app.analytics.ScreenName
import app.analytics.TrackingDispatcher
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import com.galrevik.stories.SharedPrefs
import androidx.navigation.Navigation
import res.LayoutIds
import res.StringIds
import app.res2.ViewIds
import app.api.model.TimeParts
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

class PasscodeUpdateFragment : PasscodeConfirmBase() {

    /**
     * Kept in a field so that a restart of the countdown and onDestroy can cancel it.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Decremented by the timer itself, one second per tick, instead of being read from
     * millisUntilFinished.
     */
    private var remainingMillis: Duration = Duration.ZERO

    private lateinit var timerLayout: LinearLayout

    private lateinit var passcodeTimer: TextView

    override fun navigateToSetup() {
        Navigation.findNavController(requireActivity(), ViewIds.navHostFragment).navigate(ViewIds.actionPasscodeSetup, null)
    }

    /**
     * The activity finishes only when the message dialog is dismissed, not when it is shown.
     */
    override fun showErrorAndExit() {
        val activity = requireActivity()
        dialogs.DialogFactory2.showMessage(activity, StringIds.passcodeUpdated).setOnDismissListener { activity.finish() }
    }

    override fun checkTokenThenSubmit() {
        // Time left is recomputed at each submit instead of taken from the countdown: an expiry
        // 500 ms ahead still submits, while zero or a negative value goes to setup.
        if (computeRemainingMillis().isPositive()) {
            super.checkTokenThenSubmit()
        } else {
            navigateToSetup()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutIds.fragmentPasscodeUpdate, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    override fun onResume() {
        super.onResume()
        TrackingDispatcher.trackScreen(requireActivity(), ScreenName.PASSCODE_UPDATE_SCREEN)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        timerLayout = view.findViewById(ViewIds.passcodeTimerLayout)
        passcodeTimer = view.findViewById(ViewIds.passcodeTimer)
        setupActionBar(StringIds.passcodeUpdateTitle)
        startCountdown()
        setupBackHandling()
    }

    // Counts down, once per second, the time left until the passcode token expires.
    private fun startCountdown() {
        countDownTimer?.cancel()
        // Any earlier timer is cancelled first, so two timers never write the same label.
        remainingMillis = computeRemainingMillis()
        // The total duration equals the time left until expiry, with one tick every 1000 ms.
        countDownTimer = object : CountDownTimer(remainingMillis.inWholeMilliseconds, 1000) {
            override fun onFinish() {
                // Shows zero minutes and zero seconds at the finish, whatever remainingMillis
                // holds at that point.
                passcodeTimer.text = String.format(requireContext().getString(StringIds.passcodeTimerFormat), 0, 0)
            }

            override fun onTick(millisUntilFinished: Long) {
                // For example, 90 000 ms left becomes 89 000 ms after a tick, and TimeParts then
                // splits that into minutes and seconds for the format string.
                remainingMillis -= 1000.milliseconds
                val remaining = TimeParts.fromDuration(remainingMillis)
                passcodeTimer.text = String.format(
                    requireContext().getString(StringIds.passcodeTimerFormat),
                    remaining.minutes,
                    remaining.seconds
                )
            }
        }

        countDownTimer?.start()
    }

    private fun setupBackHandling() {
        toolbar.setNavigationOnClickListener { navigateBack(it) }

        // Registered with viewLifecycleOwner so the callback is removed with the view; back
        // finishes with cancel instead of popping the back stack.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                // Because of the safe cast, a host that is not a PasscodeActivity consumes the
                // back press and nothing happens.
                override fun handleOnBackPressed() {
                    (requireActivity() as? PasscodeActivity)?.finishWithCancel()
                }
            }
        )
    }

    /**
     * Performs the same cancel-and-finish as the system back handler.
     */
    private fun navigateBack(view: View) {
        (requireActivity() as? PasscodeActivity)?.finishWithCancel()
    }

    /**
     * Returns milliseconds until the stored expiry, negative once it has passed; the non-null
     * assertion throws if no expiry is stored.
     */
    private fun computeRemainingMillis(): Duration {
        val now = System.currentTimeMillis().milliseconds
        val expiryTimestamp = SharedPrefs.getInstance().passcodeSetupTokenExpiry!!.milliseconds
        return expiryTimestamp - now
    }
}

/*
 * Create-passcode screen built on PasscodeConfirmBase, supplying only what differs: the layout,
 * the toolbar title, screen tracking and the two outcomes the base class defines as hooks.
 * navigateToSetup shows the token-expired dialog, and showErrorAndExit replaces the passcode
 * activity with MainActivity. While the view exists, system back presses are swallowed.
 */
package com.galrevik.stories.passcode

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import app.analytics.ScreenName
import app.analytics.TrackingDispatcher
import res.LayoutIds
import res.StringIds
import com.galrevik.stories.dialog.DialogFactory
import dialogs.DialogFactory2
import com.galrevik.stories.main.MainActivity

class PasscodeCreateFragment : PasscodeConfirmBase() {
    /**
     * Overrides the base hook with the token-expired dialog rather than a navigation.
     */
    override fun navigateToSetup() {
        DialogFactory.showPasscodeTokenExpiredDialog(requireActivity())
    }

    /**
     * Shows the message; once it is dismissed, finishes the passcode activity and opens
     * MainActivity, so the user leaves this flow entirely.
     */
    override fun showErrorAndExit() {
        val activity = requireActivity()
        DialogFactory2.create(activity).apply {
            setMessage(getString(StringIds.passcodeCreateMessage))
            // The listener runs on any dismissal, so the exit happens however the dialog is
            // closed.
            setOnDismissListener {
                activity.finish()
                activity.startActivity(Intent(activity, MainActivity::class.java))
            }
        }
            .show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(LayoutIds.fragmentPasscodeCreate, container, false)
    }

    override fun onResume() {
        super.onResume()
        TrackingDispatcher.instance.trackScreen(requireActivity(), ScreenName.PASSCODE_SETUP_SCREEN)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        setToolbarTitle(StringIds.createPasscodeTitle)

        // Tied to viewLifecycleOwner, the callback is removed when the view is destroyed, so back
        // is blocked only while this screen's view exists.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            CreateBackCallback(),
        )
    }

    /**
     * Enabled from construction, so it takes every back press while it is registered.
     */
    private class CreateBackCallback : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Consume back presses so this screen cannot be left
        }
    }
}

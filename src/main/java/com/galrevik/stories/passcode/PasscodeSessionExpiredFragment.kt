/*
 * Session-expired screen in the passcode flow. Its one action is a logout button that hands the
 * activity to SessionHelpers. The toolbar navigation icon and the system back button both end the
 * passcode activity with a cancelled result, and screen tracking runs on each resume.
 */
package com.galrevik.stories.passcode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.activity.OnBackPressedCallback
import app.analytics.ScreenName
import app.analytics.TrackingDispatcher
import app.api.model.SessionHelpers
import config.ToolbarFragment
import res.LayoutIds
import res.StringIds
import app.res2.ViewIds

class PasscodeSessionExpiredFragment : ToolbarFragment() {
    private fun onLogoutClick() {
        val activity = requireActivity()
        SessionHelpers.session.logout(activity)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        setToolbarTitle(StringIds.sessionExpiredTitle)

        val logoutButton = view.findViewById<Button>(ViewIds.logoutButton)
        logoutButton.setOnClickListener {
            onLogoutClick()
        }

        setupBackNavigation()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(LayoutIds.fragmentPasscodeSessionExpired, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Tracking in onResume counts every return to the screen, not only its creation.
        TrackingDispatcher.instance.trackScreen(
            requireActivity(),
            ScreenName.PASSCODE_SESSION_EXPIRED_SCREEN,
        )
    }

    private fun setupBackNavigation() {
        toolbar.setNavigationOnClickListener {
            onNavigateBackClick()
        }

        // Bound to viewLifecycleOwner, so the callback is removed with the view. When the host is
        // not a PasscodeActivity, the as? cast yields null and back is consumed with no effect.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    (requireActivity() as? PasscodeActivity)?.finishWithCancel()
                }
            },
        )
    }

    /**
     * Same exit as the system back button, so both paths report RESULT_CANCELED to the caller.
     */
    private fun onNavigateBackClick() {
        (requireActivity() as? PasscodeActivity)?.finishWithCancel()
    }
}

/*
 * Configures the login screen on top of the shared login base, supplying its ids, title and
 * argument status. An unknown user is asked through a dialog. Cancelling re-enables input, and
 * confirming routes to the new-user action.
 */
package com.galrevik.stories.login

import app.analytics.ScreenName
import res.LayoutIds
import res.StringIds
import app.res2.ViewIds
import app.ui.ActionHandler.CallDoneListener
import com.galrevik.stories.dialog.DialogFactory

class LogInFragment : BaseLoginFragment() {
    override val screenName: String get() = "[LoginFragment]"
    override val defaultId: Int get() = ViewIds.loginDefaultAction
    override val layoutResId: Int get() = LayoutIds.fragmentLogIn
    override val titleResId: Int get() = StringIds.logInTitle
    override val screen: ScreenName get() = ScreenName.LOGIN_SCREEN
    override fun createArguments() = MagicLinkFragment.UserStatus.OLD
    val defaultActionId: Int get() = ViewIds.loginNewUserAction

    /**
     * onDone is called only after navigationId is set, so the click listener then has a
     * destination.
     */
    override fun onNewUserFlow(callDoneListener: CallDoneListener) {
        DialogFactory.showUserUnknownDialog(requireActivity(), {
            enableInput()
        }, {
            navigationId = defaultActionId
            callDoneListener.onDone()
        })
    }
}

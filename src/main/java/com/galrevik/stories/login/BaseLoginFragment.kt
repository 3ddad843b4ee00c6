/*
 * Base login screen that reads an email from a text field, asks the view model for a magic link
 * and picks the next screen from the result. beforeClick disables the field, stores the trimmed
 * input, clears navigationId and starts observeLoginResult. That observer either shows a dialog
 * and re-enables input, or hands off to completeExistingUserFlow or the subclass's onNewUserFlow.
 * completeExistingUserFlow sets navigationId and savedState, which getOnClickListener turns into a
 * navigation click listener, so it returns null until a success has set them. Subclasses supply
 * the layout, title, tracking names, default destination and link arguments.
 */
package com.galrevik.stories.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.lifecycle.Observer
import com.galrevik.stories.ConnectionErrorCode
import com.galrevik.stories.Logger2
import com.galrevik.stories.dialog.DialogFactory
import com.google.android.material.textfield.TextInputEditText
import androidx.navigation.Navigation
import app.ui.ActionHandler
import kotlin.jvm.internal.FunctionAdapter
import state.CallResult
import app.res2.ViewIds
import app.analytics.ScreenName
import app.analytics.TrackingDispatcher

abstract class BaseLoginFragment : BaseLoginFragment2() {

    @get:StringRes
    abstract val titleResId: Int

    @get:LayoutRes
    abstract val layoutResId: Int

    abstract val screenName: String

    abstract val screen: ScreenName

    /**
     * Arguments handed to the navigation listener built by getOnClickListener; set together with
     * navigationId.
     */
    var savedState: Bundle? = null

    /**
     * -1 means no destination is chosen yet, and getOnClickListener returns null while it holds.
     */
    @IdRes
    var navigationId: Int = -1

    abstract fun createArguments(): MagicLinkFragment.UserStatus?

    @get:IdRes
    abstract val defaultId: Int

    /**
     * Targets defaultId with arguments built from the subclass's createArguments, optionally
     * requests a link, then reports done; both fields are set before onDone, so anything reading
     * getOnClickListener after that call finds them.
     */
    fun completeExistingUserFlow(callDoneListener: ActionHandler.CallDoneListener, requestLink: Boolean = true) {
        navigationId = defaultId
        savedState = MagicLinkFragment.createArguments(createArguments())
        if (requestLink) viewModel.requestMagicLink()
        callDoneListener.onDone()
    }

    abstract fun onNewUserFlow(callDoneListener: ActionHandler.CallDoneListener)

    lateinit var textInputEditText: TextInputEditText
    val inputField: TextInputEditText get() = textInputEditText

    @CallSuper
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment attaches the returned view itself.
        return inflater.inflate(layoutResId, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen is tracked again.
        TrackingDispatcher.trackScreen(requireActivity(), screen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHeaderText(titleResId)
        // Must run before beforeClick, which reads this lateinit field and would throw if it were
        // unset.
        textInputEditText = requireView().findViewById(ViewIds.text_input_edit_text)
    }

    override fun getNavigationAction(): ActionHandler? {
        return object : ActionHandler {
            override fun beforeClick(callDoneListener: ActionHandler.CallDoneListener) {
                textInputEditText.isEnabled = false
                val input = textInputEditText.text.toString().trim()
                // Drops email observers bound to this view's lifecycle before the new value is
                // set, so they are not notified of it.
                viewModel.email.removeObservers(viewLifecycleOwner)
                viewModel.setEmail(input)
                // Clears any earlier destination, so getOnClickListener returns null until a
                // successful result sets it again.
                navigationId = -1
                observeLoginResult(callDoneListener)
            }

            override fun getOnClickListener(): View.OnClickListener? =
                if (navigationId != -1) {
                    Navigation.createNavigateOnClickListener(navigationId, savedState)
                } else null
        }
    }

    fun observeLoginResult(callDoneListener: ActionHandler.CallDoneListener) {
        // Each call asks the view model for a fresh request and observes it for as long as this
        // view's lifecycle lasts.
        viewModel.requestMagicLink().observe(viewLifecycleOwner, FunctionObserver<CallResult<LoginViewModel.AccountStatus>> { result ->
            when (result.status) {
                // Each error status shows its dialog and then calls enableInput so the user can
                // try again; SUCCESS leaves the field disabled while the flow moves on.
                CallResult.ResourceStatus.ERROR_NO_INTERNET -> {
                    DialogFactory.showConnectionLostDialog(requireActivity())
                    enableInput()
                }

                CallResult.ResourceStatus.ERROR_TOO_MANY_REQUESTS -> {
                    DialogFactory.showTooManyAttemptsDialog(requireActivity())
                    enableInput()
                }

                CallResult.ResourceStatus.SUCCESS -> {
                    if (result.data === LoginViewModel.AccountStatus.EXISTING_USER) {
                        // This request has already sent the existing user's link.
                        completeExistingUserFlow(callDoneListener, requestLink = false)
                    } else {
                        onNewUserFlow(callDoneListener)
                    }
                }

                CallResult.ResourceStatus.ERROR -> {
                    DialogFactory.showErrorDialog(
                        requireActivity(),
                        resources,
                        ConnectionErrorCode.CCE_5,
                        screenName,
                        result.error as Throwable
                    )
                    enableInput()
                }

                else -> Logger2.log(
                    screenName,
                    "ExecuteWhileLoading entered the else case which is not handled"
                )
            }
        })
    }

    /**
     * Undoes the disabling done in beforeClick; called after each handled error status.
     */
    protected fun enableInput() {
        loginButton.isClickable = true
        textInputEditText.isEnabled = true
    }

    /**
     * Wraps a Kotlin lambda as an Observer that equals any FunctionAdapter observer holding the
     * same function, with a matching hashCode, so two wrappers of one lambda count as the same
     * observer.
     */
    private class FunctionObserver<T>(private val function: Function1<T, Unit>) : Observer<T>,
        FunctionAdapter {

        override fun onChanged(value: T) = function(value)

        override fun equals(other: Any?) =
            (other is Observer<*>) && (other is FunctionAdapter) &&
                    (this.functionDelegate == other.functionDelegate)

        override fun hashCode() = functionDelegate.hashCode()

        override fun getFunctionDelegate(): Function<*> = function

    }
}

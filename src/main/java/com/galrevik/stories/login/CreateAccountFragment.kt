/*
 * Runs the sign-up screen: the email is submitted, proven human with a reCAPTCHA token, registered
 * as a prospect, and the server's verdict picks the next screen. A click goes through beforeClick,
 * then a V3 token (or a V2 challenge as fallback), then registerProspect and handleRegisterStatus.
 * A user who is not a prospect is checked for '+' in the email and then goes through loadLoginData
 * and handleCreateAccountResult. Each path that succeeds sets navigationId before calling onDone,
 * and getOnClickListener turns that into navigation. Each error path shows a dialog or toast and
 * calls enableInput instead.
 */
package com.galrevik.stories.login

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.lifecycleScope
import app.analytics.ScreenName
import state.CallResult
import res.LayoutIds
import res.StringIds
import app.res2.ViewIds
import app.ui.ActionHandler
import app.ui.ActionHandler.CallDoneListener
import com.galrevik.stories.AppConfig
import com.galrevik.stories.CokeApplication
import com.galrevik.stories.ConnectionErrorCode
import com.galrevik.stories.Logger2
import com.galrevik.stories.SharedPrefs
import com.galrevik.stories.api.StoriesApi
import com.galrevik.stories.dialog.DialogFactory
import com.galrevik.stories.widget.ValidatedInputText
import com.google.android.gms.common.api.ApiException
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaErrorCode
import com.google.android.recaptcha.RecaptchaException
import androidx.navigation.Navigation
import com.google.android.gms.safetynet.SafetyNet
import com.google.android.gms.safetynet.SafetyNetApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import recaptcha.TokenAction
import app.api.model.isMockEnabled

class CreateAccountFragment : BaseLoginFragment() {
    /**
     * False while a V3 or V2 captcha request is in flight. The success handlers and the
     * ApiException or RecaptchaException failure branches set it back to true, and onResume reads
     * it.
     */
    private var captchaReady = true
    /**
     * Debug switches. Their isChecked is read only behind an isMockEnabled() check, in beforeClick
     * and checkPlusInEmail.
     */
    private lateinit var debugDisableCaptchaSwitch: SwitchCompat
    private lateinit var debugAllowPlusInEmailSwitch: SwitchCompat
    private lateinit var emailValidatedInputText: ValidatedInputText

    override val screenName: String get() = "[CreateAccountFragment]"
    override val defaultId: Int get() = ViewIds.createAccountDefaultAction
    /**
     * Destination used once the active countries load with SUCCESS in handleCreateAccountResult.
     */
    val nextActionId: Int get() = ViewIds.createAccountNextAction
    override val layoutResId: Int get() = LayoutIds.fragmentCreateAccount
    override val titleResId: Int get() = StringIds.createAccountTitle
    override val screen: ScreenName get() = ScreenName.CREATE_ACCOUNT_SCREEN
    override fun createArguments() = MagicLinkFragment.UserStatus.OLD_BUT_SURPRISED
    /**
     * Unlike the login screen, a new user here loads active countries instead of showing a dialog.
     * This is reached only from checkPlusInEmail.
     */
    override fun onNewUserFlow(callDoneListener: CallDoneListener) = loadLoginData(callDoneListener)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.email.observe(viewLifecycleOwner, { inputField.setText(it) })
        // Receives the failures posted by onRecaptchaV2Failure. Each is shown as a dialog,
        // followed by enableInput.
        viewModel.events.observe(viewLifecycleOwner, { handleErrorResult(it as CallResult<*>) })
        debugDisableCaptchaSwitch = view.findViewById(ViewIds.debugDisableCaptchaSwitch)
        debugAllowPlusInEmailSwitch = view.findViewById(ViewIds.debugAllowPlusInEmailSwitch)
        emailValidatedInputText = view.findViewById(ViewIds.emailValidatedInputText)
        if (isMockEnabled()) {
            debugDisableCaptchaSwitch.visibility = View.VISIBLE
            debugAllowPlusInEmailSwitch.visibility = View.VISIBLE
        }
    }

    /**
     * ERROR_NO_INTERNET shows the connection-lost dialog. Any other status shows the generic error
     * dialog with CCE_11 and the result's error.
     */
    private fun handleErrorResult(result: CallResult<*>) {
        if (result.status == CallResult.ResourceStatus.ERROR_NO_INTERNET) {
            DialogFactory.showConnectionLostDialog(requireActivity())
        } else {
            DialogFactory.showErrorDialog(requireActivity(), resources, ConnectionErrorCode.CCE_11, screenName, result.error as Throwable)
        }
        enableInput()
    }

    private fun loadLoginData(callDoneListener: CallDoneListener) {
        // Each emission of the returned LiveData, for as long as the view lives, goes to
        // handleCreateAccountResult.
        viewModel.loadActiveCountries().observe(viewLifecycleOwner, {
            handleCreateAccountResult(callDoneListener, it)
        })
    }

    override fun getNavigationAction() = object : ActionHandler {
        override fun beforeClick(callDoneListener: CallDoneListener) {
            inputField.isEnabled = false
            val mail = inputField.text.toString().trim()
            // The mirroring observer is detached first, so the setEmail below cannot feed the
            // trimmed value back into the field.
            viewModel.email.removeObservers(viewLifecycleOwner)
            viewModel.setEmail(mail)
            // -1 means no destination yet. getOnClickListener returns null until a result handler
            // assigns navigationId.
            navigationId = -1

            // In mock mode with the switch checked, both captcha steps are skipped. An empty token
            // is sent, flagged as disabled and tagged V3.
            if (isMockEnabled() && debugDisableCaptchaSwitch.isChecked) {
                registerProspect(callDoneListener, "", true, StoriesApi.CAPTCHA_TYPE_V3)
            } else {
                startRecaptchaV3Request(callDoneListener)
            }
        }

        override fun getOnClickListener(): View.OnClickListener? {
            return if (navigationId != -1)
                Navigation.createNavigateOnClickListener(navigationId, savedState)
            else
                null
        }
    }

    /**
     * SUCCESS sets navigationId before onDone. The listed error statuses show a dialog and
     * re-enable input without calling onDone, so navigationId stays -1. Any other status is only
     * logged.
     */
    private fun handleCreateAccountResult(callDoneListener: CallDoneListener, result: CallResult<*>) {
        when (result.status) {
            CallResult.ResourceStatus.SUCCESS -> {
                navigationId = nextActionId
                callDoneListener.onDone()
            }
            CallResult.ResourceStatus.ERROR_NO_CONTENT, CallResult.ResourceStatus.ERROR_NO_INTERNET -> {
                DialogFactory.showConnectionLostDialog(requireActivity())
                enableInput()
            }
            CallResult.ResourceStatus.ERROR -> {
                DialogFactory.showErrorDialog(requireActivity(), resources, ConnectionErrorCode.CCE_12, screenName, result.error as Throwable)
                enableInput()
            }
            else -> Logger2.logWarning(screenName, "ExecuteWhileLoading entered the else case which is not handled")
        }
    }

    override fun onResume() {
        super.onResume()
        // A captcha check is still pending: re-enable the input after a short delay
        if (!captchaReady) {
            lifecycleScope.launch {
                delay(3000)
                enableInput()
            }
        }
    }

    private fun startRecaptchaV3Request(callDoneListener: CallDoneListener) {
        // Marked pending before any asynchronous callback can run, so onResume sees it.
        captchaReady = false
        Logger2.d("[Recaptcha]", "$screenName Start reCaptcha V3 validation")
        val recaptchaClient = (requireActivity().application as CokeApplication).recaptchaClient
        // With no client on the application, the V2 challenge is used directly.
        if (recaptchaClient == null) {
            Logger2.logException(
                "[Recaptcha]", java.lang.Exception("reCaptcha V3 client not initialized"),
                "$screenName reCaptcha V3 client not initialized, fallback to V2"
            )

            startRecaptchaV2(callDoneListener)
        } else {
            // The token is requested for the PROSPECT_REGISTER action name. The success path and
            // the failure path each continue in their own handler.
            recaptchaClient.executeTask(RecaptchaAction.custom(TokenAction.PROSPECT_REGISTER.actionName))
                .addOnSuccessListener { token -> onRecaptchaV3Success(callDoneListener, token) }
                .addOnFailureListener { exception -> onRecaptchaV3Failure(callDoneListener, exception) }
        }
    }

    private fun onRecaptchaV3Success(callDoneListener: CallDoneListener, captchaToken: String) {
        Logger2.d("[Recaptcha]", "$screenName reCaptcha V3 token successfully received")
        captchaReady = true
        registerProspect(callDoneListener, captchaToken, false, StoriesApi.CAPTCHA_TYPE_V3)
    }

    private fun onRecaptchaV3Failure(callDoneListener: CallDoneListener, e: Exception) {
        // Network failures of a RecaptchaException end the flow; any other error falls back to V2.
        if (e is RecaptchaException) {
            // Reset before branching. The V2 fallback sets it to false again.
            captchaReady = true

            if ((e.errorCode == RecaptchaErrorCode.NO_NETWORK_FOUND) || (e.errorCode == RecaptchaErrorCode.NETWORK_ERROR)) {
                DialogFactory.showConnectionLostDialog(requireActivity())
                enableInput()
            } else {
                Logger2.logException(
                    "[Recaptcha]", java.lang.Exception(e),
                    "$screenName reCaptcha V3 returned error, fallback to V2. Error received: ${e.message}"
                )

                startRecaptchaV2(callDoneListener)
            }
        } else {
            Logger2.logException("[Recaptcha]", java.lang.Exception(e), "$screenName reCaptcha V3 returned error, fallback to V2. Error received: ${e.message}")
            startRecaptchaV2(callDoneListener)
        }
    }

    private fun startRecaptchaV2(callDoneListener: CallDoneListener) {
        captchaReady = false
        Logger2.d("[Recaptcha]", "$screenName Start reCaptcha V2 validation")
        // Shows the SafetyNet V2 challenge using the site key from the build configuration.
        SafetyNet.getClient(requireContext()).verifyWithRecaptcha(com.galrevik.stories.BuildConfig.RECAPTCHA_KEY)
            .addOnSuccessListener { captchaToken -> onRecaptchaV2Success(callDoneListener, captchaToken) }
            .addOnFailureListener { e -> onRecaptchaV2Failure(e) }
    }

    private fun onRecaptchaV2Success(callDoneListener: CallDoneListener, captchaToken: SafetyNetApi.RecaptchaTokenResponse) {
        Logger2.d("[Recaptcha]", "$screenName reCaptcha V2 token successfully received")
        captchaReady = true
        // The V2 token is sent tagged CAPTCHA_TYPE_V2, so the registration call can tell which
        // kind it carries.
        registerProspect(callDoneListener, captchaToken.tokenResult.toString(), false, StoriesApi.CAPTCHA_TYPE_V2)
    }

    private fun onRecaptchaV2Failure(e: Exception) {
        if (e is ApiException) {
            captchaReady = true
            // Status codes 15 and 7 are posted as ERROR_NO_INTERNET, which handleErrorResult shows
            // as the connection-lost dialog. Other ApiExceptions are logged and posted as ERROR,
            // which leads to the CCE_11 dialog.
            if ((e.statusCode == 15) || (e.statusCode == 7)) {
                viewModel.events.postValue(CallResult<Any>(CallResult.ResourceStatus.ERROR_NO_INTERNET))
            } else {
                Logger2.logException("[Recaptcha]", java.lang.Exception(e), "$screenName reCaptcha V2 returned error: ${e.message}")
                viewModel.events.postValue(CallResult(CallResult.ResourceStatus.ERROR, null, e))
            }
        } else {
            // A failure that is not an ApiException is posted as ERROR without being logged.
            viewModel.events.postValue(CallResult(CallResult.ResourceStatus.ERROR, null, e))
        }
    }

    private fun checkPlusInEmail(callDoneListener: CallDoneListener) = if (isMockEnabled()) {
        val containsPlus = viewModel.email.value?.contains('+') ?: false
        if (!debugAllowPlusInEmailSwitch.isChecked && containsPlus) {
            showEmailError()
        } else {
            onNewUserFlow(callDoneListener)
        }
    } else when (viewModel.email.value?.contains('+')) {
        true -> showEmailError()
        else -> onNewUserFlow(callDoneListener)
    }

    private fun registerProspect(callDoneListener: CallDoneListener, recaptchaToken: String, isCaptchaDisabled: Boolean, tokenSource: String) {
        // Token callbacks can arrive after the fragment is detached or its view is destroyed, when
        // viewLifecycleOwner and the dialogs are unusable.
        if (!isAdded || view == null) return
        // Registration runs if either the view model or the stored preferences hold an email. When
        // both are null, nothing is requested and no listener is called.
        if (viewModel.email.value != null || SharedPrefs.getInstance().email != null) {
            viewModel.prospectRegister2(recaptchaToken, isCaptchaDisabled, tokenSource).observe(
                viewLifecycleOwner,
                { loginStatus: LoginViewModel.LoginError? -> handleRegisterStatus(callDoneListener, loginStatus) }
            )
        }
    }

    /**
     * Maps the server's verdict on the prospect. PROSPECT_USER goes to the magic link,
     * NON_PROSPECT_USER to the '+' check, and EXISTING_USER to the existing-user flow. Errors
     * re-enable input, except ERROR_CAPTCHA.
     */
    private fun handleRegisterStatus(callDoneListener: CallDoneListener, loginStatus: LoginViewModel.LoginError?) {
        when (loginStatus) {
            LoginViewModel.LoginError.PROSPECT_USER -> {
                navigateToMagicLink(callDoneListener)
            }
            LoginViewModel.LoginError.NON_PROSPECT_USER -> checkPlusInEmail(callDoneListener)
            LoginViewModel.LoginError.EXISTING_USER -> {
                completeExistingUserFlow(callDoneListener)
            }
            LoginViewModel.LoginError.ERROR_NO_INTERNET -> {
                DialogFactory.showConnectionLostDialog(requireActivity())
                enableInput()
            }
            LoginViewModel.LoginError.ERROR -> {
                DialogFactory.showDefaultErrorDialog(requireActivity())
                enableInput()
            }
            // The server rejected the captcha token, so a V2 challenge is shown and its token is
            // registered again.
            LoginViewModel.LoginError.ERROR_CAPTCHA -> {
                Logger2.logException(
                    "[Recaptcha]", java.lang.Exception("reCaptcha error"),
                    "$screenName prospectRegister returned error 403 (recaptcha error) when using recaptcha V3, fallback to V2."
                )
                startRecaptchaV2(callDoneListener)
            }
            else -> {
                Toast.makeText(requireContext(), StringIds.genericErrorMessage, Toast.LENGTH_SHORT).show()
                enableInput()
            }
        }
    }

    /**
     * The magic-link destination is defaultId, with arguments marking a new user.
     */
    private fun navigateToMagicLink(callDoneListener: CallDoneListener) {
        navigationId = defaultId
        // savedState tells the magic-link screen this is a new user. It is consumed through
        // getOnClickListener along with navigationId.
        savedState = MagicLinkFragment.createArguments(MagicLinkFragment.UserStatus.NEW)
        // The resend timer is refreshed before onDone, so it is already running when the
        // magic-link screen opens.
        viewModel.refreshResendTimer()
        callDoneListener.onDone()
    }

    private fun showEmailError() {
        // Marks the email field invalid and hands control back to the user.
        emailValidatedInputText.showError()
        enableInput()
    }
}

/*
 * Runs the payment-authorization screen of a vending purchase by reacting to events on the shared
 * TalmeRoViewModel's paymentEvent LiveData. onViewCreated seeds that LiveData, and
 * observePaymentState sends each event to a handler, which asks the view model for the next step,
 * so the flow moves from initialize to authorize to vend and finalize through one value. The two
 * cooler modes take different paths. FENLAREX hands an SWPaymentProcessListener to the view model
 * and settles through SuelPayManager.finishVending, while TELEVEND connects through
 * ARConnectService and waits for a JSON message keyed by vendingSessionId. Failures pop the back
 * stack, some only after cancellationResult reports, and each outcome is sent to analytics through
 * createTransaction.
 */
package com.galrevik.stories.talmero

import com.galrevik.stories.api.PaymentDetails
import app.analytics.ScreenName as AnalyticsScreen
import app.analytics.TrackingDispatcher as AnalyticsTracker
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import base.BaseFragment
import com.galrevik.stories.Logger2
import com.galrevik.stories.R
import com.galrevik.stories.dialog.DialogFactory
import com.galrevik.stories.api.TelevendMessageReceived
import com.talmero.connectsdk.connection.ARConnectService
import com.fenlarex.suelpay.sdk.SWPaymentProcessListener
import com.fenlarex.suelpay.sdk.SuelPayManager
import com.google.gson.Gson
import model.TransactionEvent
import ui.UserMessages
import app.api.model.BundleUtils
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

class TalmeRoPaymentAuthorizationFragment : BaseFragment() {

    companion object {
        /**
         * Pairs with the read in onViewCreated, so the "payment_type" key must match there.
         * Without a bundle, paymentType stays unset and onInitialized throws when either cooler
         * branch reads it.
         */
        fun createArguments(paymentType: PaymentDetails.PaymentType): Bundle {
            return Bundle().apply {
                putSerializable("payment_type", paymentType)
            }
        }
    }

    /**
     * Scoped to the activity, so paymentEvent keeps its value after this fragment's view is gone;
     * onViewCreated checks that value before seeding a new one.
     */
    private val viewModel by activityViewModels<TalmeRoViewModel>()

    private lateinit var paymentType: PaymentDetails.PaymentType

    private lateinit var statusText: TextView

    /**
     * Holds only the TELEVEND vend-status timeout. A received message calls
     * removeCallbacksAndMessages(null), which would also drop anything else posted here.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Assigned only in onInitialized's FENLAREX branch and read in onAuthorizeResult's FENLAREX
     * branch, so INITIALIZED must be handled before AUTHORIZE_COMPLETED on that path.
     */
    private lateinit var swPaymentProcessListener: SWPaymentProcessListener

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Disable back button
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Do nothing - back press is disabled
                }
            }
        )

        // The back-press callback is bound to viewLifecycleOwner, so back stays blocked only while
        // this view exists.
        return inflater.inflate(R.layout.fragment_coke_and_go_payment_authorization, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        statusText = view.findViewById(R.id.status_text)

        // Get payment type from arguments
        arguments?.let {
            // The value is cast to PaymentType after the lookup; if arguments is null the block is
            // skipped and paymentType is never assigned.
            paymentType = BundleUtils.getSerializableCompat(it, "payment_type", PaymentDetails.PaymentType::class.java) as PaymentDetails.PaymentType
        }

        // A pending GPAY_REDIRECT_TRUE_CALLBACK is left in place so the observer delivers it to
        // onGpayRedirectResult and resumes the redirect. Any other value is replaced by
        // INITIALIZED, which starts the flow from onInitialized.
        if (viewModel.paymentEvent.value?.first != TalmeRoViewModel.ViewModelEvent.GPAY_REDIRECT_TRUE_CALLBACK) {
            viewModel.paymentEvent.value = Pair(TalmeRoViewModel.ViewModelEvent.INITIALIZED, true)
        }

        observePaymentState()
        AnalyticsTracker.trackScreen(requireActivity(), AnalyticsScreen.COKE_N_GO_TRANSACTION_PROGRESS)

    }

    private fun observePaymentState() {
        // LiveData delivers its current value when the observer registers, so the event set just
        // before in onViewCreated is handled at once. Events not listed fall into the empty else
        // branch.
        viewModel.paymentEvent.observe(viewLifecycleOwner) { (event, success) ->
            when (event) {
                TalmeRoViewModel.ViewModelEvent.AUTHORIZE_COMPLETED -> {
                    onAuthorizeResult(success)
                }
                TalmeRoViewModel.ViewModelEvent.GPAY_REDIRECT_TRUE -> {
                    onGpayRedirect()
                }
                TalmeRoViewModel.ViewModelEvent.GPAY_REDIRECT_TRUE_CALLBACK -> {
                    onGpayRedirectResult(success)
                }
                TalmeRoViewModel.ViewModelEvent.INITIALIZED -> {
                    onInitialized()
                }
                TalmeRoViewModel.ViewModelEvent.START_VENDING_COMPLETED  -> {
                    onStartVendingResult(success)
                }
                TalmeRoViewModel.ViewModelEvent.ADD_CONSUMER_PURCHASE_COMPLETED -> {
                    onAddConsumerPurchaseResult(success)
                }

                else -> {

                }
            }
        }
    }

    /**
     * Success updates the status text and, for TELEVEND only, arms a timeout. Failure tracks the
     * "add_consumer_purchase" step, then acts by mode, as the existing comment describes.
     */
    private fun onAddConsumerPurchaseResult(success: Boolean) {
        if (success) {
            statusText.text = getString(R.string.coke_and_go_purchase_authorized_dispensing)
            // Televend may not respond with success if purchase fails. If that's the case, set timeout error.
            if (viewModel.vendingMode == TalmeRoViewModel.CoolerType.TELEVEND) {
                val timeoutSeconds = viewModel.vendingConfig.vendStatusTimeout
                // Seconds from the config become milliseconds, e.g. vendStatusTimeout 30 gives
                // 30000 ms; a null value falls back to 1000 ms.
                val timeoutDuration = if (timeoutSeconds != null) TimeUnit.SECONDS.toMillis(timeoutSeconds) else 1000L
                // The message callback in onAuthorizeResult clears this. If no message arrives
                // first, the timeout dialog opens and closing it pops the screen.
                handler.postDelayed({
                    showTimeoutDialog()
                }, timeoutDuration)
            }
        } else {
            UserMessages.show(requireContext(), getString(R.string.coke_and_go_purchase_failed))
            AnalyticsTracker.trackTransaction(requireContext(), createTransaction("fail", "add_consumer_purchase"))
            // On failure, Fenlarex waits for cancellationResult before leaving the screen, while
            // Televend pops straight away.
            when (viewModel.vendingMode) {
                TalmeRoViewModel.CoolerType.FENLAREX -> {
                    observeCancellation()
                }
                TalmeRoViewModel.CoolerType.TELEVEND -> {
                    findNavController().popBackStack()
                }
                else -> {}
            }
        }
    }

    private fun showTimeoutDialog() {
        // Closing the dialog runs the lambda, which leaves the screen.
        DialogFactory.showVendingTimeoutDialog(requireActivity()) {
            findNavController().popBackStack()
        }
    }

    /**
     * Only Fenlarex reacts to the start-vending result, but a failure is tracked for every mode.
     */
    private fun onStartVendingResult(success: Boolean) {
        when (viewModel.vendingMode) {
            TalmeRoViewModel.CoolerType.FENLAREX -> {
                handleFenlarexVendingFailure(success)
            }
            else -> {}
        }
        // The failure is tracked after the mode-specific handling, so for FENLAREX the
        // cancellation observer is already registered by then.
        if (!success) {
            AnalyticsTracker.trackTransaction(requireContext(), createTransaction("fail", "start_vending"))
        }
    }

    private fun onInitialized() {
        // FENLAREX builds the listener before either authorize call, because AUTHORIZE_COMPLETED
        // later passes it to startPaymentProcess. For TELEVEND with a credit card, no authorize
        // call is made; generateTransactionId reports success itself. Both TELEVEND payment types
        // attach the error-dialog observer. A payment type other than these two leaves the screen
        // waiting.
        when (viewModel.vendingMode) {
            TalmeRoViewModel.CoolerType.FENLAREX -> {
                initializeSwPaymentProcessListener()
                when (paymentType) {
                    PaymentDetails.PaymentType.CREDITCARD -> {
                        viewModel.authorizeCreditCard()
                    }
                    PaymentDetails.PaymentType.GOOGLEPAY -> {
                        viewModel.authorizeGooglePay()
                    }
                    else -> {}
                }
            }
            TalmeRoViewModel.CoolerType.TELEVEND -> {
                when (paymentType) {
                    PaymentDetails.PaymentType.CREDITCARD -> {
                        generateTransactionId()
                    }
                    PaymentDetails.PaymentType.GOOGLEPAY -> {
                        viewModel.authorizeGooglePay()
                    }
                    else -> {}
                }
                observeDialogRequests()
            }
            else -> {}
        }
    }

    private fun onGpayRedirect() {
        // Google Pay authorization continues in a web view; the outcome is handled by
        // onGpayRedirectResult when paymentEvent holds GPAY_REDIRECT_TRUE_CALLBACK.
        findNavController().navigate(R.id.action_paymentAuthorization_to_gpayWebViewFragment)
    }

    private fun onGpayRedirectResult(success: Boolean) {
        if (success) {
            // On success the view model continues the Google Pay authorization, which reaches this
            // screen again through paymentEvent.
            viewModel.resumeGooglePayAuthorization()
        } else {
            UserMessages.show(requireContext(), getString(R.string.payment_auth_message_failed))
            // Observers are removed first; otherwise the INITIALIZED value set next would reach
            // this observer and call onInitialized on a screen that is being popped.
            viewModel.paymentEvent.removeObservers(viewLifecycleOwner)
            // Resetting the shared value means the failed callback event is not kept by the check
            // in onViewCreated and delivered again when the screen reopens.
            viewModel.paymentEvent.value = Pair(TalmeRoViewModel.ViewModelEvent.INITIALIZED, true)
            findNavController().popBackStack()
        }
    }

    /**
     * On success FENLAREX hands control to the SDK listener, and TELEVEND opens a connection and
     * waits for a vend message. On failure the "authorize_payment" step is tracked and the screen
     * pops.
     */
    private fun onAuthorizeResult(success: Boolean) {
        if (success) {
            UserMessages.show(requireContext(), getString(R.string.payment_auth_message_success))
            when (viewModel.vendingMode) {
                TalmeRoViewModel.CoolerType.FENLAREX -> {
                    viewLifecycleOwner.lifecycleScope.launch {
                        // From here the SDK drives the flow through onPaymentCompleteRequested and
                        // onPaymentFinalizeRequested on swPaymentProcessListener.
                        viewModel.startPaymentProcess(swPaymentProcessListener)
                    }
                }
                TalmeRoViewModel.CoolerType.TELEVEND -> {
                    ARConnectService.getInstance().connect { isConnected ->
                        Logger2.e("[Coke&GO]", "Televend - isConnected: $isConnected")
                        if (isConnected) {
                            // The message handler is keyed by the vendingSessionId made in
                            // generateTransactionId. It is registered before completePayment is
                            // called, so it is in place when the purchase request goes out.
                            ARConnectService.getInstance().setOnMessageReceived(viewModel.vendingSessionId) { message ->
                                Logger2.e("[Coke&GO]", "Televend - $message")
                                // Each message is parsed as a TelevendMessageReceived, and only
                                // its isSuccess flag decides between the summary screen and
                                // popping back.
                                val data = Gson().fromJson(message, TelevendMessageReceived::class.java)
                                // The timeout removal and the navigation both run inside
                                // runOnUiThread.
                                requireActivity().runOnUiThread {
                                    // Cancel the pending timeout dialog
                                    handler.removeCallbacksAndMessages(null)
                                    if (data.isSuccess) {
                                        Logger2.e("[Coke&GO]", "PURCHASE SUCCESS: $data")
                                        findNavController().navigate(R.id.action_paymentAuthorization_to_paymentSuccessFragment, TalmeRoPurchaseSummaryFragment.createArguments(paymentType))
                                    } else {
                                        Logger2.e("[Coke&GO]", "PURCHASE FAILED: $data")
                                        findNavController().popBackStack()
                                    }
                                }
                            }

                            viewModel.completePayment(requireContext(), paymentType)
                        } else {
                            // A failed connection shows the purchase-failed message and leaves
                            // without any purchase call.
                            UserMessages.show(requireContext(), getString(R.string.coke_and_go_purchase_failed))
                            findNavController().popBackStack()
                        }
                    }
                }
                else -> {}
            }
        } else {
            AnalyticsTracker.trackTransaction(requireContext(), createTransaction("fail", "authorize_payment"))
            UserMessages.show(requireContext(), getString(R.string.payment_auth_message_failed))
            findNavController().popBackStack()
        }
    }

    private fun initializeSwPaymentProcessListener() {
        // The SDK calls these two methods in turn. Each method must call resultCallback to answer
        // it: the first with the gateway result, the second with the finishVending result.
        swPaymentProcessListener = object : SWPaymentProcessListener {
            override fun onPaymentCompleteRequested(
                matNr: String,
                price: Double,
                machineData: String,
                resultCallback: (Boolean) -> Unit
            ) {
                Logger2.e("[Coke&GO]", "On payment complete requested $matNr $price $machineData")

                // completePayment returns a LiveData that is observed with viewLifecycleOwner.
                // Each value it emits is forwarded to the SDK callback, and each request adds a
                // new observer.
                viewLifecycleOwner.lifecycleScope.launch {

                    val gatewayStatusObserver = { gatewayStatusResult: Boolean ->
                        Logger2.e("[Coke&GO]", "RESULT CALLBACK CALLED $gatewayStatusResult")
                        resultCallback(gatewayStatusResult)
                    }
                    viewModel.completePayment(requireContext(), paymentType).observe(viewLifecycleOwner, gatewayStatusObserver)
                }
            }

            override fun onPaymentFinalizeRequested(
                txnSuccess: Boolean,
                amount: Int,
                status: Int,
                counterData: String,
                configData: String,
                selection: String,
                failedSelections: String,
                uploadResult: String,
                transactionLog: String,
                resultCallback: (Boolean) -> Unit
            ) {
                Logger2.e("[Coke&GO]", "On payment finalize requested - txnSuccess: $txnSuccess $transactionLog $uploadResult")
                // On success the status text switches to settlement and finishVending reports
                // true. On failure the "finish_vending" step is tracked first and finishVending
                // reports false.
                if (txnSuccess) {
                    viewLifecycleOwner.lifecycleScope.launch {
                        Logger2.e("[Coke&GO]", "Finish vending called")

                        statusText.text = getString(R.string.coke_and_go_purchase_authorized_settlement)

                        // transactionId comes from the view model. The result goes to the SDK
                        // first, then chooses between the success screen and waiting for
                        // cancellation.
                        SuelPayManager.getInstance().finishVending(
                            viewModel.transactionId,
                            true,
                            selection,
                            failedSelections,
                            amount,
                            status,
                            counterData,
                            configData,
                            uploadResult,
                            transactionLog
                        ) { success ->
                            resultCallback(success)
                            if (success) {
                                AnalyticsTracker.trackTransaction(requireContext(), createTransaction("success"))
                                Logger2.e("[Coke&GO]", "Finish vending SUCCESS")
                                findNavController().navigate(R.id.action_paymentAuthorization_to_paymentSuccessFragment, TalmeRoPurchaseSummaryFragment.createArguments(paymentType))
                            } else {
                                AnalyticsTracker.trackTransaction(requireContext(), createTransaction("fail", "finish_vending"))
                                Logger2.e("[Coke&GO]", "Finish vending FAILED")
                                // LiveData.observe must be called on the main thread, so
                                // observeCancellation is called through runOnUiThread here and in
                                // the failure branch.
                                requireActivity().runOnUiThread {
                                    observeCancellation()
                                }
                            }
                        }
                    }
                } else {
                    AnalyticsTracker.trackTransaction(requireContext(), createTransaction("fail", "finish_vending"))
                    viewLifecycleOwner.lifecycleScope.launch {
                        Logger2.e("[Coke&GO]", "Finish vending called")
                        // Here the SDK's resultCallback is passed straight through, and the
                        // cancellation observer is registered without waiting for this call to
                        // answer.
                        SuelPayManager.getInstance().finishVending(
                            viewModel.transactionId,
                            false,
                            selection,
                            failedSelections,
                            amount,
                            status,
                            counterData,
                            configData,
                            uploadResult,
                            transactionLog,
                            resultCallback
                        )
                    }
                    requireActivity().runOnUiThread {
                        observeCancellation()
                    }
                }
            }
        }
    }

    /**
     * Only the TELEVEND credit-card path reaches this method.
     */
    private fun generateTransactionId() {
        // A random UUID becomes the session key that setOnMessageReceived filters on in
        // onAuthorizeResult.
        viewModel.vendingSessionId = UUID.randomUUID().toString()
        Logger2.e("[Coke&GO]", "UUID generated - ", viewModel.vendingSessionId)
        // postValue delivers AUTHORIZE_COMPLETED after the current INITIALIZED dispatch returns,
        // so observeDialogRequests has been attached by the time it is handled.
        viewModel.paymentEvent.postValue(Pair(TalmeRoViewModel.ViewModelEvent.AUTHORIZE_COMPLETED, true))
    }

    private fun observeDialogRequests() {
        // Each error value is converted with toInt and passed to showVendingErrorDialog, and
        // closing the dialog pops the screen.
        viewModel.errorDialogEvent.observe(viewLifecycleOwner) { error ->
            val errorStatus = error.toInt()
            DialogFactory.showVendingErrorDialog(requireActivity(), errorStatus) {
                findNavController().popBackStack()
            }
        }
    }

    private fun handleFenlarexVendingFailure(success: Boolean) {
        // A successful start needs no action here, because FENLAREX continues through the SDK
        // listener callbacks.
        if (!success) {
            UserMessages.show(requireContext(), getString(R.string.coke_and_go_dialog_error))
            observeCancellation()
        }
    }

    private fun observeCancellation() {
        // The view model reports the outcome as a pair: whether dispensing completed, and an
        // optional reason. The reason is formatted into the failure message.
        val cancellationObserver = Observer<Pair<Boolean, String?>> { data ->
            val (dispenseStatus, errorReason) = data

            if (dispenseStatus) {
                UserMessages.show(requireContext(), getString(R.string.order_canceled_dispense_completed))
            } else {
                val failReasonText = requireContext().getString(R.string.order_canceled_dispense_failed, errorReason)
                UserMessages.show(requireContext(), failReasonText)
            }
            // The dispense flag is sent as a string, e.g. "true" or "false", under status
            // "canceled".
            AnalyticsTracker.trackTransaction(requireContext(), createTransaction("canceled", null, dispenseStatus.toString()))
            findNavController().popBackStack()

        }
        // Each call adds another observer. If cancellationResult already holds a value, it is
        // delivered at once and the screen pops immediately.
        viewModel.cancellationResult.observe(viewLifecycleOwner, cancellationObserver)
    }

    /**
     * Fills the event from view-model state at the moment of the call. step names the failing
     * stage, such as "start_vending", and is null on success and cancellation, while
     * dispenseSuccess is set only for cancellations.
     */
    fun createTransaction(
        status: String,
        step: String? = null,
        dispenseSuccess: String? = null
    ): TransactionEvent {
        return TransactionEvent(
            transaction_status = status,
            fenlarex_transaction_id = viewModel.transactionId,
            payment_gateway_used = viewModel.paymentGateway.analyticsName,
            payment_method = "credit_card",
            failure_step = step,
            dispense_success = dispenseSuccess
        )
    }
}

/*
 * Receipt scanning screen that registers the receipt QR processor, owns the receipt view model and
 * turns registration results into dialogs, navigation and analytics. handleResponse is called from
 * the processor's observer. Positive codes show a success or error dialog and publish the receipt
 * when the response carries one. A connectivity error offers a retry through the view model, and
 * any other failure publishes a receipt built for the stored country and shows a general error.
 * The view model is created in onViewCreated, so getReceiptViewModel returns null before that.
 */
package com.galrevik.stories.cameraX.scan;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import app.analytics.TrackingDispatcher;
import app.api.model.SetUtils;
import app.res2.ViewIds;

import com.galrevik.stories.SharedPrefs;
import com.galrevik.stories.analytics.model.RegistrationStatus;
import com.galrevik.stories.api.NetworkConnectionInterceptor;
import com.galrevik.stories.api.Receipt;
import com.galrevik.stories.api.RegisterReceiptResponse;
import com.galrevik.stories.api.StoriesService;
import com.galrevik.stories.dialog.DialogFactory;

import receipt.ReceiptResult;
import receipt.ReceiptViewModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ScanQRReceiptFragment extends AbstractBarcodeScanFragment {

    private ReceiptViewModel viewModel;

    /**
     * Maps the service code to an analytics status, with UNKNOWN for codes not listed. It then
     * reports either a copy of the returned receipt or a new receipt for the market.
     */
    private void publishReceipt(String cccMarket, int code, Receipt receipt, List<com.galrevik.stories.model.Currency> earnedCurrencies) {
        RegistrationStatus registrationStatus = RegistrationStatus.UNKNOWN;

        switch (code) {
            case StoriesService.SUCCESS:
                registrationStatus = RegistrationStatus.COMPLETED;
                break;
            case StoriesService.RECEIPT_NO_IMMEDIATE_RESPONSE:
                registrationStatus = RegistrationStatus.PENDING;
                break;
            case StoriesService.RECEIPT_ALREADY_REGISTERED_BY_THIS_USER:
                registrationStatus = RegistrationStatus.ALREADY_REGISTERED;
                break;
            case StoriesService.RECEIPT_SERVICE_LIMIT_REACHED:
                registrationStatus = RegistrationStatus.REQUEST_LIMIT_REACHED;
                break;
            case StoriesService.RECEIPT_POSSIBLE_FRAUD:
                registrationStatus = RegistrationStatus.NOT_IN_LINE_OR_FRAUD;
                break;
            case StoriesService.RECEIPT_USER_LIMIT_REACHED:
                registrationStatus = RegistrationStatus.TRANSACTION_LIMIT_REACHED;
                break;
            case StoriesService.RECEIPT_ALREADY_REGISTERED_BY_ANOTHER_USER:
                registrationStatus = RegistrationStatus.ALREADY_REGISTERED_BY_ANOTHER_USER;
                break;
            case StoriesService.RECEIPT_SERVICE_NOT_DEFINED_CURRENCY:
                registrationStatus = RegistrationStatus.NOT_DEFINED_CURRENCY;
        }

        // Only a successful registration carries the earned currencies, with null replaced by an
        // empty list; other codes copy just the status.
        if (receipt != null) {
            if (code == StoriesService.SUCCESS) {
                if (earnedCurrencies == null) {
                    receipt = receipt.copy(registrationStatus, new ArrayList<>());
                } else {
                    receipt = receipt.copy(registrationStatus, earnedCurrencies);
                }
            } else {
                receipt = receipt.copy(registrationStatus);
            }
        } else {
            receipt = new Receipt(cccMarket, registrationStatus);
        }
        TrackingDispatcher.INSTANCE.onPurchaseReceipt(requireContext(), receipt);
    }

    private void navigateToResult() {
        NavHostFragment.findNavController(this).navigate(ViewIds.receiptResultDestination);
    }

    @Override
    protected void registerProcessors(HashSet<ResultProcessor> processors) {
        SetUtils.addOrMoveToEnd(processors, new ReceiptQrProcessor(this));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to this fragment, so the processor's observer and later retries use one instance
        // for the fragment's lifetime.
        viewModel = new ViewModelProvider(this).get(ReceiptViewModel.class);

    }

    void handleResponse(ReceiptResult result) {
        int code = result.getCode();
        RegisterReceiptResponse registeredCurrencies = result.getResponse();
        // Codes above zero are answers from the service; zero or below means the request failed,
        // and the error decides what happens next.
        if (code > 0) {
            // Success and no-immediate-response both count as scanned; the dialog's callback
            // navigates to the result screen.
            if (code == StoriesService.SUCCESS || code == StoriesService.RECEIPT_NO_IMMEDIATE_RESPONSE) {
                DialogFactory.INSTANCE.showReceiptScannedDialog(requireActivity(), this::navigateToResult);
            } else {
                DialogFactory.INSTANCE.showReceiptScannedErrorDialog(requireActivity(), code, ReceiptResponseCode.Companion.getMessageIdForResponseCode(code));
            }
            if (registeredCurrencies != null) {
                publishReceipt(SharedPrefs.getInstance().getCountry(), code, registeredCurrencies.getReceipt(), registeredCurrencies.getEarnedCurrencies());
            }
        } else if (result.getError() instanceof NetworkConnectionInterceptor.NoConnectivityException) {
            DialogFactory.INSTANCE.showConnectionRetryDialog(requireActivity(), this::retryRegistration, null);
        } else {
            // Passes no receipt, so publishReceipt builds one from the stored country and the
            // status mapped from this code.
            publishReceipt(SharedPrefs.getInstance().getCountry(), code, null, null);
            DialogFactory.INSTANCE.showReceiptScannedErrorDialog(requireActivity(), result.getCode(), ReceiptResponseCode.GENERAL_ERROR.getMessageId());
        }
    }

    private void retryRegistration() {
        // Shows progress again, because the processor's observer hides it when the retried result
        // arrives.
        progressBar.setVisibility(View.VISIBLE);
        this.getReceiptViewModel().retry();
    }

    ReceiptViewModel getReceiptViewModel() {
        return viewModel;
    }

}

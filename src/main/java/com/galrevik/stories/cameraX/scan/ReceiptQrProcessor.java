/*
 * Recognises receipt QR codes and registers them through the fragment's view model, blocking the
 * scanning thread until a result arrives. processReceipt runs off the main thread: it shows
 * progress and attaches the LiveData observer via runOnUiThread, starts registration, then waits
 * on a one-count latch. When the observer sees a result other than the one present before the
 * request, onRegistered hides progress, releases the latch and hands the result to the fragment.
 * prepare must run before matching, because it sets the pattern.
 */
package com.galrevik.stories.cameraX.scan;

import android.util.Log;
import android.view.View;

import com.galrevik.stories.Logger2;

import receipt.ReceiptResult;

import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.concurrent.CountDownLatch;
import java.util.regex.Pattern;

class ReceiptQrProcessor extends ResultProcessor {
    private String receiptPattern;
    final ScanQRReceiptFragment receiptFragment;
    /**
     * Replaced for each accepted scan and counted down by onRegistered, which also runs for
     * retried results.
     */
    CountDownLatch latch;
    private boolean observing;

    ReceiptQrProcessor(ScanQRReceiptFragment receiptFragment) {
        this.receiptFragment = receiptFragment;
    }

    private void onRegistered(ReceiptResult result) {
        receiptFragment.progressBar.setVisibility(View.GONE);
        latch.countDown();
        receiptFragment.handleResponse(result);
    }

    private void observeResult(ReceiptResult before) {
        // One observer serves this processor's scans and retries; the answer to an earlier scan is not this one's.
        if (observing) return;
        observing = true;
        receiptFragment.getReceiptViewModel().getResult().observe(receiptFragment.getViewLifecycleOwner(), result -> {
            // Compared by reference, so if LiveData replays the earlier value when the observer
            // attaches, the waiting thread is not released.
            if (result != before) onRegistered(result);
        });
    }

    private void showProgress() {
        receiptFragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected String getName() {
        return "Receipts QR code processor";
    }

    @Override
    public void prepare() {
        super.prepare();
        // Requires the parameters t, s, fn, i, fp and n in this order; s takes digits with
        // optional dotted groups, for example s=125.50.
        receiptPattern = "t=[\\dA-Z]+&s=\\d+(\\.*\\d+)*&fn=\\d+&i=\\d+&fp=\\d+&n=\\d+";
        Logger2.e("[ScanQRReceiptFragment]", "receiptQRCodeTemplate : " + receiptPattern);
    }

    @Override
    public boolean matches(Object result) {
        return processReceipt((Barcode) result);
    }

    public boolean processReceipt(Barcode barcode) {
        // A null raw value becomes empty, and an empty string cannot match the pattern.
        String rawValue = barcode.getRawValue() != null ? barcode.getRawValue() : "";
        // Format 1 is rejected outright, and find() accepts the parameter run anywhere inside the
        // raw value.
        if (barcode.getFormat() == 1 || !Pattern.compile(receiptPattern).matcher(rawValue).find()) {
            return false;
        }
        // Scans that arrive while the fragment is not resumed are declined without registering.
        if (!receiptFragment.isResumed()) {
            return false;
        }
        latch = new CountDownLatch(1);
        receiptFragment.requireActivity().runOnUiThread(this::showProgress);
        // Captured before register so the observer can tell the new result from the old one.
        ReceiptResult before = receiptFragment.getReceiptViewModel().getResult().getValue();
        receiptFragment.getReceiptViewModel().register(rawValue);
        receiptFragment.requireActivity().runOnUiThread(() -> observeResult(before));

        // Blocks the scanning thread until the registration result arrives
        try {
            Logger2.e("[ScanQRReceiptFragment]", "Thread Await " + Thread.currentThread().getName() + " scan receipt register");
            latch.await();
            Logger2.e("[ScanQRReceiptFragment]", "Thread Continue " + Thread.currentThread().getName() + " scan receipt register");
        } catch (InterruptedException e) {
            Log.e("[ScanQRReceiptFragment]", "InterruptedException: ", e);
        }
        // Returns true even after an interrupted wait, so the barcode counts as consumed either
        // way.
        return true;
    }
}

/*
 * Runs a QR scanner on camera frames and passes each decoded value through a set of processors
 * until one accepts it. prepareAnalyzerInternal builds the scanner, lets the subclass fill the
 * processor set and prepares every processor. It then hands over an analyzer that crops each frame
 * to the overlay mask, scans it and handles the results on the callback executor. Frames stay open
 * until their result is handled, and the frameReady flag and barcodeBusy guard the hand-off
 * between frames and against duplicate callbacks. A debug mode, switched on by scanning the value
 * DEBUG_QR, shows raw values on screen instead of processing them.
 */
package com.galrevik.stories.cameraX.scan;

import barcode.ScannedBarcode;

import analytics.Analytics;
import analytics.Screen;

import camera.AnalyzerFragment;
import camera.CameraControls;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.camera.core.o;
import androidx.lifecycle.B_2;

import com.galrevik.stories.AppExecutors;
import com.galrevik.stories.R;
import com.galrevik.stories.dialog.DialogFactory;
import com.galrevik.stories.dialog.DialogHost;
import com.galrevik.stories.AppLog;

import debug.DebugFeatures;

import dialogs.QrHandledDialog;

import imageinput.ScanInput;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import permissions.PermissionRequest;

import scanner.QrScanner;
import scanner.QrScannerOptions;
import scanner.QrScanners;

import utils.ImageUtils;

public abstract class BaseQRFragment extends AnalyzerFragment {
    /**
     * Reset to false before each scan and set to true by the first result callback, so a second
     * success callback for the same frame is dropped.
     */
    private final AtomicBoolean barcodeBusy = new AtomicBoolean(false);
    /**
     * Counts analysed frames, for log lines only.
     */
    private final AtomicInteger frameCounter = new AtomicInteger(0);
    ProgressBar progressBar;
    private QrScanner analyzer;
    /**
     * Starts with one built-in processor that accepts the value DEBUG_QR, ignoring case, and turns
     * on the debug QR feature; subclasses add theirs in addProcessors. As a HashSet it keeps one
     * copy of an instance added twice and has no fixed iteration order.
     */
    private final HashSet<QrCodeProcessor> processors = new HashSet<>(Collections.singletonList(new QrCodeProcessor() {
        @Override
        protected String getName() {
            return "DEBUG QR code processor";
        }

        @Override
        public void prepare() {
            super.prepare();
        }

        @Override
        public boolean process(Object barcode) {
            boolean result = "DEBUG_QR".equalsIgnoreCase(((ScannedBarcode) barcode).getValue());
            if (result) {
                DebugFeatures.getInstance().enable(Collections.singletonList(DebugFeatures.Feature.DEBUG_QR_CODES));
            }
            return result;
        }
    }));

    /**
     * Called on every prepareAnalyzerInternal before the processors are prepared, so anything
     * added here also gets prepare().
     */
    protected abstract void addProcessors(HashSet<QrCodeProcessor> processors);

    @Keep
    public HashSet<QrCodeProcessor> getProcessors() {
        return processors;
    }

    protected void trackScreen() {
        Analytics.INSTANCE.trackScreen(requireActivity(), Screen.SCAN_SCREEN);
    }

    @Override
    public void onResume() {
        super.onResume();
        trackScreen();
    }

    @Override
    public void onStop() {
        super.onStop();
        DialogHost.setDialog(null);
    }

    @Override
    public CameraControls.Control[] getControls() {
        return new CameraControls.Control[]{CameraControls.Control.PREVIEW, CameraControls.Control.FLASH};
    }

    @Override
    public int getLayoutId() {
        return 2131558670;
    }

    @Override
    protected void prepareAnalyzerInternal(B_2 analysisLiveData) {
        AppLog.debug(logTag, "prepareAnalyzerInternal : " + this.toString());
        // A new scanner is built on every prepare call and replaces the previous one in the field.
        analyzer = QrScanners.create(
                new QrScannerOptions.Builder()
                        .setFormats(256, 1)
                        .build());
        // When debug mode is already on, the DEBUG_QR marker is shown at once so the user can tell
        // that processing is bypassed.
        if (DebugFeatures.getInstance().isEnabled(DebugFeatures.Feature.DEBUG_QR_CODES)) {
            postMessage("DEBUG_QR");
        }

        addProcessors(processors);
        for (QrCodeProcessor processor : processors) {
            processor.prepare();
        }

        androidx.camera.core.g_2.a_2 imageAnalyzer = new androidx.camera.core.g_2.a_2() {
            @Override
            public void b(o imageProxy) {
                // Frames that arrive while the fragment is not resumed are closed without being
                // scanned.
                if (!isResumed()) {
                    closeFrame(imageProxy);
                    return;
                }

                AppLog.debug(logTag, "Analyze imageProxy : " + imageProxy.hashCode() + " in frame : " + frameCounter.incrementAndGet() + " with analyser : " + this.hashCode());
                // frameReady is cleared below for each accepted frame. A frame delivered while it
                // is still false is not scanned, and the error toast is posted to the main looper
                // because Toast must run on the UI thread.
                if (!frameReady) {
                    AppLog.error(logTag, new IllegalStateException("Next frame provided before imageProxy was closed!!!"), "Error in analyzer");
                    new Handler(Looper.getMainLooper()).post(this::showAnalyzerError);
                    return;
                }

                frameReady = false;

                // Only the part of the frame under the overlay mask is scanned.
                Bitmap bitmap = ImageUtils.cropToMask(imageProxy, overlay.getMaskBitmap());
                AppLog.debug(logTag, "Bitmap to analyze : " + bitmap.hashCode() + " with dimensions : " + bitmap.getWidth() + " " + bitmap.getHeight());

                // Cleared right before the scan so that the first result callback for this frame
                // passes the check in handleBarcodes.
                barcodeBusy.set(false);

                // The cropped bitmap is passed with rotation 0. Both callbacks run on the app's
                // callback executor, and a failure just closes the frame.
                analyzer.process(ScanInput.fromBitmap(bitmap, 0))
                        .addOnSuccessListener(AppExecutors.getInstance().callbackExecutor(), list -> handleBarcodes(imageProxy, list))
                        .addOnFailureListener(AppExecutors.getInstance().callbackExecutor(), e -> handleFailure(imageProxy, e));
            }

            private void showAnalyzerError() {
                Toast.makeText(getActivity(), "Error in analyzer", Toast.LENGTH_LONG).show();
            }

            private void handleFailure(o imageProxy, Exception e) {
                skipFrame(imageProxy);
            }

            private void handleBarcodes(o imageProxy, List<ScannedBarcode> barcodes) {
                if (barcodeBusy.get()) {
                    AppLog.debug(logTag, "Barcode callback duplicated : " + barcodeBusy + " on instance " + barcodeBusy.hashCode());
                    return;
                }

                barcodeBusy.set(true);

                AppLog.debug(logTag, "Barcodes found : " + barcodes.size());

                // An empty result closes the frame so scanning goes on with the next one.
                if (barcodes.size() <= 0) {
                    skipFrame(imageProxy);
                    return;
                }

                // Only the first barcode is used; any others found in the same frame are ignored.
                ScannedBarcode firstBarcode = barcodes.get(0);
                String rawValue = firstBarcode.getValue();

                AppLog.debug(logTag, "Barcode to process : " + rawValue);

                // In debug mode the raw value is displayed and no processor runs, and the frame is
                // closed 1000 ms later on the main looper instead of at once.
                if (DebugFeatures.getInstance().isEnabled(DebugFeatures.Feature.DEBUG_QR_CODES)) {
                    postMessage(rawValue);

                    new Handler(Looper.getMainLooper()).postDelayed(() -> skipFrame(imageProxy), 1000);
                    return;
                }

                // The first processor whose process returns true handles the value and ends the
                // loop. Because the set is unordered, the winner is not fixed when several
                // processors would accept the same value.
                for (QrCodeProcessor processor : processors) {
                    if (!processor.process(barcodes.get(0)))
                        continue;

                    AppLog.debug(logTag, "Barcode handled by " + processor.getName() + " processor");

                    // True when the built-in processor has just accepted DEBUG_QR: it turns on
                    // debug mode inside process, so the marker is shown in place of the handled
                    // dialog.
                    if (DebugFeatures.getInstance().isEnabled(DebugFeatures.Feature.DEBUG_QR_CODES)) {
                        postMessage("DEBUG_QR");
                        skipFrame(imageProxy);
                        return;
                    }

                    // The frame stays open while the dialog is up and is closed from the callback
                    // passed to the dialog.
                    DialogFactory.INSTANCE.show(new QrHandledDialog(() -> {
                        skipFrameAfterDialog(imageProxy);
                    }));

                    return;
                }

                // No processor accepted the value, so the frame is closed and scanning goes on.
                skipFrame(imageProxy);
            }

            private void skipFrameAfterDialog(o imageProxy) {
                skipFrame(imageProxy);
            }

            private void skipFrame(o imageProxy) {
                closeFrame(imageProxy);
            }

        };

        AppLog.debug(logTag, "Analyzer : " + imageAnalyzer.hashCode() + " ready");

        analysisLiveData.m(imageAnalyzer);
    }

    /**
     * Posts to the main looper so that showMessage, which touches views, can be called from the
     * analyzer callbacks.
     */
    private void postMessage(String rawValue) {
        new Handler(Looper.getMainLooper()).post(() -> showMessage(rawValue));
    }

    private void bounceView(View view) {
        // Quartic ease-out, f(t) = 1 - (1 - t)^4: at t = 0.5 it is already 1 - 0.0625 = 0.9375, so
        // most of the movement happens early.
        Interpolator easeOut = input -> (float) (1 - Math.pow(1 - input, 4));
        // Moves the view down 50 px and back again over 500 ms.
        ObjectAnimator bounceAnimator = ObjectAnimator.ofFloat(view, "translationY", 0f, 50f, 0f);
        bounceAnimator.setInterpolator(easeOut);
        bounceAnimator.setDuration(500);
        bounceAnimator.start();
    }

    private void showMessage(String message) {
        TextView textView = requireView().findViewById(R.id.qr_text);
        textView.setText(message);
        bounceView(textView);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View textView = view.findViewById(R.id.qr_text);
        // Pushes the text down by the overlay's mask padding.
        textView.setPadding(0, overlay.getMaskPadding(), 0, 0);

        progressBar = view.findViewById(R.id.qr_progress_bar);

        // Looked up in the activity rather than in this view and may be absent, so it is made
        // visible only when found.
        ImageButton buttonFlip = requireActivity().findViewById(R.id.button_flip);
        if (buttonFlip != null) {
            buttonFlip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected List<PermissionRequest> getPermissions() {
        // Camera access is the only permission this screen asks for.
        PermissionRequest cameraPermission = new PermissionRequest(Manifest.permission.CAMERA, 2131886999, 2131886169);
        ArrayList<PermissionRequest> list = new ArrayList<>();
        list.add(cameraPermission);
        return list;
    }

}

/*
 * Runs camera frames through an ML Kit barcode scanner and routes the first barcode of each frame
 * to a set of ResultProcessor objects. onImageAvailable builds the scanner, lets the subclass add
 * processors through registerProcessors, prepares them all and posts an ImageAnalysis.Analyzer
 * into the supplied LiveData. Each analyze call crops the frame with the viewfinder mask, clears
 * barcodeBusy and submits the bitmap, and the success callback, run on the shared analyzer
 * executor, hands the frame to a processor or releases it. The inherited readyForProcessing flag
 * makes analyze refuse a new frame while the previous one is still marked in use. A handled frame
 * is released at once, after a one-second delay, or when a dialog is dismissed.
 */
package com.galrevik.stories.cameraX.scan;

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

import androidx.annotation.NonNull;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.lifecycle.MutableLiveData;

import app.analytics.ScreenName;
import app.analytics.TrackingDispatcher;
import app.api.model.ImageUtils;
import app.camera.fragments.BaseCameraFragment;
import app.camera.fragments.ViewFinderFragment;
import app.flags.FeatureFlags;
import app.pincode.DialogDismissCallback;
import res.LayoutIds;
import res.StringIds;
import app.res2.ViewIds;

import com.galrevik.stories.ExecutorHolder;
import com.galrevik.stories.Logger2;
import com.galrevik.stories.dialog.DialogFactory;
import com.galrevik.stories.dialog.FancyDialog;

import permission.PermissionRequest2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractBarcodeScanFragment extends ViewFinderFragment {

    /**
     * Set false just before a frame is submitted and true by the first success callback for it, so
     * any later success callback for the same submission is only logged.
     */
    private final AtomicBoolean barcodeBusy = new AtomicBoolean(false);
    /**
     * Used only in log output; it keeps counting across analyzer rebuilds.
     */
    private final AtomicInteger frameCounter = new AtomicInteger(0);
    /**
     * Rebuilt on every onImageAvailable call, and the previous client is closed first.
     */
    private com.google.mlkit.vision.barcode.BarcodeScanner scanner;

    /**
     * Looked up in onViewCreated; package-private, so other classes in this package can reach it.
     */
    ProgressBar progressBar;

    /**
     * Starts with one built-in processor for the raw value DEBUG_QR, and subclasses add theirs
     * through registerProcessors. The HashSet relies on ResultProcessor equality by name, so a
     * processor whose name is already present is not added again, even when registerProcessors
     * runs again on each onImageAvailable.
     */
    private final HashSet<ResultProcessor> processors = new HashSet<>(Collections.singletonList(new ResultProcessor() {
        @Override
        protected String getName() {
            return "DEBUG QR code processor";
        }

        @Override
        public boolean matches(Object resultForComparison) {
            return isDebugQrBarcode((com.google.mlkit.vision.barcode.common.Barcode) resultForComparison);
        }

        // The comparison ignores case, so debug_qr also matches, and a null raw value does not
        // match. A match turns DEBUG_QR_CODES on as a side effect of matches, and onBarcodesFound
        // sees this in its next flag check.
        public boolean isDebugQrBarcode(com.google.mlkit.vision.barcode.common.Barcode barcode) {
            if ("DEBUG_QR".equalsIgnoreCase(barcode.getRawValue())) {
                FeatureFlags.getInstance().enable(Collections.singletonList(FeatureFlags.Feature.DEBUG_QR_CODES));
                return true;
            } else {
                return false;
            }
        }
    }));

    /**
     * Called from onImageAvailable before every processor is prepared; implementations add to the
     * given set.
     */
    protected abstract void registerProcessors(HashSet<ResultProcessor> processors);

    /**
     * Callbacks on the analyzer executor use this so that showMessage, which touches views, runs
     * on the main looper.
     */
    private void postMessage(String message) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> showMessage(message));
    }

    private void bounceView(View view) {
        // Ease-out curve: an input of 0.5 gives 1 - 0.5^4 = 0.9375, so most of the 0 to 50 to 0
        // movement happens early in the 500 ms.
        Interpolator interpolator = (input) -> (float) (1.0 - Math.pow(1 - input, 4));
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0f, 50f, 0f);

        animator.setInterpolator(interpolator);
        animator.setDuration(500);
        animator.start();
    }

    private void showMessage(String message) {
        // requireView throws if the view is gone by the time a posted message runs.
        TextView tv = requireView().findViewById(ViewIds.scanMessage);
        tv.setText(message);
        bounceView(tv);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Tracking runs on every resume, so each return to the scanner counts as a new screen
        // view.
        trackScreen();
    }

    private void trackScreen() {
        onScannerOpened();
    }

    /** The scanner is shown (on resume): tracks its screen; a scan screen of its own tracks its own. */
    protected void onScannerOpened() {
        TrackingDispatcher.instance.trackScreen(requireActivity(), ScreenName.SCAN_SCREEN);
    }

    @Override
    public BaseCameraFragment.CameraAction[] getActions() {
        return new BaseCameraFragment.CameraAction[]{BaseCameraFragment.CameraAction.PREVIEW, BaseCameraFragment.CameraAction.FLASH};
    }

    @Override
    public final void onStop() {
        super.onStop();
        FancyDialog.dismissByTag(null);
    }

    @Override
    protected List<PermissionRequest2> getRequiredPermissions() {
        List<PermissionRequest2> permissions = new ArrayList<>();
        permissions.add(new PermissionRequest2(Manifest.permission.CAMERA, StringIds.cameraPermissionMessage, StringIds.cameraPermissionTitle));
        return permissions;
    }

    @Override
    public int getLayoutResId() {
        return LayoutIds.fragmentScan;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The top padding of the message label follows the viewfinder mask padding.
        view.findViewById(ViewIds.scanMessage).setPadding(0, viewFinder.getMaskPadding(), 0, 0);
        progressBar = view.findViewById(ViewIds.scanProgress);

        // The back button belongs to the activity layout and may be absent, hence the null check.
        ImageButton backButton = requireActivity().findViewById(ViewIds.backButton);
        if (backButton != null) {
            backButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onImageAvailable(MutableLiveData analyzer) {
        Logger2.log(logTag, "prepareAnalyzerInternal : " + this);
        // This method can run more than once per fragment, so the old client is closed before it
        // is replaced.
        if (scanner != null) {
            scanner.close();
        }
        // Detection is limited to the two format constants passed to the builder.
        scanner = com.google.mlkit.vision.barcode.BarcodeScanning.getClient(new com.google.mlkit.vision.barcode.BarcodeScannerOptions.Builder()
                .setBarcodeFormats(256, 1)
                .build());

        // When debug mode is already on, the label shows DEBUG_QR as soon as the analyzer is
        // built.
        if (FeatureFlags.getInstance().isEnabled(FeatureFlags.Feature.DEBUG_QR_CODES)) {
            postMessage("DEBUG_QR");
        }

        registerProcessors(processors);

        // Every processor, the built-in debug one included, is prepared on each analyzer build.
        for (ResultProcessor processor : processors) {
            processor.prepare();
        }

        final ImageAnalysis.Analyzer imageAnalyzer = new ImageAnalysis.Analyzer() {

            // On a scanner failure the frame is released, the exception is not logged, and
            // barcodeBusy is left as it is.
            private void onBarcodeFailure(ImageProxy imageProxy, Exception e) {
                releaseImageProxy(imageProxy);
            }

            private void onBarcodesFound(ImageProxy imageProxy, List<com.google.mlkit.vision.barcode.common.Barcode> barcodes) {
                // Only the first result callback after a frame was submitted is handled
                if (barcodeBusy.get()) {
                    Logger2.log(logTag, "Barcode callback duplicated : " + barcodeBusy + " on instance " + barcodeBusy.hashCode());
                } else {
                    barcodeBusy.set(true);
                    Logger2.log(logTag, "Barcodes found : " + barcodes.size());
                    if (!barcodes.isEmpty()) {
                        // Only the first barcode in the list is used; any others are ignored.
                        String barcodeMessage = barcodes.get(0).getRawValue();
                        Logger2.log(logTag, "Barcode to process : " + barcodeMessage);
                        // In debug mode no processor runs: the raw value is shown and the frame is
                        // held for 1,000 ms before release, so each value stays readable.
                        if (FeatureFlags.getInstance().isEnabled(FeatureFlags.Feature.DEBUG_QR_CODES)) {
                            postMessage(barcodeMessage);
                            long delay = 1_000;
                            new Handler(Looper.getMainLooper()).postDelayed(() -> releaseFrameDelayed(imageProxy), delay);
                        } else {
                            // HashSet iteration order is not defined, so when two processors match
                            // the same barcode, which one handles it is not fixed.
                            for (ResultProcessor processor : processors) {
                                if (processor.matches(barcodes.get(0))) {
                                    Logger2.log(logTag, "Barcode handled by " + processor.getName() + " processor");
                                    // True after the built-in debug processor matches, because its
                                    // matches call has just enabled the flag; the label then shows
                                    // DEBUG_QR and the frame is released at once.
                                    if (FeatureFlags.getInstance().isEnabled(FeatureFlags.Feature.DEBUG_QR_CODES)) {
                                        postMessage("DEBUG_QR");
                                        releaseImageProxy(imageProxy);
                                    } else {
                                        // The frame is released once the shown dialog goes away
                                        DialogFactory.INSTANCE.registerListener(new DialogDismissCallback(() -> releaseFrameAfterDialog(imageProxy)));
                                    }
                                    // Returning skips the release at the end, so in the dialog
                                    // branch the frame stays held until the dialog is dismissed.
                                    return;
                                }
                            }
                            // No processor matched, so the frame is released straight away.
                            releaseImageProxy(imageProxy);
                        }
                    } else {
                        releaseImageProxy(imageProxy);
                    }
                }
            }

            private void releaseFrameAfterDialog(ImageProxy imageProxy) {
                releaseImageProxy(imageProxy);
            }

            private void releaseFrameDelayed(ImageProxy imageProxy) {
                releaseImageProxy(imageProxy);
            }

            private void showAnalyzerError() {
                Toast.makeText(getActivity(), "Error in analyzer", Toast.LENGTH_LONG).show();
            }

            @Override
            public void analyze(@NonNull final ImageProxy imageProxy) {
                // Frames that arrive while the fragment is not resumed are released without
                // analysis.
                if (isResumed()) {
                    Logger2.log(logTag, "Analyze imageProxy : " + imageProxy.hashCode() + " in frame : " + frameCounter.incrementAndGet() + " with analyser : " + hashCode());
                    // A frame that arrives while readyForProcessing is still false is neither
                    // analyzed nor released here, and a toast reports the error on the main
                    // looper.
                    if (!readyForProcessing) {
                        IllegalStateException error = new IllegalStateException("Next frame provided before imageProxy was closed!!!");
                        Logger2.logError(logTag, error, "Error in analyzer");
                        final Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(this::showAnalyzerError);
                        return;
                    }
                    // Cleared before the work starts, so a frame arriving in the meantime takes
                    // the error branch above.
                    readyForProcessing = false;

                    // Only the part of the frame selected by the viewfinder mask bitmap is
                    // scanned.
                    Bitmap image = ImageUtils.cropWithMask(imageProxy, viewFinder.getMaskBitmap());

                    Logger2.log(logTag, "Bitmap to analyze : " + image.hashCode() + " with dimensions : " + image.getWidth() + " " + image.getHeight());

                    // Reset just before submitting, so the first success callback for this frame
                    // is the one that gets handled.
                    barcodeBusy.set(false);
                    // Rotation 0 is passed, so the bitmap is scanned in the orientation
                    // cropWithMask returns, and both listeners run on the shared analyzer
                    // executor.
                    scanner.process(com.google.mlkit.vision.common.InputImage.fromBitmap(image, 0))
                            .addOnSuccessListener(ExecutorHolder.getInstance().getAnalyzerExecutor(), barcodes -> onBarcodesFound(imageProxy, barcodes))
                            .addOnFailureListener(ExecutorHolder.getInstance().getAnalyzerExecutor(), e -> onBarcodeFailure(imageProxy, e));
                } else {
                    releaseImageProxy(imageProxy);
                }
            }
        };
        Logger2.log(logTag, "Analyzer : " + imageAnalyzer.hashCode() + " ready");
        // postValue delivers asynchronously, so this method may run on any thread.
        analyzer.postValue(imageAnalyzer);
    }
}

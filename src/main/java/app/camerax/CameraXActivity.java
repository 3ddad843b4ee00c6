/*
 * Hosts a navigation graph of camera modes over one shared CameraX preview, with a mode button for
 * each labeled, enabled destination and flip, flash, shutter and close controls. After each
 * destination change it finds the active child fragment, hides every control, and, for a
 * PermissionFragment, shows the controls named by the fragment's actions each time its permission
 * value is emitted. The camera provider is requested asynchronously; once the preview is bound,
 * readyState turns true, and observers registered for an analyzer or capture use case bind those
 * on the same lens. Flip rebinds every use case to the other lens, and subclasses supply the graph
 * through getNavGraphId.
 */
package app.camerax;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.camera.core.CameraControl;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.view.PreviewView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.navigation.fragment.NavHostFragment;

import app.camera.fragments.BaseCameraFragment;
import app.camera.fragments.ViewFinderFragment;
import camera.CaptureFragment;
import app.res2.ResourceIdsI;
import app.res2.ViewIds;

import config.BaseActivity;

import androidx.camera.lifecycle.ProcessCameraProvider;

import com.galrevik.stories.CokeApplication;
import com.galrevik.stories.ExecutorHolder;
import com.galrevik.stories.Logger2;

import com.google.common.util.concurrent.ListenableFuture;

import androidx.core.content.ContextCompat;

import dialogs.DialogFactory2;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.concurrent.ExecutionException;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.FragmentNavigator;

import permission.PermissionFragment;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.core.UseCase;

import androidx.core.view.ViewCompat;

public abstract class CameraXActivity extends BaseActivity {

    /**
     * Boolean camera-ready flag: starts false, and only onCameraProviderAvailable sets it true,
     * after the preview is bound; the analyzer and capture observers bind their use cases when it
     * is true.
     */
    private final MutableLiveData readyState = new MutableLiveData();

    /**
     * Preview use case built once and rebound for each lens; its surface comes from previewView.
     */
    private final Preview imageCapture;

    /**
     * Single analysis use case shared by every mode; its analyzer is swapped when a
     * ViewFinderFragment supplies one and cleared when a non-permission fragment becomes active.
     */
    private final ImageAnalysis imageAnalysis;

    private NavHostFragment navHostFragment;

    private NavController navigator;

    private PreviewView previewView;

    private View flashButton;

    private View flipButton;

    private View shutterButton;

    private ProcessCameraProvider cameraProvider;

    /**
     * Holds a destination id, not a position: the graph's start destination at first, then the
     * last mode navigated to from a button.
     */
    private int selectedIndex;

    private LinearLayout modeLayout;

    /**
     * Latest analyzer from a ViewFinderFragment; bindImageAnalysis binds nothing while it is null.
     */
    private ImageAnalysis.Analyzer analyzer;

    /**
     * Capture use case currently bound, kept so it can be unbound when replaced and rebound after
     * a flip.
     */
    private UseCase captureUseCase;

    /**
     * Kept so a new analyzer replaces the previous readyState observer instead of adding another.
     */
    private Observer analyzerReadyObserver;

    /**
     * Same role as analyzerReadyObserver, for the capture use case.
     */
    private Observer captureReadyObserver;

    /**
     * Taken from the latest preview binding, so torch calls reach the camera currently bound; null
     * until the first bind.
     */
    private CameraControl cameraControl;

    /**
     * Active child of the nav host, refreshed after each navigation.
     */
    private Fragment currentFragment;

    public CameraXActivity() {

        // Starts false so bindWhenReady requests the camera provider the first time a mode asks
        // for a preview.
        readyState.postValue(Boolean.FALSE);

        imageCapture = new Preview.Builder().setTargetAspectRatio(
                1
        ).build();

        imageAnalysis = new ImageAnalysis.Builder().setTargetAspectRatio(
                1
        ).setBackpressureStrategy(0).build();
    }

    protected abstract int getNavGraphId();

    /**
     * The nav host is created here, in code, from the graph id that the subclass supplies; a
     * recreated activity reuses the restored one.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(ResourceIdsI.activityCameraX);

        if (savedInstanceState == null) {
            navHostFragment = NavHostFragment.create(getNavGraphId());
            // Making the nav host the primary navigation fragment lets it handle back presses for
            // the graph.
            getSupportFragmentManager().beginTransaction()
                    .replace(ViewIds.navHostContainer, navHostFragment)
                    .setPrimaryNavigationFragment(navHostFragment).commit();
        } else {
            navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(ViewIds.navHostContainer);
        }

        // Tied to this activity's lifecycle, so the dialog is only shown while the activity is
        // active.
        CokeApplication.sessionTracker.observe(
                this,
                given -> showDialogIfNeeded(given)
        );
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {

        super.onPostCreate(savedInstanceState);

        // By onPostCreate the nav host committed in onCreate exists, so its controller and graph
        // can be read.
        navigator = navHostFragment.getNavController();
        selectedIndex = navigator.getGraph().getStartDestinationId();

        flipButton = findViewById(ViewIds.flipButton);
        // Flip and flash stay disabled until readyState reports true through setControlsEnabled.
        flipButton.setEnabled(false);

        flashButton = findViewById(ViewIds.flashButton);
        flashButton.setEnabled(false);

        final ImageButton close = findViewById(ViewIds.closeButton);

        previewView = findViewById(ViewIds.previewView);

        shutterButton = findViewById(ViewIds.shutterButton);

        modeLayout = findViewById(ViewIds.modeLayout);
        // Must follow the navigator assignment, since addModeButtons iterates its graph.
        addModeButtons(modeLayout);


        applyWindowInsets(flipButton);
        applyWindowInsets(flashButton);
        applyWindowInsets(close);

        flipButton.setOnClickListener(this::onFlipClicked);

        flashButton.setOnClickListener(this::onFlashClicked);

        close.setOnClickListener(this::onBackClicked);

        // The shutter only reaches a CaptureFragment; for any other mode the tap is ignored.
        shutterButton.setOnClickListener(view -> {
            if (currentFragment instanceof CaptureFragment) ((CaptureFragment) currentFragment).onShutter();
        });

        // Registered after every view is found because the handler uses them; NavController also
        // calls it at once for the current destination, which sets up the first screen.
        navigator.addOnDestinationChangedListener(this::onNavigationDestinationChanged);
    }

    /**
     * Requests the provider only while readyState is false; its listener runs on the main
     * executor, so binding happens on the UI thread.
     */
    private void bindWhenReady() {

        if (!(Boolean) readyState.getValue()) {

            ListenableFuture future = ProcessCameraProvider.getInstance(this);

            future.addListener(
                    () -> onCameraProviderAvailable(future),
                    ContextCompat.getMainExecutor(this)
            );
        }
    }

    /**
     * If fetching fails, the error is only logged, readyState stays false and flip and flash stay
     * disabled.
     */
    private void onCameraProviderAvailable(ListenableFuture future) {

        try {
            // The listener runs after the future completes, so get returns without blocking.
            cameraProvider = (ProcessCameraProvider) future.get();

            bindPreview(cameraProvider, getLensFacing());

            // Set only after the preview is bound, so observers reacting to true find
            // cameraProvider and cameraControl already set.
            readyState.postValue(Boolean.TRUE);

        } catch (ExecutionException | InterruptedException e) {
            Logger2.logError("[CameraXActivity]", e);
        }
    }

    /**
     * Unbinds everything first so no use case stays on the old lens, then rebinds the preview, the
     * analysis (only with an analyzer) and the capture use case (only if one was bound).
     */
    private void rebind(int lens) {

        cameraProvider.unbindAll();
        bindPreview(cameraProvider, lens);
        bindImageAnalysis(cameraProvider, lens);
        if (captureUseCase != null) bindCaptureUseCase(cameraProvider, lens, captureUseCase);
    }

    // Adds the insets to the view's padding once, then removes the listener.
    private void applyWindowInsets(View view) {

        ViewCompat.setOnApplyWindowInsetsListener(
                view,
                (v, insets) -> {

                    v.setPadding(
                            v.getPaddingStart() + insets.getSystemWindowInsetLeft(),
                            v.getPaddingTop() + insets.getSystemWindowInsetTop(),
                            v.getPaddingEnd() + insets.getSystemWindowInsetRight(),
                            v.getPaddingBottom() + insets.getSystemWindowInsetBottom()
                    );

                    // Removing the listener stops later inset dispatches from adding the same
                    // insets to the padding again.
                    ViewCompat.setOnApplyWindowInsetsListener(view,
                            null
                    );

                    return insets;
                }
        );
    }

    /**
     * The analyzer is cleared and set again on the shared analyzer executor before binding, so a
     * changed analyzer replaces the old one on the same use case.
     */
    private void bindImageAnalysis(ProcessCameraProvider cameraProvider, int lens) {

        final CameraSelector cameraSelector = new CameraSelector.Builder().requireLensFacing(lens).build();

        if (analyzer != null) {

            imageAnalysis.clearAnalyzer();

            imageAnalysis.setAnalyzer(
                    ExecutorHolder.getInstance().getAnalyzerExecutor(),
                    analyzer
            );

            cameraProvider.bindToLifecycle(this, cameraSelector, imageAnalysis);
        }
    }

    private void bindCaptureUseCase(ProcessCameraProvider cameraProvider, int lens, UseCase captureUseCase) {

        final CameraSelector cameraSelector = new CameraSelector.Builder().requireLensFacing(lens).build();

        // Unbinds the previous capture use case so two are never bound at once; after rebind's
        // unbindAll this finds it already unbound.
        if (this.captureUseCase != null) {
            cameraProvider.unbind(this.captureUseCase);
        }

        cameraProvider.bindToLifecycle(this, cameraSelector, captureUseCase);

        this.captureUseCase = captureUseCase;
    }

    private void bindPreview(ProcessCameraProvider cameraProvider, int lens) {

        // The surface provider is set before binding so frames go to previewView from the start.
        imageCapture.setSurfaceProvider(previewView.getSurfaceProvider());

        cameraControl = cameraProvider.bindToLifecycle(
                this,
                new CameraSelector.Builder().requireLensFacing(lens).build(),
                imageCapture
        ).getCameraControl();
    }

    /**
     * Walks the graph's destinations; each labeled, enabled one gets an inflated button at half
     * opacity whose click navigates to it.
     */
    private void addModeButtons(LinearLayout layout) {

        for (NavDestination destination : navigator.getGraph()) {

            boolean isEnabled = true;

            // A destination's fragment class may hide its mode button with a static isEnabled().
            try {

                // Any reflection failure here, including a non-fragment destination or a class
                // with no isEnabled, leaves the button shown.
                FragmentNavigator.Destination actual = (FragmentNavigator.Destination) destination;

                Class<?> clazz = Class.forName(actual.getClassName());

                isEnabled = (Boolean) clazz.getMethod("isEnabled").invoke(null);

            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassCastException | ClassNotFoundException ignored) {
            }

            if (isEnabled) {
                if (destination.getLabel() != null) {

                    // With attachToRoot true, inflate returns the layout, so the new button is
                    // read back as its last child.
                    getLayoutInflater().inflate(ResourceIdsI.modeButton, layout, true);

                    final Button button = (Button) layout.getChildAt(layout.getChildCount() - 1);

                    button.setText(destination.getLabel());

                    button.setOnClickListener(view -> onModeButtonClicked(destination, layout, view));

                    button.setAlpha(0.5f);
                }
            }
        }

        // The first button is shown fully opaque as the initially highlighted mode.
        modeLayout.getChildAt(0).setAlpha(1.0f);
    }

    /**
     * Returns the nav host's first child fragment whether or not it is a BaseCameraFragment (the
     * check only changes the log), or null when there is no nav host.
     */
    private Fragment findActiveFragment() {

        Fragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(ViewIds.navHostContainer);

        if (navHostFragment != null) {

            List<Fragment> childFragments = navHostFragment.getChildFragmentManager().getFragments();

            Fragment activeFragment = childFragments.get(0);

            if (activeFragment instanceof BaseCameraFragment) {

                Logger2.logDebug(
                        "[CameraXActivity]",
                        "Active function is Camera function : " + activeFragment.getClass().getSimpleName()
                );

                return activeFragment;

            } else {

                Logger2.logDebug(
                        "[CameraXActivity]",
                        "Active function is Other function : " + activeFragment.getClass().getSimpleName()
                );

                return activeFragment;
            }
        }

        return null;
    }

    private void setControlsEnabled(boolean ready) {

        flipButton.setEnabled(ready);

        flashButton.setEnabled(ready);
    }

    /**
     * A selected flip button gives 0, otherwise 1; the value goes straight to requireLensFacing.
     */
    private int getLensFacing() {

        return flipButton.isSelected() ? 0 : 1;
    }

    private void showDialogIfNeeded(Boolean session) {

        if (session != null) {
            if (session.booleanValue()) {
                // Resetting to false first consumes the event, so a re-delivery of the value does
                // not show the dialog again.
                CokeApplication.sessionTracker.postValue(Boolean.FALSE);
                DialogFactory2.create(this).show();
            }
        }
    }

    /**
     * Toggles the flip button's selected state, which getLensFacing reads, then rebinds all use
     * cases to the resulting lens.
     */
    private void onFlipClicked(View view) {

        flashButton.setSelected(false);

        cameraControl.enableTorch(view.isSelected());

        view.setSelected(!view.isSelected());

        rebind(getLensFacing());
    }

    /**
     * The torch follows the flash button's new selected state; the button is disabled until the
     * camera is ready, so cameraControl is set by then.
     */
    private void onFlashClicked(View view) {

        view.setSelected(!view.isSelected());

        cameraControl.enableTorch(view.isSelected());
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * On true, binds analysis on the current lens; either way flip and flash are enabled to match
     * the ready state.
     */
    private void onCameraReadyChanged(Boolean ready) {

        if (ready) {
            bindImageAnalysis(cameraProvider, getLensFacing());
        }

        setControlsEnabled(ready);
    }

    /**
     * Replaces the previous capture observer; LiveData delivers the current value to an active new
     * observer, so if the camera is already ready the use case binds at once.
     */
    private void onCaptureUseCaseChanged(UseCase useCase) {
        if (captureReadyObserver != null) readyState.removeObserver(captureReadyObserver);
        captureReadyObserver = given -> {
            // A null use case only updates the controls; nothing is bound.
            if ((Boolean) given && useCase != null) bindCaptureUseCase(cameraProvider, getLensFacing(), useCase);
            setControlsEnabled((Boolean) given);
        };
        readyState.observe(this, captureReadyObserver);
    }

    /**
     * Stores the analyzer before observing, because bindImageAnalysis binds only when it is
     * non-null.
     */
    private void onAnalyzerChanged(ImageAnalysis.Analyzer analyzer) {
        this.analyzer = analyzer;
        if (analyzerReadyObserver != null) readyState.removeObserver(analyzerReadyObserver);
        analyzerReadyObserver = given -> onCameraReadyChanged((Boolean) given);
        readyState.observe(this, analyzerReadyObserver);
    }

    /**
     * The granted value is not read: each emission shows the views named by the fragment's actions
     * and hooks its analyzer or capture use case.
     */
    private void updateControlsForFragment(Boolean granted) {

        if (currentFragment instanceof BaseCameraFragment) {

            BaseCameraFragment baseFragment = (BaseCameraFragment) currentFragment;

            modeLayout.setVisibility(View.VISIBLE);

            // PREVIEW both shows the preview and starts the camera provider request; the other
            // actions only reveal their control.
            for (BaseCameraFragment.CameraAction action : baseFragment.getActions()) {

                if (action == BaseCameraFragment.CameraAction.PREVIEW) {
                    previewView.setVisibility(View.VISIBLE);
                    bindWhenReady();
                }

                if (action == BaseCameraFragment.CameraAction.FLIP) {
                    flipButton.setVisibility(View.VISIBLE);
                }

                if (action == BaseCameraFragment.CameraAction.FLASH) {
                    flashButton.setVisibility(View.VISIBLE);
                }

                if (action == BaseCameraFragment.CameraAction.SHUTTER) {
                    shutterButton.setVisibility(View.VISIBLE);
                }
            }

            for (int i = 0; i < modeLayout.getChildCount(); i++) {
                Button button = (Button) modeLayout.getChildAt(i);

                button.setTextColor(Color.WHITE);
            }

            // A ViewFinderFragment supplies an analyzer, a CaptureFragment the use case that takes
            // its image (none when it makes the image itself).
            if (currentFragment instanceof ViewFinderFragment) {

                ViewFinderFragment cameraXFragment = (ViewFinderFragment) currentFragment;

                // Observed with the fragment as owner, so updates stop when that fragment is
                // destroyed.
                cameraXFragment.requestImage().observe(cameraXFragment, given -> onAnalyzerChanged((ImageAnalysis.Analyzer) given));

            } else if (currentFragment instanceof CaptureFragment) {

                ((CaptureFragment) currentFragment).getUseCase().observe(currentFragment, given -> onCaptureUseCaseChanged((UseCase) given));

            } else {

                Logger2.logWarning(
                        "[CameraXActivity]",
                        "Can only bind CameraXAnalyzerFragment or CameraXCaptureFragment, but found "
                                + currentFragment.getClass().getSimpleName()
                );
            }
        }
    }

    private void onActiveFragmentResolved() {

        // Runs from a posted message because fragment transactions commit asynchronously, so
        // inside the listener the child fragments could still be the previous ones.
        currentFragment = findActiveFragment();

        // Every control is hidden first so only the new fragment's actions bring them back.
        flipButton.setVisibility(View.GONE);

        flashButton.setVisibility(View.GONE);

        shutterButton.setVisibility(View.GONE);

        previewView.setVisibility(View.GONE);

        modeLayout.setVisibility(View.GONE);

        if (currentFragment instanceof PermissionFragment) {
            PermissionFragment counterpartFragment = (PermissionFragment) currentFragment;
            counterpartFragment.getViewModel().getPermissionGranted().observe(counterpartFragment, given -> updateControlsForFragment(given));

        } else {
            // A fragment that is not a PermissionFragment, or none at all, leaves no analyzer
            // running.
            imageAnalysis.clearAnalyzer();
        }
    }

    private void onNavigationDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
        new Handler(Looper.getMainLooper()).post(this::onActiveFragmentResolved);
    }

    /**
     * Dims every mode button and highlights the tapped one; a different destination replaces the
     * current one on the back stack, and tapping the current mode only re-highlights it.
     */
    private void onModeButtonClicked(NavDestination destination, LinearLayout layout, View view) {

        if (destination instanceof FragmentNavigator.Destination) {

            for (int i = 0; i < layout.getChildCount(); i++) {

                layout.getChildAt(i).setAlpha(0.5f);
            }

            view.setAlpha(1.0f);

            // Popping before navigating keeps a single mode on the back stack instead of stacking
            // them.
            if (selectedIndex != destination.getId()) navigator.popBackStack();
        }

        // A destination that is not a fragment skips the highlight and pop but is still navigated
        // to.
        if (selectedIndex != destination.getId()) {
            navigator.navigate(destination.getId());
            selectedIndex = destination.getId();
        }
    }
}

/*
 * Singleton exposing an overlay LiveData that tells observers when to run a second-screen action,
 * driven by SharedPrefs flags. onSecondScreenAction posts true only when the execute-now flag is
 * already set. It posts immediately when not an overlay, and after a delay for an overlay. At the
 * end of each call it arms that flag while the done flag is unset, so an action is posted on a
 * later call, not on the one that arms it. resetOverlayState posts false.
 */
package com.galrevik.stories;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class SecondScreenActionViewModel {
    private static SecondScreenActionViewModel instance;

    /**
     * Overlay case waits 3000 ms, which is 3 s.
     */
    private static final Long overlayDelayMillis = 3000L;

    private final MutableLiveData<Boolean> overlayState;

    private SecondScreenActionViewModel() {
        this.overlayState = new MutableLiveData<>();
        // postValue delivers asynchronously, so getValue can still be null right after
        // construction.
        this.overlayState.postValue(false);
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized SecondScreenActionViewModel getInstance() {
        if (instance == null) {
            instance = new SecondScreenActionViewModel();
        }
        return instance;
    }

    private void executeDelayed() {
        Logger2.debug("[SecondScreenActionViewModel]", "Is overlay, execution delayed");
        overlayState.postValue(true);
    }

    public void resetOverlayState() {
        overlayState.postValue(false);
    }

    public LiveData<Boolean> getOverlayState() {
        return overlayState;
    }

    public void onSecondScreenAction(boolean isOverlay) {
        if (SharedPrefs.getInstance().isSecondScreenExecuteNow()) {
            // Marked done before posting, so the action is recorded as handled even if the delayed
            // post is still pending.
            SharedPrefs.getInstance().setSecondScreenActionDone();

            if (!isOverlay) {
                Logger2.debug("[SecondScreenActionViewModel]", "Is not overlay, execute now");
                overlayState.postValue(true);
            }
            else {
                // A new executor is created on each overlay call. Shutting it down right after
                // scheduling still lets the already-delayed task run, then the thread ends.
                ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
                executor.schedule(this::executeDelayed, overlayDelayMillis, TimeUnit.MILLISECONDS);
                executor.shutdown();
            }
        }
        if (!SharedPrefs.getInstance().isSecondScreenDone()) {
            SharedPrefs.getInstance().setSecondScreenActionExecuteNow();
        }
    }
}

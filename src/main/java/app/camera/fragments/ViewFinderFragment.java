/*
 * Hands image requests from the caller to a subclass on a background thread. requestImage returns
 * an empty LiveData at once, then submits a task to the analyzer executor. That task passes the
 * same LiveData to onImageAvailable, which the subclass fills. readyForProcessing is shared
 * between threads. releaseImageProxy sets it back to true and closes the proxy. viewFinder stays
 * null until onViewCreated runs.
 */
package app.camera.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.camera.core.ImageProxy;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.galrevik.stories.ExecutorHolder;
import com.galrevik.stories.Logger2;
import com.galrevik.stories.cameraX.ViewFinder;

import app.res2.ViewIds;

/**
 * Camera fragment holding the view finder; image requests are handed to subclasses on a background executor.
 */
public abstract class ViewFinderFragment extends BaseCameraFragment {

    protected ViewFinder viewFinder;

    /**
     * Volatile so a write on the executor thread is seen by other threads. This class only ever
     * sets it to true.
     */
    protected volatile boolean readyForProcessing = true;

    private void dispatchImage(MutableLiveData liveData) {
        this.onImageAvailable(liveData);
    }

    /**
     * Returns before any work runs, so callers must observe the LiveData rather than read its
     * value right away.
     */
    public final LiveData requestImage() {
       final MutableLiveData liveData = new MutableLiveData<>();

        ExecutorHolder.getInstance().getAnalyzerExecutor().submit(() -> {
            dispatchImage(liveData);
        });

        return liveData;
    }

    /**
     * Runs on the analyzer executor thread, not the main thread.
     */
    protected abstract void onImageAvailable(MutableLiveData imageProxyLiveData);

    protected final void releaseImageProxy(ImageProxy imageProxy) {
        // Set before close, so the flag is set even if close throws.
        readyForProcessing = true;
        imageProxy.close();
        Logger2.e(logTag, "releaseForFurtherProcessing imageProxy : " + imageProxy.hashCode());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout from getLayoutResId must contain a ViewFinder with this id. Otherwise the
        // field is null or the cast fails.
        this.viewFinder = (ViewFinder)view.findViewById(ViewIds.view_finder);
    }
}

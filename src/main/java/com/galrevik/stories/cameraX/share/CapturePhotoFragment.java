package com.galrevik.stories.cameraX.share;

import analytics.Analytics;
import analytics.Screen;

import camera.CameraControls;
import camera.CaptureFragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.o;
import androidx.lifecycle.B_2;
import androidx.lifecycle.y_2;

import com.galrevik.stories.AppExecutors;
import com.galrevik.stories.AppLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import media.CaptureResult;

import permissions.PermissionRequest;

import capture.PhotoCapture;

import utils.ImageUtils;
import utils.SdkVersions;

/**
 * Takes a camera photo, inserts it into the gallery and publishes its Uri as the result.
 */
public class CapturePhotoFragment extends CaptureFragment {

    /**
     * Blocks a second shutter press until the capture reports success or error.
     */
    AtomicBoolean captureInProgress = new AtomicBoolean();
    private PhotoCapture imageCapture;

    private boolean canCapture() {
        // Checked first because requireContext and requireActivity in the callback throw when the
        // fragment is detached.
        if (!isAdded()) {
            AppLog.warn(logTag, "Could not capture image because the fragment is not attached and would crash when we call requireContext()");
            return false;
        }

        if (captureInProgress.get()) {
            AppLog.warn(logTag, "Could not capture image because thee is already a capture in progress");
            return false;
        }

        return true;
    }

    @Override
    public CameraControls.Control[] getControls() {
        return new CameraControls.Control[]{CameraControls.Control.PREVIEW, CameraControls.Control.SHUTTER, CameraControls.Control.FLASH, CameraControls.Control.FLIP};
    }

    @Override
    public int getLayoutId() {
        return 2131558443;
    }

    @Override
    public void onShutter() {
        if (!canCapture())
            return;

        AppLog.debug(logTag, "Taking picture...");
        captureInProgress.set(true);
        // Both callbacks run on the capture executor.
        imageCapture.takePicture(
                AppExecutors.getInstance().captureExecutor(),
                new PhotoCapture.Callback() {
                    @Override
                    public void onCaptureSuccess(o image) {
                        Bitmap bitmap = ImageUtils.toBitmap(image);
                        image.E0();

                        Uri savedBitmapUri = ImageUtils.insertIntoGallery(bitmap, requireContext().getContentResolver());
                        getResultLiveData().m(new CaptureResult(savedBitmapUri, false));

                        // Without scoped storage, a media scanner broadcast is sent so the new
                        // file shows up in other gallery apps.
                        if (!SdkVersions.hasScopedStorage()) {
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, savedBitmapUri);
                            requireActivity().sendBroadcast(mediaScanIntent);
                        }

                        image.close();

                        // Cleared only after the result is published, so no new capture starts
                        // while the image is being saved.
                        captureInProgress.set(false);
                        AppLog.debug(logTag, "Taking picture process finished");
                    }

                    @Override
                    public void onError(ImageCaptureException error) {
                        AppLog.error(logTag, error, "Taking picture error");
                        // Also cleared on error, so the shutter works again.
                        captureInProgress.set(false);
                    }
                }
        );
    }

    /**
     * A new capture use case is built on each call and kept for onShutter, which always uses the
     * most recent one.
     */
    @Override
    public y_2 getUseCase() {
        B_2 ready = new B_2();
        imageCapture = new PhotoCapture.Builder()
                .setCaptureMode(1)
                .setFlashMode(0)
                .setTargetRotation(0)
                .build();
        ready.m(imageCapture);
        return ready;
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.INSTANCE.trackScreen(requireActivity(), Screen.CAMERA_SCREEN);
    }

    @Override
    protected List<PermissionRequest> getPermissions() {
        ArrayList<PermissionRequest> list = new ArrayList<>();
        PermissionRequest cameraPermission = new PermissionRequest(Manifest.permission.CAMERA, 2131886167, 2131886169);
        list.add(cameraPermission);
        // Write access is requested only on devices without scoped storage.
        if (!SdkVersions.hasScopedStorage()) {
            PermissionRequest writePermission = new PermissionRequest(Manifest.permission.WRITE_EXTERNAL_STORAGE, 2131886168, 2131887089);
            list.add(writePermission);
        }
        return list;
    }

}

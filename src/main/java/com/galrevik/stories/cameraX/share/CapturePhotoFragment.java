/*
 * Takes still photos with a CameraX ImageCapture use case, saves each one into the gallery and
 * publishes its Uri as the capture result. getUseCase builds the ImageCapture, so it must run
 * before onShutter can use it. onShutter refuses while the fragment is detached or a capture is
 * under way. The captureInProgress flag is set before the request and cleared on both success and
 * error. Devices without scoped storage also send a media scan broadcast and must grant write
 * access.
 */
package com.galrevik.stories.cameraX.share;

import app.analytics.ScreenName;
import app.analytics.TrackingDispatcher;

import app.camera.fragments.BaseCameraFragment.CameraAction;
import camera.CaptureFragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageProxy;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LiveData;

import com.galrevik.stories.ExecutorHolder;
import com.galrevik.stories.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import media.CaptureResult;

import permission.PermissionRequest;


import app.api.model.ImageUtils;
import utils.SdkVersions;

public class CapturePhotoFragment extends CaptureFragment {

    /**
     * True from the shutter press until the captured image is saved or the capture fails, so
     * captures do not overlap.
     */
    AtomicBoolean captureInProgress = new AtomicBoolean();
    private ImageCapture imageCapture;

    /**
     * The attachment check comes first because requireContext and requireActivity, which are used
     * while saving, throw when the fragment is not attached.
     */
    private boolean canCapture() {
        if (!isAdded()) {
            Logger2.warn(logTag, "Could not capture image because the fragment is not attached and would crash when we call requireContext()");
            return false;
        }

        if (captureInProgress.get()) {
            Logger2.warn(logTag, "Could not capture image because thee is already a capture in progress");
            return false;
        }

        return true;
    }

    @Override
    public CameraAction[] getActions() {
        return new CameraAction[]{CameraAction.PREVIEW, CameraAction.SHUTTER, CameraAction.FLASH, CameraAction.FLIP};
    }

    @Override
    public int getLayoutResId() {
        return 2131558443;
    }

    @Override
    public void onShutter() {
        if (!canCapture())
            return;

        Logger2.debug(logTag, "Taking picture...");
        // Set before takePicture so that a second shutter press during the request is refused by
        // canCapture.
        captureInProgress.set(true);
        // The callbacks run on the image executor, off the main thread.
        imageCapture.takePicture(
                ExecutorHolder.getInstance().getImageExecutor(),
                new ImageCapture.OnImageCapturedCallback() {
                    @Override
                    public void onCaptureSuccess(ImageProxy image) {
                        try {
                            // Converted inside the try so the proxy is still open; the finally
                            // block closes it whatever happens.
                            Bitmap bitmap = image.toBitmap();
                            image.getImage();

                            Uri savedBitmapUri = ImageUtils.insertIntoGallery(bitmap, requireContext().getContentResolver());
                            // Uses postValue because this callback runs on the image executor, not
                            // on the main thread.
                            getResultLiveData().postValue(new CaptureResult(savedBitmapUri, false));

                            // Without scoped storage the new file is announced to the media
                            // scanner so gallery apps pick it up.
                            if (!SdkVersions.hasScopedStorage()) {
                                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, savedBitmapUri);
                                requireActivity().sendBroadcast(mediaScanIntent);
                            }
                        } finally {
                            image.close();

                            // Cleared once saving ends, published or not, so no new capture
                            // starts while the image is being saved.
                            captureInProgress.set(false);
                            Logger2.debug(logTag, "Taking picture process finished");
                        }
                    }

                    @Override
                    public void onError(ImageCaptureException error) {
                        Logger2.error(logTag, error, "Taking picture error");
                        // Also cleared on error; otherwise canCapture would refuse every later
                        // shutter press.
                        captureInProgress.set(false);
                    }
                }
        );
    }

    @Override
    public LiveData getUseCase() {
        // Builds a new ImageCapture on each call and keeps it in the field that onShutter uses,
        // and the LiveData already holds it when returned. Capture mode, flash mode and rotation
        // are passed as plain ints.
        MutableLiveData ready = new MutableLiveData();
        imageCapture = new ImageCapture.Builder()
                .setCaptureMode(1)
                .setFlashMode(0)
                .setTargetRotation(0)
                .build();
        ready.setValue(imageCapture);
        return ready;
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackingDispatcher.instance.trackScreen(requireActivity(), ScreenName.CAMERA_SCREEN);
    }

    @Override
    protected List<PermissionRequest> getPermissions() {
        ArrayList<PermissionRequest> list = new ArrayList<>();
        PermissionRequest cameraPermission = new PermissionRequest(Manifest.permission.CAMERA, 2131886167, 2131886169);
        list.add(cameraPermission);
        // Write access is requested only where scoped storage is absent, which is the same case
        // that sends the broadcast in onShutter.
        if (!SdkVersions.hasScopedStorage()) {
            PermissionRequest writePermission = new PermissionRequest(Manifest.permission.WRITE_EXTERNAL_STORAGE, 2131886168, 2131887089);
            list.add(writePermission);
        }
        return list;
    }

}

/*
 * Shows the device's images in a three-column grid and publishes the image the user taps as this
 * fragment's capture result. No camera is used: there are no actions, the shutter does nothing and
 * the use case is a LiveData holding null. Images load only once the view model reports the read
 * permission as granted; otherwise the adapter gets null. The permission requested depends on the
 * Android version.
 */
package com.galrevik.stories.cameraX.share;

import app.analytics.ScreenName;
import app.analytics.TrackingDispatcher;

import app.camera.fragments.BaseCameraFragment.CameraAction;
import camera.CaptureFragment;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrevik.stories.R;

import images.ImagePage;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.List;

import permission.PermissionRequest;

import media.CaptureResult;
import media.LibraryViewModel;

import gallery.GalleryAdapter;

import app.api.model.VersionUtils;

public class CaptureLibraryFragment extends CaptureFragment {

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    private void publishSelection(CaptureResult selection) {
        getResultLiveData().setValue(selection);
    }

    /**
     * Runs on each permission change. The view model is scoped to this fragment, so repeated calls
     * reuse the same instance. When the permission is granted it loads images and passes each page
     * it emits to the adapter while the view lives; when it is not granted the adapter gets null.
     */
    private void bindImages(GalleryAdapter adapter, Boolean readPermissionGranted) {
        LibraryViewModel imageSelectionViewModel = new ViewModelProvider(this).get(LibraryViewModel.class);
        if (readPermissionGranted) {
            imageSelectionViewModel.loadImages();
            LiveData<ImagePage> libraryLiveData = imageSelectionViewModel.getImages();
            libraryLiveData.observe(getViewLifecycleOwner(), adapter::submitImages);
        } else {
            adapter.submitImages(null);
        }
    }

    @Override
    public CameraAction[] getActions() {
        // The gallery screen shows no camera controls.
        return new CameraAction[0];
    }

    @Override
    public int getLayoutResId() {
        return 2131558442;
    }

    @Override
    public void onShutter() {
        // no op
    }

    @Override
    public LiveData getUseCase() {
        // Returns a LiveData that already holds null rather than a camera use case.
        MutableLiveData libraryEmptyOption = new MutableLiveData();
        libraryEmptyOption.setValue(null);
        return libraryEmptyOption;
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackingDispatcher.instance.trackScreen(requireActivity(), ScreenName.LIBRARY_SCREEN);
    }

    @Override
    public boolean isGallery() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.images_recycler);

        TextView textView = view.findViewById(R.id.select);

        // The system insets are added to the existing padding once, and then the listener removes
        // itself so later inset passes do not keep growing the padding.
        ViewCompat.setOnApplyWindowInsetsListener(textView, (v, insets) -> {
            v.setPadding(v.getPaddingStart() + insets.getSystemWindowInsetLeft(), v.getPaddingTop() + insets.getSystemWindowInsetTop(), v.getPaddingEnd() + insets.getSystemWindowInsetRight(), v.getPaddingBottom() + insets.getSystemWindowInsetBottom());
            ViewCompat.setOnApplyWindowInsetsListener(v, null);
            return insets;
        });

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
        GalleryAdapter adapter = new GalleryAdapter();
        adapter.setOnImageSelectedListener(selection -> {
            publishSelection(selection);
        });
        recyclerView.setAdapter(adapter);
        // Images are bound only after the permission result arrives, and bound again each time it
        // changes.
        getViewModel().getPermissionGranted().observe(getViewLifecycleOwner(), (readPermissionGranted) -> bindImages(adapter, readPermissionGranted));
    }

    @Override
    protected List<PermissionRequest> getPermissions() {
        ArrayList<PermissionRequest> list = new ArrayList<>();
        String permissionToRequest;
        int permissionNameResourceId;
        int permissionDisabledFeatureResourceId;
        // READ_MEDIA_IMAGES exists from Android 13 on, and older versions need
        // READ_EXTERNAL_STORAGE. Each branch pairs its permission with its own two resource ids.
        if (VersionUtils.isAndroid13OrLater()) {
            permissionToRequest = Manifest.permission.READ_MEDIA_IMAGES;
            permissionNameResourceId = 2131886691;
            permissionDisabledFeatureResourceId = 2131886690;
        } else {
            permissionToRequest = Manifest.permission.READ_EXTERNAL_STORAGE;
            permissionNameResourceId = 2131886603;
            permissionDisabledFeatureResourceId = 2131887089;
        }
        PermissionRequest readPermission = new PermissionRequest(permissionToRequest, permissionNameResourceId, permissionDisabledFeatureResourceId);
        list.add(readPermission);
        return list;
    }

}

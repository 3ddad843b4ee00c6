package com.galrevik.stories.cameraX.share;

import analytics.Analytics;
import analytics.Screen;

import camera.CameraControls;
import camera.CaptureFragment;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.B_2;
import androidx.lifecycle.a0_2;
import androidx.lifecycle.y_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrevik.stories.R;

import images.ImagePage;

import insets.InsetsHelper;

import java.util.ArrayList;
import java.util.List;

import permissions.PermissionRequest;

import media.CaptureResult;
import media.LibraryViewModel;

import gallery.GalleryAdapter;

import utils.SdkVersions;

/**
 * Capture screen that picks an existing image from the gallery instead of using the camera. The
 * chosen item is published as the result.
 */
public class CaptureLibraryFragment extends CaptureFragment {

    private void publishSelection(CaptureResult selection) {
        getResultLiveData().m(selection);
    }

    private void bindImages(GalleryAdapter adapter, Boolean readPermissionGranted) {
        // The ViewModel is scoped to this fragment, so every permission update gets the same
        // instance.
        LibraryViewModel imageSelectionViewModel = new a0_2(this).b(LibraryViewModel.class);
        // The value is unboxed here, so a null Boolean would throw NullPointerException.
        if (readPermissionGranted) {
            imageSelectionViewModel.loadImages();
            y_2<ImagePage> libraryLiveData = imageSelectionViewModel.getImages();
            libraryLiveData.i(getViewLifecycleOwner(), adapter::submitImages);
        } else {
            // Without read permission the adapter receives null instead of an image page.
            adapter.submitImages(null);
        }
    }

    @Override
    public CameraControls.Control[] getControls() {
        return new CameraControls.Control[0];
    }

    @Override
    public int getLayoutId() {
        return 2131558442;
    }

    @Override
    public void onShutter() {
        // no op
    }

    /**
     * The gallery binds no camera use case, so the holder returned here is given only null.
     */
    @Override
    public y_2 getUseCase() {
        B_2 libraryEmptyOption = new B_2();
        libraryEmptyOption.m(null);
        return libraryEmptyOption;
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.INSTANCE.trackScreen(requireActivity(), Screen.LIBRARY_SCREEN);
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

        // Insets are added to the existing padding once, and then the listener removes itself. For
        // example, top padding 16 with inset 24 becomes 40 and is not padded again.
        InsetsHelper.setOnApplyInsetsListener(textView, (v, insets) -> {
            v.setPadding(v.getPaddingStart() + insets.getLeft(), v.getPaddingTop() + insets.getTop(), v.getPaddingEnd() + insets.getRight(), v.getPaddingBottom() + insets.getBottom());
            InsetsHelper.setOnApplyInsetsListener(v, null);
            return insets;
        });

        // Three-column vertical grid.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
        GalleryAdapter adapter = new GalleryAdapter();
        adapter.setOnImageSelectedListener(selection -> {
            publishSelection(selection);
        });
        recyclerView.setAdapter(adapter);
        getPermissionsViewModel().getPermissionsGranted().i(getViewLifecycleOwner(), (readPermissionGranted) -> bindImages(adapter, (Boolean) readPermissionGranted));
    }

    @Override
    protected List<PermissionRequest> getPermissions() {
        ArrayList<PermissionRequest> list = new ArrayList<>();
        String permissionToRequest;
        int permissionNameResourceId;
        int permissionDisabledFeatureResourceId;
        // Android 13 and later request READ_MEDIA_IMAGES, and older versions request
        // READ_EXTERNAL_STORAGE. Each pair of text resources belongs to its permission.
        if (SdkVersions.isAtLeastTiramisu()) {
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

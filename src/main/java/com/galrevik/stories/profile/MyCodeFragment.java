/*
 * Shows the signed-in user's id as a full-width square QR code and offers a button that launches
 * the scan action. While shown, it sets the window background to black, hides the activity's
 * option view and records a screen view on each resume.
 */
package com.galrevik.stories.profile;

import actions.ActionType;

import app.api.model.ImageUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.galrevik.stories.R;
import app.appsync.AppSyncManager;

import app.analytics.ScreenName;
import app.analytics.TrackingDispatcher;

import base.BaseFragment;

public class MyCodeFragment extends BaseFragment {

    /**
     * The View parameter is unused but lets this method serve as the click listener; the scan
     * action is launched with all extras null.
     */
    private void openScanner(View view) {

        com.galrevik.stories.main.ActionHandler.launchActionWithBundle(requireActivity(), ActionType.SCAN.action, null, null, null);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.my_code, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen records another screen view.
        TrackingDispatcher.instance.trackScreen(requireActivity(), ScreenName.MY_CODE_SCREEN);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        setToolbarTitle(R.string.profile_my_code);

        // This changes the activity's whole window background, not just this fragment's views.
        getActivity().getWindow().getDecorView()
                .setBackgroundColor(getResources().getColor(R.color.back_black, null));

        // Looks the view up in the activity, so the activity layout must contain R.id.option.
        getActivity().findViewById(R.id.option).setVisibility(View.GONE);

        final ImageView idView = view.findViewById(R.id.myCodeImage);
        // The code encodes the signed-in user's id from AppSync, as wide as the screen.
        final int size = getResources().getDisplayMetrics().widthPixels;
        idView.setImageBitmap(
                ImageUtils.generateQrCode(AppSyncManager.getInstance().getUserId(), size, size));

        final Button scanButton = view.findViewById(R.id.scanButton);
        scanButton.setOnClickListener(this::openScanner);
    }
}

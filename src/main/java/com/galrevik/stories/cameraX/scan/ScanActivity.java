/*
 * Camera activity that hosts the scan navigation graph and, after the base setup, pads its decor
 * view for window insets.
 */
package com.galrevik.stories.cameraX.scan;

import android.os.Bundle;

import app.api.model.ViewUtils;
import app.camerax.CameraXActivity;
import app.res2.NavigationIds;

public class ScanActivity extends CameraXActivity {

    @Override
    protected int getNavGraphId() {
        return NavigationIds.scanGraph;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.applyWindowInsetsPadding(getWindow().getDecorView());
    }
}

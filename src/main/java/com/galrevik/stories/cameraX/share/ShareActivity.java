/*
 * A camera activity that runs the share flow's navigation graph and pads its decor view for window
 * insets. Static helpers put and read a Uri under one extra key and build a result bundle that
 * holds a single boolean.
 */
package com.galrevik.stories.cameraX.share;

import app.camerax.CameraXActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.api.model.ViewUtils;

public class ShareActivity extends CameraXActivity {

    private static final String EXTRA_URI = "EXTRA_URI";
    private static final String RETURN_RESULT = "RETURN_RESULT";

    public static Uri getUriFromIntent(Intent intent) {
        // Returns null when the intent carries no Uri under this key.
        return intent.getParcelableExtra(EXTRA_URI);
    }

    public static Intent createIntentWithUri(Uri uri) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_URI, uri);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        return intent;
    }

    public static Bundle createResultBundle(boolean result) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(RETURN_RESULT, result);
        return bundle;
    }

    @Override
    protected int getNavGraphId() {
        return 2131689477;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.applyWindowInsetsPadding(getWindow().getDecorView());
    }

}

package ui;

import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;

import app.config.DebugActivity;

/**
 * Base activity of the main screen, on the app's base activity (edge-to-edge, which MainActivity
 * pads for with the window insets, and the Crowdin delegate). Every back press goes through {@link #handleBackPress()},
 * which subclasses override to swallow or redirect it; the default performs the usual back
 * navigation (fragments, then finishing the activity).
 */
public class StoryItem extends DebugActivity {

    private final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            handleBackPress();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
    }

    public void handleBackPress() {
        backPressedCallback.setEnabled(false);
        getOnBackPressedDispatcher().onBackPressed();
        backPressedCallback.setEnabled(true);
    }
}

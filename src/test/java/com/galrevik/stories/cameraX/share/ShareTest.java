/*
 * Drives the share activity under Robolectric with the debug image generator flag on and
 * image-read permission granted. The test picks the Random mode and waits for the generator screen
 * to be laid out. It then presses the shutter and checks two things: the preview receives an image
 * whose file has the generator view's size, and the preview then draws it. Every wait goes through
 * ClubScreens.until, which advances the main looper between checks. The after hook disables the
 * flag because FeatureFlags is a process-wide singleton.
 */
package com.galrevik.stories.cameraX.share;

import static com.galrevik.stories.club.ClubScreens.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.fragment.app.Fragment;
import app.flags.FeatureFlags;
import com.galrevik.stories.R;
import com.galrevik.stories.share.PreviewFragment;
import com.galrevik.stories.share.PreviewView;
import java.util.Collections;
import media.CapturedImage;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The share screen (nothing in the app starts it), started directly. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @After
    public void turnOffGenerator() {
        FeatureFlags.getInstance().disable(FeatureFlags.Feature.DEBUG_IMAGE_GENERATOR);
    }

    /**
     * Returns the nav host's primary fragment only once it is resumed, otherwise null, so it can
     * serve directly as an until condition; an attached but not yet resumed fragment counts as not
     * shown.
     */
    static Fragment shown(ShareActivity activity) {
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.navHostContainer)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        return shown != null && shown.isResumed() ? shown : null;
    }

    @Test
    public void generatedImageIsSavedAndShownInThePreview() throws Exception {
        // Enabled before the activity is built, so the flag is on from the activity's first setup
        // onward.
        FeatureFlags.getInstance().enable(Collections.singletonList(FeatureFlags.Feature.DEBUG_IMAGE_GENERATOR));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        ViewGroup modes = activity.findViewById(R.id.modeLayout);
        // The mode buttons can appear after setup, so the search is retried until a child with the
        // text Random exists; every child of modeLayout is cast to Button.
        Button random = until(() -> {
            for (int i = 0; i < modes.getChildCount(); i++)
                if ("Random".contentEquals(((Button) modes.getChildAt(i)).getText())) return (Button) modes.getChildAt(i);
            return null;
        });
        random.performClick();
        View shutter = activity.findViewById(R.id.shutterButton);
        // The width check waits for layout, since reading the size earlier could give 0 and the
        // saved image is compared against it.
        Fragment generator = until(() -> shown(activity) instanceof CaptureRandomImageGeneratorFragment
                && shutter.getVisibility() == View.VISIBLE && shown(activity).requireView().getWidth() > 0 ? shown(activity) : null);
        // Read before the shutter click; a generator view of 480 by 800 must yield a saved bitmap
        // of 480 by 800.
        int width = generator.requireView().getWidth(), height = generator.requireView().getHeight();
        shutter.performClick();

        PreviewFragment preview = until(() -> shown(activity) instanceof PreviewFragment ? (PreviewFragment) shown(activity) : null);
        // The capture reaches the preview through its "image" argument, and its URI path is
        // decoded directly as a local file.
        CapturedImage image = preview.requireArguments().getParcelable("image");
        Bitmap saved = BitmapFactory.decodeFile(image.getUri().getPath());
        assertEquals(width, saved.getWidth());
        assertEquals(height, saved.getHeight());
        PreviewView previewView = preview.requireView().findViewById(R.id.backgroundView);
        // The bitmap is set asynchronously, so the visibility check on the hidden view waits until
        // the preview has a drawable.
        until(() -> previewView.getDrawable() != null ? previewView : null);
        assertEquals(View.GONE, activity.findViewById(R.id.preview_hidden_view).getVisibility());
    }
}

/*
 * Uploads an 8x8 bitmap through the share preview's view model, with an email set in SharedPrefs.
 * It then hosts FeedFragment in a bare FragmentActivity and checks that the feed's single row
 * points to an existing local file.
 */
package com.galrevik.stories.feed;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.galrevik.stories.R;
import com.galrevik.stories.SharedPrefs;
import com.galrevik.stories.club.ClubScreens;
import com.galrevik.stories.share.PreviewViewModel;
import java.io.File;
import java.net.URI;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The legacy feed (nothing routes to it) hosted in a plain activity. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    @Test
    public void feedShowsTheImageSentFromTheSharePreview() throws Exception {
        SharedPrefs.getInstance().setEmail("anna@example.test");
        new PreviewViewModel(RuntimeEnvironment.getApplication())
                .upload(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), false);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Set before the fragment is added, so the feed's views inflate with AppTheme.
        activity.setTheme(R.style.AppTheme);
        // commitNow adds the fragment synchronously, so its view exists before polling starts.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FeedFragment()).commitNow();

        RecyclerView list = ClubScreens.until(() -> {
            RecyclerView r = activity.findViewById(R.id.feedRecycler);
            // Waits for exactly one row; a list that never settles at one child fails after
            // polling runs out.
            return r != null && r.getChildCount() == 1 ? r : null;
        });
        String uri = ((FeedItemView) list.getChildAt(0)).getContent().getUri();
        // new File(URI) accepts only file: URIs and throws for other schemes; the URI is also the
        // failure message.
        assertTrue(uri, new File(URI.create(uri)).isFile());
    }
}

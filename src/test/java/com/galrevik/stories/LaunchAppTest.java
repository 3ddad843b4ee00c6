/*
 * Starts the app through its single launcher activity, then follows each started intent: splash to
 * MainActivity to LogInActivity. It checks that the login navigation lands on WelcomeFragment. The
 * helper start drives each activity through the lifecycle much as a device would, stopping after
 * onCreate when the activity finishes there.
 */
package com.galrevik.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.galrevik.stories.login.LogInActivity;
import com.galrevik.stories.login.WelcomeFragment;
import com.galrevik.stories.main.MainActivity;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Opens the app as the launcher does and follows it to the screen a logged-out user reaches. */
@RunWith(RobolectricTestRunner.class)
public class LaunchAppTest {
    @Test
    public void freshStartReachesLogin() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // Exactly one launcher activity must resolve; its class name comes from the manifest query
        // rather than being hard-coded.
        assertEquals(1, found.size());
        Activity splash = start(found.get(0).activityInfo.name, launcher);
        // Runs six seconds of main-looper time so that delayed work posted by the splash runs
        // before its next started activity is read.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Activity mainActivity = start(MainActivity.class.getName(), main);
        // Without a signed-in user, MainActivity is expected to start LogInActivity.
        Intent login = shadowOf(mainActivity).getNextStartedActivity();
        assertEquals(LogInActivity.class.getName(), login.getComponent().getClassName());
        FragmentActivity loginActivity = (FragmentActivity) start(LogInActivity.class.getName(), login);
        ShadowLooper.idleMainLooper();
        // The nav host's primary navigation fragment is its current destination.
        Fragment host = loginActivity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        assertTrue(host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof WelcomeFragment);
    }

    @SuppressWarnings("unchecked")
    private static Activity start(String name, Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // setClassName makes the intent explicit for the class being built, and create() runs
        // onCreate only.
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(cls, intent.setClassName(RuntimeEnvironment.getApplication(), name)).create();
        // As on a device, an activity that finishes in onCreate is not started or resumed.
        if (!controller.get().isFinishing()) {
            // The remaining steps run only when onCreate did not finish the activity; otherwise
            // the finishing activity is returned as it is.
            controller.start().postCreate(null).resume().visible();
        }
        return controller.get();
    }
}

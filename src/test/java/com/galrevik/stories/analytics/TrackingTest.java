package com.galrevik.stories.analytics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import app.analytics.TrackingDispatcher;
import com.appsflyer.AFLogger;
import com.appsflyer.AppsFlyerLib;
import com.galrevik.stories.SharedPrefs;
import com.galrevik.stories.SignInTest;
import com.galrevik.stories.club.ClubScreens;
import com.galrevik.stories.model.Consent;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * One tracking call of the app (the log-in event, trackLogin) reaches each tracker of the
 * dispatcher. The dispatcher calls them in turn (log, Firebase, AppsFlyer, Adobe), and a tracker that
 * throws stops the turn; Firebase's measurement stays disabled here (no google-services app id), so
 * the AppsFlyer and Adobe events after it show that the Firebase tracker ran through.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    @Test
    public void aTrackingCallReachesEveryTracker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // AppsFlyer's SDK logs what it sends
        AppsFlyerLib.getInstance().setLogLevel(AFLogger.LogLevel.VERBOSE);

        TrackingDispatcher.instance.trackLogin(app);

        ClubScreens.until(() -> logged("[LogTracker]", "verifyAfterLogin"));
        ClubScreens.until(() -> logged("AdobeExperienceSDK", "eventType=login"));
        ClubScreens.until(() -> logged("AppsFlyer_", "sendTrackingWithEvent: verify_after_login"));
    }

    /** Personal data marked for the log (here the birth date picked at sign-up) is hidden there; its kind still shows. */
    @Test
    public void markedPersonalDataIsHiddenInTheLog() {
        TrackingDispatcher.instance.onProgress(1990, 5, 3);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.tag.equals("[LogTracker]") && l.msg.equals("[BIRTHDATE] ***")));
        assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("1990")));
    }

    /** A remarketing consent accepted keeps AppsFlyer's tracking on; declined, it stops it. */
    @Test
    public void remarketingConsentStartsOrStopsAppsFlyerTracking() {
        SignInTest.startFirebase(); // applying consents ends by clearing Crashlytics' user info
        SharedPrefs prefs = SharedPrefs.getInstance();
        prefs.setAnalyticsId("koc-anna");
        prefs.setBirthDay("1990-5-1");

        prefs.applyConsents(List.of(new Consent(Consent.TYPE_REMARKETING, "", "", "", true, true)));
        assertFalse(AppsFlyerLib.getInstance().isStopped());

        prefs.applyConsents(List.of(new Consent(Consent.TYPE_REMARKETING, "", "", "", true, false)));
        assertTrue(AppsFlyerLib.getInstance().isStopped());
    }

    private static Boolean logged(String tag, String text) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.tag.startsWith(tag) && l.msg.contains(text)) ? true : null;
    }
}

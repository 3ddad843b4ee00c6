package com.galrevik.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.galrevik.stories.NetworkTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import actions.ActionType;
import app.res2.ViewIds;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import app.api.model.SessionHelpers;
import app.appsync.AppSyncManager;
import app.club.ProfilePersonalInfoQuery;
import app.quests.QuestsApi;
import app.quests.QuestsPage;
import com.apollographql.apollo.GraphQLCall;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.galrevik.stories.login.LogInActivity;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.components.ComponentDiscoveryService;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.sessions.SessionLifecycleService;
import com.galrevik.stories.login.LoginViewModel;
import com.galrevik.stories.main.MainActivity;
import fetch.FetchPolicy;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.server.StandInServer;
import state.CallResult;

/** Magic-link sign-in of a known user through the app's own code, then AppSync calls, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private static final String EMAIL = "anna@example.test";
    private StandInServer server;
    private LogInActivity activity;

    @Before
    public void signIn() throws Exception {
        server = StandInServer.start(8089);
        activity = logIn(server, EMAIL);
    }

    /** The app's own magic-link log-in of a known user (as the typed-code dialog does it); returns the login activity. */
    public static LogInActivity logIn(StandInServer server, String email) throws Exception {
        startFirebase();
        LogInActivity activity = Robolectric.buildActivity(LogInActivity.class).setup().get(); // its welcome screen clears the e-mail
        LoginViewModel viewModel = new LoginViewModel(RuntimeEnvironment.getApplication());
        viewModel.getEmail();
        viewModel.setEmail(email);
        AtomicReference<Object> sent = new AtomicReference<>();
        viewModel.requestMagicLink().observeForever(r -> { if (r.getStatus() != CallResult.ResourceStatus.STARTED) sent.set(r.getStatus()); });
        waitFor(sent);
        assertEquals(CallResult.ResourceStatus.SUCCESS, sent.get());
        // the typed-code path: MagicLinkDialogListener wraps the code in this link for LogInActivity
        activity.handleMagicLink(new Intent().setData(Uri.parse("https://manualentry/login/?verification_code=" + server.lastMagicCode(email))));
        // the login screen's success path (on the sign-in answer's thread): on to the main screen
        Intent next = null;
        for (int i = 0; i < 1200 && (next = shadowOf(activity).getNextStartedActivity()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("not logged in", AppSyncManager.isUserLoggedIn() && !AppSyncManager.getFlag());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // As the sign-up's country step does on a device, the country's configuration is held (and
        // stored) before the main screen opens; else the one held from an earlier test would be
        // applied first and this one after it, when the main screen's own fetch answers.
        app.config.ConfigurationManager.INSTANCE.fetchFromServer(SharedPrefs.getInstance().getCountry());
        java.lang.reflect.Field template = DeepLinkManager.class.getDeclaredField("currentTemplate"); // set by each new configuration, cleared by logout
        template.setAccessible(true);
        for (int i = 0; i < 400 && template.get(DeepLinkManager.getInstance()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** What a device build gets from google-services values and the merged manifest: the default app with Crashlytics. */
    public static void startFirebase() {
        // Firebase Sessions' service client can fail under Robolectric (no bound service) on a background
        // thread; Crashlytics hands such a crash to the default handler, or ends the JVM when there is none.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        ServiceInfo discovery = new ServiceInfo();
        discovery.packageName = RuntimeEnvironment.getApplication().getPackageName();
        discovery.name = ComponentDiscoveryService.class.getName();
        discovery.metaData = new Bundle();
        for (String registrar : new String[]{"FirebaseCommonKtxRegistrar", "installations.FirebaseInstallationsRegistrar",
                "datatransport.TransportRegistrar", "sessions.FirebaseSessionsRegistrar", "crashlytics.CrashlyticsRegistrar", "messaging.FirebaseMessagingRegistrar"}) {
            discovery.metaData.putString("com.google.firebase.components:com.google.firebase." + registrar, ComponentRegistrar.class.getName());
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateService(discovery);
        // the sessions service the merged manifest declares: Robolectric binds services to a null binder unless given one
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SessionLifecycleService.class),
                Robolectric.buildService(SessionLifecycleService.class).create().get().onBind(new Intent()));
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication(), new FirebaseOptions.Builder()
                .setApplicationId("1:1:android:1").setProjectId("standin").setApiKey("standin").build());
    }

    @After
    public void logOut() {
        SessionHelpers.session.logout(activity); // the app's logout: AppSync, Cognito credentials, stored session
        server.stop();
    }

    @Test
    public void knownUserSignsInAndReadsTheirProfile() throws Exception {
        AtomicReference<Object> data = new AtomicReference<>();
        AppSyncManager.getInstance().fetchConsents(new GraphQLCall.Callback() {
            @Override public void onResponse(Response response) { data.set(response.data()); }
            @Override public void onFailure(ApolloException e) { data.set(e); }
        }, FetchPolicy.NETWORK);
        waitFor(data);
        ProfilePersonalInfoQuery.GetProfilePersonalInfo profile = ((ProfilePersonalInfoQuery.Data) data.get()).getProfilePersonalInfo();
        assertEquals("u-anna", profile.getUuid());
        assertEquals("Anna", profile.getDisplayName());
    }

    @Test
    public void displayNameChangeReachesTheServer() throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        AppSyncManager.getInstance().updateUserProfile("Anna B.", new GraphQLCall.Callback() {
            @Override public void onResponse(Response response) { answer.set(response); }
            @Override public void onFailure(ApolloException e) { answer.set(e); }
        });
        waitFor(answer);
        for (int i = 0; i < 200 && !"Anna B.".equals(server.user(EMAIL).get("displayName").getAsString()); i++) Thread.sleep(25);
        assertEquals("Anna B.", server.user(EMAIL).get("displayName").getAsString());
    }

    @Test
    public void mainScreenBarIsTheConfiguredMenu() throws Exception {
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Menu menu = main.get().<BottomNavigationView>findViewById(ViewIds.bottomNavigationView).getMenu();
        for (int i = 0; i < 400 && menu.size() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // anna is in DE, whose configuration keeps the default menu: its first four, then MORE
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) ids.add(menu.getItem(i).getItemId());
        assertEquals(Arrays.asList(ActionType.HOME.id, ActionType.WIN.id, ActionType.NEWS.id, ActionType.QUESTS.id, ActionType.MORE.id), ids);
        main.pause().stop().destroy(); // its observers of the app's singletons go with it
    }

    @Test
    public void tokenNearItsExpiryIsRenewedByTheServer() {
        String token = SharedPrefs.getInstance().getToken();
        SharedPrefs.getInstance().setTokenExpiration(System.currentTimeMillis() + 1000); // inside the short timeout
        AppSyncManager.getCredentialsProvider().refresh();
        assertNotEquals(token, SharedPrefs.getInstance().getToken());
        assertTrue(SharedPrefs.getInstance().getTokenExpiration() > System.currentTimeMillis() + AppConfig.shortTimeoutMillis);
    }

    @Test
    public void activeQuestsPageByTheServersCursor() throws Exception {
        QuestsApi api = new QuestsApi(AppSyncManager.getInstance());
        QuestsPage first = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> api.fetchActiveQuests(1, null, FetchPolicy.NETWORK_FIRST, c));
        assertEquals(1, first.getItems().size());
        QuestsPage second = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> api.fetchActiveQuests(1, first.getLastEvaluatedQuest(), FetchPolicy.NETWORK_FIRST, c));
        assertNotEquals(first.getItems().get(0).getQuestId(), second.getItems().get(0).getQuestId());
    }
}

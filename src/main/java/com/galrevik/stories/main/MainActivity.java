/*
 * Hosts the main screen. On creation it sends users who are not logged in to login, and users
 * without a required passcode to passcode creation. Otherwise it builds the layout and subscribes
 * to the shared configuration, logout, loading, kill-switch and overlay streams. Each
 * configuration emission can divert to maintenance or the tutorial; otherwise it sets the bottom
 * menu and dispatches the launch intent once. Intents and deep links end as ActionHandler actions
 * through sendAction. Back presses go first to a Completable child fragment, then to the handler.
 */
package com.galrevik.stories.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.analytics.TrackingDispatcher;
import app.appsync.AppSyncManager;
import app.api.model.Completable;
import app.api.model.SessionHelpers;
import app.api.model.TokenUtils;
import app.api.model.ViewUtils;
import app.config.ConfigurationManager;
import app.flags.FeatureFlags;
import app.res2.ResourceIdsI;
import app.res2.ViewIds;

import com.adobe.marketing.mobile.Messaging;
import com.galrevik.stories.ActionPayload;
import com.galrevik.stories.DeepLinkManager;
import com.galrevik.stories.Logger2;
import com.galrevik.stories.SecondScreenActionViewModel;
import com.galrevik.stories.SharedPrefs;
import com.galrevik.stories.analytics.model.PushNotificationData;
import com.galrevik.stories.api.ConfigurationResponse;
import com.galrevik.stories.club.ClubViewModel;
import com.galrevik.stories.dialog.DialogFactory;
import com.galrevik.stories.login.LogInActivity;
import com.galrevik.stories.login.MaintenanceActivity;
import com.galrevik.stories.notifications.MyFirebaseService;
import com.galrevik.stories.passcode.PasscodeActivity;
import com.galrevik.stories.tutorial.TutorialActivity;
import com.galrevik.stories.tutorial.UnsupportedScreensException;
import com.galrevik.stories.win.game.BaseGameFragment;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.List;

import ui.PrizeDrawUploadViewModel;
import ui.StoryItem;
import ui.StoryLayer;

public class MainActivity extends StoryItem {
    private static final String LOGTAG = "[MainActivity]";
    /**
     * Stays true until the first applyConfiguration that sets the menu, so the launch intent is
     * dispatched only once; later intents come through onNewIntent.
     */
    private boolean intentPending = true;
    /**
     * Created in setupContent and cleared in onDestroy; menu, back and action calls all go through
     * it.
     */
    private ActionHandler navigator;
    private FrameLayout overlayContainer;
    /**
     * Read and cleared by consumeResumeFlag during onResume.
     */
    private boolean resumePending;

    private void sendAction(final String action, final Bundle extras) {
        // Actions that arrive while ConfigurationManager reports paused are dropped here, not
        // queued.
        if (!ConfigurationManager.INSTANCE.isPaused()) {
            navigator.handlePendingOrAction(action, extras);
        }
    }

    private void handleIntent(final Intent intent) {
        Log.d(LOGTAG, "handleIntent action : " + intent.getAction());

        // Push analytics run for every handled intent, before any deep-link or action dispatch.
        trackPushInteraction(intent);

        final var deepLinkManager = DeepLinkManager.getInstance();

        // Deep-link arguments loaded in onIntentReceived take precedence, and the intent's own
        // action is then not sent.
        if (deepLinkManager.hasPendingArguments()) {
            // postDeepLink hands each payload to the UI thread before it is dispatched.
            deepLinkManager.consumeArguments(this::postDeepLink);
        } else {
            // A parsed template with no pending arguments shows the different-market dialog;
            // clearing the template keeps that dialog to one showing per link.
            if(deepLinkManager.isOnelinkTemplate()){
                DialogFactory.INSTANCE.showDifferentMarketDialog(this);
                deepLinkManager.setParsedTemplate(null);
            }
            sendAction(intent.getAction(), intent.getExtras());
        }
    }

    private void showOverlay(final StoryLayer state) {
        if (state.visible) {
            overlayContainer.setVisibility(View.VISIBLE);
            // Inflating with a null parent ignores the layout's root layout params, and each
            // visible emission adds another child to the container.
            final View view = getLayoutInflater().inflate(state.layoutId, null);
            overlayContainer.addView(view);
        } else {
            overlayContainer.setVisibility(View.GONE);
            // Hiding removes every inflated overlay view, not just the last one.
            overlayContainer.removeAllViews();
        }
    }

    private void applyConfiguration(final ConfigurationResponse configuration) {
        // Maintenance mode takes priority; a configuration that is neither in maintenance nor for
        // the country changes nothing.
        if (configuration.isInMaintenanceMode()) {
            startActivity(new Intent(this, MaintenanceActivity.class));
            finish();
        } else if (configuration.isForCountry()) {
            if (showTutorialIfNeeded(configuration.getTutorialScreens())) {
                // The tutorial has been started and this activity finished, so it stops observing
                // later configuration emissions.
                ConfigurationManager.INSTANCE.getSharedConfiguration().removeObservers(this);
            } else {
                navigator.applyBottomMenu(configuration.getMenu());
                // The flag is cleared after handling, so re-emitted configurations only refresh
                // the menu.
                if (intentPending) {
                    handleIntent(getIntent());
                    intentPending = false;
                }
            }
        }
    }

    private void setupContent() {
        setContentView(ResourceIdsI.activity_main);
        overlayContainer = findViewById(ViewIds.overlay_container);
        navigator = new ActionHandler(this);
        final ConfigurationManager configurationManager = ConfigurationManager.INSTANCE;

        // A server fetch for the stored country starts only when a cached configuration exists and
        // did not come from the server; a null value triggers no fetch here.
        if (
                configurationManager.getSharedConfiguration().getValue() != null
                        && !configurationManager.getSharedConfiguration().getValue().isFromServer()
        ) {
            configurationManager.fetchFromServer(SharedPrefs.getInstance().getCountry());
        }

        // Every observer is bound to this activity's lifecycle, so its callbacks stop once the
        // activity is destroyed.
        configurationManager.getForcedLogout().observe(
                this,
                value -> onAuthChanged(value)
        );
        configurationManager.getSharedConfiguration().observe(
                this,
                value -> applyConfiguration(value)
        );

        configurationManager.getSharedLoading().observe(
                this,
                value -> onPrivacyAccepted(value)
        );
        configurationManager.getKillSwitch().observe(
                this,
                value -> showKillSwitch(value)
        );

        // The overlay state comes from a PrizeDrawUploadViewModel scoped to this activity.
        new ViewModelProvider(this).get(PrizeDrawUploadViewModel.class).getOverlay().observe(
                this,
                value -> showOverlay(value)
        );

        SecondScreenActionViewModel.getInstance().getOverlayState().observe(
                this,
                value -> {
                    // A true overlay state is reset at once, and nothing is shown for it here.
                    if (value) {
                        SecondScreenActionViewModel.getInstance().resetOverlayState();
                    }
                }
        );

        registerPushTokens();
        new ViewModelProvider(this).get(ClubViewModel.class).fetchClubInfo();
    }

    private boolean isWinGameShown() {
        final Fragment mainFragment =
                getSupportFragmentManager().getPrimaryNavigationFragment();

        // True only when the primary child fragment inside the main navigation fragment is a
        // BaseGameFragment.
        return mainFragment.getChildFragmentManager().getPrimaryNavigationFragment() instanceof BaseGameFragment;
    }

    private void handleDeepLink(final ActionPayload payload) {
        // The scan is tracked with the URL stored under BUNDLE_KEY_ONELINK_URL before the action
        // is sent.
        DeepLinkManager.getInstance().trackQrScan(payload.getBundle().getString("BUNDLE_KEY_ONELINK_URL"));
        sendAction(payload.getAction(), payload.getBundle());
    }

    private void postDeepLink(final ActionPayload payload) {
        runOnUiThread(() -> handleDeepLink(payload));
    }

    private void onAuthChanged(final Boolean value) {
        // The emitted value is ignored, so any emission logs out. Detaching the configuration
        // observer first keeps applyConfiguration from running during logout.
        ConfigurationManager.INSTANCE.getSharedConfiguration().removeObservers(this);
        SessionHelpers.Session.logoutSession(this);
    }

    private void onPrivacyAccepted(final Boolean value) {
        if (value) {
            // Persisting the flag lets onResume show the dialog again on each resume while the
            // flag stays true.
            SharedPrefs.getInstance().setDisplayRefreshTokenErrorDialog(true);
            DialogFactory.INSTANCE.showRefreshTokenErrorDialog(this);
        }
    }

    /**
     * The dialog of the kill switch a server configuration asks for: the update (hard for the
     * country, global otherwise, or soft) or the device-time warning.
     */
    private void showKillSwitch(final ConfigurationManager.KillSwitchType type) {
        if (type == ConfigurationManager.KillSwitchType.HARD_KILL_SWITCH || type == ConfigurationManager.KillSwitchType.GLOBAL_KILL_SWITCH) {
            DialogFactory.INSTANCE.showHardKillDialog(this);
        } else if (type == ConfigurationManager.KillSwitchType.SOFT_KILL_SWITCH) {
            DialogFactory.INSTANCE.showSoftKillDialog(this);
        } else if (type == ConfigurationManager.KillSwitchType.TIME_DRIFT) {
            DialogFactory.INSTANCE.showTimeDriftWarningDialog(this);
        }
    }

    private void onIntentReceived(final Intent intent) {
        // This only stores the deep-link arguments in DeepLinkManager; handleIntent acts on them
        // later.
        DeepLinkManager.getInstance().loadArgumentsFromIntent(intent);
    }

    private boolean consumeResumeFlag() {
        // Reading and then clearing the flag means one set flag triggers at most one back press in
        // onResume.
        final boolean result = resumePending;

        resumePending = false;

        return result;
    }

    private boolean redirectToLogin() {
        // A user who is not logged in gets the login screen, and this activity finishes, so
        // setupContent never runs.
        if (!AppSyncManager.isUserLoggedIn()) {
            startActivity(new Intent(this, LogInActivity.class));
            finish();
            return true;
        }

        return false;
    }

    private boolean redirectToPasscode() {
        // onCreate short-circuits, so this check runs only after login passes. With passcode
        // enabled and none stored, the user goes to passcode creation.
        if (FeatureFlags.getInstance().isPasscodeEnabled() &&
                !SharedPrefs.getInstance().hasPasscode()) {
            final Intent intent = new Intent(this, PasscodeActivity.class);
            intent.putExtras(PasscodeActivity.Companion.createArguments(PasscodeActivity.FlowType.CREATE_PASSCODE));
            startActivity(intent);
            finish();
            return true;
        }

        return false;
    }

    /**
     * Returns true only when not paused, the tutorial was never shown and screens exist. It is
     * marked shown even when UnsupportedScreensException stops the launch, so it is never retried.
     * In that case it returns false and the main screen is set up. A null or empty list marks
     * it shown and returns false.
     */
    private boolean showTutorialIfNeeded(final List tutorialScreens) {
        final boolean pauseMode = ConfigurationManager.INSTANCE.isPaused();

        if (!pauseMode && !SharedPrefs.getInstance().isTutorialWasShown()) {
            if (tutorialScreens != null && !tutorialScreens.isEmpty()) {
                try {
                    startActivity(
                            TutorialActivity.createIntent(this, tutorialScreens)
                    );
                    finish();
                } catch (UnsupportedScreensException e) {
                    Log.w(LOGTAG, "showTutorialIfNeeded: ", e);
                    SharedPrefs.getInstance().setTutorialWasShown();
                    return false;
                }

                SharedPrefs.getInstance().setTutorialWasShown();

                return true;
            } else {
                SharedPrefs.getInstance().setTutorialWasShown();
            }
        }

        return false;
    }

    private void registerPushTokens() {
        // The country and GLOBAL topic subscriptions happen whatever the push flag says; only the
        // token fetch depends on it.
        MyFirebaseService.subscribeToTopic(SharedPrefs.getInstance().getCountry());
        MyFirebaseService.subscribeToTopic("GLOBAL");
        if (FeatureFlags.getInstance().isEnabled(FeatureFlags.Feature.PUSH_NOTIFICATIONS)) {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(task -> {
                        // A failed token request is dropped silently, and TokenUtils is not
                        // touched.
                        if (!task.isSuccessful()) {
                            return;
                        }

                        TokenUtils.setToken(task.getResult());

                        Logger2.info(
                                LOGTAG,
                                "Adobe Campaign pusher id : ",
                                Logger2.LogTag.SERVER_ID.hide + task.getResult()
                        );
                    });
        }
    }

    private void trackPushInteraction(final Intent intent) {
        final Bundle extras = intent.getExtras();

        if (extras != null) {

            if (extras.containsKey("notification_tracker_key")) {
                // The tracker extra is parsed from JSON. Both the interacted and the opened events
                // are sent with the same data, but only when it carries an analytics id.
                final PushNotificationData notificationData = PushNotificationData.Companion.fromJson2(
                        extras.getString("notification_tracker_key")
                );
                if (notificationData.hasAnalyticsId()) {
                    final TrackingDispatcher analyticsHelper = TrackingDispatcher.INSTANCE;
                    analyticsHelper.onPushNotification(
                            this,
                            "push_notification_interacted",
                            notificationData
                    );
                    analyticsHelper.onPushNotification(
                            this,
                            "push_notification_opened",
                            notificationData
                    );
                }
            }

            if (extras.getBoolean("notification_is_adobe_push_notification_key", false)) {
                // Adobe push intents are also reported to Adobe Messaging as having opened the
                // app, with no custom action id.
                Messaging.handleNotificationResponse(intent, true, null);
            }
        }
    }

    @Override
    public final void handleBackPress() {
        // While a win game is on screen, back presses are swallowed.
        if (!isWinGameShown()) {
            super.handleBackPress();
        }
    }

    public final void exitIfRoot() {
        // When ActionHandler.handleBack returns false, the activity finishes.
        if (!navigator.handleBack()) {
            finish();
        }
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState means the superclass restores no saved
        // fragment state, so the UI is rebuilt from scratch.
        super.onCreate(null);

        ViewUtils.applyWindowInsetsPadding(getWindow().getDecorView());

        // Deep-link arguments are loaded before the login and passcode checks.
        onIntentReceived(getIntent());

        // Login is checked before passcode; either redirect finishes this activity and skips
        // setup.
        if (!redirectToLogin() && !redirectToPasscode()) {
            setupContent();
        }

        getOnBackPressedDispatcher().addCallback(
                this,
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        final Fragment mainFragment =
                                getSupportFragmentManager().getPrimaryNavigationFragment();
                        // Only the first child of the primary navigation fragment is considered.
                        final Fragment targetFragment = mainFragment != null
                                ? mainFragment.getChildFragmentManager().getFragments().get(0)
                                : null;

                        // A Completable child handles back itself; otherwise exitIfRoot lets the
                        // handler navigate back or finishes the activity.
                        if (targetFragment instanceof Completable) {
                            ((Completable) targetFragment).onComplete();
                        } else {
                            exitIfRoot();
                        }
                    }
                }
        );
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // The handler was built with this activity, so clearing the field releases it after
        // destruction.
        navigator = null;
    }

    @Override
    protected final void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent. Its deep-link arguments are loaded
        // before handleIntent checks for them.
        setIntent(intent);
        onIntentReceived(intent);
        handleIntent(intent);
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // Menu selection and the welcome gift are refreshed on every resume, before any pending
        // back press.
        navigator.updateMenuSelection();
        navigator.showWelcomeGift();
        if (consumeResumeFlag()) {
            handleBackPress();
        }
        // The refresh-token dialog reappears on every resume while the stored flag set in
        // onPrivacyAccepted remains true.
        if (SharedPrefs.getInstance().getDisplayRefreshTokenErrorDialog()) {
            DialogFactory.INSTANCE.showRefreshTokenErrorDialog(this);
        }
    }
}

/*
 * Hosts the login navigation graph and handles magic-link intents. onCreate sends users who are
 * already logged in straight to MainActivity. Otherwise it shows the forced-logout dialog, or on
 * first creation picks a start destination, then handles the launch intent as a possible magic
 * link. onNewIntent handles later links the same way. handleMagicLink checks for a stored email
 * and a verification_code parameter, then verifies the code through AppSyncManager under a flag
 * that blocks a second verification while one runs. The back-press callback is registered only
 * while the activity is resumed.
 */
package com.galrevik.stories.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.DialogFragment;

import app.api.model.BundleUtils;
import app.api.model.ViewUtils;
import app.appsync.AppSyncManager;
import fetch.FetchCallback;
import config.BaseActivity;
import resources.LayoutIds;
import app.res2.ViewIds;

import com.galrevik.stories.ConnectionErrorCode;
import com.galrevik.stories.SharedPrefs;
import com.galrevik.stories.api.NetworkConnectionInterceptor;
import com.galrevik.stories.api.NetworkException;
import com.galrevik.stories.dialog.DialogFactory;
import com.galrevik.stories.main.MainActivity;

import androidx.navigation.Navigation;

public class LogInActivity extends BaseActivity {

    /**
     * Back does nothing while loginOverlay is visible. On the underage screen it closes the
     * activity. Otherwise it navigates up and finishes when there is nothing left to pop.
     */
    private final OnBackPressedCallback backPressCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (findViewById(ViewIds.loginOverlay).getVisibility() != View.VISIBLE) {
                if (Navigation.findNavController(LogInActivity.this, ViewIds.loginNavHost).getCurrentDestination().getLabel().equals("underage_fragment")) {
                    finish();
                    return;
                }
                if (!onSupportNavigateUp()) finish();
            }
        }
    };
    /**
     * The tag returned by showVerifyingMagicLinkDialog, used later to find that dialog and dismiss
     * it.
     */
    private String progressDialogTag;

    private void dismissLoadingDialog() {
        DialogFragment dialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag(progressDialogTag);
        if (dialog != null && dialog.isAdded()) {
            // Allows state loss because it is called from the async verification callbacks, which
            // can arrive after state is saved.
            dialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Returns true after starting MainActivity and finishing, so callers must stop their own work.
     * It also clears the setup-completed flag.
     */
    private boolean redirectIfLoggedIn() {
        if (AppSyncManager.isUserLoggedIn()) {
            SharedPrefs.getInstance().removeSetupCompleted();
            startActivity(new Intent(LogInActivity.this, MainActivity.class));
            finish();
            return true;
        }
        return false;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, LogInActivity.class));
    }

    public final void handleMagicLink(Intent intent) {
        Uri data;
        // A plain launch with no intent data does nothing here.
        if (!redirectIfLoggedIn() && (data = intent.getData()) != null) {
            // Verification needs the stored email, so a missing one fails early.
            if (SharedPrefs.getInstance().getEmail() == null) {
                DialogFactory.INSTANCE.showErrorDialog(
                        this,
                        getResources(),
                        ConnectionErrorCode.CCE_3,
                        "[LogInActivity]",
                        new Throwable("User email is missing")
                );
            } else if (data.getEncodedQuery() == null || data.getQueryParameter("verification_code") == null) {
                // Shown when the link has no query or lacks verification_code.
                DialogFactory.INSTANCE.showErrorDialog(
                        this,
                        getResources(),
                        ConnectionErrorCode.CCE_2,
                        "[LogInActivity]",
                        new Throwable("Magic link data is missing")
                );
            } else if (!AppSyncManager.getFlag()) {
                // Set before init so a link arriving meanwhile is skipped. Both callbacks reset
                // it.
                AppSyncManager.setFlag(true);
                progressDialogTag = DialogFactory.INSTANCE.showVerifyingMagicLinkDialog(this);
                AppSyncManager.init(data.getQueryParameter("verification_code"), new FetchCallback() {
                    @Override
                    public void onFailure(Throwable th) {
                        dismissLoadingDialog();
                        // The network error is wrapped two levels deep
                        Throwable cause = th.getCause();
                        // Trace: the connectivity dialog shows only when
                        // th.getCause().getCause().getCause() is NoConnectivityException.
                        // TooManyRequestsException is matched at th.getCause().getCause(). Any
                        // other shape, including null causes, shows verification failed.
                        if (cause != null) {
                            cause = cause.getCause();
                        }
                        if (cause == null || cause.getCause() == null || !(cause.getCause() instanceof NetworkConnectionInterceptor.NoConnectivityException)) {
                            if (cause instanceof NetworkException.TooManyRequestsException) {
                                DialogFactory.INSTANCE.showTooManyAttemptsDialog(LogInActivity.this);
                            } else {
                                DialogFactory.INSTANCE.showVerificationFailedDialog(LogInActivity.this);
                            }
                        } else {
                            DialogFactory.INSTANCE.showConnectionLostDialog(LogInActivity.this);
                        }
                        AppSyncManager.setFlag(false);
                    }

                    @Override
                    public void onSuccess() {
                        dismissLoadingDialog();
                        AppSyncManager.setFlag(false);
                        // If verification logged the user in, this moves on to MainActivity.
                        redirectIfLoggedIn();
                    }
                });
            }
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requiresLogin = false;
        ViewUtils.applyWindowInsetsPadding(getWindow().getDecorView());
        if (redirectIfLoggedIn()) return;
        setContentView(LayoutIds.activityLogIn);
        // Shows the dialog and returns before any navigation or link handling; the flag is cleared
        // only from the dialog's callback.
        if (SharedPrefs.getInstance().isForcedLogoutSet()) {
            DialogFactory.INSTANCE.showLogoutRequiredDialog(this, () ->
                    SharedPrefs.getInstance().removeForcedLogoutSet()
            );
            return;
        }
        // Runs only on first creation; after recreation this is skipped and the intent goes
        // straight to handleMagicLink.
        if (savedInstanceState == null) {
            if (SharedPrefs.getInstance().isAgeRestricted()) {
                Navigation.findNavController(this, ViewIds.loginNavHost).navigate(ViewIds.ageRestrictedDestination);
                return;
            }
            // This branch falls through to handleMagicLink, but every "first_fragment" branch
            // returns without handling the intent. An unknown name returns with no navigation.
            if (SharedPrefs.getInstance().isSetupCompleted()) {
                Navigation.findNavController(this, ViewIds.loginNavHost).navigate(ViewIds.magicLinkDestination, MagicLinkFragment.createArguments(MagicLinkFragment.UserStatus.OLD));
            } else if (getIntent().getStringExtra("first_fragment") != null) {
                String firstFragment = getIntent().getStringExtra("first_fragment");
                if ("fragment_create_account".equals(firstFragment)) {
                    Navigation.findNavController(this, ViewIds.loginNavHost).navigate(ViewIds.createAccountDestination);
                    return;
                } else if ("fragment_log_in".equals(firstFragment)) {
                    Navigation.findNavController(this, ViewIds.loginNavHost).navigate(ViewIds.logInDestination);
                    return;
                } else {
                    return;
                }
            }
        }
        handleMagicLink(getIntent());
    }

    @Override
    protected final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleMagicLink(intent);
    }

    @Override
    protected final void onPause() {
        super.onPause();
        // Paired with onResume, so the callback is active only while the activity is in the
        // foreground.
        backPressCallback.remove();
    }

    @Override
    protected final void onResume() {
        super.onResume();
        getOnBackPressedDispatcher().addCallback(backPressCallback);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // navigateUp returns false at the graph's start, which makes the back handler finish the
        // activity.
        BundleUtils.hideKeyboard(this, getCurrentFocus());
        return Navigation.findNavController(this, ViewIds.loginNavHost).navigateUp();
    }
}

/*
 * Routes user actions and bottom-navigation taps for one activity to navigation destinations,
 * dialogs, video players, web links or other activities. The static launch methods try
 * handleAction first. Actions it does not handle are re-sent to MainActivity as an intent whose
 * extras carry the action, URL and id. On the instance side, handlePendingOrAction reads those
 * extras back, tries handleAction, and otherwise navigates in the NavController through
 * navigateToItemId. Until applyBottomMenu has installed a BottomMenuController, such actions are
 * stored as pending; applyBottomMenu later replays the stored action or resets to home. Every
 * destination change updates bottom-bar visibility and the checked tab, and reaching the default
 * item can show the rate-app dialog and the notification-permission flow.
 */
package com.galrevik.stories.main;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import actions.ActionData;
import actions.ActionType;
import actions.EntryPoint;

import com.fentavio.peltedor.PlayMode;
import com.fentavio.peltedor.PeltedorView;
import com.galrevik.stories.CokeApplication;
import com.galrevik.stories.Logger2;
import com.galrevik.stories.SecondScreenActionViewModel;
import com.galrevik.stories.SharedPrefs;
import com.galrevik.stories.talmero.TalmeRoActivity;
import com.galrevik.stories.dialog.DialogFactory;
import com.galrevik.stories.home.PeltedorManager;
import com.galrevik.stories.login.WebViewFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.core.content.ContextCompat;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;

import app.flags.FeatureFlags;

import com.galrevik.stories.R;
import app.res2.ResColor;
import app.res2.ResDrawable;
import app.res2.ResourceIdsL;
import app.res2.ViewIds;

import app.api.model.TextUtils2;
import app.api.model.VersionUtils;

import app.video.dialog.VideoDialogFragment;

/**
 * A class responsible for user actions in bottom navigation.
 */
public final class ActionHandler
{
    private final AppCompatActivity activity;
    private final BottomNavigationView bottomNavigation;
    private final View placeholderView;
    private final View contentView;
    private final NavController navController;

    /**
     * Stays null until applyBottomMenu runs; getCurrentDestination returns null and
     * handlePendingOrAction defers actions while it is null.
     */
    private BottomMenuController menuConfig;
    /**
     * Holds at most one deferred action; a newer call to setPendingAction overwrites the older
     * one, and consumePendingAction replays it once.
     */
    private String pendingAction;
    private Bundle pendingBundle;
    private ActivityResultLauncher<String> permissionLauncher;

    /**
     * registerForActivityResult must be called before the activity reaches STARTED, so this
     * constructor belongs in onCreate after the content view is set. The layout must contain the
     * bottom navigation views and the nav host, or the lookups fail.
     */
    ActionHandler(AppCompatActivity activity) {
        this.activity = activity;
        registerPermissionLauncher();
        final View contentView = activity.findViewById(android.R.id.content);
        bottomNavigation = contentView.findViewById(ViewIds.bottomNavigationView);
        this.placeholderView = contentView.findViewById(ViewIds.bottomNavigationPlaceholder);
        this.contentView = contentView.findViewById(ViewIds.bottomNavigationContainer);
        navController = Navigation.findNavController(activity, ViewIds.navHostFragment);
        navController.addOnDestinationChangedListener(this::onDestinationChanged);
        bottomNavigation.setOnItemSelectedListener(this::onNavItemSelected);
    }

    private void navigateToHome() {
        navigateToDestination(menuConfig.getDefaultItem(), null);
    }

    private void resetToHome() {
        // dismiss existing dialog fragments and navigate home
        dismissDialogFragments(activity.getSupportFragmentManager());
        navigateToHome();
    }

    /**
     * A null destination is logged and ignored. Both branches choose the transition only by
     * isOverlay, so selecting the current destination again navigates to it anew, and popUpTo
     * replaces the existing copy.
     */
    private void navigateToDestination(ActionType destination, Bundle bundle) {
        if (destination == null) {
            Log.w("[ActionHandler]", "navigate: ", new IllegalArgumentException("Cannot navigate to null destination"));
            return;
        }
        final int navId = destination.id;
        SecondScreenActionViewModel.getInstance().onSecondScreenAction(destination.isOverlay);
        if (destination == getCurrentDestination()) {
            if (destination.isOverlay)
                navigateOverlay(navId, bundle);
            else navigateFragment(navId, bundle);
        }
        else if (destination.isOverlay) {
            navigateOverlay(navId, bundle);
        }
        else navigateFragment(navId, bundle);

        // Runs after the navigate call, so the rate prompt and the tab check reflect the new
        // destination.
        maybeShowPrompt(destination);
        updateMenuSelection();
    }

    /**
     * If the default item is itself an overlay, going home would reopen an overlay, so back goes
     * to the fallback default item instead.
     */
    private void dismissOverlayOrHome() {
        if (menuConfig.getDefaultItem().isOverlay) {
            navigateToItemId(menuConfig.getFallbackDefault().id, null);
        }
        else navigateToHome();
    }

    private void openExternalLink() {
        // Marked as rated before the browser starts, so maybeShowPrompt will not offer the dialog
        // again.
        SharedPrefs.getInstance().setAppRated();
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(activity.getString(ResourceIdsL.rateAppUrl))));
    }

    /**
     * Clears the rate-app dialog flag despite the method's name, so maybeShowPrompt shows that
     * dialog at most once until the flag is set again.
     */
    private void markPermissionPromptShown() {
        SharedPrefs.getInstance().setShouldShowRateAppDialog(false);
    }

    private void setPendingAction(String action, Bundle bundle) {
        pendingAction = action;
        pendingBundle = bundle;
    }

    /**
     * Swaps the placeholder for the real container; it runs on every change to a destination that
     * shows the bar, so the style is reapplied each time.
     */
    private void applyBottomMenuStyle() {
        bottomNavigation.setItemIconTintList(ContextCompat.getColorStateList(activity, ResColor.colorIdSeven));
        bottomNavigation.setItemTextColor(ContextCompat.getColorStateList(activity, ResColor.colorIdSeven));
        bottomNavigation.setItemBackground(ContextCompat.getDrawable(activity, ResDrawable.drawableIdCapitalU));
        placeholderView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * Called from the destination-changed listener. Destinations in this list hide the bar
     * entirely; any other destination shows it styled, and the checked tab is refreshed in both
     * cases.
     */
    private void updateBottomBarVisibility(int navId) {
        if (navId == ViewIds.m4 || navId == ViewIds.Y9|| navId == ViewIds.P6 ||
                navId == ViewIds.b2 || navId == ViewIds.c5 || navId == ViewIds.X9 ||
                navId == ViewIds.j4 || navId == ViewIds.J7 || navId == ViewIds.c9 ||
                navId == ViewIds.l4 || navId == ViewIds.x6 || navId == ViewIds.k4 ||
                navId == ViewIds.u8 || navId == ViewIds.H5 || navId == ViewIds.q0 ||
                navId == ViewIds.w6 || navId == ViewIds.v6 || navId == ViewIds.u6 ||
                navId == ViewIds.t6 || navId == ViewIds.walletFragment || navId == ViewIds.p1 ||
                navId == ViewIds.Z5)
        {
            bottomNavigation.setVisibility(View.GONE);
        }
        else {
            applyBottomMenuStyle();
            bottomNavigation.setVisibility(View.VISIBLE);
        }
        updateMenuSelection();
    }

    private void registerPermissionLauncher() {
        permissionLauncher = activity.registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onPermissionResult);
    }

    /**
     * All four conditions must hold. The POST_NOTIFICATIONS runtime permission exists only from
     * Android 13, a true CokeApplication.initialized suppresses the prompt, and onPermissionResult
     * controls the stored flag.
     */
    private boolean shouldRequestNotificationPermission() {
        return VersionUtils.isAndroid13OrLater() && !CokeApplication.initialized &&
                activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) !=
                PackageManager.PERMISSION_GRANTED &&
                SharedPrefs.getInstance().shouldShowPostNotificationsPermissionDialog();
    }

    private void requestNotificationPermissionIfNeeded() {
        if (shouldRequestNotificationPermission()) {
            // The explanatory dialog gets requestPermission and showWelcomeGift as its callbacks,
            // so the system prompt is only launched through this dialog.
            DialogFactory.INSTANCE.showPostNotificationsDialog(activity, this::requestPermission, this::showWelcomeGift);
        }
    }

    /**
     * The prompt appears only on the default item, only while the flag is set and only before the
     * app is rated; the flag is cleared immediately after showing.
     */
    private void maybeShowPrompt(ActionType destination) {
        if (SharedPrefs.getInstance().shouldShowRateAppDialog() &&
                !SharedPrefs.getInstance().isAppRated() &&
                menuConfig.isDefaultItem(destination)) {
            DialogFactory.INSTANCE.showRateAppDialog(activity, this::openExternalLink);
            markPermissionPromptShown();
        }
    }

    /**
     * A null or blank URL is logged and dropped instead of starting an intent with an empty URI.
     */
    private static void openWebUrl(Activity activity, String url) {
        if (TextUtils2.isBlankOrNull(url)) {
            Log.w("[ActionHandler]", "navigate: ", new IllegalArgumentException("Can't open WEB with null or empty url"));
            return;
        }

        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * popUpTo(navId, inclusive) removes any existing copy of the destination and everything above
     * it before pushing a new one. Example: with stack [Home, A, B], navigating to A leaves [Home,
     * A].
     */
    private void navigateFragment(int navId, Bundle bundle) {
        navController.navigate(navId, bundle, new NavOptions.Builder()
                .setLaunchSingleTop(true)
                .setEnterAnim(androidx.navigation.ui.R.animator.nav_default_enter_anim)
                .setExitAnim(androidx.navigation.ui.R.animator.nav_default_exit_anim)
                .setPopEnterAnim(androidx.navigation.ui.R.animator.nav_default_pop_enter_anim)
                .setPopUpTo(navId, true)
                .setPopExitAnim(androidx.navigation.ui.R.animator.nav_default_pop_exit_anim)
                .build());
    }

    /**
     * Uses the same back-stack rules as navigateFragment and differs only in its slide-up and
     * slide-down animations for overlay destinations.
     */
    private void navigateOverlay(int navId, Bundle bundle) {
        // Was ResAttr.attrIdOne/Four/Four/Ten (raw anim ids aapt cannot pin); the named anims stand in.
        navController.navigate(navId, bundle, new NavOptions.Builder()
                .setLaunchSingleTop(true)
                .setEnterAnim(R.anim.slide_up)
                .setExitAnim(R.anim.enter_animation)
                .setPopEnterAnim(R.anim.enter_animation)
                .setPopUpTo(navId, true)
                .setPopExitAnim(R.anim.slide_down)
                .build());
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context. If no app can handle the
     * configured update URL, a toast is shown instead of a crash.
     */
    public static void openUpdateLink(Context context) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SharedPrefs.getInstance()
                .getConfiguration().getUpdateUrl()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            Toast.makeText(context, "Update link is invalid", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This static, package-visible bridge lets ActionHandlerCallback reach the private
     * navigateToItemId.
     */
    static void handleItem(ActionHandler Handler, int navId, Bundle bundle) {
        Handler.navigateToItemId(navId, bundle);
    }

    /**
     * Walks the whole fragment tree depth-first. Dialogs whose tags are in
     * DialogFactory.DIALOG_TAGS are kept open. dismissAllowingStateLoss lets this run even after
     * the activity state has been saved.
     */
    public static void dismissDialogFragments(FragmentManager fragmentManager) {
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof DialogFragment)
            {
                final DialogFragment dialog = (DialogFragment) fragment;
                if (!DialogFactory.DIALOG_TAGS.contains(dialog.getTag())) {
                    dialog.dismissAllowingStateLoss();
                }
            }
            dismissDialogFragments(fragment.getChildFragmentManager()); // Recursively check child fragments
        }
    }

    /**
     * Maps the NavController's current destination to the menu config's ActionType; it returns
     * null when no destination exists or no config has been applied yet.
     */
    private ActionType getCurrentDestination() {
        if (navController.getCurrentDestination() != null && menuConfig != null)
            return menuConfig.getItemById(navController.getCurrentDestination().getId());
        else return null;
    }

    /**
     * Returns true when an action was replayed, which tells applyBottomMenu to skip resetToHome.
     * menuConfig is already set at that point, so the replay navigates instead of storing the
     * action again.
     */
    private boolean consumePendingAction() {
        if (pendingAction != null) {
            handlePendingOrAction(pendingAction, pendingBundle);
            pendingAction = null;
            pendingBundle = null;
            return true;
        }
        return false;
    }

    /**
     * Returns true when the action was fully handled here (dialog, video, web link or separate
     * activity). False means the caller must navigate or relaunch, and that includes any
     * ActionType not listed below.
     */
    private static boolean handleAction(FragmentActivity activity, String action, String url, String actionId, Bundle extras) {
        final ActionType item = ActionType.getItemByAction(action);
        if (item == ActionType.CODE) {
            // A CODE action with an id first removes any open ENTER_BURN_PIN fragment, so two
            // burn-pin dialogs never stack. It then opens one tagged with the QR_CODE entry point;
            // without an id it shows the plain PIN dialog.
            if (actionId != null && !actionId.isEmpty()) {
                Fragment enterBurnPinFragment = activity.getSupportFragmentManager().findFragmentByTag("ENTER_BURN_PIN");
                if (enterBurnPinFragment != null) {
                    activity.getSupportFragmentManager().beginTransaction().remove(enterBurnPinFragment).commit();
                }
                Bundle qrCodeBundle = EntryPointData.Companion.toBundle(new EntryPointData(EntryPoint.QR_CODE, null));
                DialogFactory.INSTANCE.showEnterBurnPinDialog(activity, actionId, qrCodeBundle);
            }
            else DialogFactory.INSTANCE.showEnterPinDialog(activity);
        }
        else if (item == ActionType.WEB) {
            openWebUrl(activity, url);
        }
        else if (item == ActionType.FAQ) {
            // A blank FAQ URL shows the missing-content dialog. Otherwise the URL goes back
            // through launchActionWithBundle as WEB_VIEW. WEB_VIEW is not handled here, so it
            // becomes a MainActivity intent carrying the WebViewFragment arguments.
            final String faqUrl = SharedPrefs.getInstance().getConfiguration().getFAQUrl();
            if (TextUtils2.isBlankOrNull(faqUrl)) {
                DialogFactory.INSTANCE.showMissingContentDialog(activity);
            }
            else {
                final Bundle bundle = WebViewFragment.createArguments(faqUrl, WebViewFragment.Usage.FAQ,
                        activity.getString(ResourceIdsL.faqTitle));
                launchActionWithBundle(activity, ActionType.WEB_VIEW.action, faqUrl, null, bundle);
            }
        }
        else if (item == ActionType.NO_LABEL) {
            DialogFactory.INSTANCE.showUpdateToWinDialog(activity);
        }
        else if (item == ActionType.UNLOCK_VIDEO || item == ActionType.PLAY_VIDEO) {
            final VideoDialogFragment fragment = VideoDialogFragment
                    .newInstance(action, null, actionId, null, null);
            fragment.show(activity.getSupportFragmentManager(), "VIDEO_TAG");
        }
        else if (item == ActionType.VIDEO) {
            final VideoDialogFragment fragment = VideoDialogFragment
                    .newInstance(action, url, null, null, null);
            fragment.show(activity.getSupportFragmentManager(), "VIDEO_TAG");
        }
        else if (item == ActionType.UNDERAGE_DIALOG) {
            DialogFactory.INSTANCE.showAgeRestrictedDialog(activity, false);
        }
        else if (item == ActionType.PELTEDOR_GROUP) {
            // The missing-content dialog appears in three cases: the feature flag is off, the
            // player view fails to set up, or no story id was given.
            if (FeatureFlags.getInstance().isPeltedorEnabled()) {
                final PeltedorManager manager = PeltedorManager.INSTANCE;
                if (manager.setupPeltedorView(new PeltedorView(activity), activity)) {
                    if (actionId != null) {
                        PeltedorManager.peltedorView.openStory(actionId, null, PlayMode.StoryGroup);
                    }
                    else DialogFactory.INSTANCE.showMissingContentDialog(activity);
                }
                else DialogFactory.INSTANCE.showMissingContentDialog(activity);
            }
            else DialogFactory.INSTANCE.showMissingContentDialog(activity);
        }
        else if (item == ActionType.COKE_AND_GO) {
            final Intent intent = new Intent(activity, TalmeRoActivity.class);
            // Extras are forwarded only when present, so TalmeRoActivity receives the caller's
            // bundle unchanged.
            if (extras != null) intent.putExtras(extras);
            activity.startActivity(intent);
        }
        else {
            // CLUB_TOUR_GUIDE resets its shown flag but still returns false, so the caller also
            // navigates to that destination.
            if (item == ActionType.CLUB_TOUR_GUIDE) {
                SharedPrefs.getInstance().removeClubTourGuideShown();
            }
            return false;
        }
        return true;
    }

    /**
     * Adds a transparent strip 30 pixels tall (LayoutParams heights are raw pixels) across the
     * bottom bar. A long press on it opens the menu editor, which reports changes back through
     * ActionHandlerCallback.
     */
    private void addDebugLongPressView(BottomMenuController config) {
        final View longPressView = new View(activity);
        longPressView.setBackgroundColor(Color.TRANSPARENT);
        longPressView.setLongClickable(true);
        bottomNavigation.addView(longPressView);
        longPressView.getLayoutParams().height = 30;
        longPressView.requestLayout();
        longPressView.setOnLongClickListener(view -> onDebugLongPress(config, view));
    }

    private boolean onDebugLongPress(BottomMenuController config, View view) {
        config.showMenuDialog(activity, new ActionHandlerCallback(this));

        // Returning false leaves the long-click unconsumed.
        return false;
    }

    private void onDestinationChanged(NavController navController, NavDestination navDestination, Bundle bundle)
    {
        updateBottomBarVisibility(navDestination.getId());
    }

    /**
     * Returning false for CODE keeps that tab from being shown as selected, because it opens a PIN
     * dialog instead of a destination.
     */
    private boolean onNavItemSelected(MenuItem item) {
        boolean shouldCloseMenu = ActionType.getItemById(item.getItemId()) != ActionType.CODE;
        navigateToItemId(item.getItemId(), null);
        return shouldCloseMenu;
    }

    /**
     * The dialog flag stays true only if the user denied and Android would still show a rationale.
     * A grant, or a denial with no rationale, stops future prompts.
     */
    private void onPermissionResult(Boolean isGranted) {
        SharedPrefs.getInstance().setShouldShowPostNotificationsPermissionDialog(
                !isGranted && activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS));

        DialogFactory.INSTANCE.dismissDialog(activity);
    }

    private void showWinDestination() {
        handlePendingOrAction(ActionType.WIN.action, null);
        // Clearing the story list after navigating ensures the welcome gift is shown only once.
        CokeApplication.storyList = null;
    }

    private void requestPermission() {
        // Request POST_NOTIFICATIONS permission
        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
    }

    /**
     * CODE, WALLET and WEB are handled before the menu-based navigation. WALLET navigates without
     * the shared NavOptions, and WEB expects the URL under BUNDLE_KEY_URL.
     */
    private void navigateToItemId(int navId, Bundle bundle) {
        // dismiss open dialog fragments
        dismissDialogFragments(activity.getSupportFragmentManager());
        final ActionType item = ActionType.getItemById(navId);
        if (item == ActionType.CODE) {
            DialogFactory.INSTANCE.showEnterPinDialog(activity);
        }
        else if (item == ActionType.WALLET) {
            final NavController navController = Navigation.findNavController(activity, ViewIds.navHostFragment);
            navController.navigate(ViewIds.walletFragment);
        }
        else if (item == ActionType.WEB) {
            openWebUrl(activity, bundle.getString("BUNDLE_KEY_URL"));
        }
        else {
            // A null item reaches navigateToDestination, which logs a warning and returns.
            navigateToDestination(item, bundle);
            // For the default item, the back stack is popped down to it without removing it, so
            // home sits at the top; only then is the notification-permission flow offered.
            if (menuConfig.isDefaultItem(item)) {
                if (item != null) {
                    final NavController navController = Navigation.findNavController(activity, ViewIds.navHostFragment);
                    navController.popBackStack(item.id, false);
                }
                requestNotificationPermissionIfNeeded();
            }
        }
    }

    public static void launchAction(FragmentActivity activity, String action, String url, String id) {
        launchActionWithBundle(activity, action, url, id, null);
    }

    /**
     * A null activity is logged and ignored. Open dialogs, except those in
     * DialogFactory.DIALOG_TAGS, are closed before the action runs, so it never opens on top of
     * unrelated dialogs.
     */
    public static void launchActionWithBundle(FragmentActivity activity, String action, String url, String id, Bundle bundle) {
        if (activity == null) {
            Logger2.warn("[ActionHandler]", "Cannot handle action with null activity");
            return;
        }
        // dismiss existing dialog fragments
        dismissDialogFragments(activity.getSupportFragmentManager());
        // An unhandled action relaunches MainActivity with the action set, using the same bundle
        // keys that handlePendingOrAction reads. Example: action X, url null, id 5, bundle null
        // gives a new bundle with BUNDLE_KEY_ACTION=X and BUNDLE_KEY_ID=5.
        if (!handleAction(activity, action, url, id, bundle)) {
            final Intent intent = new Intent();
            intent.setAction(action);
            intent.setClass(activity, MainActivity.class);
            if (url != null || id != null) {
                // if bundle is null, initialize a new one
                bundle = bundle == null ? new Bundle() : bundle;
                if (action != null) bundle.putString("BUNDLE_KEY_ACTION", action);
                if (url != null) bundle.putString("BUNDLE_KEY_URL", url);
                if (id != null) bundle.putString("BUNDLE_KEY_ID", id);
            }
            if (bundle != null) intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    public static void launchFromModel(FragmentActivity activity, ActionData actionData) {
        launchFromModelWithBundle(activity, actionData, null);
    }

    /**
     * The action, URL and id of the ActionData are passed on unchanged; a null bundle behaves as
     * in launchAction.
     */
    public static void launchFromModelWithBundle(FragmentActivity activity, ActionData actionData, Bundle bundle) {
        launchActionWithBundle(activity, actionData.getAction(), actionData.getUrl(), actionData.getId(), bundle);
    }

    /**
     * Reads the URL and id from the keys written by launchActionWithBundle. A known action
     * navigates to its own item id, and an action unknown to ActionType falls back to the default
     * item.
     */
    void handlePendingOrAction(String action, Bundle bundle) {
        dismissDialogFragments(activity.getSupportFragmentManager());
        String url = null;
        String id = null;
        if (bundle != null) {
            url = bundle.getString("BUNDLE_KEY_URL");
            id = bundle.getString("BUNDLE_KEY_ID");
        }

        if (!handleAction(activity, action, url, id, bundle)) {
            // Before any menu config exists the action is stored and replayed by applyBottomMenu;
            // only the most recent stored action survives.
            if (menuConfig == null) {
                setPendingAction(action, bundle);
                return;
            }

            final ActionType item = ActionType.getItemByAction(action);
            if (item != null) {
                navigateToItemId(item.id, bundle);
            }
            else navigateToItemId(menuConfig.getDefaultItem().id, bundle);
        }
    }

    /**
     * An equal config is skipped, so the menu is not rebuilt and navigation is not reset. Items
     * use group 0 and order 0, so they appear in the order of getBottomItems.
     */
    void applyBottomMenu(BottomMenuController config) {
        if (menuConfig != null && menuConfig.equals(config)) {
            Logger2.debug("[ActionHandler]", "No need to apply same bottom menu configuration.");
            return;
        }
        // menuConfig is assigned before consumePendingAction, so a replayed action navigates
        // rather than being stored again.
        menuConfig = config;
        bottomNavigation.getMenu().clear();
        for (ActionType data : config.getBottomItems()) {
            bottomNavigation.getMenu()
                    .add(0, data.id, 0, data.text)
                    .setIcon(data.icon);
        }
        if (FeatureFlags.getInstance().isEnabled(FeatureFlags.Feature.DEBUG_BOTTOM_MENU_EDITOR)) {
            addDebugLongPressView(config);
        }
        if (!consumePendingAction()) {
            resetToHome();
        }
    }

    /**
     * The gift dialog waits until the permission flow no longer applies and needs a non-empty
     * story list. One callback opens the WIN destination; the other clears the list, so the gift
     * is offered only once.
     */
    public void showWelcomeGift() {
        if (CokeApplication.storyList != null && !CokeApplication.storyList.isEmpty() && !shouldRequestNotificationPermission()) {
            DialogFactory.INSTANCE.showWelcomeGiftDialog(activity, CokeApplication.storyList,
                    this::showWinDestination, () -> CokeApplication.storyList = null);
        }
    }

    /**
     * If the destination is a menu item, only that tab is checked. Otherwise a detail screen
     * checks its parent tab: prize details, prize redemption and win category map to WIN, news
     * details to NEWS, and quests to PROFILE. Any other screen leaves every tab unchecked.
     */
    void updateMenuSelection() {
        if (getCurrentDestination() != null) {
            final Menu menu = bottomNavigation.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setChecked(false);
            }
            final MenuItem item = menu.findItem(getCurrentDestination().id);
            // findItem returns null when the active config does not include that tab, so nothing
            // is checked.
            if (item != null) {
                item.setChecked(true);
            }
        }
        else {
            ActionType item = ActionType.getItemById(navController.getCurrentDestination().getId());
            if (item != null) {
                final Menu menu = bottomNavigation.getMenu();
                for (int i = 0; i < menu.size(); i++) {
                    menu.getItem(i).setChecked(false);
                }

                if (item == ActionType.PRIZE_DETAILS || item == ActionType.REDEEM_PRIZE ||
                        item == ActionType.WIN_CATEGORY)
                {
                    final MenuItem winItem = menu.findItem(ActionType.WIN.id);
                    if (winItem != null) {
                        winItem.setChecked(true);
                    }
                }
                else if (item == ActionType.NEWS_DETAILS) {
                    final MenuItem winItem = menu.findItem(ActionType.NEWS.id);
                    if (winItem != null) {
                        winItem.setChecked(true);
                    }
                }
                else if (item == ActionType.QUESTS ||
                        item == ActionType.QUEST_DETAILS)
                {
                    final MenuItem profileItem = menu.findItem(ActionType.PROFILE.id);
                    if (profileItem != null) {
                        profileItem.setChecked(true);
                    }
                }
            }
        }
    }

    /**
     * Returns false on the default item, meaning back is not consumed. An overlay closes to home
     * or to the fallback, other menu items go home, and anything else is left to
     * navController.navigateUp().
     */
    boolean handleBack() {
        boolean result;
        if (getCurrentDestination() != null && getCurrentDestination() == menuConfig.getDefaultItem()) {
            result = false;
        }
        else if (getCurrentDestination() != null && getCurrentDestination().isOverlay) {
            dismissOverlayOrHome();
            result = true;
        }
        else if (getCurrentDestination() != null && menuConfig.containsItem(getCurrentDestination())) {
            navigateToHome();
            result = true;
        }
        else result = navController.navigateUp();

        // Selection is refreshed on every path, including when back is not consumed or navigateUp
        // returns false.
        updateMenuSelection();
        return result;
    }
}

/*
 * Runs a web game inside a WebView and connects its page script to the app's account, wallet,
 * prize, survey, image and sharing features. Page script calls methods on a JavaScript interface
 * registered as "Android"; most of them check login and then either start a request on
 * WebGameViewModel or post a NOT_LOGGED_IN event. Every outcome comes back as a WebGameEvent on
 * the view model's events LiveData, and handleServerMessage turns it into a call on
 * WebGameResponder. The responder serializes the outcome to JSON and calls a named window function
 * in the page. Camera, microphone and location requests share the pendingPermissions list, and
 * onPermissionResult finishes them.
 */
package com.galrevik.stories.win.game;

import static com.galrevik.stories.win.game.WebGameFragment.WebGameResponder.ResponseError.BUY_ITEM_NOT_FOUND;
import static com.galrevik.stories.win.game.WebGameFragment.WebGameResponder.ResponseError.GENERIC_ERROR;
import static com.galrevik.stories.win.game.WebGameFragment.WebGameResponder.ResponseError.GET_IMAGE_NO_IMAGE;
import static com.galrevik.stories.win.game.WebGameFragment.WebGameResponder.ResponseError.GET_IMAGE_PERMISSION_DENIED;
import static com.galrevik.stories.win.game.WebGameFragment.WebGameResponder.ResponseError.NOT_FOUND;
import static com.galrevik.stories.win.game.WebGameFragment.WebGameResponder.ResponseError.NO_INTERNET_ERROR;
import static com.galrevik.stories.win.game.WebGameFragment.WebGameResponder.ResponseError.PINCODE_PARTICIPATION_LIMIT;
import static com.galrevik.stories.win.game.WebGameViewModel.WebGameEvent.WebGameEventType.DATA_SAVED;
import static com.galrevik.stories.win.game.WebGameViewModel.WebGameEvent.WebGameEventType.GET_IMAGE_ERROR_GENERIC;
import static com.galrevik.stories.win.game.WebGameViewModel.WebGameEvent.WebGameEventType.GET_IMAGE_ERROR_NO_IMAGE;
import static com.galrevik.stories.win.game.WebGameViewModel.WebGameEvent.WebGameEventType.GET_IMAGE_ERROR_PERMISSION_DENIED;
import static com.galrevik.stories.win.game.WebGameViewModel.WebGameEvent.WebGameEventType.GET_IMAGE_SELECTED;
import static com.galrevik.stories.win.game.WebGameViewModel.WebGameEvent.WebGameEventType.NOT_LOGGED_IN;
import static com.galrevik.stories.win.game.WebGameViewModel.WebGameEvent.WebGameEventType.SURVEY_PARTICIPATION_ERROR_GENERIC;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Keep;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import app.api.model.Completable;
import app.api.model.ExcludedFields;
import app.api.model.FragmentInsets;
import app.api.model.GsonExclusionFactory;
import app.api.model.ImageUtils;
import app.api.model.RestErrorMapper;
import app.api.model.TextUtils2;

import com.galrevik.stories.Logger2;
import com.galrevik.stories.api.BlockedResponse;
import com.galrevik.stories.api.BuyItemResponse;
import com.galrevik.stories.api.GameLoadDataRequest;
import com.galrevik.stories.api.InstantWinResponse;
import com.galrevik.stories.api.NotEnoughCurrenciesErrorResponse;
import com.galrevik.stories.api.PincodeInvalidResponse;
import com.galrevik.stories.api.RedeemPrizeResponse;
import com.galrevik.stories.api.RestError;
import com.galrevik.stories.api.SurveyParticipationResponse;
import com.galrevik.stories.dialog.DialogFactory;
import com.galrevik.stories.login.LogInActivity;
import com.galrevik.stories.model.Currency;
import com.galrevik.stories.model.Wallet;
import com.galrevik.stories.web.BaseJavascriptBridge;
import com.galrevik.stories.win.game.WebGameViewModel.WebGameEvent;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.PickVisualMediaRequest;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;

import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia;
import androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult;
import androidx.activity.result.contract.ActivityResultContracts.TakePicture;

import androidx.navigation.Navigation;

import app.pincode.ClickListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.flags.FeatureFlags;

import retrofit2.Response;

import app.res2.ResourceIdsI;
import app.res2.ResourceIdsL;
import app.res2.ResourceIdsM;
import app.res2.ViewIds;

import org.json.JSONException;
import org.json.JSONObject;

import permission.PermissionFragment;
import permission.PermissionRequest2;

import dialogs.DialogFactory2;

import app.appsync.AppSyncManager;

public class WebGameFragment extends PermissionFragment implements Completable {

    /**
     * Log tag for the fragment's own lines; the bridge and the responder each declare their own
     * TAG, which hides this one inside them.
     */
    private static final String TAG = "[WebGameFragment]";

    /**
     * Argument keys written by createArguments and read back in onViewCreated; the two sides must
     * use the same constants.
     */
    static final String BUNDLE_KEY_ID = "BUNDLE_KEY_ID";
    static final String BUNDLE_KEY_URL = "BUNDLE_KEY_URL";
    static final String BUNDLE_IS_EXPLORE_FLOW = "BUNDLE_IS_EXPLORE_FLOW";

    /**
     * Set from the arguments and then replaced by the view model's localized form, so isGameOrigin
     * compares links against the localized URL rather than the one passed in.
     */
    private String url;
    /**
     * Read from the arguments; saveData adds it as "gameId", saveSurveyParticipation adds it as
     * "surveyId", and loadData and buyItem pass it to the view model.
     */
    private String gameId;
    /**
     * Read from the arguments with a default of false; login() and register() check it to choose
     * between opening LogInActivity and showing the login dialog.
     */
    private boolean isExploreFlow; //if we're in explore flow of the app

    /**
     * Set by the bridge's getImage and never reset, so onPermissionResult acts on the most recent
     * image request when a camera permission result arrives.
     */
    private ImageSource imageSource;
    /**
     * Created for each new view in onViewCreated and destroyed in onDestroy; onPause, onResume and
     * every event handler dereference it, so they depend on onViewCreated having run first.
     */
    private WebGameResponder responder;
    /**
     * File URI that launchCamera creates and hands to TakePicture; it stays set after the shot,
     * and onCameraPermissionResult reads it when the camera reports success.
     */
    private Uri cameraImageUri;
    /**
     * Callback and origin saved from the WebView's geolocation prompt; onPermissionResult answers
     * the prompt with them once the location permission result is known.
     */
    private GeolocationPermissions.Callback geolocationCallback;
    private String geolocationOrigin;
    /**
     * WebView media request held until onPermissionResult grants or denies it; that method then
     * sets it back to null so the request is answered once.
     */
    private PermissionRequest pendingPermissionRequest;

    /**
     * Permissions waiting to be requested, handed to the base class through
     * getPendingPermissionsOverride. The geolocation prompt, the media request and getImage each
     * clear it before adding entries, and onPermissionResult looks only at its first entry.
     */
    private final List<PermissionRequest2> pendingPermissions = new ArrayList<>();

    /**
     * The launcher is registered while the fragment is being constructed, as AndroidX requires
     * before the fragment is created. A cancelled pick returns a null Uri, which handleImageUri
     * reports as GET_IMAGE_ERROR_NO_IMAGE.
     */
    private final ActivityResultLauncher<PickVisualMediaRequest> mediaPickerLauncher = registerForActivityResult(
            new PickVisualMedia(),
            this::handleImageUri
    );

    /**
     * Started by handleLocationSettingsResult with the resolution that Play services returns when
     * location settings are off; the activity result goes to onLocationResolutionResult.
     */
    private final ActivityResultLauncher<IntentSenderRequest> locationResolutionLauncher = registerForActivityResult(
            new StartIntentSenderForResult(),
            this::onLocationResolutionResult
    );

    /**
     * TakePicture writes the photo into the Uri passed to launch and returns true when it saved
     * one; that Boolean goes to onCameraPermissionResult.
     */
    private final ActivityResultLauncher<Uri> cameraLauncher = registerForActivityResult(
            new TakePicture(),
            this::onCameraPermissionResult
    );

    /**
     * Dispatches one event from the view model. Cases without a dialog forward the payload or a
     * built JSON to the page at once; cases with a dialog forward it only from the dialog's
     * listener. Types not listed, such as DEFAULT, fall through the switch and do nothing. For
     * example, WALLET_RETRIEVED with a Wallet payload becomes buildWalletStatusJson and then
     * window.getWalletResponse(...).
     */
    private void handleServerMessage(WebView webView, WebGameEvent msg) {
        Logger2.log(TAG, "Server message handled " + msg.getType().name());
        switch (msg.getType()) {
            // The payload here is the name of the page function to call, as set by the bridge
            // methods; a payload of "getWalletResponse" runs
            // window.getWalletResponse({"error":"not_logged_in"}).
            case NOT_LOGGED_IN:
                //callback to JS that the user is unauthenticated;
                webView.loadUrl("javascript: window." + msg.getPayload() + "("
                                + WebGameResponder.createErrorJson(WebGameResponder.ResponseError.NOT_LOGGED_IN)
                                + ")"
                );
                break;

            // # GEMS ---------------------------------------------------------------------------------------
            case GEMS_AWARDED_WITH_LIMITS_INTERNET_WITH_DIALOG:
                // The first listener goes into the dialog's retry slot and forwards the payload to
                // the page. The second goes into the cancel slot and asks the view model to resume
                // its pending action.
                showRetryDialog(
                        () -> notifyGemsAwardedOnDialogIfResumed(msg),
                        this::notifyInternetRetryIfResumed
                );
                break;

            case GEMS_AWARDED_WITH_LIMITS_SUCCESS_WITH_DIALOG:
                // The dialog shows the single currency read from the payload's "earnedCurrencies".
                // The page receives the same payload only after the dialog's action fires and only
                // while the fragment is resumed.
                showSingleCurrencyReward(msg.getPayload().toString(), () -> {
                    notifyGemsAwardedIfResumed(msg);
                });
                break;

            case GEMS_AWARDED_WITH_LIMITS_ERROR_LIMIT_REACHED_WITH_DIALOG:
                // The page hears about the reached limit only when the dialog's listener runs, not
                // when the event arrives.
                showLimitDialog(() -> {
                    notifyLimitReachedIfResumed(msg);
                });
                break;

            case GEMS_AWARDED_WITH_LIMITS_ERROR_GENERIC:
                // A generic error shows the login dialog and also forwards the payload to the page
                // at once, without waiting for the dialog.
                showLoginRequiredDialog();
                responder.gemsAwardedWithLimits(msg.getPayload().toString());
                break;

            // Payloads without a dialog reach the page unchanged through
            // window.gemsAwardedWithLimits.
            case GEMS_AWARDED_WITH_LIMITS_ERROR_INTERNET:
            case GEMS_AWARDED_WITH_LIMITS_ERROR_LIMIT_REACHED:
            case GEMS_AWARDED_WITH_LIMITS_SUCCESS:
                responder.gemsAwardedWithLimits(msg.getPayload().toString());
                break;

            // # CURRENCIES ---------------------------------------------------------------------------------------
            case SEND_GAME_RESULT_CURRENCY_AWARDED:
                responder.sendGameResultResponse(msg.getPayload().toString());
                break;

            case SEND_GAME_RESULT_CURRENCY_AWARDED_WITH_DIALOG:
                // Unlike the gems case, the payload's "earnedCurrencies" is read as a list, so
                // several currencies can show in one reward dialog.
                showMultiCurrencyReward(msg.getPayload().toString(), () -> {
                    notifyCurrencyAwardedIfResumed(msg);
                });
                break;

            case SEND_GAME_RESULT_ERROR_LIMIT_REACHED_WITH_DIALOG:
                showLimitDialog(() -> {
                    notifyLimitErrorIfResumed(msg);
                });
                break;

            case SEND_GAME_RESULT_ERROR_LIMIT_REACHED:
                responder.sendGameResultResponse(msg.getPayload().toString());
                break;

            case SEND_GAME_RESULT_ERROR_INTERNET_WITH_DIALOG:
                // Same two-listener pattern as the gems internet case: the retry slot reports the
                // error payload to the page, and the cancel slot resumes the pending action.
                showRetryDialog(
                    () -> notifyInternetErrorIfResumed(msg),
                    this::retryIfResumed
                );
                break;

            case SEND_GAME_RESULT_ERROR_INTERNET:
                responder.sendGameResultResponse(msg.getPayload().toString());
                break;

            case SEND_GAME_RESULT_ERROR_GENERIC:
                // Handled the same way as the gems generic error: login dialog plus an immediate
                // forward of the payload.
                showLoginRequiredDialog();
                responder.sendGameResultResponse(msg.getPayload().toString());
                break;

            // # saving and loading game data
            case DATA_SAVED:
                responder.dataSaved(msg.getPayload().toString());
                break;

            case DATA_LOADED:
                responder.dataLoaded(msg.getPayload().toString());
                break;

            // A null payload means the event was sent. A non-null payload is the text that failed
            // to parse, reported as an error; a payload of x yields
            // {"error":"generic_error","message":"Could not parse JSON. x"}.
            case FIREBASE_EVENT_SENT_CALLBACK:
                if (msg.getPayload() == null) {
                    responder.firebaseEventSent(
                            responder.buildMessageJson("Firebase event successfully sent", false)
                    );
                } else {
                    responder.firebaseEventSent(
                            responder.buildMessageJson("Could not parse JSON. " + msg.getPayload(), true)
                    );
                }
                break;

            // # PROFILE --------------------------------------------------------------------
            case GET_PROFILE_SUCCESS:
                responder.getProfileResponse(msg.getPayload().toString());
                break;

            // The internet error has no message, so the page receives {"error":"no_internet"}.
            case GET_PROFILE_ERROR_INTERNET:
                responder.sendProfileError(WebGameResponder.ResponseError.NO_INTERNET_ERROR, null);
                break;

            case GET_PROFILE_ERROR_GENERIC:
                // Here the payload is the server's error text, which buildErrorJson-style logic in
                // sendProfileError places under "message".
                responder.sendProfileError(WebGameResponder.ResponseError.GENERIC_ERROR, msg.getPayload().toString());
                break;

            // # WALLET -----------------------------------------------------------------------
            case WALLET_RETRIEVED:
                // The payload must be a Wallet, or the cast throws ClassCastException. The wallet
                // JSON has its "currencies" text renamed to "walletStatus".
                responder.getWalletResponse(responder.buildWalletStatusJson((Wallet) msg.getPayload()));
                break;
            case WALLET_ERROR_GENERIC:
                responder.getWalletResponse(responder.buildErrorJsonWithMessage(GENERIC_ERROR, msg.getPayload().toString()));
                break;
            case WALLET_ERROR_INTERNET:
                responder.getWalletResponse(responder.buildErrorJsonWithMessage(NO_INTERNET_ERROR, null));
                break;

            // # PINCODE -----------------------------------------------------------------------
            case BURN_PINCODE_SUCCESS:
                // A successful burn returns a Wallet as well, but this path renames "currencies"
                // to "earnedCurrencies" instead of "walletStatus".
                responder.burnPincodeResponse(responder.buildWalletJson((Wallet) msg.getPayload()));
                break;

            case BURN_PINCODE_ERROR_GENERIC:
                responder.burnPincodeResponse(responder.buildErrorJsonWithMessage(GENERIC_ERROR, msg.getPayload().toString()));
                break;

            case BURN_PINCODE_ERROR_INTERNET:
                responder.burnPincodeResponse(responder.buildErrorJsonWithMessage(NO_INTERNET_ERROR, null));
                break;

            case BURN_PINCODE_BLOCKED:
                // Blocked responses carry the block title and reason, which
                // buildPincodeBlockedJson nests under "errorDetails".
                responder.burnPincodeResponse(responder.buildPincodeBlockedJson((BlockedResponse) msg.getPayload()));
                break;

            case BURN_NOT_ACCEPTABLE:
                // Invalid pincodes also forward the server's errorCode, so the page can tell the
                // reasons apart.
                responder.burnPincodeResponse(responder.buildPincodeInvalidJson((PincodeInvalidResponse) msg.getPayload()));
                break;

            case BURN_PINCODE_PARTICIPATION_LIMIT:
                responder.burnPincodeResponse(responder.buildErrorJsonWithMessage(PINCODE_PARTICIPATION_LIMIT, msg.getPayload().toString()));
                break;

            // # BUY ITEM -----------------------------------------------------------------------
            case BUY_GAME_ITEM_SUCCESS:
                responder.buyItemResponse(responder.buildBuyItemJson((BuyItemResponse) msg.getPayload()));
                break;

            case BUY_GAME_ITEM_NOT_FOUND:
                // The payload is a RestError here, and only its message text is passed on with the
                // item_not_found code.
                responder.buyItemResponse(responder.buildErrorJson(BUY_ITEM_NOT_FOUND, ((RestError) msg.getPayload()).message()));
                break;

            case BUY_GAME_ITEM_NOT_ENOUGH_CURRENCIES:
                // The missing currencies are serialized with the MISSING_CURRENCY exclusion
                // strategy and placed under "missingCurrencies".
                responder.buyItemResponse(responder.buildNotEnoughCurrenciesJson((NotEnoughCurrenciesErrorResponse) msg.getPayload()));
                break;

            case BUY_ITEM_ERROR_GENERIC:
                responder.buyItemResponse(responder.buildErrorJson(GENERIC_ERROR, msg.getPayload().toString()));
                break;

            case BUY_ITEM_ERROR_INTERNET:
                responder.buyItemResponse(responder.buildErrorJson(NO_INTERNET_ERROR, null));
                break;

            // # REDEEM --------------------------------------------------------------------------
            case REDEEM_SUCCESS:
                responder.redeemPrizeResponse(responder.buildRedeemPrizeJson((RedeemPrizeResponse) msg.getPayload()));
                break;

            case REDEEM_BLOCKED:
                responder.redeemPrizeResponse(responder.buildRedeemBlockedJson((BlockedResponse) msg.getPayload()));
                break;

            case REDEEM_NOT_FOUND:
                // Redeem errors go through buildOptionalErrorJson, which leaves out "message" when
                // the text is null.
                responder.redeemPrizeResponse(responder.buildOptionalErrorJson(NOT_FOUND, ((RestError) msg.getPayload()).message()));
                break;

            case REDEEM_REDEMPTION_LIMIT:
                // Redemption limits reuse BlockedResponse but take only its block reason, nested
                // as errorDetails.errorDetails.
                responder.redeemPrizeResponse(responder.buildRedemptionLimitJson((BlockedResponse) msg.getPayload()));
                break;

            case REDEEM_NOT_ENOUGH_CURRENCIES:
                responder.redeemPrizeResponse(responder.buildRedeemNotEnoughJson((NotEnoughCurrenciesErrorResponse) msg.getPayload()));
                break;

            case REDEEM_ERROR_GENERIC:
                // The payload is cast to String, so it must be a String or null; null just drops
                // the "message" key.
                responder.redeemPrizeResponse(responder.buildOptionalErrorJson(GENERIC_ERROR, (String) msg.getPayload()));
                break;

            case REDEEM_ERROR_INTERNET:
                responder.redeemPrizeResponse(responder.buildOptionalErrorJson(NO_INTERNET_ERROR, null));
                break;

            // # INSTANT WIN --------------------------------------------------------------------------
            case INSTANT_WIN_SUCCESS:
                // The instant win result is serialized whole, except for the fields excluded by
                // EXCLUDED_FIELDS_IW_REDEEM_PRIZE.
                responder.instantWinResponse(responder.buildInstantWinJson((InstantWinResponse) msg.getPayload()));
                break;

            case INSTANT_WIN_BLOCKED:
                responder.instantWinResponse(responder.buildBlockedJson((BlockedResponse) msg.getPayload()));
                break;

            case INSTANT_WIN_NOT_ENOUGH_CURRENCIES:
                responder.instantWinResponse(responder.buildInsufficientCurrenciesJson((NotEnoughCurrenciesErrorResponse) msg.getPayload()));
                break;

            case INSTANT_WIN_ERROR_GENERIC:
                responder.instantWinResponse(responder.buildErrorJsonWithText(GENERIC_ERROR, (String) msg.getPayload()));
                break;

            case INSTANT_WIN_ERROR_INTERNET:
                responder.instantWinResponse(responder.buildErrorJsonWithText(NO_INTERNET_ERROR, null));
                break;

            // # SURVEY PARTICIPATION ---------------------------------------------------------------
            case SURVEY_PARTICIPATION_SUCCESS:
                // A successful survey response is serialized whole with a default Gson.
                responder.saveSurveyParticipationResponse(responder.buildSurveyJson((SurveyParticipationResponse) msg.getPayload()));
                break;

            case SURVEY_PARTICIPATION_NOT_FOUND:
            case SURVEY_PARTICIPATION_BAD_REQUEST:
            case SURVEY_PARTICIPATION_GONE:
            case SURVEY_PARTICIPATION_TOO_EARLY:
            case SURVEY_PARTICIPATION_INVALID_GAME_TYPE:
                // Since server values are all Strings, we can pass them as is,
                // with no further JSON mapping required
                responder.saveSurveyParticipationResponse(msg.getPayload().toString());
                break;

            case SURVEY_PARTICIPATION_ERROR_INTERNET:
                // The internet error carries no message, giving {"error":"no_internet"} to
                // window.saveSurveyParticipationResponse.
                responder.saveSurveyParticipationResponse(responder.buildSurveyErrorJson(NO_INTERNET_ERROR, null));
                break;

            case SURVEY_PARTICIPATION_ERROR_GENERIC:
                responder.saveSurveyParticipationResponse(responder.buildSurveyErrorJson(GENERIC_ERROR, (String)msg.getPayload()));
                break;

            // GET IMAGE responses --------------------------------------------------------------------------
            case GET_IMAGE_SELECTED:
                // The payload is the JSON text from encodeImageForGame and is passed to the page
                // without further wrapping; an empty payload makes the call
                // window.getImageResponse() with no argument.
                responder.getImageResponse((String) msg.getPayload());
                break;
            case GET_IMAGE_ERROR_PERMISSION_DENIED:
                // Image errors use permission_denied, no_image or generic_error as the code and
                // the text posted by the fragment, such as "No image is selected.", as the
                // message.
                responder.getImageResponse(
                        responder.buildGenericErrorJson(GET_IMAGE_PERMISSION_DENIED, (String) msg.getPayload())
                );
                break;
            case GET_IMAGE_ERROR_NO_IMAGE:
                responder.getImageResponse(
                        responder.buildGenericErrorJson(GET_IMAGE_NO_IMAGE, (String) msg.getPayload())
                );
                break;
            case GET_IMAGE_ERROR_GENERIC:
                responder.getImageResponse(
                        responder.buildGenericErrorJson(GENERIC_ERROR, (String) msg.getPayload())
                );
                break;
        }

        // The handled event is cleared so that the LiveData does not hand it again to an observer
        // attached later, for example after the view is recreated. DEFAULT is skipped, so no clear
        // is issued for it.
        if (msg.getType() != WebGameEvent.WebGameEventType.DEFAULT) {
            getViewModel().clearEvent();
        }
    }

    /**
     * Dialog listeners can fire after the fragment has left RESUMED; the check drops the page
     * notification in that case, so the page receives nothing.
     */
    private void notifyGemsAwardedIfResumed(WebGameEvent msg) {
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            responder.gemsAwardedWithLimits(msg.getPayload().toString());
        }
    }

    /**
     * Same check and call as notifyGemsAwardedIfResumed; used from the retry slot of the internet
     * dialog.
     */
    private void notifyGemsAwardedOnDialogIfResumed(WebGameEvent msg) {
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            responder.gemsAwardedWithLimits(msg.getPayload().toString());
        }
    }

    /**
     * Used as the cancel-slot listener of the gems internet dialog; it asks the view model to
     * resume its pending action, and only while the fragment is resumed.
     */
    private void notifyInternetRetryIfResumed() {
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            getViewModel().resumePendingAction();
        }
    }

    /**
     * Forwards the limit-reached payload through the gems callback once the limit dialog's
     * listener runs, and only while the fragment is resumed.
     */
    private void notifyLimitReachedIfResumed(WebGameEvent msg) {
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            responder.gemsAwardedWithLimits(msg.getPayload().toString());
        }
    }

    /**
     * Forwards the currency reward payload to window.sendGameResultResponse after the reward
     * dialog's listener runs, but not if the fragment has paused.
     */
    private void notifyCurrencyAwardedIfResumed(WebGameEvent msg) {
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            responder.sendGameResultResponse(msg.getPayload().toString());
        }
    }

    /**
     * Forwards the limit-reached payload for a game result once the limit dialog's listener runs
     * while the fragment is resumed.
     */
    private void notifyLimitErrorIfResumed(WebGameEvent msg) {
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            responder.sendGameResultResponse(msg.getPayload().toString());
        }
    }

    /**
     * Forwards the internet-error payload for a game result from the dialog's retry slot; it is
     * dropped when the fragment is not resumed.
     */
    private void notifyInternetErrorIfResumed(WebGameEvent msg) {
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            responder.sendGameResultResponse(msg.getPayload().toString());
        }
    }

    /**
     * Same as notifyInternetRetryIfResumed, used from the game result internet dialog.
     */
    private void retryIfResumed() {
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            getViewModel().resumePendingAction();
        }
    }

    /**
     * Values of the view model's dialog LiveData are read as grant flags and sent to
     * onPermissionResult. The observer is tied to the view lifecycle, so it stops when the view is
     * destroyed.
     */
    private void observeViewModel() {
        getViewModel().getShowDialog().observe(getViewLifecycleOwner(), isGranted -> onPermissionResult(isGranted));
    }

    /**
     * Close-button handler; through reloadOnUiThread it navigates up on the UI thread rather than
     * reloading the page.
     */
    private void onReloadClicked(View v) {
        reloadOnUiThread();
    }

    /**
     * Receives the TakePicture result: a saved photo with a known URI goes on to be decoded, and a
     * cancel or failure reports GET_IMAGE_ERROR_NO_IMAGE through handleImageUri(null).
     */
    private void onCameraPermissionResult(Boolean isGranted) {
        if (isGranted && cameraImageUri != null) {
            handleImageUri(cameraImageUri);
        } else {
            handleImageUri(null);
        }
    }

    /**
     * Finishes whichever requests are waiting: first any held WebView media request, then the
     * list-based request, whose first entry decides between location and image handling. Both
     * parts run for the same result when both are pending.
     */
    private void onPermissionResult(Boolean isGranted) {
        if (pendingPermissionRequest != null) {
            if (isGranted) {
                // Grants exactly the resources the page asked for, including any that had no
                // matching Android permission in pendingPermissions.
                pendingPermissionRequest.grant(pendingPermissionRequest.getResources());
            } else {
                pendingPermissionRequest.deny();
            }
            // Cleared so that a later permission result cannot answer the same WebView request a
            // second time.
            pendingPermissionRequest = null; //clean up immediately
        }

        if (!pendingPermissions.isEmpty()) {
            // Only the first entry decides, and the match ignores case; any other first entry
            // falls through to the image branch when imageSource is set.
            if (pendingPermissions.get(0).getPermission().equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)) {
                //handle location
                if (isGranted && geolocationCallback != null) {
                    // The third argument of invoke is false, so the WebView does not keep the
                    // decision and the page's next location request prompts again.
                    geolocationCallback.invoke(geolocationOrigin, true, false);
                } else if (geolocationCallback != null) {
                    geolocationCallback.invoke(geolocationOrigin, false, false);
                }
            } else if (imageSource != null) {
                // Only the camera sources need a follow-up here; SOURCE_GALLERY opens the picker
                // directly in getImage, and SOURCE_NONE has no case.
                switch (imageSource) {
                    case SOURCE_CAMERA:
                        if (isGranted) {
                            launchCamera();
                        } else {
                            // postValue delivers on the main thread; the page later receives this
                            // through window.getImageResponse with the permission_denied code.
                            getViewModel().getEvents().postValue(new WebGameEvent(
                                    GET_IMAGE_ERROR_PERMISSION_DENIED,
                                    "Camera permission is denied."
                            ));
                        }
                        break;
                    case SOURCE_CAMERA_OR_GALLERY:
                        if (isGranted) {
                            showCameraOrGalleryDialog();
                        } else {
                            getViewModel().getEvents().postValue(new WebGameEvent(
                                    GET_IMAGE_ERROR_PERMISSION_DENIED,
                                    "Camera and/or Storage permission is denied."
                            ));
                        }
                        break;
                }
            }
        }
    }

    /**
     * Shared sink for the media picker and the camera: a Uri is decoded and sent, and a null Uri
     * is reported as no image selected.
     */
    private void handleImageUri(Uri uri) {
        if (uri != null) {
            sendSelectedImage(uri);
        } else {
            getViewModel().getEvents().postValue(new WebGameEvent(
                    GET_IMAGE_ERROR_NO_IMAGE,
                    "No image is selected."
            ));
        }
    }

    /**
     * Creates the target file under "/Webgame" and stores its URI in the field before launching,
     * because the result callback receives only a Boolean and reads the URI from the field. If the
     * file cannot be created, the error is logged and the camera is not started.
     */
    private void launchCamera() {
        try {
            File imageFile = ImageUtils.createImageFile(requireContext(), "/Webgame");
            cameraImageUri = ImageUtils.getFileUri(requireContext(), imageFile);
            cameraLauncher.launch(cameraImageUri);
        } catch (IOException e) {
            Log.e(TAG, "Cannot take photo - could not create file to save the image. Error: "
                    + e.getMessage());
        }
    }

    /**
     * Restricts the system picker to images, so the decoding step in sendSelectedImage always
     * works with a still image Uri.
     */
    private void launchMediaPicker() {
        PickVisualMediaRequest request = new PickVisualMediaRequest.Builder()
                .setMediaType(
                        PickVisualMedia.ImageOnly.INSTANCE
                )
                .build();
        mediaPickerLauncher.launch(request);
    }

    /**
     * Decodes the whole image through the content resolver and posts the encoded JSON. Any
     * exception, including a decode or encode failure, is posted as GET_IMAGE_ERROR_GENERIC with
     * the exception message.
     */
    private void sendSelectedImage(Uri imageUri) {
        try {
            Bitmap image = MediaStore.Images.Media.getBitmap(requireContext().getContentResolver(), imageUri);
            if (image != null) {
                getViewModel().getEvents().postValue(new WebGameEvent(
                        GET_IMAGE_SELECTED,
                        encodeImageForGame(image, imageUri)
                ));
            } else {
                getViewModel().getEvents().postValue(new WebGameEvent(
                        GET_IMAGE_ERROR_NO_IMAGE,
                        "No image is selected."
                ));
            }
        } catch (Exception e) {
            e.printStackTrace();
            getViewModel().getEvents().postValue(new WebGameEvent(
                    GET_IMAGE_ERROR_GENERIC,
                    e.getMessage()
            ));
        }
    }

    /**
     * Only a confirmed settings change moves on to the Android location permission; a cancelled
     * dialog does nothing further.
     */
    private void onLocationResolutionResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            requestLocationPermission();
        }
    }

    /**
     * A successful task means the current settings already satisfy the request, so nothing is
     * shown.
     */
    private void handleLocationSettingsResult(Task<?> task) {
        if (task.isSuccessful()) {
            return;
        }
        Exception exception = task.getException();
        // A resolvable failure carries a PendingIntent for the system's enable-location dialog,
        // which is launched through locationResolutionLauncher; other failures are only logged.
        if (exception instanceof ResolvableApiException) {
            ResolvableApiException resolvableApiException = (ResolvableApiException) exception;
            IntentSenderRequest request = new IntentSenderRequest.Builder(resolvableApiException.getResolution())
                    .build();
            locationResolutionLauncher.launch(request);
        } else if (exception != null) {
            Logger2.log(TAG, "Location Services API error: ", exception.toString());
        }
    }

    /**
     * Adds the fine-location entry without clearing the list first, then starts the base class's
     * permission flow; its result returns through onPermissionResult.
     */
    private void requestLocationPermission() {
        pendingPermissions.add(new PermissionRequest2(
                Manifest.permission.ACCESS_FINE_LOCATION,
                ResourceIdsL.location_permission_title,
                ResourceIdsL.location_permission_message)
        );
        requestPermissions();
    }

    /**
     * Wraps the single currency in a one-element list so that the same multi-currency reward
     * dialog can show it.
     */
    private void showSingleCurrencyReward(String payload, ClickListener action) {
        DialogFactory.INSTANCE.showRewardDialogForMultipleCurrencyDialog(
                requireActivity(),
                Collections.singletonList(Currency.getSingleCurrencyFromWebGameAward(payload, "earnedCurrencies")),
                action
        );
    }

    private void showMultiCurrencyReward(String payload, ClickListener action) {
        DialogFactory.INSTANCE.showRewardDialogForMultipleCurrencyDialog(
                requireActivity(),
                Currency.getCurrencyListFromWebGameAward(payload, "earnedCurrencies"),
                action
        );
    }

    /**
     * Hands the media picker and the camera launcher to the chooser dialog as its two actions;
     * this runs only after the camera permission was granted.
     */
    private void showCameraOrGalleryDialog() {
        DialogFactory.INSTANCE.showImageChooserDialog(
                requireActivity(),
                this::launchMediaPicker,
                this::launchCamera
        );
    }

    /**
     * Posted to the UI thread because bridge methods call it from the WebView's JavaScript thread
     * as well as from the event handler.
     */
    private void showLoginRequiredDialog() {
        requireActivity().runOnUiThread(() -> DialogFactory2.create(getActivity()).show());
    }

    private void showRetryDialog(ClickListener retry, ClickListener cancel) {
        DialogFactory.INSTANCE.showInternetErrorDialog(requireActivity(), retry, cancel);
    }

    private void showLimitDialog(ClickListener cancel) {
        DialogFactory.INSTANCE.showRequestLimitDialog(requireActivity(), cancel);
    }

    /**
     * Despite its name, this posts navigateBack to the UI thread; closeGame and the close button
     * both call it.
     */
    private void reloadOnUiThread() {
        requireActivity().runOnUiThread(this::navigateBack);
    }

    /**
     * Moves up one level in the navigation graph of the view's NavController; requireView throws
     * if the view is gone.
     */
    private void navigateBack() {
        Navigation.findNavController(requireView()).navigateUp();
    }

    /**
     * Called from onResume to set the status bar icons to dark when the display has no cutout.
     */
    private void resumeBridge() {
        FragmentInsets.setStatusBarIconsDarkIfNoCutout(this);
    }

    /**
     * Called at the start of onViewCreated, before the base class's onViewCreated runs, to show
     * the status bars.
     */
    private void initBridge() {
        FragmentInsets.showStatusBars(this);
    }

    /**
     * Rotates the bitmap according to its EXIF data and then compresses it to base64, passing 6144
     * to ImageUtils as the limit. The result is a one-key JSON object such as
     * {"image":"data:image/jpeg;base64,..."}; if the bitmap is null before or after rotation, an
     * empty string is returned.
     */
    private String encodeImageForGame(Bitmap bitmap, Uri imageUri) {
        if (bitmap != null) {
            bitmap = ImageUtils.rotateByExif(bitmap, imageUri, requireContext());
            if (bitmap != null) {
                String encoded = "data:image/jpeg;base64," + ImageUtils.encodeBase64Compressed(bitmap, 6144);
                JsonObject json = new JsonObject();
                json.addProperty("image", encoded);
                return json.toString();
            }
        }
        return "";
    }

    /**
     * The request is built only to check the device's location settings; no location updates are
     * subscribed here. It asks for high accuracy with a 100 ms interval, a 2000 ms minimum update
     * interval and a 100 ms maximum delay.
     */
    private void requestLocationUpdates() {
        LocationRequest locationRequest = new LocationRequest.Builder(
                LocationRequest.PRIORITY_HIGH_ACCURACY,
                100L
        )
                .setWaitForAccurateLocation(false)
                .setMinUpdateIntervalMillis(2000L)
                .setMaxUpdateDelayMillis(100L)
                .build();

        // setAlwaysShow(true) asks Play services to always offer the resolution dialog when
        // settings do not match the request.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest)
                .setAlwaysShow(true);

        // The check completes asynchronously, and handleLocationSettingsResult reacts to it on the
        // listener's thread.
        LocationServices.getSettingsClient(requireActivity())
                .checkLocationSettings(builder.build())
                .addOnCompleteListener(task1 -> handleLocationSettingsResult(task1));
    }

    /**
     * Packs the three values under the keys that onViewCreated reads back, and is the counterpart
     * of that method.
     */
    public static Bundle createArguments(String url, String id, boolean isExploreFlow) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_URL, url);
        bundle.putString(BUNDLE_KEY_ID, id);
        bundle.putBoolean(BUNDLE_IS_EXPLORE_FLOW, isExploreFlow);
        return bundle;
    }

    /**
     * ViewModelProvider returns the same instance for this fragment on each call, so the many
     * calls here share one view model rather than creating new ones.
     */
    public WebGameViewModel getViewModel() {
        return new ViewModelProvider(this).get(WebGameViewModel.class);
    }

    private WebView findWebView(View origin) {
        return origin.findViewById(ViewIds.web_view);
    }

    /**
     * A link counts as part of the game when its host and scheme match the game URL's, ignoring
     * case; port and path are not compared. A URL on https and host h matches any https link on h,
     * but not an http link on h or one on a subdomain of h.
     */
    private boolean isGameOrigin(Uri target) {
        if (target == null || TextUtils2.isNullOrEmpty(url)) {
            return false;
        }
        Uri game = Uri.parse(url);
        return game.getHost() != null
                && game.getHost().equalsIgnoreCase(target.getHost())
                && game.getScheme() != null
                && game.getScheme().equalsIgnoreCase(target.getScheme());
    }

    /**
     * Hands the link to any app that handles ACTION_VIEW; when none exists, the error is logged
     * and the link is dropped.
     */
    private void openExternally(Uri target) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, target));
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "No application can open the link: " + e.getMessage());
        }
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(ResourceIdsI.fragment_web_game, container, false);
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // When the display has a cutout, the inflater is cloned with web_game_theme so that the
        // views inflated in onCreateView pick up that theme; otherwise the default inflater is
        // returned.
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        if (FragmentInsets.getDisplayCutout(this) != null) {
            return layoutInflater.cloneInContext(
                    new ContextThemeWrapper(requireContext(), ResourceIdsM.web_game_theme)
            );
        }
        return layoutInflater;
    }

    @Override
    public void onGameNavigated() {
        // Marks loading as finished on the view model once the game reports navigation.
        getViewModelOverride().setLoading(false);
    }

    @Override
    public final WebGameViewModel getViewModelOverride() {
        return getViewModel();
    }

    @Override
    protected List<PermissionRequest2> getPendingPermissionsOverride() {
        return pendingPermissions;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public final void onDestroyView() {
        // Hides the status bars before the base class tears down the view, undoing initBridge.
        FragmentInsets.hideStatusBars(this);
        super.onDestroyView();
    }

    @Override
    public final void onStop() {
        // Hides the system bars when there is no display cutout, before the base class stops.
        FragmentInsets.hideSystemBarsIfNoCutout(this);
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        // Destroys the WebView held by the responder and drops the reference; this assumes
        // onViewCreated created a responder.
        responder.destroy();
        responder = null;
        super.onDestroy();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs setup in a fixed order: bars and arguments, the WebView clients and settings,
        // loading the URL, a new responder, and finally the events observer. The observer is
        // attached last because handleServerMessage dereferences responder.
        initBridge();
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(ViewIds.top_bar).setVisibility(View.GONE);
        if (getArguments() != null) {
            url = getArguments().getString(BUNDLE_KEY_URL);
            gameId = getArguments().getString(BUNDLE_KEY_ID);
            isExploreFlow = getArguments().getBoolean(BUNDLE_IS_EXPLORE_FLOW, false);
            // The localized URL replaces the argument, so it is both the loaded page and the
            // origin used for link checks.
            url = getViewModel().buildLocalizedUrl(url);
            Logger2.log(
                    TAG,
                    "Arguments to use : ",
                    "\n\turl = " + url,
                    "\n\tid = " + Logger2.LogTag.SERVER_ID.hide + gameId
            );
            // The view model receives the game id before any bridge call can start a request that
            // uses it.
            getViewModel().setGameId(gameId);
        }
        WebView webView = findWebView(view);
        // The dialog observer is attached before the WebView clients exist, so no permission
        // result can arrive without a listener.
        observeViewModel();
        webView.setWebChromeClient(
                new WebChromeClient() {
                    @Override
                    public Bitmap getDefaultVideoPoster() {
                        // When the platform has no default poster, a 1x1 ALPHA_8 bitmap is
                        // returned; it is fully transparent, so no placeholder image is drawn over
                        // videos.
                        if (super.getDefaultVideoPoster() == null) {
                            return Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
                        } else {
                            return super.getDefaultVideoPoster();
                        }
                    }

                    @Override
                    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                        // Saved first so that onPermissionResult can answer this prompt after the
                        // Android permission dialog finishes.
                        geolocationCallback = callback;
                        geolocationOrigin = origin;

                        // Check if location services are enabled
                        LocationManager locationManager = (LocationManager) requireContext().getSystemService(Context.LOCATION_SERVICE);
                        // Location counts as on when either the GPS or the network provider is
                        // enabled.
                        boolean isLocationEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                        // Cleared so that the location entry becomes the first entry, which
                        // onPermissionResult checks.
                        pendingPermissions.clear();

                        if (isLocationEnabled) {
                            requestLocationPermission();
                        } else {
                            // With location services off, the settings check starts and this
                            // prompt is denied at once, so the page is not left waiting.
                            requestLocationUpdates();
                            geolocationCallback.invoke(geolocationOrigin, false, false);
                        }
                    }

                    @Override
                    public void onPermissionRequest(PermissionRequest request) {
                        // Video capture maps to CAMERA and audio capture to RECORD_AUDIO; other
                        // resources add no entry but are still granted along with the request if
                        // the result is positive.
                        pendingPermissionRequest = request;
                        pendingPermissions.clear();

                        String[] requestedResources = request.getResources();
                        for (String resource : requestedResources) {
                            if (resource.equals(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                                pendingPermissions.add(new PermissionRequest2(
                                        Manifest.permission.CAMERA,
                                        ResourceIdsL.camera_permission_title,
                                        ResourceIdsL.camera_permission_message)
                                );
                            } else if (resource.equals(PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
                                pendingPermissions.add(new PermissionRequest2(
                                        Manifest.permission.RECORD_AUDIO,
                                        ResourceIdsL.audio_permission_title,
                                        ResourceIdsL.audio_permission_message)
                                );
                            }
                        }

                        // Runs even when no resource mapped to a permission, leaving the list
                        // empty.
                        requestPermissions();
                    }
                }
        );

        webView.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // getView is null once the view is destroyed, so the indicator is hidden
                        // only while the view exists.
                        View root = getView();
                        if (root != null) {
                            root.findViewById(ViewIds.loading_indicator).setVisibility(View.GONE);
                        }
                        super.onPageFinished(view, url);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(
                            WebView view, WebResourceRequest request) {
                        Uri target = request.getUrl();
                        // Subframe loads and links to the game's own host and scheme stay in the
                        // WebView; any other main-frame link opens in another app, and returning
                        // true cancels the WebView's own load.
                        if (!request.isForMainFrame() || isGameOrigin(target)) {
                            return false;
                        }
                        openExternally(target);
                        return true;
                    }
                }
        );
        /*
         * Turn on JavaScript and add the game bridge.
         */
        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge is exposed to the page as window.Android, so page code calls for example
        // window.Android.getWallet().
        webView.addJavascriptInterface(new GameJsBridge(requireActivity()), "Android");
        // Resources are always fetched from the network and not from the HTTP cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // DOM storage lets the page use localStorage and sessionStorage.
        webView.getSettings().setDomStorageEnabled(true);
        // Lets game audio and video start without a user tap.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        if (FeatureFlags.getInstance().isEnabled(FeatureFlags.Feature.DEBUG_WEB_VIEWS)) {
            /*
             * You can find the remote inspector by going to chrome://inspect in Chrome
             */
            WebView.setWebContentsDebuggingEnabled(true);
        }

        /*
         * Load the URL provided in the arguments
         */
        if (!TextUtils2.isNullOrEmpty(url)) {
            // A null or empty URL leaves the WebView blank, and no game will call the bridge.
            webView.loadUrl(url);
        }
        // A responder left from an earlier view is destroyed with its WebView before the new one
        // replaces it.
        if (responder != null) {
            responder.destroy();
        }
        responder = new WebGameResponder(webView);
        view.findViewById(ViewIds.close_button).setOnClickListener(
                this::onReloadClicked
        );

        // Events are observed on the view lifecycle, so an event posted while no view exists waits
        // until a new view observes it.
        getViewModel().getEvents().observe(getViewLifecycleOwner(), msg -> {
            handleServerMessage(webView, msg);
        });
    }

    @Override
    public final void onPause() {
        // The page's onGamePause hook runs before the WebView and its timers are paused.
        super.onPause();
        responder.onGamePause();
    }

    @Override
    public final void onResume() {
        // The WebView resumes before the page's onGameResume hook, and the status bar icons are
        // set again.
        super.onResume();
        responder.onGameResume();
        resumeBridge();
    }

    /**
     * Non-static inner class, so each call reaches this fragment's view model, fields and
     * activity. Methods marked with JavascriptInterface run on a WebView background thread rather
     * than the UI thread; UI work is therefore posted to the UI thread, and events go through
     * setValue on the UI thread or through postValue.
     */
    private final class GameJsBridge extends BaseJavascriptBridge {

        /**
         * Log tag for bridge calls; it hides the fragment's TAG inside this class.
         */
        private static final String TAG = "[GameJsBridge]";

        private GameJsBridge(FragmentActivity activity) {
            super(activity);
        }

        /** Bridge calls run on the WebView's thread: each event is set on the UI thread, none is coalesced. */
        private void sendEvent(WebGameEvent event) {
            requireActivity().runOnUiThread(() -> getViewModel().getEvents().setValue(event));
        }

        /**
         * When logged in, the view model awards the gems with source "game" and the dialog flag.
         * Otherwise the login dialog shows and NOT_LOGGED_IN is posted directly with postValue
         * rather than sendEvent.
         */
        @JavascriptInterface
        @Keep
        public void awardGemsWithLimits(int numberOfGemsAwarded, boolean showRewardDialog) {
            if (AppSyncManager.isUserLoggedIn()) {
                Logger2.log(
                        TAG,
                        "awardGemsWithLimits :",
                        "\n\tnumberOfGemsAwarded = ",
                        Logger2.LogTag.BUNDLE_DATA.hide + numberOfGemsAwarded,
                        "\n\tshowRewardDialog : ", String.valueOf(showRewardDialog));
                getViewModel().awardGemsWithLimits2(numberOfGemsAwarded, "game", showRewardDialog);
            } else {
                showLoginRequiredDialog();
                getViewModel()
                        .getEvents()
                        .postValue(new WebGameEvent(NOT_LOGGED_IN, "gemsAwardedWithLimits"));
            }
        }

        @JavascriptInterface
        @Keep
        public void getWallet() {
            if (AppSyncManager.isUserLoggedIn()) {
                getViewModel().loadWallet();
            } else {
                sendEvent(new WebGameEvent(NOT_LOGGED_IN, "getWalletResponse"));
            }
        }

        @JavascriptInterface
        @Keep
        public void saveData(String dataJson) {
            if (AppSyncManager.isUserLoggedIn()) {
                Logger2.log(
                        TAG,
                        "saveData :",
                        "\n\tdataJson = ",
                        Logger2.LogTag.BUNDLE_DATA.hide + dataJson
                );
                try {
                    JsonObject data = JsonParser.parseString(dataJson).getAsJsonObject();
                    data.addProperty("gameId", gameId);
                    getViewModel().saveGameData2(data);
                } catch (JsonSyntaxException e) {
                    Logger2.logError(TAG, e, "saveData : error with json");
                    sendEvent(new WebGameEvent(DATA_SAVED, WebGameResponder.createErrorJson(GENERIC_ERROR)));
                }
            } else {
                sendEvent(new WebGameEvent(NOT_LOGGED_IN, "dataSaved"));
            }
        }

        @JavascriptInterface
        @Keep
        public void loadData() {
            if (AppSyncManager.isUserLoggedIn()) {
                Logger2.log(TAG, "loadData");
                GameLoadDataRequest request = new GameLoadDataRequest(gameId);
                getViewModel().loadGameData2(request);
            } else {
                sendEvent(new WebGameEvent(NOT_LOGGED_IN, "dataLoaded"));
            }
        }

        @JavascriptInterface
        @Keep
        public void getProfile() {
            if (AppSyncManager.isUserLoggedIn()) {
                Logger2.log(TAG, "getProfile");
                getViewModel().loadProfile();
            } else {
                sendEvent(new WebGameEvent(NOT_LOGGED_IN, "getProfileResponse"));
            }
        }

        @JavascriptInterface
        @Keep
        public void sendFirebaseEvent(String eventName, String json) {
            Logger2.log(
                    TAG,
                    "sendFirebaseEvent :",
                    "\n\teventName = ", eventName,
                    "\n\tjson = ", Logger2.LogTag.BUNDLE_DATA.hide + json
            );
            getViewModel().sendFirebaseEvent(eventName, requireContext(),"game", json);
        }

        @JavascriptInterface
        @Keep
        public void instantWin(String configId) {
            if (AppSyncManager.isUserLoggedIn()) {
                Logger2.log(
                        TAG,
                        "instantWin :",
                        "\n\tconfiguration id = ",
                        Logger2.LogTag.BUNDLE_DATA.hide + configId
                );
                getViewModel().playInstantWin2(configId);
            } else {
                sendEvent(new WebGameEvent(NOT_LOGGED_IN, "instantWinResponse"));
            }
        }

        @JavascriptInterface
        @Keep
        public void burnPincode(String pinCode) {
            if (AppSyncManager.isUserLoggedIn()) {
                Logger2.log(
                        TAG,
                        "burnPincode :",
                        "\n\tentered pin = ",
                        Logger2.LogTag.BUNDLE_DATA.hide + pinCode
                );
                getViewModel().burnPincode(pinCode);
            } else {
                sendEvent(new WebGameEvent(NOT_LOGGED_IN, "burnPincodeResponse"));
            }
        }

        @JavascriptInterface
        @Keep
        public void redeemPrize(String prizeId) {
            if (AppSyncManager.isUserLoggedIn()) {
                Logger2.log(
                        TAG,
                        "redeemPrize :",
                        "\n\tprize id = ",
                        Logger2.LogTag.BUNDLE_DATA.hide + prizeId
                );
                getViewModel().redeemPrize2(prizeId);
            } else {
                sendEvent(new WebGameEvent(NOT_LOGGED_IN, "redeemPrizeResponse"));
            }
        }

        @JavascriptInterface
        @Keep
        public void buyItem(String itemJson) {
            if (AppSyncManager.isUserLoggedIn()) {
                getViewModel().buyItem2(gameId, itemJson);
            } else {
                sendEvent(new WebGameEvent(NOT_LOGGED_IN, "buyItemResponse"));
            }
        }

        @JavascriptInterface
        @Keep
        public void share(
                String message,
                String att_img,
                String url
        ) {
            Logger2.log(
                    TAG,
                    "share :",
                    "\n\ttext = ",
                    Logger2.LogTag.BUNDLE_DATA.hide + message + ", image = " + Logger2.LogTag.BUNDLE_DATA.hide + att_img + ", url = " + Logger2.LogTag.BUNDLE_DATA.hide + url

            );
            // Both data URL prefixes are removed wherever they appear, leaving the raw base64 that
            // isBase64 then checks.
            String imageBase64 = att_img == null ? "" : att_img.replace("data:image/png;base64,", "").replace("data:image/jpeg;base64,", "");
            boolean message_empty = TextUtils2.isBlankOrNull(message);
            boolean image_empty = TextUtils2.isBlankOrNull(imageBase64) || !ImageUtils.isBase64(imageBase64);
            boolean url_empty = url == null || !TextUtils2.isValidUrl(url);

            if (message_empty && image_empty && url_empty) {
                return;
            }
            String text;
            // The text joins message and url with one space when both are valid; otherwise it is
            // whichever is present, or empty when only an image is shared.
            if (message_empty && url_empty) {
                text = "";
            } else {
                if (!message_empty && !url_empty) {
                    text = message + " " + url;
                } else if (message_empty) {
                    text = url;
                } else {
                    text = message;
                }
            }
            if (image_empty) {
                shareText(text);
            } else {
                shareImageWithText(imageBase64, text);
            }
        }

        /**
         * Starts ACTION_SEND directly with plain text, without a chooser.
         */
        private void shareText(String text) {
            // share text only
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            WebGameFragment.this.startActivity(sendIntent);
        }

        /**
         * Writes the base64 image to a file under "/Webgame" and shares its URI with the text. Any
         * failure falls back to a text-only share, unless the text is blank.
         */
        private void shareImageWithText(String imageBase64, String text) {
            try {
                File file = ImageUtils.saveBase64Image(requireContext(), imageBase64, "/Webgame");
                Uri uri = ImageUtils.getFileUri(requireContext(), file);
                ImageUtils.shareImage(requireContext(), uri, text);
            } catch (Exception e) {
                Logger2.logError(
                        TAG,
                        e,
                        "Image is invalid and cannot be shared."
                );
                //fallback to sharing only text
                if (!TextUtils2.isBlankOrNull(text)) {
                    shareText(text);
                }
            }
        }

        @JavascriptInterface
        @Keep
        public void sendGameResult(int score, String gameLevel, boolean showRewardDialog) {
            if (AppSyncManager.isUserLoggedIn()) {
                Logger2.log(
                        TAG,
                        "sendGameResult :",
                        "\n\t",
                        "points = " + score,
                        " level = " + gameLevel,
                        " showDialog = " + showRewardDialog);

                getViewModel().sendGameResult2(score, gameLevel, "game", showRewardDialog);
            } else {
                showLoginRequiredDialog();
                sendEvent(new WebGameEvent(NOT_LOGGED_IN, "sendGameResultResponse"));
            }
        }

        @JavascriptInterface
        @Keep
        public void login() {
            // explore flow opens the login screen, else the login dialog
            if (isExploreFlow) {
                openLoginScreen("fragment_log_in");
            } else {
                requireActivity().runOnUiThread(() -> DialogFactory2.create(getContext()).show());
            }
        }

        /**
         * Starts LogInActivity on the named first screen and then finishes the hosting activity;
         * getActivity returns null once the fragment is detached.
         */
        private void openLoginScreen(String firstFragmentToOpen) {
            Intent intent = new Intent(getContext(), LogInActivity.class);
            intent.putExtra("first_fragment", firstFragmentToOpen);
            WebGameFragment.this.startActivity(intent);
            WebGameFragment.this.getActivity().finish();
        }

        @JavascriptInterface
        @Keep
        public void register() {
            // explore flow opens the account creation screen, else the login dialog
            if (isExploreFlow) {
                openLoginScreen("fragment_create_account");
            } else {
                requireActivity().runOnUiThread(() -> DialogFactory2.create(getContext()).show());
            }
        }

        @JavascriptInterface
        @Keep
        public void getImage(String src) {
            Logger2.log(TAG, "getImage: ", src);
            imageSource = ImageSource.getSource(src);
            pendingPermissions.clear();
            switch (imageSource) {
                case SOURCE_GALLERY:
                    launchMediaPicker();
                    break;
                case SOURCE_CAMERA:
                case SOURCE_CAMERA_OR_GALLERY:
                    pendingPermissions.add(new PermissionRequest2(
                            Manifest.permission.CAMERA,
                            ResourceIdsL.camera_permission_title,
                            ResourceIdsL.camera_permission_message)
                    );
                    WebGameFragment.this.requestPermissions();
                    break;
            }
        }

        @Keep
        @JavascriptInterface
        public void saveSurveyParticipation(String dataJson) {
            if (AppSyncManager.isUserLoggedIn()) {
                Logger2.log(
                        TAG,
                        "saveSurveyParticipation :",
                        "\n\tdataJson = ",
                        Logger2.LogTag.BUNDLE_DATA.hide + dataJson
                );
                try {
                    JsonObject data = JsonParser.parseString(dataJson).getAsJsonObject();
                    data.addProperty("surveyId", gameId);
                    getViewModel().surveyParticipation2(data);
                } catch (JsonSyntaxException e) {
                    Logger2.logError(TAG, e, "saveSurveyParticipation : error with json");
                    sendEvent(new WebGameEvent(SURVEY_PARTICIPATION_ERROR_GENERIC, e.getMessage()));
                }
            } else {
                sendEvent(new WebGameEvent(NOT_LOGGED_IN, "saveSurveyParticipationResponse"));
            }
        }

        @JavascriptInterface
        @Keep
        public void closeGame() {
            Logger2.log(TAG, "closeGame");
            reloadOnUiThread();
        }
    }

    /**
     * Builds the JSON replies and sends them to the page. Apart from getImageResponse, each send
     * loads "javascript: window.<name>(<json>)", so the JSON text is placed into the script
     * verbatim and must be a valid JavaScript expression.
     */
    public static final class WebGameResponder {

        private static final String TAG = "[WebGameAPI]";

        /**
         * Set to null by destroy; no send method may be called after that.
         */
        private WebView webView;

        private WebGameResponder(WebView webView) {
            this.webView = webView;
        }

        /**
         * Produces {"error":code} plus "message" when the text is non-null; BUY_ITEM_NOT_FOUND
         * with text x gives {"error":"item_not_found","message":"x"}.
         */
        private String buildErrorJson(ResponseError error, String message) {
            JsonObject json = new JsonObject();
            json.addProperty("error", error.string());
            if (message != null) {
                json.addProperty("message", message);
            }
            return json.toString();
        }

        /**
         * Produces {"error":"not_enough_currencies","message":...,"missingCurrencies":...}; the
         * missing list goes through a Gson built with the MISSING_CURRENCY exclusion strategy.
         */
        private String buildNotEnoughCurrenciesJson(NotEnoughCurrenciesErrorResponse response) {
            JsonObject json = new JsonObject();
            json.addProperty("error", ResponseError.NOT_ENOUGH_CURRENCIES.string());
            json.addProperty("message", response.message());
            json.add("missingCurrencies",
                    new GsonBuilder().setExclusionStrategies(GsonExclusionFactory.createExclusionStrategy(ExcludedFields.MISSING_CURRENCY)).create()
                            .toJsonTree(response.getMissing()));
            return json.toString();
        }

        /**
         * Serializes every field of the buy response with a default Gson.
         */
        private String buildBuyItemJson(BuyItemResponse response) {
            return new Gson().toJson(response);
        }

        private String buildErrorJsonWithMessage(ResponseError error, String message) {
            JsonObject json = new JsonObject();
            json.addProperty("error", error.string());
            if (message != null) {
                json.addProperty("message", message);
            }
            return json.toString();
        }

        /**
         * Static so that callers without a responder instance, such as the NOT_LOGGED_IN case and
         * the bridge's saveData, can build the same error shape.
         */
        public static String createErrorJson(ResponseError error) {
            return createErrorJsonFromResponse(error, null);
        }

        /**
         * Adds "message" only when RestErrorMapper can read a RestError from the Retrofit
         * response; otherwise the JSON holds just the error code.
         */
        public static String createErrorJsonFromResponse(ResponseError error, Response response) {
            JsonObject json = new JsonObject();
            json.addProperty("error", error.string());
            if (response != null) {
                RestError restError = RestErrorMapper.parseError(response, RestError.class);
                if (restError != null) {
                    json.addProperty("message", restError.message());
                }
            }
            return json.toString();
        }

        /** The names WebGameViewModel calls createErrorJson and createErrorJsonFromResponse by. */
        static String getErrorMessage(ResponseError error) {
            return createErrorJson(error);
        }

        static String getResponseErrorMessage(ResponseError error, Response response) {
            return createErrorJsonFromResponse(error, response);
        }

        /**
         * Reads the enum field directly, which gives the same value as string(). A success gives
         * {"message":"Firebase event successfully sent"} with no "error" key.
         */
        private String buildMessageJson(String message, boolean isError) {
            JsonObject json = new JsonObject();
            if (isError) {
                json.addProperty("error", ResponseError.GENERIC_ERROR.error);
            }
            json.addProperty("message", message);
            return json.toString();
        }

        /**
         * Same shape as buildErrorJson; used for the image replies.
         */
        private String buildGenericErrorJson(ResponseError error, String message) {
            JsonObject json = new JsonObject();
            json.addProperty("error", error.string());
            if (message != null) {
                json.addProperty("message", message);
            }
            return json.toString();
        }

        /**
         * Uses org.json, whose put throws JSONException; if that happens, the JSON built up to
         * that point is still returned. The block title and reason are nested under
         * "errorDetails".
         */
        private String buildBlockedJson(BlockedResponse response) {
            JSONObject json = new JSONObject();
            try {
                json.put("error", ResponseError.BLOCKED.string());
                json.put("message", response.message());
                JSONObject errorDetails = new JSONObject();
                errorDetails.put("blockTitle", response.getErrorDetails().getBlockTitle());
                errorDetails.put("blockReason", response.getErrorDetails().getBlockReason());
                json.put("errorDetails", errorDetails);
            } catch (JSONException e) {
                Logger2.logError(TAG, e, "createRedeemPrizeBlockedErrorResponse : error with json");
            }
            return json.toString();
        }

        /**
         * Same shape as buildErrorJson; used for instant win errors.
         */
        private String buildErrorJsonWithText(ResponseError error, String message) {
            JsonObject json = new JsonObject();
            json.addProperty("error", error.string());
            if (message != null) {
                json.addProperty("message", message);
            }
            return json.toString();
        }

        /**
         * Same output as buildNotEnoughCurrenciesJson; used for instant win.
         */
        private String buildInsufficientCurrenciesJson(NotEnoughCurrenciesErrorResponse response) {
            JsonObject json = new JsonObject();
            json.addProperty("error", ResponseError.NOT_ENOUGH_CURRENCIES.string());
            json.addProperty("message", response.message());
            json.add("missingCurrencies",
                    new GsonBuilder().setExclusionStrategies(GsonExclusionFactory.createExclusionStrategy(ExcludedFields.MISSING_CURRENCY)).create()
                            .toJsonTree(response.getMissing()));
            return json.toString();
        }

        /**
         * Serializes the whole response apart from the fields excluded by
         * EXCLUDED_FIELDS_IW_REDEEM_PRIZE.
         */
        private String buildInstantWinJson(InstantWinResponse response) {
            return new GsonBuilder().setExclusionStrategies(GsonExclusionFactory.createExclusionStrategy(ExcludedFields.EXCLUDED_FIELDS_IW_REDEEM_PRIZE))
                    .create().toJson(response);
        }

        /**
         * Same structure as buildBlockedJson: blocked code, message and nested block title and
         * reason, for pincode burns.
         */
        private String buildPincodeBlockedJson(BlockedResponse response) {
            JSONObject json = new JSONObject();
            try {
                json.put("error", ResponseError.BLOCKED.string());
                json.put("message", response.message());
                JSONObject errorDetails = new JSONObject();
                errorDetails.put("blockTitle", response.getErrorDetails().getBlockTitle());
                errorDetails.put("blockReason", response.getErrorDetails().getBlockReason());
                json.put("errorDetails", errorDetails);
            } catch (JSONException e) {
                Logger2.logError(TAG, e, "createPincode403ErrorResponse : error with json");
            }
            return json.toString();
        }

        /**
         * Adds the server's errorCode next to the pincode_error code and the message.
         */
        private String buildPincodeInvalidJson(PincodeInvalidResponse response) {
            JsonObject json = new JsonObject();
            json.addProperty("error", ResponseError.PINCODE_ERROR.string());
            json.addProperty("errorCode", response.getErrorCode());
            json.addProperty("message", response.message());
            return json.toString();
        }

        /**
         * The rename is a plain text replace on the serialized JSON, so every occurrence of
         * "currencies" changes; {"currencies":[...]} becomes {"earnedCurrencies":[...]}.
         */
        private String buildWalletJson(Wallet wallet) {
            return new Gson().toJson(wallet).replace("currencies", "earnedCurrencies");
        }

        /**
         * Same structure as the other blocked builders; used for prize redemption.
         */
        private String buildRedeemBlockedJson(BlockedResponse response) {
            JSONObject json = new JSONObject();
            try {
                json.put("error", ResponseError.BLOCKED.string());
                json.put("message", response.message());
                JSONObject errorDetails = new JSONObject();
                errorDetails.put("blockTitle", response.getErrorDetails().getBlockTitle());
                errorDetails.put("blockReason", response.getErrorDetails().getBlockReason());
                json.put("errorDetails", errorDetails);
            } catch (JSONException e) {
                Logger2.logError(TAG, e, "createRedeemPrizeBlockedErrorResponse : error with json");
            }
            return json.toString();
        }

        /**
         * Same shape as buildErrorJson; used for redeem errors.
         */
        private String buildOptionalErrorJson(ResponseError error, String message) {
            JsonObject json = new JsonObject();
            json.addProperty("error", error.string());
            if (message != null) {
                json.addProperty("message", message);
            }
            return json.toString();
        }

        /**
         * Same output as the other not-enough-currencies builders; used for redeem.
         */
        private String buildRedeemNotEnoughJson(NotEnoughCurrenciesErrorResponse response) {
            JsonObject json = new JsonObject();
            json.addProperty("error", ResponseError.NOT_ENOUGH_CURRENCIES.string());
            json.addProperty("message", response.message());
            json.add("missingCurrencies",
                    new GsonBuilder().setExclusionStrategies(GsonExclusionFactory.createExclusionStrategy(ExcludedFields.MISSING_CURRENCY)).create()
                            .toJsonTree(response.getMissing()));
            return json.toString();
        }

        /**
         * Only the block reason is kept, nested under a key of the same name:
         * {"error":"redemption_limit","message":m,"errorDetails":{"errorDetails":reason}}.
         */
        private String buildRedemptionLimitJson(BlockedResponse response) {
            JSONObject json = new JSONObject();
            try {
                json.put("error", ResponseError.REDEMPTION_LIMIT.string());
                json.put("message", response.message());
                JSONObject errorDetails = new JSONObject();
                errorDetails.put("errorDetails", response.getErrorDetails().getBlockReason());
                json.put("errorDetails", errorDetails);
            } catch (JSONException e) {
                Logger2.logError(TAG, e, "createRedeemPrizeRedemptionLimitErrorResponse : error with json");
            }
            return json.toString();
        }

        /**
         * Serializes the redeem response apart from the fields excluded by
         * EXCLUDED_FIELDS_REDEEM_PRIZE.
         */
        private String buildRedeemPrizeJson(RedeemPrizeResponse response) {
            return new GsonBuilder().setExclusionStrategies(GsonExclusionFactory.createExclusionStrategy(ExcludedFields.EXCLUDED_FIELDS_REDEEM_PRIZE))
                    .create().toJson(response);
        }

        /**
         * Same shape as buildErrorJson; used for survey errors.
         */
        private String buildSurveyErrorJson(ResponseError error, String message) {
            JsonObject json = new JsonObject();
            json.addProperty("error", error.string());
            if (message != null) {
                json.addProperty("message", message);
            }
            return json.toString();
        }

        /**
         * Serializes every field of the survey response.
         */
        private String buildSurveyJson(SurveyParticipationResponse response) {
            return new GsonBuilder().create().toJson(response);
        }

        /**
         * Same textual rename as buildWalletJson, but to "walletStatus"; this is the shape
         * getWalletResponse receives.
         */
        private String buildWalletStatusJson(Wallet wallet) {
            return new Gson().toJson(wallet).replace("currencies", "walletStatus");
        }

        /**
         * Calls the page's window.dataLoaded with the stored data; the script runs in the page
         * that is currently loaded.
         */
        private void dataLoaded(String json) {
            webView.loadUrl("javascript: window.dataLoaded(" + json + ")");
        }

        /**
         * Calls window.dataSaved with the save outcome or an error JSON.
         */
        private void dataSaved(String json) {
            webView.loadUrl("javascript: window.dataSaved(" + json + ")");
        }

        /**
         * Clears history and cache, loads a blank page, pauses, detaches child views and pauses
         * timers before destroying the WebView. pauseTimers acts on every WebView in the process,
         * and onGameResume's resumeTimers is what restarts them.
         */
        private void destroy() {
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            webView.onPause();
            webView.removeAllViews();
            webView.pauseTimers();
            webView.destroy();
            webView = null;
        }

        /**
         * Calls window.firebaseEventSent with either the success message or the parse error JSON
         * built by buildMessageJson.
         */
        private void firebaseEventSent(String json) {
            webView.loadUrl("javascript: window.firebaseEventSent(" + json + ")");
        }

        /**
         * Logs the reply behind the BUNDLE_DATA tag, then calls window.gemsAwardedWithLimits.
         */
        private void gemsAwardedWithLimits(String json) {
            Logger2.log(TAG, "gemsAwardedWithLimits :", "\n\tresponseJson = ", Logger2.LogTag.BUNDLE_DATA.hide + json);
            webView.loadUrl("javascript: window.gemsAwardedWithLimits(" + json + ")");
        }

        /**
         * Unlike the other sends, this uses evaluateJavascript and ignores the result, since no
         * callback is passed.
         */
        private void getImageResponse(String json) {
            webView.evaluateJavascript("window.getImageResponse(" + json + ")", null);
        }

        private void burnPincodeResponse(String json) {
            // Calls window.burnPincodeResponse with the wallet JSON or one of the pincode error
            // shapes.
            webView.loadUrl("javascript: window.burnPincodeResponse(" + json + ")");
        }

        private void getWalletResponse(String json) {
            webView.loadUrl("javascript: window.getWalletResponse(" + json + ")");
        }

        private void buyItemResponse(String json) {
            webView.loadUrl("javascript: window.buyItemResponse(" + json + ")");
        }

        private void onGamePause() {
            // The hook is queued before the WebView pauses, and pauseTimers then stops JavaScript
            // timers in all WebViews of the process.
            webView.loadUrl("javascript: window.onGamePause()");
            webView.onPause();
            webView.pauseTimers();
        }

        private void onGameResume() {
            // The WebView resumes before the hook is called, and the timers that onGamePause or
            // destroy stopped are restarted.
            webView.onResume();
            webView.loadUrl("javascript: window.onGameResume()");
            webView.resumeTimers();
        }

        private void instantWinResponse(String json) {
            webView.loadUrl("javascript: window.instantWinResponse(" + json + ")");
        }

        /**
         * Builds the same error shape as buildErrorJson and sends it straight through
         * getProfileResponse.
         */
        private void sendProfileError(ResponseError error, String message) {
            JsonObject json = new JsonObject();
            json.addProperty("error", error.string());
            if (message != null) {
                json.addProperty("message", message);
            }
            getProfileResponse(json.toString());
        }

        private void getProfileResponse(String json) {
            webView.loadUrl("javascript: window.getProfileResponse(" + json + ")");
        }

        private void redeemPrizeResponse(String json) {
            webView.loadUrl("javascript: window.redeemPrizeResponse(" + json + ")");
        }

        private void saveSurveyParticipationResponse(String json) {
            webView.loadUrl("javascript: window.saveSurveyParticipationResponse(" + json + ")");
        }

        /**
         * Logs the reply behind the BUNDLE_DATA tag, then calls window.sendGameResultResponse.
         */
        private void sendGameResultResponse(String json) {
            Logger2.log(TAG, "sendGameResult :", "\n\tresponseJson = ", Logger2.LogTag.BUNDLE_DATA.hide + json);
            webView.loadUrl("javascript: window.sendGameResultResponse(" + json + ")");
        }

        /**
         * Codes the page receives in the "error" field; each constant carries its wire string,
         * such as no_internet for NO_INTERNET_ERROR.
         */
        public enum ResponseError {
            GENERIC_ERROR("generic_error"),
            NO_INTERNET_ERROR("no_internet"),
            PINCODE_ERROR("pincode_error"),
            BLOCKED("blocked"),
            PINCODE_PARTICIPATION_LIMIT("participation_limit"),
            NOT_ENOUGH_CURRENCIES("not_enough_currencies"),
            BUY_ITEM_NOT_FOUND("item_not_found"),
            NOT_FOUND("not_found"),
            REDEMPTION_LIMIT("redemption_limit"),
            GAME_TYPE_NOT_FOUND("game_type_not_found"),
            GAME_TYPE_INVALID("invalid_game_type"),
            GAME_GONE("gone"),
            GAME_TOO_EARLY("too_early"),
            GET_IMAGE_PERMISSION_DENIED("permission_denied"),
            GET_IMAGE_NO_IMAGE("no_image"),
            NOT_LOGGED_IN("not_logged_in");

            private final String error;

            ResponseError(String error) {
                this.error = error;
            }

            /**
             * Private, but the enclosing classes can still call it because Java allows access to
             * private members of nested types.
             */
            private String string() {
                return error;
            }
        }
    }

    /**
     * Where the page wants its image from: getImage sets it and onPermissionResult reads it.
     */
    private enum ImageSource {
        SOURCE_NONE,
        SOURCE_CAMERA,
        SOURCE_GALLERY,
        SOURCE_CAMERA_OR_GALLERY;

        /**
         * Matches the page's strings exactly and with case; "camera", "gallery" and
         * "cameraOrGallery" map to sources, and anything else maps to SOURCE_NONE.
         */
        private static ImageSource getSource(String source) {
            switch (source) {
                case "camera":
                    return SOURCE_CAMERA;
                case "gallery":
                    return SOURCE_GALLERY;
                case "cameraOrGallery":
                    return SOURCE_CAMERA_OR_GALLERY;
                default:
                    return SOURCE_NONE;
            }
        }
    }
}

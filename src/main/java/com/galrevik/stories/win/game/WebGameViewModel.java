/*
 * Connects a web game screen to the backend. Each public operation starts one asynchronous REST
 * call through StoriesApi or one GraphQL fetch through AppSyncManager, then turns the outcome into
 * a WebGameEvent posted on a single LiveData that the screen reads through getEvents. Each event
 * pairs a WebGameEventType with a payload whose kind depends on the type: a String message, a
 * response body, a parsed error object, a Wallet, a JSONObject or null. awardGemsWithLimits2 and
 * sendGameResult2 store their arguments and a PendingAction, so resumePendingAction can repeat
 * whichever of the two ran last. setGameId should run before any call that sends gameId.
 */
package com.galrevik.stories.win.game;

import static com.galrevik.stories.win.game.WebGameFragment.WebGameResponder.ResponseError.GAME_GONE;
import static com.galrevik.stories.win.game.WebGameFragment.WebGameResponder.ResponseError.GAME_TOO_EARLY;
import static com.galrevik.stories.win.game.WebGameFragment.WebGameResponder.ResponseError.GAME_TYPE_INVALID;
import static com.galrevik.stories.win.game.WebGameFragment.WebGameResponder.ResponseError.GAME_TYPE_NOT_FOUND;
import static com.galrevik.stories.win.game.WebGameFragment.WebGameResponder.ResponseError.GENERIC_ERROR;
import static com.galrevik.stories.win.game.WebGameFragment.WebGameResponder.ResponseError.NO_INTERNET_ERROR;
import static com.galrevik.stories.win.game.WebGameViewModel.WebGameEvent.WebGameEventType.DATA_LOADED;
import static com.galrevik.stories.win.game.WebGameViewModel.WebGameEvent.WebGameEventType.FIREBASE_EVENT_SENT_CALLBACK;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.api.model.JsonEventLogger;
import app.api.model.LocaleUtils;
import app.api.model.RestErrorMapper;
import app.api.model.TextUtils2;

import app.appsync.AppSyncManager;
import app.club.ProfilePersonalInfoQuery;
import app.club.WalletQuery;

import fetch.FetchPolicy;

import com.apollographql.apollo.exception.ApolloException;
import com.galrevik.stories.Logger2;
import com.galrevik.stories.SharedPrefs;
import com.galrevik.stories.api.BlockedResponse;
import com.galrevik.stories.api.GameLoadDataRequest;
import com.galrevik.stories.api.GameLoadDataResponse;
import com.galrevik.stories.api.GameSavingResponse;
import com.galrevik.stories.api.NetworkConnectionInterceptor;
import com.galrevik.stories.api.NotEnoughCurrenciesErrorResponse;
import com.galrevik.stories.api.ParticipationLimitedResponse;
import com.galrevik.stories.api.PincodeInvalidResponse;
import com.galrevik.stories.api.RestError;
import com.galrevik.stories.api.StoriesApi;
import com.galrevik.stories.api.StoriesService;
import com.galrevik.stories.api.ValidatePincodeResponse;
import com.galrevik.stories.model.Currency;
import com.galrevik.stories.model.Wallet;
import com.google.gson.JsonSyntaxException;

import permission.PermissionViewModel;

import java.net.UnknownHostException;
import java.util.List;


import com.apollographql.apollo.GraphQLCall;

import com.apollographql.apollo.api.Response;

import org.json.JSONException;
import org.json.JSONObject;

import wallet.ui.WalletViewModel;

/**
 * Apart from buildLocalizedUrl, no public method returns its result. Every outcome reaches the
 * caller only as an event on the LiveData returned by getEvents, and it arrives after the call has
 * returned.
 */
public final class WebGameViewModel extends PermissionViewModel {
    /**
     * Tag passed as the first argument to every Logger2 call in this class.
     */
    private static final String TAG = "[WebGameViewModel]";

    /**
     * The single channel for all results. postValue may be called from any thread and delivers on
     * the main thread, so the network callbacks can post directly. If several values are posted
     * before one is delivered, observers see only the last one.
     */
    private final MutableLiveData<WebGameEvent> eventLiveData = new MutableLiveData<>();

    /**
     * Sent with awardGemsWithLimits2 and sendGameResult2 and passed to JsonEventLogger by
     * sendFirebaseEvent. It stays null until setGameId is called.
     */
    private String gameId;
    /**
     * Records which of the two replayable calls ran last. It is null until awardGemsWithLimits2 or
     * sendGameResult2 has been called, and a later call of either one overwrites it.
     */
    private PendingAction pendingAction;
    /**
     * Stored by sendGameResult2 only, so that resumePendingAction can send the same reward amount
     * again.
     */
    private int sentRewardAmount;
    /**
     * Stored by sendGameResult2 only, so that resumePendingAction can send the same game type
     * again.
     */
    private String sentGameType;
    /**
     * Stored by awardGemsWithLimits2 only, so that resumePendingAction can request the same amount
     * again.
     */
    private int awardAmount;
    /**
     * Shared by both replayable calls: each one overwrites it, so a replay uses the value from the
     * most recent call of either method.
     */
    private String awardType;
    /**
     * Also shared by both replayable calls. It picks the _WITH_DIALOG event variants for success,
     * no-connectivity and limit-reached outcomes, but not for generic errors.
     */
    private boolean showDialog;

    public WebGameViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Has to run before awardGemsWithLimits2, sendGameResult2 or sendFirebaseEvent, because those
     * read gameId when they are called.
     */
    void setGameId(String gameId) {
        this.gameId = gameId;
    }

    /**
     * Posts an event built by the private no-argument constructor, whose type is DEFAULT and whose
     * payload is null, so the last real event is no longer the current value.
     */
    public void clearEvent() {
        this.eventLiveData.postValue(new WebGameEvent());
    }

    /**
     * Awards currency with a server-side limit for the current gameId. awardType is stored for
     * resumePendingAction but is not sent with the request.
     */
    public void awardGemsWithLimits2(int amount, String awardType, boolean withDialog) {
        // The pending action and arguments are stored before the request starts, so
        // resumePendingAction can repeat this call even if it never completes.
        pendingAction = PendingAction.AWARD_GEMS_WITH_LIMITS;
        this.awardAmount = amount;
        this.awardType = awardType;
        this.showDialog = withDialog;
        final StoriesApi api = StoriesApi.getInstance();
        // The callback is a raw retrofit2.Callback, so response.body() comes back untyped; it is
        // only turned into a String here.
        api.awardGemsWithLimits(amount, this.gameId, new retrofit2.Callback() {

            @Override
            public void onFailure(final retrofit2.Call call, @NonNull final Throwable t) {
                Logger2.logError(com.galrevik.stories.win.game.WebGameViewModel.TAG, t, "awardGemsWithLimits: Error : ", t.getMessage());
                    // Only NetworkConnectionInterceptor.NoConnectivityException counts as "no
                    // internet" here. An UnknownHostException falls through to the generic error,
                    // which differs from buyItem2 and the other calls that check both types.
                    if(t instanceof NetworkConnectionInterceptor.NoConnectivityException) {
                        eventLiveData.postValue(new WebGameEvent(withDialog ? WebGameEvent.WebGameEventType.GEMS_AWARDED_WITH_LIMITS_INTERNET_WITH_DIALOG
                                : WebGameEvent.WebGameEventType.GEMS_AWARDED_WITH_LIMITS_ERROR_INTERNET,
                                com.galrevik.stories.win.game.WebGameFragment.WebGameResponder.getErrorMessage(NO_INTERNET_ERROR)));
                    } else {

                        // The generic error has no dialog variant, so withDialog does not affect
                        // this event. Its payload is the fixed message for GENERIC_ERROR.
                        eventLiveData.postValue(new WebGameEvent(WebGameEvent.WebGameEventType.GEMS_AWARDED_WITH_LIMITS_ERROR_GENERIC,
                                com.galrevik.stories.win.game.WebGameFragment.WebGameResponder.getErrorMessage(GENERIC_ERROR)));
                    }
            }

            @Override
            public void onResponse(@NonNull final retrofit2.Call call, @NonNull final retrofit2.Response response) {
                if (response.isSuccessful()) {
                    Logger2.log(com.galrevik.stories.win.game.WebGameViewModel.TAG, "awardGemsWithLimits : Success");
                    // When isSuccessful() is true but body() is null, the outcome is still reported as a generic
                    // error rather than a success.
                    if (response.body() != null) {


                            // The success payload is body().toString(), a String, not the body
                            // object.
                            eventLiveData.postValue(new WebGameEvent(withDialog ? WebGameEvent.WebGameEventType.GEMS_AWARDED_WITH_LIMITS_SUCCESS_WITH_DIALOG
                                    : WebGameEvent.WebGameEventType.GEMS_AWARDED_WITH_LIMITS_SUCCESS,
                                    response.body().toString()));

                    } else
                    {
                        eventLiveData.postValue(new WebGameEvent(WebGameEvent.WebGameEventType.GEMS_AWARDED_WITH_LIMITS_ERROR_GENERIC,
                                com.galrevik.stories.win.game.WebGameFragment.WebGameResponder.getErrorMessage(GENERIC_ERROR)));
                    }
                }
                else {
                    // Only the GAME_USER_REACHED_LIMIT code gets a specific event. Its payload is
                    // the error body parsed as ParticipationLimitedResponse, not a String.
                    if(response.code() == StoriesService.GAME_USER_REACHED_LIMIT){
                        eventLiveData.postValue(new WebGameEvent(withDialog ? WebGameEvent.WebGameEventType.GEMS_AWARDED_WITH_LIMITS_ERROR_LIMIT_REACHED_WITH_DIALOG
                                : WebGameEvent.WebGameEventType.GEMS_AWARDED_WITH_LIMITS_ERROR_LIMIT_REACHED,
                                RestErrorMapper.parseError(response, ParticipationLimitedResponse.class)));
                    } else {
                        // Every other unsuccessful code becomes the generic error. Its message
                        // comes from getResponseErrorMessage, which is given the response as well
                        // as GENERIC_ERROR.
                        eventLiveData.postValue(new WebGameEvent(WebGameEvent.WebGameEventType.GEMS_AWARDED_WITH_LIMITS_ERROR_GENERIC,
                                com.galrevik.stories.win.game.WebGameFragment.WebGameResponder.getResponseErrorMessage(GENERIC_ERROR, response)));
                    }
                }
            }
        });
    }

    /**
     * Payloads: body() on success, the parsed error body for NOT_FOUND and NOT_ENOUGH_CURRENCIES, a
     * message String or null for the error types.
     */
    public void buyItem2(String itemId, String localId) {
        final StoriesApi api = StoriesApi.getInstance();
        // itemId and localId are passed to the API unchanged; nothing here checks them.
        api.buyItem(itemId, localId, new retrofit2.Callback() {
            @Override
            public void onFailure(final retrofit2.Call call, @NonNull final Throwable t) {
                // Both an unresolvable host and the interceptor's no-connectivity exception count
                // as no internet. In that case the event carries no message.
                if (t instanceof UnknownHostException ||
                        t instanceof NetworkConnectionInterceptor.NoConnectivityException) {
                    eventLiveData.postValue(new WebGameEvent(WebGameEvent.WebGameEventType.BUY_ITEM_ERROR_INTERNET, null));
                } else {
                    eventLiveData.postValue(new WebGameEvent(WebGameEvent.WebGameEventType.BUY_ITEM_ERROR_GENERIC, t.getMessage()));
                }
            }

            @Override
            public void onResponse(@NonNull final retrofit2.Call call, @NonNull final retrofit2.Response response) {
                // The switch has no default branch. A response code matching none of the four
                // cases posts no event, so the observer hears nothing for it.
                switch (response.code()) {
                    case StoriesService.SUCCESS:
                        eventLiveData.postValue(new WebGameEvent(WebGameEvent.WebGameEventType.BUY_GAME_ITEM_SUCCESS, response.body()));
                        break;
                    case StoriesService.BUY_GAME_ITEM_BAD_REQUEST:
                    case StoriesService.BUY_GAME_ITEM_GAME_NOT_FOUND:
                        // Bad request and game-not-found are sent through onFailure with a plain
                        // Throwable holding the parsed server message. A plain Throwable never
                        // matches the network checks, so they always end as BUY_ITEM_ERROR_GENERIC
                        // with that message as payload.
                        onFailure(call, new Throwable(RestErrorMapper.parseError(response, RestError.class).message()));
                        break;
                    case StoriesService.BUY_GAME_ITEM_ITEM_NOT_FOUND:
                        eventLiveData.postValue(new WebGameEvent(WebGameEvent.WebGameEventType.BUY_GAME_ITEM_NOT_FOUND, RestErrorMapper.parseError(response, RestError.class)));
                        break;
                    case StoriesService.BUY_GAME_ITEM_NOT_ENOUGH_CURRENCIES:
                        eventLiveData.postValue(new WebGameEvent(WebGameEvent.WebGameEventType.BUY_GAME_ITEM_NOT_ENOUGH_CURRENCIES, RestErrorMapper.parseError(response, NotEnoughCurrenciesErrorResponse.class)));
                        break;
                }
            }
        });
    }

    /**
     * Null or empty input is returned unchanged. Otherwise four query parameters are appended
     * after any existing ones, with their values URL-encoded by Uri.Builder. For example, a base
     * ending in "?a=1" becomes
     * "...?a=1&locale=<tag>&region=<country>&xtnd-platform=cca&xtnd-locale=<language>".
     */
    String buildLocalizedUrl(String baseUrl) {
        if (!TextUtils2.isNullOrEmpty(baseUrl)) {

            // appendQueryParameter always adds a parameter, even if one with the same name is
            // already there. Calling this on a URL it already returned therefore repeats all four
            // parameters. The values are read at call time, so a later locale or country change
            // gives a different URL.
            final Uri uri = Uri.parse(baseUrl).buildUpon()
                    .appendQueryParameter("locale", LocaleUtils.getLocaleTag())
                    .appendQueryParameter("region", SharedPrefs.getInstance().getCountry())
                    .appendQueryParameter("xtnd-platform", "cca")
                    .appendQueryParameter("xtnd-locale", LocaleUtils.getLanguageCode())
                    .build();

            return uri.toString();
        }
        return baseUrl;
    }

    /**
     * Returns the MutableLiveData itself, so callers can observe it and could also post to it.
     */
    public MutableLiveData<WebGameEvent> getEvents() {
        return eventLiveData;
    }

    /**
     * Fetches the wallet with FetchPolicy.NETWORK. On success it posts a Wallet built from the
     * query's wallet status; on failure it posts an internet or generic error.
     */
    public void loadWallet() {
        final GraphQLCall.Callback callback = new GraphQLCall.Callback() {
            @Override
            public void onResponse(@NonNull final Response response) {
                // The last fetch time is recorded only when fromCache() is false and a user is logged in;
                // a logged-out fetch never touches it.
                if (!response.fromCache()) {
                    if (AppSyncManager.isUserLoggedIn()) {
                        AppSyncManager.getInstance()
                                .setLastFetchTime(System.currentTimeMillis());
                    }
                }
                // response.data() is cast to WalletQuery.Data, so this callback assumes
                // fetchWithCallbacks answers with wallet query data.
                final Wallet wallet = WalletViewModel.fromWalletStatus(((WalletQuery.Data) response.data()).getWalletStatus());

                eventLiveData.postValue(new WebGameEvent(WebGameEvent.WebGameEventType.WALLET_RETRIEVED, wallet));
            }

            // ApolloException wraps the underlying network error, so the connectivity check looks
            // at getCause() rather than at the exception itself.
            @Override
            public void onFailure(@NonNull final ApolloException e) {                if (e.getCause() instanceof UnknownHostException
                        || e.getCause() instanceof NetworkConnectionInterceptor.NoConnectivityException) {
                    eventLiveData.postValue(new WebGameEvent(WebGameEvent.WebGameEventType.WALLET_ERROR_INTERNET, null));
                } else {
                    eventLiveData.postValue(new WebGameEvent(WebGameEvent.WebGameEventType.WALLET_ERROR_GENERIC, e.getMessage()));
                }
                // After the failure event is posted, the last fetch time is reset for a logged-in
                // user. This pairs with the setLastFetchTime call on success, which is also
                // limited to logged-in users.
                if (AppSyncManager.isUserLoggedIn()) {
                    AppSyncManager.getInstance()
                            .resetFetchTime();

                }
            }
        };
        // FetchPolicy.NETWORK asks for a network fetch. If a response still comes from cache,
        // onResponse does not update the last fetch time.
        AppSyncManager.getInstance()
                .fetchWithCallbacks(FetchPolicy.NETWORK, callback);
    }

    /**
     * Sends the pincode to the validatePincode endpoint and reports the outcome with the BURN_
     * event types.
     */
    public void burnPincode(String pincode) {
        final StoriesApi api = StoriesApi.getInstance();

        api.validatePincode(pincode, new retrofit2.Callback() {
            @Override
            public void onFailure(final retrofit2.Call call, @NonNull final Throwable t) {
                if (t instanceof UnknownHostException ||
                        t instanceof NetworkConnectionInterceptor.NoConnectivityException) {
                    eventLiveData.postValue(new WebGameEvent(WebGameEvent.WebGameEventType.BURN_PINCODE_ERROR_INTERNET, null));
                } else {
                    // The generic payload is t.toString(), which includes the exception class
                    // name. The other calls in this class use getMessage().
                    eventLiveData.postValue(new WebGameEvent(WebGameEvent.WebGameEventType.BURN_PINCODE_ERROR_GENERIC, t.toString()));
                }
            }

            @Override
            public void onResponse(@NonNull final retrofit2.Call call, @NonNull final retrofit2.Response response) {
                // Codes other than the four listed post no event, and so does SUCCESS with a null
                // body.
                switch (response.code()) {
                    case StoriesService.SUCCESS:
                        // A 200 with a null body() produces no event.
                        if (response.body() != null) {
                            // The cast assumes a SUCCESS body is a ValidatePincodeResponse.
                            List<Currency> currencies = ((ValidatePincodeResponse) response.body()).getEarnedCurrencies();

                            // The posted Wallet is new and holds only the currencies earned from
                            // this pincode; it is not a complete wallet read from the server.
                            Wallet wallet = new Wallet();
                            wallet.setCurrencies(currencies);
                            eventLiveData.postValue(new WebGameEvent(WebGameEvent.WebGameEventType.BURN_PINCODE_SUCCESS, wallet));
                        }
                        break;
                    case StoriesService.VALIDATE_PINCODE_BLOCKED:
                        // BURN_PINCODE_BLOCKED carries the whole parsed BlockedResponse object.
                        final BlockedResponse blockedResponse = (BlockedResponse) RestErrorMapper.parseError(response, BlockedResponse.class);
                        eventLiveData.postValue(new WebGameEvent(WebGameEvent.WebGameEventType.BURN_PINCODE_BLOCKED, blockedResponse));
                        break;
                    case StoriesService.VALIDATE_PINCODE_NOT_ACCEPTABLE:
                        // BURN_NOT_ACCEPTABLE carries the whole parsed PincodeInvalidResponse
                        // object.
                        final PincodeInvalidResponse invalidPicodeResponse = (PincodeInvalidResponse) RestErrorMapper.parseError(response, PincodeInvalidResponse.class);
                        eventLiveData.postValue(new WebGameEvent(WebGameEvent.WebGameEventType.BURN_NOT_ACCEPTABLE, invalidPicodeResponse));
                        break;
                    case StoriesService.VALIDATE_PINCODE_PARTICIPATION_LIMIT:
                        // The participation-limit error is also parsed as PincodeInvalidResponse,
                        // but only its message() String is posted, not the object.
                        final PincodeInvalidResponse participationLimitedResponse = (PincodeInvalidResponse) RestErrorMapper.parseError(response, PincodeInvalidResponse.class);
                        eventLiveData.postValue(new WebGameEvent(WebGameEvent.WebGameEventType.BURN_PINCODE_PARTICIPATION_LIMIT, participationLimitedResponse.message()));
                        break;
                }
            }
        });
    }

    /**
     * Every outcome is posted as DATA_LOADED with a String payload: loadResponse.toString() on
     * success, or an error message otherwise. The observer can tell them apart only by the payload
     * text.
     */
    public void loadGameData2(final GameLoadDataRequest toSend) {
        StoriesApi.getInstance().loadGameData(toSend, new retrofit2.Callback() {
            @Override
            public void onFailure(final retrofit2.Call call, @NonNull final Throwable t) {
                // errorMessageFor checks only for NoConnectivityException, so an
                // UnknownHostException gets the generic message here.
                String error = errorMessageFor(t);
                eventLiveData.postValue(new WebGameEvent(DATA_LOADED, error));
            }

            @Override
            public void onResponse(@NonNull final retrofit2.Call call, @NonNull final retrofit2.Response response) {
                final GameLoadDataResponse loadResponse = (GameLoadDataResponse) response.body();

                // Success needs both a non-null body and isSuccessful(). A successful status with
                // no body gets the generic message built from the response.
                if (loadResponse != null && response.isSuccessful()) {
                    eventLiveData.postValue(new WebGameEvent(DATA_LOADED, loadResponse.toString()));
                } else {
                    eventLiveData.postValue(new WebGameEvent(DATA_LOADED, com.galrevik.stories.win.game.WebGameFragment.WebGameResponder.getResponseErrorMessage(GENERIC_ERROR, response)));
                }
            }
        });
    }

    /**
     * Loads the profile's uuid and hashedKocid. On success it posts them as
     * {"profile":{"uuid":...,"hashedKocid":...}}; on failure it posts an internet or generic
     * error.
     */
    public void loadProfile() {
        final GraphQLCall.Callback callback = new GraphQLCall.Callback() {
            @Override
            public void onResponse(@NonNull final Response response) {
                // Both objects are created before the try block, so json exists even if filling it
                // fails.
                final JSONObject json = new JSONObject();
                final JSONObject subJson = new JSONObject();
                try {
                    // response.data() is cast to ProfilePersonalInfoQuery.Data, so this callback
                    // assumes fetchConsents answers with that query's data.
                    subJson.put("uuid", ((ProfilePersonalInfoQuery.Data) response.data()).getProfilePersonalInfo().getUuid());
                    subJson.put("hashedKocid", ((ProfilePersonalInfoQuery.Data) response.data()).getProfilePersonalInfo().getHashedKocid());
                    json.put("profile", subJson);
                } catch (JSONException e) {
                    // A JSONException is only logged. GET_PROFILE_SUCCESS is still posted with
                    // whatever json holds, which can be an empty object if the exception came
                    // before json.put.
                    Logger2.logError(com.galrevik.stories.win.game.WebGameViewModel.TAG, e, "loadPersonalProfileInfo : error with json");
                }
                eventLiveData.postValue(new WebGameEvent(WebGameEvent.WebGameEventType.GET_PROFILE_SUCCESS, json));
            }

            // As in loadWallet, the connectivity check looks at the cause of the ApolloException.
            // The internet event has a null payload and the generic event carries e.getMessage().
            @Override
            public void onFailure(@NonNull final ApolloException e) {                if (e.getCause() instanceof UnknownHostException ||
                        e.getCause() instanceof NetworkConnectionInterceptor.NoConnectivityException)
                {
                    eventLiveData.postValue(new WebGameEvent(WebGameEvent.WebGameEventType.GET_PROFILE_ERROR_INTERNET, null));
                } else {
                    eventLiveData.postValue(new WebGameEvent(WebGameEvent.WebGameEventType.GET_PROFILE_ERROR_GENERIC, e.getMessage()));
                }
            }
        };
        // This fetch uses FetchPolicy.NETWORK and, unlike loadWallet, does not set or reset the
        // last fetch time.
        AppSyncManager.getInstance().fetchConsents(callback, FetchPolicy.NETWORK);
    }

    /**
     * Plays the instant win with this id. The two other API arguments are always passed as null.
     */
    public void playInstantWin2(String instantWinId) {
        final StoriesApi api = StoriesApi.getInstance();
        api.playInstantWin(instantWinId, null, null, new retrofit2.Callback() {
            @Override
            public void onFailure(final retrofit2.Call call, Throwable t) {
                // Network failures post INSTANT_WIN_ERROR_INTERNET with no payload. Any other
                // Throwable, including those passed in from onResponse, posts
                // INSTANT_WIN_ERROR_GENERIC with its message.
                if (t instanceof UnknownHostException ||
                        t instanceof NetworkConnectionInterceptor.NoConnectivityException) {
                    eventLiveData.postValue(new WebGameEvent(WebGameEvent.WebGameEventType.INSTANT_WIN_ERROR_INTERNET, null));
                } else {
                    eventLiveData.postValue(new WebGameEvent(WebGameEvent.WebGameEventType.INSTANT_WIN_ERROR_GENERIC, t.getMessage()));
                }
            }

            @Override
            public void onResponse(final retrofit2.Call call,
                                   final retrofit2.Response response) {

                // Both checks must pass for a success. When isSuccessful() is true but body() is null, the
                // response goes through the switch below like an error.
                if (response.isSuccessful() && response.body() != null) {
                    Logger2.log(com.galrevik.stories.win.game.WebGameViewModel.TAG,
                            "handleInstantWinSuccess: Success : ",
                            Logger2.LogTag.API_RESPONSE.hide + response,
                            " code : ",
                            String.valueOf(response.code()));
                    eventLiveData.postValue(new WebGameEvent(WebGameEvent.WebGameEventType.INSTANT_WIN_SUCCESS, response.body()));
                }
                else {
                    Logger2.log(com.galrevik.stories.win.game.WebGameViewModel.TAG,
                            "handleInstantWinSuccess: Failure : ",
                            Logger2.LogTag.API_RESPONSE.hide + response,
                            " code : ",
                            String.valueOf(response.code()));
                    // A successful status with a null body also reaches this switch. Unless its
                    // code equals one of the listed constants, it takes the default branch.
                    switch (response.code()) {
                        case StoriesService.INSTANT_WIN_BLOCKED:
                            // INSTANT_WIN_BLOCKED carries the parsed BlockedResponse object.
                            eventLiveData.postValue(new WebGameEvent(WebGameEvent.WebGameEventType.INSTANT_WIN_BLOCKED, RestErrorMapper.parseError(response, BlockedResponse.class)));
                            break;
                        case StoriesService.INSTANT_WIN_NO_CURRENCY:
                            // INSTANT_WIN_NOT_ENOUGH_CURRENCIES carries the parsed
                            // NotEnoughCurrenciesErrorResponse object.
                            eventLiveData.postValue(new WebGameEvent(WebGameEvent.WebGameEventType.INSTANT_WIN_NOT_ENOUGH_CURRENCIES, RestErrorMapper.parseError(response, NotEnoughCurrenciesErrorResponse.class)));
                            break;
                        default:
                            // In the default branch, any other error body is parsed as
                            // BlockedResponse. Its message is sent through onFailure, so the
                            // result is INSTANT_WIN_ERROR_GENERIC with that message.
                            final BlockedResponse blockedResponse = (BlockedResponse) RestErrorMapper.parseError(response, BlockedResponse.class);
                            onFailure(call, new Throwable(blockedResponse.message()));
                            break;
                    }
                }
            }
        });
    }

    /**
     * Redeems the prize with this id. The two other API arguments are always passed as null.
     */
    public void redeemPrize2(String prizeId) {
        final StoriesApi api = StoriesApi.getInstance();
        api.redeemPrize(prizeId, null, null, new retrofit2.Callback() {
            @Override
            public void onFailure(final retrofit2.Call call, Throwable t) {
                // Network failures post REDEEM_ERROR_INTERNET with no payload. Any other
                // Throwable, including those passed in from onResponse, posts REDEEM_ERROR_GENERIC
                // with its message.
                if (t instanceof UnknownHostException || t instanceof NetworkConnectionInterceptor.NoConnectivityException) {
                    eventLiveData.postValue(new WebGameEvent(WebGameEvent.WebGameEventType.REDEEM_ERROR_INTERNET, null));
                } else {
                    eventLiveData.postValue(new WebGameEvent(WebGameEvent.WebGameEventType.REDEEM_ERROR_GENERIC, t.getMessage()));
                }
            }

            @Override
            public void onResponse(retrofit2.Call call, final retrofit2.Response response) {
                if (response.isSuccessful()) {
                    Logger2.log(com.galrevik.stories.win.game.WebGameViewModel.TAG,
                            "redeemPrize: Success : ",
                            Logger2.LogTag.API_RESPONSE.hide + response,
                            " code : ",
                            String.valueOf(response.code()));

                    // body() is not checked here, so REDEEM_SUCCESS may carry a null payload.
                    eventLiveData.postValue(new WebGameEvent(WebGameEvent.WebGameEventType.REDEEM_SUCCESS, response.body()));
                } else {
                    Logger2.log(com.galrevik.stories.win.game.WebGameViewModel.TAG,
                            "redeemPrize: Failure : ",
                            Logger2.LogTag.API_RESPONSE.hide + response,
                            " code : ",
                            String.valueOf(response.code()));
                    // Each case sends a specific event, except REDEEM_PRIZE_MISSING and unknown
                    // codes, which both go through onFailure and end as REDEEM_ERROR_GENERIC.
                    switch (response.code()) {
                        case StoriesService.REDEEM_PRIZE_MISSING:
                            // The error body is parsed as RestError. Only its message is
                            // forwarded, as the text of a plain Throwable.
                            RestError error = RestErrorMapper.parseError(response, RestError.class);
                            onFailure(call, new Throwable(error.message()));
                            break;
                        case StoriesService.REDEEM_PRIZE_BLOCKED:
                            eventLiveData.postValue(new WebGameEvent(WebGameEvent.WebGameEventType.REDEEM_BLOCKED, RestErrorMapper.parseError(response, BlockedResponse.class)));
                            break;
                        case StoriesService.REDEEM_PRIZE_NOT_EXISTS:
                            eventLiveData.postValue(new WebGameEvent(WebGameEvent.WebGameEventType.REDEEM_NOT_FOUND, RestErrorMapper.parseError(response, RestError.class)));
                            break;
                        case StoriesService.REDEEM_PRIZE_REDEMPTION_LIMIT:
                            eventLiveData.postValue(new WebGameEvent(WebGameEvent.WebGameEventType.REDEEM_REDEMPTION_LIMIT, RestErrorMapper.parseError(response, BlockedResponse.class)));
                            break;
                        case StoriesService.REDEEM_PRIZE_NO_CURRENCY:
                            eventLiveData.postValue(new WebGameEvent(WebGameEvent.WebGameEventType.REDEEM_NOT_ENOUGH_CURRENCIES, RestErrorMapper.parseError(response, NotEnoughCurrenciesErrorResponse.class)));
                            break;
                        default:
                            // For an unlisted code the generic payload reads "Undefined response
                            // code:" followed by the numeric code, with no space after the colon.
                            onFailure(call, new Throwable("Undefined response code:" + response.code()));
                            break;
                    }
                }
            }
        });
    }

    /**
     * Repeats whichever of awardGemsWithLimits2 and sendGameResult2 ran last, with the arguments
     * stored then. One of them must have run first, because switching on a null enum throws
     * NullPointerException. The repeated call stores the same values again, so the pending action
     * stays unchanged.
     */
    public void resumePendingAction() {
        switch (pendingAction) {
            case SEND_GAME_RESULT:
                // awardType and showDialog are shared fields. If awardGemsWithLimits2 ran after
                // sendGameResult2, pendingAction points at the award and this branch is not taken.
                sendGameResult2(sentRewardAmount, sentGameType, this.awardType, this.showDialog);
                break;
            case AWARD_GEMS_WITH_LIMITS:
                awardGemsWithLimits2(awardAmount, this.awardType, this.showDialog);
                break;
        }
    }

    /**
     * The JsonObject is passed to saveGameData as given.
     */
    public void saveGameData2(final com.google.gson.JsonObject fromAdjustMd5) {
        // Every outcome is posted as DATA_SAVED, following the same success and error rules as
        // loadGameData2.
        StoriesApi.getInstance().saveGameData(fromAdjustMd5, new retrofit2.Callback() {
            @Override
            public void onFailure(final retrofit2.Call call, @NonNull final Throwable t) {
                String error = errorMessageFor(t);
                eventLiveData.postValue(new WebGameEvent(WebGameEvent.WebGameEventType.DATA_SAVED, error));
            }

            @Override
            public void onResponse(@NonNull final retrofit2.Call call, @NonNull final retrofit2.Response response) {
                final GameSavingResponse savingResponse = (GameSavingResponse) response.body();

                // Success needs both a non-null GameSavingResponse and isSuccessful(). Otherwise
                // the payload is the generic message built from the response.
                if (savingResponse != null && response.isSuccessful()) {
                    eventLiveData.postValue(new WebGameEvent(WebGameEvent.WebGameEventType.DATA_SAVED, savingResponse.toString()));
                } else {
                    eventLiveData.postValue(new WebGameEvent(WebGameEvent.WebGameEventType.DATA_SAVED, com.galrevik.stories.win.game.WebGameFragment.WebGameResponder.getResponseErrorMessage(GENERIC_ERROR, response)));
                }
            }
        });
    }

    /**
     * Each listed value maps to its own type, with a message from getResponseErrorMessage: 400 bad
     * request, 404 not found, 406 invalid game type, 410 gone, 425 too early. On success the
     * payload is body().
     */
    public void surveyParticipation2(final com.google.gson.JsonObject data) {
        final StoriesApi api = StoriesApi.getInstance();
        // The JsonObject is passed to the API unchanged.
        api.surveyParticipation(data, new retrofit2.Callback() {
            @Override
            public void onFailure(final retrofit2.Call call, @NonNull final Throwable t) {
                // Network failures post SURVEY_PARTICIPATION_ERROR_INTERNET with no payload. Any
                // other Throwable, including an unknown code from onResponse, posts
                // SURVEY_PARTICIPATION_ERROR_GENERIC with its message.
                if (t instanceof UnknownHostException ||
                        t instanceof NetworkConnectionInterceptor.NoConnectivityException) {
                    eventLiveData.postValue(new WebGameEvent(WebGameEvent.WebGameEventType.SURVEY_PARTICIPATION_ERROR_INTERNET, null));
                } else {
                    eventLiveData.postValue(new WebGameEvent(WebGameEvent.WebGameEventType.SURVEY_PARTICIPATION_ERROR_GENERIC, t.getMessage()));
                }
            }

            @Override
            public void onResponse(@NonNull final retrofit2.Call call, @NonNull final retrofit2.Response response) {
                if (response.isSuccessful()) {
                    Logger2.log(com.galrevik.stories.win.game.WebGameViewModel.TAG,
                            "surveyParticipation: Success : ",
                            Logger2.LogTag.API_RESPONSE.hide + response,
                            " code : ",
                            String.valueOf(response.code()));

                    // body() is not checked here, so SURVEY_PARTICIPATION_SUCCESS may carry a null
                    // payload.
                    eventLiveData.postValue(new WebGameEvent(WebGameEvent.WebGameEventType.SURVEY_PARTICIPATION_SUCCESS, response.body()));
                } else {
                    Logger2.log(com.galrevik.stories.win.game.WebGameViewModel.TAG,
                            "surveyParticipation: Failure : ",
                            Logger2.LogTag.API_RESPONSE.hide + response,
                            " code : ",
                            String.valueOf(response.code()));
                    switch (response.code()) {
                        case StoriesService.SURVEY_PARTICIPATION_BAD_REQUEST:
                            eventLiveData.postValue(new WebGameEvent(WebGameEvent.WebGameEventType.SURVEY_PARTICIPATION_BAD_REQUEST,
                                    com.galrevik.stories.win.game.WebGameFragment.WebGameResponder.getResponseErrorMessage(GENERIC_ERROR, response)));
                            break;
                        case StoriesService.SURVEY_PARTICIPATION_NOT_FOUND:
                            eventLiveData.postValue(new WebGameEvent(WebGameEvent.WebGameEventType.SURVEY_PARTICIPATION_NOT_FOUND,
                                    com.galrevik.stories.win.game.WebGameFragment.WebGameResponder.getResponseErrorMessage(GAME_TYPE_NOT_FOUND, response)));
                            break;
                        case StoriesService.SURVEY_PARTICIPATION_WRONG_TYPE:
                            eventLiveData.postValue(new WebGameEvent(WebGameEvent.WebGameEventType.SURVEY_PARTICIPATION_INVALID_GAME_TYPE,
                                    com.galrevik.stories.win.game.WebGameFragment.WebGameResponder.getResponseErrorMessage(GAME_TYPE_INVALID, response)));
                            break;
                        case StoriesService.SURVEY_PARTICIPATION_ENDED:
                            eventLiveData.postValue(new WebGameEvent(WebGameEvent.WebGameEventType.SURVEY_PARTICIPATION_GONE,
                                    com.galrevik.stories.win.game.WebGameFragment.WebGameResponder.getResponseErrorMessage(GAME_GONE, response)));
                            break;
                        case StoriesService.SURVEY_PARTICIPATION_NOT_STARTED:
                            eventLiveData.postValue(new WebGameEvent(WebGameEvent.WebGameEventType.SURVEY_PARTICIPATION_TOO_EARLY,
                                    com.galrevik.stories.win.game.WebGameFragment.WebGameResponder.getResponseErrorMessage(GAME_TOO_EARLY, response)));
                            break;
                        default:
                            // For an unlisted code, onFailure receives the text "Undefined
                            // response code:" plus the code, and the result is the generic survey
                            // error.
                            onFailure(call, new Throwable("Undefined response code:" + response.code()));
                            break;
                    }
                }
            }
        });
    }

    /**
     * Runs synchronously on the calling thread. It logs the JSON event together with the current
     * gameId, then posts FIREBASE_EVENT_SENT_CALLBACK.
     */
    public void sendFirebaseEvent(final String eventName,
                                  final Context context,
                                  final String propertiesKey,
                                  final String json) {
        try {
            // gameId is whatever setGameId stored last, and it is null if setGameId was never
            // called.
            JsonEventLogger.INSTANCE.logJsonEvent(json, context, eventName, propertiesKey, gameId);
            // On this path the payload is null. Observers can read a null payload as success and a
            // non-null one as the parse error message.
            eventLiveData.postValue(new WebGameEvent(FIREBASE_EVENT_SENT_CALLBACK, null));
        } catch (JsonSyntaxException | JSONException e) {
            // Only JsonSyntaxException and JSONException are caught. Any other exception from
            // logJsonEvent reaches the caller and no event is posted.
            eventLiveData.postValue(new WebGameEvent(FIREBASE_EVENT_SENT_CALLBACK, e.getMessage()));
            Logger2.log(com.galrevik.stories.win.game.WebGameViewModel.TAG, "sendFirebaseEvent : error with json");
        }

    }

    /**
     * Reports a game result for the current gameId. It stores its arguments and sets
     * SEND_GAME_RESULT first, so resumePendingAction can send it again.
     */
    public void sendGameResult2(final int rewardAmount, final String gameType, final String awardType, boolean showDialog) {
        pendingAction = PendingAction.SEND_GAME_RESULT;
        this.sentRewardAmount = rewardAmount;
        this.sentGameType = gameType;
        this.awardType = awardType;
        this.showDialog = showDialog;
        final StoriesApi api = StoriesApi.getInstance();
        // The request carries gameId, rewardAmount and gameType. awardType is stored for the
        // replay but is not sent.
        api.sendGameResult(this.gameId, rewardAmount, gameType, new retrofit2.Callback() {
            @Override
            public void onFailure(final retrofit2.Call call, @NonNull final Throwable t) {
                Logger2.logError(com.galrevik.stories.win.game.WebGameViewModel.TAG, t, "sendGameResult: Error : ", t.getMessage());
                    // As in awardGemsWithLimits2, only NoConnectivityException selects the
                    // internet events. The showDialog flag picks between the plain and
                    // _WITH_DIALOG variants.
                    if(t instanceof NetworkConnectionInterceptor.NoConnectivityException) {
                        eventLiveData.postValue(new WebGameEvent(showDialog ? WebGameEvent.WebGameEventType.SEND_GAME_RESULT_ERROR_INTERNET_WITH_DIALOG
                                : WebGameEvent.WebGameEventType.SEND_GAME_RESULT_ERROR_INTERNET,
                                com.galrevik.stories.win.game.WebGameFragment.WebGameResponder.getErrorMessage(NO_INTERNET_ERROR)));
                    }
                    else {

                        // For any other failure the posted type is GEMS_AWARDED_ERROR_GENERIC, not
                        // a SEND_GAME_RESULT type, so observers must handle that type for this
                        // call too.
                        eventLiveData.postValue(new WebGameEvent(WebGameEvent.WebGameEventType.GEMS_AWARDED_ERROR_GENERIC,
                                com.galrevik.stories.win.game.WebGameFragment.WebGameResponder.getErrorMessage(GENERIC_ERROR)));

                    }

            }

                @Override
                public void onResponse (@NonNull final retrofit2.Call call, @NonNull final retrofit2.Response response){
                    //Currency has been awarded successfully
                    if (response.isSuccessful()) {
                        Logger2.log(com.galrevik.stories.win.game.WebGameViewModel.TAG, "sendGameResult : Success");
                        // A successful status without a body posts SEND_GAME_RESULT_ERROR_GENERIC
                        // with the fixed generic message. With a body, the payload is
                        // body().toString().
                        if (response.body() != null) {

                            eventLiveData.postValue(new WebGameEvent(showDialog ? WebGameEvent.WebGameEventType.SEND_GAME_RESULT_CURRENCY_AWARDED_WITH_DIALOG
                                    : WebGameEvent.WebGameEventType.SEND_GAME_RESULT_CURRENCY_AWARDED,
                                    response.body().toString()));

                        } else {
                            eventLiveData.postValue(new WebGameEvent(WebGameEvent.WebGameEventType.SEND_GAME_RESULT_ERROR_GENERIC,
                                    com.galrevik.stories.win.game.WebGameFragment.WebGameResponder.getErrorMessage(GENERIC_ERROR)));
                        }
                    } else {
                        // GAME_USER_REACHED_LIMIT carries the parsed ParticipationLimitedResponse
                        // object. Every other unsuccessful code gets the generic message built
                        // from the response.
                        if (response.code() == StoriesService.GAME_USER_REACHED_LIMIT) {
                            eventLiveData.postValue(new WebGameEvent(showDialog ? WebGameEvent.WebGameEventType.SEND_GAME_RESULT_ERROR_LIMIT_REACHED_WITH_DIALOG
                                    : WebGameEvent.WebGameEventType.SEND_GAME_RESULT_ERROR_LIMIT_REACHED,
                                    RestErrorMapper.parseError(response, ParticipationLimitedResponse.class)));
                        } else {
                            eventLiveData.postValue(new WebGameEvent(WebGameEvent.WebGameEventType.SEND_GAME_RESULT_ERROR_GENERIC,
                                    com.galrevik.stories.win.game.WebGameFragment.WebGameResponder.getResponseErrorMessage(GENERIC_ERROR, response)));
                        }
                    }
                }
            });
        }

    /**
     * Shared by loadGameData2 and saveGameData2. Only NoConnectivityException maps to the
     * no-internet message; every other Throwable, UnknownHostException included, maps to the
     * generic message.
     */
    private String errorMessageFor(final Throwable t) {
        String error;
        if (t instanceof NetworkConnectionInterceptor.NoConnectivityException) {
            error = com.galrevik.stories.win.game.WebGameFragment.WebGameResponder.getErrorMessage(NO_INTERNET_ERROR);
        } else {
            error = com.galrevik.stories.win.game.WebGameFragment.WebGameResponder.getErrorMessage(GENERIC_ERROR);
        }
        return error;
    }

    /**
     * Names the operation that resumePendingAction will repeat. Each constant matches one method
     * that stores its own arguments before calling the API.
     */
    private enum PendingAction {
        AWARD_GEMS_WITH_LIMITS,
        SEND_GAME_RESULT,
    }

    /**
     * An immutable pairing of type and payload. The payload's class depends on the type, so
     * observers must check getType() before casting getPayload().
     */
    static final class WebGameEvent {
        private final WebGameEventType type;
        /**
         * Not declared final, but it is set only in the two-argument constructor and nothing
         * changes it afterwards.
         */
        private Object payload;

        /**
         * Used only by clearEvent. The payload is left null.
         */
        private WebGameEvent() {
            this.type = WebGameEventType.DEFAULT;
        }

        /**
         * Both arguments are stored as given; a null payload is valid and is used for the internet
         * error types.
         */
        WebGameEvent(final WebGameEventType type, final Object payload) {
            this.type = type;
            this.payload = payload;
        }

        public Object getPayload() {
            return payload;
        }

        WebGameEventType getType() {
            return type;
        }

        /**
         * The _WITH_DIALOG variants are chosen by the withDialog or showDialog flag. The
         * _ERROR_INTERNET types come with a null payload or a fixed no-internet message, depending
         * on the operation.
         */
        public enum WebGameEventType {
            DEFAULT,
            GEMS_AWARDED_ERROR_GENERIC,
            GEMS_AWARDED_WITH_LIMITS_SUCCESS,
            GEMS_AWARDED_WITH_LIMITS_SUCCESS_WITH_DIALOG,
            GEMS_AWARDED_WITH_LIMITS_ERROR_INTERNET,
            GEMS_AWARDED_WITH_LIMITS_INTERNET_WITH_DIALOG,
            GEMS_AWARDED_WITH_LIMITS_ERROR_GENERIC,
            GEMS_AWARDED_WITH_LIMITS_ERROR_LIMIT_REACHED,
            GEMS_AWARDED_WITH_LIMITS_ERROR_LIMIT_REACHED_WITH_DIALOG,
            SEND_GAME_RESULT_CURRENCY_AWARDED,
            SEND_GAME_RESULT_CURRENCY_AWARDED_WITH_DIALOG,
            SEND_GAME_RESULT_ERROR_LIMIT_REACHED,
            SEND_GAME_RESULT_ERROR_LIMIT_REACHED_WITH_DIALOG,
            SEND_GAME_RESULT_ERROR_INTERNET,
            SEND_GAME_RESULT_ERROR_INTERNET_WITH_DIALOG,
            SEND_GAME_RESULT_ERROR_GENERIC,
            GET_PROFILE_SUCCESS,
            GET_PROFILE_ERROR_INTERNET,
            GET_PROFILE_ERROR_GENERIC,
            DATA_SAVED,
            DATA_LOADED,
            FIREBASE_EVENT_SENT_CALLBACK,
            WALLET_RETRIEVED,
            WALLET_ERROR_INTERNET,
            WALLET_ERROR_GENERIC,
            BURN_PINCODE_SUCCESS,
            BURN_PINCODE_ERROR_INTERNET,
            BURN_PINCODE_ERROR_GENERIC,
            BURN_PINCODE_BLOCKED,
            BURN_NOT_ACCEPTABLE,
            BURN_PINCODE_PARTICIPATION_LIMIT,
            BUY_GAME_ITEM_SUCCESS,
            BUY_GAME_ITEM_NOT_FOUND,
            BUY_GAME_ITEM_NOT_ENOUGH_CURRENCIES,
            BUY_ITEM_ERROR_GENERIC,
            BUY_ITEM_ERROR_INTERNET,
            REDEEM_SUCCESS,
            REDEEM_BLOCKED,
            REDEEM_NOT_FOUND,
            REDEEM_REDEMPTION_LIMIT,
            REDEEM_NOT_ENOUGH_CURRENCIES,
            REDEEM_ERROR_GENERIC,
            REDEEM_ERROR_INTERNET,
            INSTANT_WIN_SUCCESS,
            INSTANT_WIN_BLOCKED,
            INSTANT_WIN_NOT_ENOUGH_CURRENCIES,
            INSTANT_WIN_ERROR_GENERIC,
            INSTANT_WIN_ERROR_INTERNET,
            SURVEY_PARTICIPATION_SUCCESS,
            SURVEY_PARTICIPATION_BAD_REQUEST,
            SURVEY_PARTICIPATION_NOT_FOUND,
            SURVEY_PARTICIPATION_INVALID_GAME_TYPE,
            SURVEY_PARTICIPATION_GONE,
            SURVEY_PARTICIPATION_TOO_EARLY,
            SURVEY_PARTICIPATION_ERROR_GENERIC,
            SURVEY_PARTICIPATION_ERROR_INTERNET,
            GET_IMAGE_SELECTED,
            GET_IMAGE_ERROR_PERMISSION_DENIED,
            GET_IMAGE_ERROR_NO_IMAGE,
            GET_IMAGE_ERROR_GENERIC,
            NOT_LOGGED_IN

        }
    }
}

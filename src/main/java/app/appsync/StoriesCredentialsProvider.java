/*
 * Supplies the developer-authenticated identity id and token that the AWS Cognito base provider
 * uses, getting them from the app's own login backend. While a magic link code is held, refresh
 * verifies it and loads the country's configuration. It then stores session, profile, consent and
 * passcode data in SharedPrefs and returns the token. Otherwise refresh reuses the stored token
 * while more than the short timeout is left on it, and when less is left it asks for a new token
 * with the account id and current identity id. saveToken writes the token expiry to SharedPrefs,
 * and remainingTokenMillis and isTokenValid read it back.
 */
package app.appsync;

import fetch.FetchPolicy;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.api.model.SessionHelpers;
import app.api.model.LocaleUtils;

import com.amazonaws.auth.AWSAbstractCognitoDeveloperIdentityProvider;
import com.amazonaws.regions.Regions;
import com.apollographql.apollo.exception.ApolloException;
import com.galrevik.stories.CokeApplication;
import com.galrevik.stories.AppConfig;
import com.galrevik.stories.Logger2;
import com.galrevik.stories.SharedPrefs;
import com.galrevik.stories.api.ConfigurationResponse;
import com.galrevik.stories.api.LoginRequest;
import com.galrevik.stories.api.NetworkException;
import com.galrevik.stories.api.StoriesApi;
import com.galrevik.stories.api.StoriesService;
import com.galrevik.stories.api.VerifyResponse;
import com.galrevik.stories.model.Consent;

import app.club.ProfilePersonalInfoQuery;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

import responses.ApolloResponse;

import app.analytics.TrackingDispatcher;

import app.config.ConfigurationManager;

import app.flags.FeatureFlags;

import apicall.ApiCallbacks;

public final class StoriesCredentialsProvider extends AWSAbstractCognitoDeveloperIdentityProvider {

    /** The developer provider name, the key of the login entry. */
    private static final String PROVIDER_NAME = "login.cocacola.woah";

    /**
     * One-shot verification code: refresh sets it to null once the verify call returns, so later
     * refreshes take the stored-token path; it stays set only when that call throws IOException.
     */
    @Nullable
    private String magicLinkCode;
    /**
     * Application context, so this long-lived provider does not keep the caller's context alive;
     * passed to session and tracking calls.
     */
    @NonNull
    private final Context appContext;
    /**
     * The account id, sent to the verify and refresh calls and stored as the value of the login
     * entry.
     */
    @NonNull
    private final String clientId;

    public StoriesCredentialsProvider(@NonNull Context context, @NonNull String accountId, @NonNull String identityPoolId, @NonNull Regions region, @Nullable String magicLinkCode) {
        super(accountId, identityPoolId, region);
        this.appContext = context.getApplicationContext();
        this.clientId = accountId;
        this.magicLinkCode = magicLinkCode;
    }

    /**
     * Requests profile info with the cache-and-network policy and ignores failures; onResponse
     * refreshes the session and identifies the user for tracking with the stored token.
     */
    private void fetchUserProfile() {
        AppSyncManager.getInstance().fetchConsents(new ApiCallbacks.QueryCallback<ProfilePersonalInfoQuery.Data>() {
            @Override
            public void onFailure(@NonNull ApolloException e) {
            }

            @Override
            public void onResponse(@NonNull ApolloResponse<ProfilePersonalInfoQuery.Data> response) {
                String placeOfRegistration = response.getData().getProfilePersonalInfo().getUuid();
                String kocId = response.getData().getProfilePersonalInfo().getHashedKocid();

                SessionHelpers.Session session = SessionHelpers.session;
                session.update(appContext);
                // User info is written only when both values are present; the tracking call below
                // runs either way.
                if (placeOfRegistration != null && kocId != null) {
                    session.setUserInfo(appContext, placeOfRegistration, kocId);
                }
                TrackingDispatcher.instance.identifyUser(appContext, kocId, SharedPrefs.getInstance().getToken());
            }
        }, FetchPolicy.CACHE_AND_NETWORK);
    }

    @Override
    public String getProviderName() {
        return PROVIDER_NAME;
    }

    /**
     * Returns the identity id field held by the base provider, which refresh overwrites after each
     * successful verify or token refresh.
     */
    @NonNull
    @Override
    public String getIdentityId() {
        return identityId;
    }

    /**
     * Expiry is the save time plus the session timeout: a save at time T gives T +
     * AppConfig.sessionTimeoutMillis, which remainingTokenMillis measures against.
     */
    private void saveToken(@NonNull String token) {
        SharedPrefs.getInstance().setToken(token);
        SharedPrefs.getInstance().setTokenExpiration(System.currentTimeMillis() + AppConfig.sessionTimeoutMillis);
    }

    /**
     * Fires one analytics event for a pending login type and then clears the type, so a later
     * refresh does not repeat it. LOGIN_WITH_REGISTER tracks a registration with a map from
     * consent id to accepted flag, in which a repeated id keeps its last value and an empty list
     * gives an empty map. Any other type except NONE tracks a plain login, and a null or NONE type
     * does nothing.
     */
    private void saveConsents(@NonNull List<Consent> consents) {
        SharedPrefs.LoginType loginType = SharedPrefs.getInstance().getTypeOfLogin();
        if (loginType != null && loginType != SharedPrefs.LoginType.NONE) {
            if (loginType == SharedPrefs.LoginType.LOGIN_WITH_REGISTER) {
                HashMap<String, Boolean> consentsMap = new HashMap<>();
                for (Consent consent : consents) {
                    consentsMap.put(consent.getId(), consent.isAccepted());
                }
                TrackingDispatcher.instance.trackRegistration(appContext, consentsMap);
            } else {
                TrackingDispatcher.instance.trackLogin(appContext);
            }
            SharedPrefs.getInstance().removeTypeOfLogin();
        }
    }

    /**
     * Time left before the stored expiry, floored at zero: an expiry 5000 ms in the past gives
     * -5000, returned as 0.
     */
    private long remainingTokenMillis() {
        long millis = SharedPrefs.getInstance().getTokenExpiration() - System.currentTimeMillis();

        return millis > 0 ? millis : 0;
    }

    /**
     * The comparison is strict, so a token with exactly the short timeout left counts as invalid
     * and is renewed.
     */
    private boolean isTokenValid() {
        return remainingTokenMillis() > AppConfig.shortTimeoutMillis;
    }

    /**
     * Returns the token after handing the identity id and token to the base provider through
     * update. It returns null when a token refresh fails, while verify failures throw.
     */
    @Nullable
    @Override
    public String refresh() {
        Logger2.log("[CustomProvider]", "refresh");
        if (magicLinkCode != null) {
            Logger2.log("[CustomProvider]", "Get credentials from magic link!!");
            final Response<VerifyResponse> response;
            try {
                response = StoriesApi.getInstance().verifySync(magicLinkCode, new LoginRequest(clientId, LocaleUtils.getLocaleTag()));
            } catch (IOException e) {
                Logger2.logError("[CustomProvider]", e, "Verification error for code : ", Logger2.LogTag.VERIFICATION_CODE.hide + magicLinkCode);
                // A network failure leaves magicLinkCode set, so the next refresh verifies the
                // same code again.
                throw new RuntimeException(e);
            }
            // Cleared as soon as the verify call returns, whatever its status, so a rejected code
            // is not sent again.
            magicLinkCode = null;

            // Token and identity id are both required; a successful body missing either falls to
            // the generic login failure below.
            if (response.isSuccessful() && response.body() != null && response.body().getToken() != null && response.body().getIdentityId() != null) {
                final Response<ConfigurationResponse> configurationResponse;
                // Configuration is fetched before anything from the verify response is stored, so
                // a failing configuration call leaves SharedPrefs untouched by it.
                configurationResponse = StoriesApi.getInstance().getConfigurationSync(response.body().getCountry());
                if (configurationResponse.isSuccessful() && configurationResponse.body() != null) {
                    SharedPrefs.getInstance().setCountry(response.body().getCountry());
                    SharedPrefs.getInstance().setBirthDay(response.body().getDateOfBirth());
                    SharedPrefs.getInstance().setConfiguration(configurationResponse.body());
                    ConfigurationManager.INSTANCE.publishConfiguration(configurationResponse.body());
                    SharedPrefs.getInstance().setLastLoginTimestamp(response.body().getCurrentServerTime());
                    FeatureFlags.getInstance().setRemoteDisabled(configurationResponse.body().getDisabledFeatures());

                    String token = response.body().getToken();
                    String identityId = response.body().getIdentityId();
                    // Registers the login entry under the provider name, then sets the fields and
                    // the base provider before persisting the token and its expiry.
                    loginsMap.put(PROVIDER_NAME, clientId);
                    this.identityId = identityId;
                    this.token = token;
                    update(identityId, token);
                    saveToken(token);
                    CokeApplication.storyList = response.body().getEarnedCurrencies();
                    String kocId = response.body().getKocId();
                    String uuid = response.body().getUuid();

                    SessionHelpers.Session session = SessionHelpers.session;
                    session.update(appContext);
                    SharedPrefs.getInstance().setAnalyticsId(kocId);
                    SharedPrefs.getInstance().setHashedUuid(uuid);

                    TrackingDispatcher.instance.identifyUser(appContext, kocId, response.body().getToken());
                    SharedPrefs.getInstance().applyConsents(response.body().getConsents());

                    session.syncConsents(appContext);

                    SharedPrefs.getInstance().setUserHasPasscode(response.body().userHasPincode());
                    SharedPrefs.getInstance().setPasscodeSetupToken(response.body().getTokenForUpdatingPincode());
                    SharedPrefs.getInstance().setPasscodeSetupTokenExpiry((response.body().getPincodeTokenExpiry()));
                    // Login or registration tracking runs last, after identifyUser, from the same
                    // consent list.
                    saveConsents(response.body().getConsents());
                    return token;
                } else {
                    String message = "Get configuration ERROR!!!! \\nCode: " + configurationResponse.code() + " Message: " + configurationResponse.message();
                    Exception exception = new NetworkException.LogInException();
                    Logger2.logError("[CustomProvider]", exception, message);
                    // Thrown even though verification succeeded; the code is already cleared, so
                    // the next refresh takes the stored-token path.
                    throw (NetworkException.LogInException) exception;
                }
            } else if (response.code() == StoriesService.TOO_MANY_REQUESTS) {
                Logger2.logError("[CustomProvider]", null, "Error too many requests for verify call");
                throw new NetworkException.TooManyRequestsException();
            } else {
                String message = "Get credentials from magic link ERROR!!!! \\nCode: " + response.code() + " Message: " + response.message();
                Exception exception = new NetworkException.LogInException();
                Logger2.logError("[CustomProvider]", exception, message);
                throw (NetworkException.LogInException) exception;
            }
        } else {
            String token;
            if (isTokenValid()) {
                Logger2.log("[CustomProvider]", "Get credentials from refresh token!!");
                // Starts the asynchronous profile fetch when any stored tracking id is missing;
                // the token is returned without waiting for it.
                if (SharedPrefs.getInstance().getAnalyticsId() == null || SharedPrefs.getInstance().getAppsFlyerUserAge() == null || SharedPrefs.getInstance().getAdobeKocid() == null) {
                    fetchUserProfile();
                }
                token = SharedPrefs.getInstance().getToken();
                // Reuses the current identityId field with the stored token, with no network call.
                update(identityId, token);
                return token;
            } else {
                Logger2.log("[CustomProvider]", "Get credentials from new refresh token!!");
                final Response<VerifyResponse> response;
                response = StoriesApi.getInstance().refreshTokenSync(clientId, getIdentityId());
                // The result is checked for null before its status, body, token and identity id.
                if (response != null && response.isSuccessful() && response.body() != null && response.body().getToken() != null && response.body().getIdentityId() != null) {
                    token = response.body().getToken();
                    String _identityId = response.body().getIdentityId();
                    loginsMap.put(PROVIDER_NAME, clientId);
                    this.identityId = _identityId;
                    this.token = token;
                    update(_identityId, token);
                    saveToken(token);
                    return token;
                } else {
                    String message;
                    if (response != null) {
                        message = "Get credentials from NEW refresh token ERROR!!!! " + "With Code : " + response.code();
                        // A 403 also starts configuration loading through ConfigurationManager.
                        if (response.code() == HttpURLConnection.HTTP_FORBIDDEN) {
                            ConfigurationManager.INSTANCE.startLoading();
                        }
                    } else {
                        message = "Get credentials from NEW refresh token ERROR!!!!" + " With response : null ";
                    }
                    if (response != null) {
                        String fullMessage = message + " Message : " + response.message();
                        Logger2.logError("[CustomProvider]", null, message, " Message : ", Logger2.LogTag.API_RESPONSE.hide + fullMessage);
                    } else {
                        String fullMessage = message + " Message : " + "missing";
                        Logger2.logError("[CustomProvider]", null, message, " Message : ", fullMessage);
                    }
                }
            }
        }
        // Reached only when the token refresh fails; every other path returns or throws earlier.
        return null;
    }
}

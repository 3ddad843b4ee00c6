/*
 * Keeps the consent list for the logged-in user and writes changes back to the user profile.
 * loadConsents fetches the consent definitions over REST, then handleProfileConsents reads the
 * profile through AppSync and merges in the accepted flags, so consentsData goes from STARTED to
 * SUCCESS or an error status. toggleConsentId tracks changed consents in a static set and signals
 * through updateStatus whether any are pending, and saveConsents pushes the loaded list only while
 * that set is non-empty. The singleton is created lazily, and resetConsents and resetUpdateStatus
 * swap in fresh holders, so observers must fetch the holders again afterwards.
 */
package com.galrevik.stories.consents;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import mappers.ConsentMapper;

import app.analytics.TrackingDispatcher;
import app.api.model.LocaleUtils;
import app.appsync.AppSyncManager;
import app.club.UpdateUserProfileMutation;
import app.club.UserProfileConsentsQuery;

import com.apollographql.apollo.exception.ApolloException;
import com.galrevik.stories.CokeApplication;
import com.galrevik.stories.Logger2;
import com.galrevik.stories.SharedPrefs;
import com.galrevik.stories.api.ConsentsResponse;
import com.galrevik.stories.api.NetworkConnectionInterceptor;
import com.galrevik.stories.api.StoriesApi;
import com.galrevik.stories.model.Consent;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.apollographql.apollo.GraphQLCall;


import state.CallResult;
import state.ObservableState;

public final class ConsentController {

    /**
     * Static, so pending ids survive the holder swaps done by the reset methods; it is emptied by
     * clearPendingChanges or by toggling each id back.
     */
    private static final Set<String> pendingConsentIds = new HashSet<>();
    private static ConsentController instance;
    /**
     * Gets true on every add and false when a removal leaves the pending set empty;
     * resetUpdateStatus replaces it.
     */
    ObservableState<Boolean> updateStatus = new ObservableState<>();
    /**
     * Holds STARTED, then SUCCESS with the merged list or an error status; saveConsents reads its
     * current data.
     */
    private MutableLiveData<CallResult<List<Consent>>> consentsData = new MutableLiveData<>();

    private ConsentController() {
    }

    public static ConsentController getInstance() {
        if (instance == null) {
            instance = new ConsentController();
        }
        return instance;
    }

    private boolean hasPendingChanges() {
        return !pendingConsentIds.isEmpty();
    }

    // Copies the accepted state from the profile onto the local consents when both lists line up
    private List<Consent> mergeConsentLists(List<UserProfileConsentsQuery.Consent2> remoteConsents, List<Consent> localConsents) {
        // The copy is shallow, so setAccepted on its items also changes the same Consent objects
        // in localConsents.
        List<Consent> colsents = new ArrayList<>(localConsents);
        // When the sizes differ, the local list comes back unchanged and applyOtherConsents is
        // skipped. Matching is by position: with local [a, b] and remote [a, c], only a takes the
        // remote accepted flag.
        if (remoteConsents.size() == localConsents.size()) {
            SharedPrefs.getInstance().applyOtherConsents(remoteConsents);
            for (int i = 0; i < localConsents.size(); i++) {
                Consent localConsent = localConsents.get(i);
                if (localConsent.getId().equals(remoteConsents.get(i).getId())) {
                    colsents.get(i).setAccepted(remoteConsents.get(i).isAccepted());
                }
            }
        }
        return colsents;
    }

    public void resetConsents() {
        // Observers of the old LiveData get nothing more, so callers must call getConsents2 or
        // loadConsents again to reach the new holder.
        consentsData = new MutableLiveData<>();
    }

    public void clearPendingChanges() {
        pendingConsentIds.clear();
    }

    public void resetUpdateStatus() {
        updateStatus = new ObservableState<>();
    }

    /**
     * Toggling twice cancels out: a then a leaves the set empty and posts false, while a then b
     * posts true twice.
     */
    public void toggleConsentId(String consentId) {
        if (pendingConsentIds.contains(consentId)) {
            pendingConsentIds.remove(consentId);
            if (pendingConsentIds.isEmpty()) {
                updateStatus.postValue(false);
            }
        } else {
            pendingConsentIds.add(consentId);
            updateStatus.postValue(true);
        }
    }

    public LiveData<CallResult<List<Consent>>> getConsents2() {
        return consentsData;
    }

    public MutableLiveData<CallResult<List<Consent>>> loadConsents() {
        Logger2.log("[ConsentController]", "loadConsents");
        // setValue requires the main thread, so loadConsents must be called there; the callbacks
        // below use postValue.
        consentsData.setValue(new CallResult<>(CallResult.ResourceStatus.STARTED, null));
        StoriesApi.getInstance().getConsents(LocaleUtils.getLanguageCode(), SharedPrefs.getInstance().getCountry(), SharedPrefs.getInstance().getBirthDay(), new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                Logger2.logError("[ConsentController]", t, "Failure while trying to fetch consents! Failure reason : " + t);
                // A missing connection and a socket timeout both map to ERROR_NO_INTERNET; any
                // other failure, including an unsuccessful response routed here from onResponse,
                // maps to ERROR.
                if (t instanceof NetworkConnectionInterceptor.NoConnectivityException || t instanceof SocketTimeoutException) {
                    consentsData.postValue(new CallResult<>(CallResult.ResourceStatus.ERROR_NO_INTERNET, null, t));
                } else {
                    consentsData.postValue(new CallResult<>(CallResult.ResourceStatus.ERROR, null, t));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    // A successful REST response is not posted directly; the list reaches
                    // consentsData only after the profile merge in handleProfileConsents.
                    handleProfileConsents(((ConsentsResponse) response.body()).getConsents());
                } else {
                    onFailure(call, new Throwable("Get consents call was not successful. Error code:" + response.code() + " Body: " + response.errorBody()));
                }
            }
        });
        return consentsData;
    }

    public ObservableState<CallResult<Boolean>> saveConsents() {
        ObservableState<CallResult<Boolean>> result = new ObservableState<>();
        // With nothing pending or nothing loaded, a fresh state holding SUCCESS and false is
        // returned, so callers can tell that no save happened. Otherwise the whole loaded list is
        // sent, not only the toggled ids. A STARTED or error result holds null data, and
        // pushConsentsToProfile then returns a state that never gets a value.
        if (consentsData.getValue() != null && getInstance().hasPendingChanges()) {
            return pushConsentsToProfile(consentsData.getValue().getData());
        }
        result.postValue(new CallResult<>(CallResult.ResourceStatus.SUCCESS, false));
        return result;
    }

    public void logConsentEvent(final String category, final String label, final boolean isBrand) {
        TrackingDispatcher.instance.onPrizeEvent(CokeApplication.application, category, label, isBrand);
    }

    public void updateConsent(Consent consent, boolean isAccepted, String category, String label) {
        // The Consent object is changed in place before the push, whatever the outcome of the
        // save, and only a SUCCESS result logs the tracking event.
        consent.setAccepted(isAccepted);
        List<Consent> consents = new ArrayList<>();
        consents.add(consent);
        ObservableState<CallResult<Boolean>> observable = pushConsentsToProfile(consents);
        // observeForever is used because there is no lifecycle owner here, and the observer
        // removes itself on the first value it gets, whatever its status.
        observable.observeForever(new Observer<CallResult<Boolean>>() {

            void onResult(CallResult<Boolean> result) {
                if (result.getStatus() == CallResult.ResourceStatus.SUCCESS) {
                    logConsentEvent(category, label, true);
                }
                observable.removeObserver(this);
            }

            @Override
            public void onChanged(@Nullable CallResult<Boolean> result) {
                onResult(result);
            }
        });
    }

    private void handleProfileConsents(List<Consent> localConsents) {
        // For a logged-out user nothing is posted, so consentsData stays at STARTED.
        if (!AppSyncManager.isUserLoggedIn()) {
            return;
        }
        AppSyncManager.getInstance().fetchAll(new GraphQLCall.Callback() {
            @Override
            public void onFailure(@NonNull ApolloException e) {
                Logger2.logError("[ConsentController]", e, "fetchConsentsFromProfile: Failed");
                // The no-connectivity exception is looked for exactly three causes deep; at any
                // other depth the result is a plain ERROR that carries no exception.
                if (e.getCause() != null &&
                        e.getCause().getCause() != null &&
                        e.getCause().getCause().getCause() != null &&
                        e.getCause().getCause().getCause() instanceof NetworkConnectionInterceptor.NoConnectivityException) {
                    consentsData.postValue(new CallResult<>(CallResult.ResourceStatus.ERROR_NO_INTERNET, null, e));
                } else {
                    consentsData.postValue(new CallResult<>(CallResult.ResourceStatus.ERROR, null));
                }
            }

            @Override
            public void onResponse(@NonNull com.apollographql.apollo.api.Response response) {
                UserProfileConsentsQuery.GetProfilePersonalInfo getProfile = ((UserProfileConsentsQuery.Data) response.data()).getProfilePersonalInfo();
                List<UserProfileConsentsQuery.Consent2> consents = getProfile != null ? getProfile.getConsents() : null;
                if (consents != null) {
                    List<Consent> mergedList = mergeConsentLists(consents, localConsents);
                    // The merged list is as long as the local one, so an empty merge means the
                    // REST list was empty, and that counts as a failure.
                    if (!mergedList.isEmpty()) {
                        consentsData.postValue(new CallResult<>(CallResult.ResourceStatus.SUCCESS, mergedList));
                    } else {
                        onFailure(new ApolloException("Consents received are null while reading them for showing under profile!"));
                    }
                } else {
                    onFailure(new ApolloException("Consents received are null while reading them for showing under profile!"));
                }
            }
        });
    }

    /**
     * Each consent is mapped to a mutation input. A null list returns a state that never receives
     * a value.
     */
    ObservableState<CallResult<Boolean>> pushConsentsToProfile(List<Consent> consents) {
        ObservableState<CallResult<Boolean>> result = new ObservableState<>();
        if (consents != null) {
            List consentInputs = new ArrayList<>();
            for (Consent consent : consents) {
                consentInputs.add(ConsentMapper.toConsentInput(consent));
            }

            AppSyncManager.getInstance().updateConsents(consentInputs, new GraphQLCall.Callback() {
                @Override
                public void onFailure(@NonNull ApolloException e) {
                    Logger2.logError("[ConsentController]", e, "updateUserProfile: Failed");
                    // Only the direct cause is checked for no connectivity here, unlike the
                    // three-level check in handleProfileConsents.
                    if (e.getCause() != null && e.getCause() instanceof NetworkConnectionInterceptor.NoConnectivityException) {
                        result.postValue(new CallResult<>(CallResult.ResourceStatus.ERROR_NO_INTERNET, null, e));
                    } else {
                        result.postValue(new CallResult<>(CallResult.ResourceStatus.ERROR, null));
                    }
                }

                @Override
                public void onResponse(@NonNull com.apollographql.apollo.api.Response response) {
                    UpdateUserProfileMutation.Data data = (UpdateUserProfileMutation.Data) response.data();
                    if (data == null) {
                        onFailure(new ApolloException("Consents are not correctly saved!"));
                        return;
                    }
                    UpdateUserProfileMutation.UpdateProfile updateProfile = data.getUpdateProfile();
                    if (updateProfile != null) {
                        List consents = updateProfile.getConsents();
                        if (consents != null) {
                            // The consents returned by the server are written to SharedPrefs
                            // before any result is posted.
                            SharedPrefs.getInstance().applyCampaignConsents(consents);
                            // SUCCESS is set only when fromCache() is false. When it is true, or
                            // updateProfile is null, the result gets no value.
                            if (!response.fromCache()) {
                                result.postValue(new CallResult<>(CallResult.ResourceStatus.SUCCESS, true));
                            }
                        } else {
                            onFailure(new ApolloException("Consents are not correctly saved!"));
                        }
                    }
                }
            });
        }

        return result;
    }

}

/*
 * Tracks a pin code entry as LiveData. validatePin checks the text against a pattern from string
 * resources and marks it VALID or INVALID. submitPin sends the pin to the profile update call,
 * which moves the state to APPLIED on success or back to VALID on failure.
 */
package com.galrevik.stories.profile;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LiveData;

import com.apollographql.apollo.exception.ApolloException;

import java.util.regex.Pattern;

import app.appsync.AppSyncManager;
import res.ResString;

import apicall.ApiCallbacks;

import responses.ApolloResponse;

public final class PincodeViewModel extends AndroidViewModel {
    public enum PincodeState {
        APPLIED,
        VALID,
        INVALID
    }

    private final MutableLiveData<PincodeState> state;

    public PincodeViewModel(@NonNull Application application) {
        super(application);
        state = new MutableLiveData<>();
        // Starts as APPLIED; the value is posted rather than set, so observers receive it on a
        // later main-thread pass.
        state.postValue(PincodeState.APPLIED);
    }

    private boolean matchesPinFormat(String pin) {
        // The pattern must match the whole pin, because matches() is used rather than find().
        Pattern pattern = Pattern.compile(getApplication().getString(ResString.pinCodePattern));
        return pattern.matcher(pin).matches();
    }

    void submitPin(String pin) {
        AppSyncManager.getInstance().updateUserProfile(pin, new ApiCallbacks.QueryCallback() {
            @Override
            public void onFailure(ApolloException e) {
                // Not applied: the name stays in the input and can be saved again.
                state.postValue(PincodeState.VALID);
            }

            @Override
            public void onResponse(@NonNull ApolloResponse response) {
                state.postValue(PincodeState.APPLIED);
            }
        });
    }

    void validatePin(String pin) {
        state.postValue(matchesPinFormat(pin) ? PincodeState.VALID : PincodeState.INVALID);
    }

    LiveData<PincodeState> getState() {
        return state;
    }

}

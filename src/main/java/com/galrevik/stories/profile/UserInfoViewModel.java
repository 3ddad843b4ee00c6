/*
 * Loads the user's display name through AppSyncManager's fetchConsents call and publishes it as
 * LiveData text, which ProfileFragment shows in its name view.
 */
package com.galrevik.stories.profile;

import fetch.FetchPolicy;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LiveData;

import com.apollographql.apollo.exception.ApolloException;

import app.appsync.AppSyncManager;
import app.club.ProfilePersonalInfoQuery;

import apicall.ApiCallbacks;

import responses.ApolloResponse;

public final class UserInfoViewModel extends AndroidViewModel {
    private final MutableLiveData<String> infoText;

    public UserInfoViewModel(@NonNull Application application) {
        super(application);
        infoText = new MutableLiveData<>();
    }

    public LiveData<String> getInfoLiveData(){
        return infoText;

    }

    void loadInfo() {
        // A failed fetch posts nothing, so the last published value, or none, stays in place.
        AppSyncManager.getInstance().fetchConsents(new ApiCallbacks.QueryCallback() {
            @Override
            public void onFailure(ApolloException e) {
            }

            @Override
            public void onResponse(@NonNull ApolloResponse response) {
                // The response data is cast to the profile personal info query result; a missing
                // info block posts null, which clears the observed text.
                ProfilePersonalInfoQuery.Data data = (ProfilePersonalInfoQuery.Data) response.getData();
                ProfilePersonalInfoQuery.GetProfilePersonalInfo info = data.getProfilePersonalInfo();
                String diplayName = info == null ? null : info.getDisplayName();
                // postValue can be called from any thread, and LiveData delivers the value on the
                // main thread.
                infoText.postValue(diplayName);
            }
        }, FetchPolicy.CACHE_AND_NETWORK);
    }
}

/*
 * Shows the underage screen. Each time its view is created, it wipes stored preferences except the
 * age restriction and then marks the user as age restricted.
 */
package com.galrevik.stories.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import res.LayoutIds;

import com.galrevik.stories.SharedPrefs;

public class UnderageFragment extends Fragment
{
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate( LayoutIds.fragmentUnderage, container, false );
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated( view, savedInstanceState );

        // Clearing runs first so that setAgeRestricted is the last write and its flag is not
        // wiped.
        SharedPrefs.getInstance().clearPreferencesExceptAgeRestricted();
        SharedPrefs.getInstance().setAgeRestricted();
    }
}

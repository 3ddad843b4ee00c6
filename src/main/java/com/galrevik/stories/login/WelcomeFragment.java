/*
 * Entry screen offering login, sign-up and country choice. Each button first removes the stored
 * explore entry point and then navigates through the activity's navigation host. Every time the
 * view is created, tracking is reset and the login view model scoped to this fragment is cleared.
 */
package com.galrevik.stories.login;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.analytics.TrackingDispatcher;
import res.LayoutIds;
import app.res2.ViewIds;

import com.galrevik.stories.SharedPrefs;

import androidx.navigation.Navigation;

public class WelcomeFragment extends Fragment
{
    private void onLoginClicked( View view )
    {
        SharedPrefs.getInstance().removeExploreEntryPoint();

        // The controller is found through the activity's nav host view rather than this fragment's
        // own view.
        Navigation.findNavController( requireActivity(), ViewIds.navHostFragment ).navigate( ViewIds.actionToLogin );
    }

    private void onSignUpClicked( View view )
    {
        SharedPrefs.getInstance().removeExploreEntryPoint();

        Navigation.findNavController( requireActivity(), ViewIds.navHostFragment ).navigate( ViewIds.actionToSignUp );
    }

    private void onCountrySelectClicked( final View view )
    {
        SharedPrefs.getInstance().removeExploreEntryPoint();

        Navigation.findNavController( requireActivity(), ViewIds.navHostFragment ).navigate( ViewIds.actionToCountry, CountryFragment.createArguments( true ) );
    }

    @Override
    @Nullable
    public final View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState)
    {
        return inflater.inflate( LayoutIds.fragmentWelcome, container, false );
    }

    @Override
    public final void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState)
    {
        super.onViewCreated( view, savedInstanceState );

        // Runs each time the view is created, not only on the first visit.
        TrackingDispatcher.INSTANCE.onReset();

        view.findViewById( ViewIds.loginButton ).setOnClickListener( this::onLoginClicked );

        view.findViewById( ViewIds.signUpButton ).setOnClickListener( this::onSignUpClicked );

        final Button country = view.findViewById( ViewIds.countryButton );

        country.setOnClickListener( this::onCountrySelectClicked );
        // OR-ing the flag adds the underline while keeping the paint flags already set.
        country.setPaintFlags( country.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG );

        // Reset any previous login state
        if( getActivity() != null ) ( new ViewModelProvider( this ).get( LoginViewModel.class ) ).clear();
    }
}

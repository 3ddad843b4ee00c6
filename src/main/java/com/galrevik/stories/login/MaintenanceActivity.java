/*
 * Keeps the user on a maintenance screen until the server configuration reports that maintenance
 * is over, then starts the main screen and finishes every activity in the task. The back button is
 * swallowed. Each resume asks the configuration manager to fetch again for the stored country, and
 * the activity observes the resulting maintenance value.
 */
package com.galrevik.stories.login;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;

import app.config.ConfigurationManager;
import app.config.DebugActivity;
import res.LayoutIds;
import app.api.model.ViewUtils;

import com.galrevik.stories.SharedPrefs;
import com.galrevik.stories.main.MainActivity;

public class MaintenanceActivity extends DebugActivity
{
	private void navigateToMain(Boolean inMaintenance)
	{
		// A true value keeps this screen; only false leaves it.
		if( !inMaintenance )
		{
			startActivity( new Intent( MaintenanceActivity.this, MainActivity.class ) );
			finishAffinity();
		}
	}

	@Override
	protected final void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate( savedInstanceState );
		setContentView( LayoutIds.activityMaintenance );
		ViewUtils.applyWindowInsetsPadding( getWindow().getDecorView() );

		getOnBackPressedDispatcher().addCallback( this, new OnBackPressedCallback( true )
		{
			@Override
			public void handleOnBackPressed()
			{
				// Do nothing to disable back button
			}
		} );

		ConfigurationManager.INSTANCE.getMaintenance().observe( this, value -> navigateToMain( value ) );
	}

	@Override
	protected final void onResume()
	{
		super.onResume();
		ConfigurationManager.INSTANCE.fetchFromServer( SharedPrefs.getInstance().getCountry() );
	}
}

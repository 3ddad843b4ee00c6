/*
 * Drives the sign-up confirmation screen: it shows the entered email and legal links, and on the
 * register button it gets a captcha token and asks the shared view model to register the user.
 * With captcha enabled, reCAPTCHA v3 is tried first through the client held by the application. A
 * missing client, a non-network v3 failure or a server captcha rejection falls back to the
 * SafetyNet v2 challenge. Each token reaches register with its captcha type, and the returned
 * state stream toggles the loading view, navigates on success, or shows a dialog. Failures of the
 * v2 challenge are posted to the view model's event stream, which showRegisterError observes.
 */
package com.galrevik.stories.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.analytics.ScreenName;
import app.analytics.TrackingDispatcher;
import app.config.ConfigurationManager;
import app.flags.FeatureFlags;
import res.LayoutIds;
import res.StringIds;
import app.res2.ViewIds;

import com.galrevik.stories.BuildConfig;
import com.galrevik.stories.ConnectionErrorCode;
import com.galrevik.stories.CokeApplication;
import com.galrevik.stories.Logger2;
import com.galrevik.stories.SharedPrefs;
import com.galrevik.stories.api.StoriesApi;
import com.galrevik.stories.dialog.DialogFactory;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.android.recaptcha.RecaptchaException;
import com.google.android.recaptcha.RecaptchaTasksClient;

import androidx.navigation.Navigation;

import recaptcha.TokenAction;

import state.CallResult;

import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;

public class MagicLinkSendFragment extends BaseLoginFragment2
{
	/**
	 * Loading overlay that belongs to the activity rather than this fragment's layout. It is
	 * looked up in onViewCreated.
	 */
	private View loadingView;
	/**
	 * Banner inside this fragment's layout, hidden on every resume and whenever a captcha task
	 * completes.
	 */
	private View bannerView;

	private void startRecaptchaV3()
	{
		Logger2.i( "[Recaptcha]", "[MagicLinkSendFragment] Start reCaptcha V3 validation" );

		final RecaptchaTasksClient recaptchaTasksClient = ( (CokeApplication)requireActivity().getApplication() ).recaptchaClient;
		// The application may hold no v3 client. The v2 challenge is then used instead of ending
		// the registration attempt.
		if( recaptchaTasksClient == null )
		{
			Logger2.e( "[Recaptcha]", new Exception( "reCaptcha V3 client not initialized" ), "[MagicLinkSendFragment] reCaptcha V3 client not initialized, fallback to V2" );
			startRecaptchaV2(); return;
		}

		// A Task runs either its success or its failure listener, and the complete listener after
		// either one, so the banner is hidden whatever the outcome.
		recaptchaTasksClient.executeTask(RecaptchaAction.custom( TokenAction.REGISTER.getActionName() ) )
				.addOnSuccessListener( this::onRecaptchaV3Token )
				.addOnFailureListener( this::onRecaptchaV3Error )
				.addOnCompleteListener( this::onRecaptchaV3Complete );
	}

	private void onRecaptchaV3Token( final String token )
	{
		Logger2.i( "[Recaptcha]", "[MagicLinkSendFragment] reCaptcha V3 token successfully received" );
		register( token, StoriesApi.CAPTCHA_TYPE_V3 );
	}

	private void onRecaptchaV3Error( final Exception exception )
	{
		if( exception instanceof RecaptchaException )
		{
			switch( ((RecaptchaException)exception).getErrorCode() )
			{
				// Connectivity failures only show the connection dialog and do not fall back to
				// v2. Every other recaptcha error code does fall back.
				case NO_NETWORK_FOUND:
				case NETWORK_ERROR:
				{
					DialogFactory.INSTANCE.showConnectionLostDialog( requireActivity() ); break;
				}
				default:
				{
					Logger2.e( "[Recaptcha]", new Exception( exception ), "[MagicLinkSendFragment] reCaptcha V3 returned error, fallback to V2. Error received: " + exception.getMessage() );
					startRecaptchaV2(); break;
				}
			}
		}
		else
		{
			// Exceptions of any other type are logged and also fall back to v2.
			Logger2.e( "[Recaptcha]", new Exception( exception ), "[MagicLinkSendFragment] reCaptcha V3 returned error, fallback to V2. Error received: " + exception.getMessage() );
			startRecaptchaV2();
		}
	}

	private void onRecaptchaV3Complete( final Task task )
	{
		hideBanner();
	}

	private void startRecaptchaV2()
	{
		Logger2.i( "[Recaptcha]", "[MagicLinkSendFragment] Start reCaptcha V2 validation" );

		SafetyNet.getClient( requireContext() )
				.verifyWithRecaptcha( BuildConfig.RECAPTCHA_KEY )
				.addOnSuccessListener( this::onRecaptchaV2Token )
				.addOnFailureListener( this::onRecaptchaV2Error )
				.addOnCompleteListener( this::onRecaptchaV2Complete );
	}

	private void onRecaptchaV2Token( final SafetyNetApi.RecaptchaTokenResponse response )
	{
		Logger2.i( "[Recaptcha]", "[MagicLinkSendFragment] reCaptcha V2 token successfully received" );
		register( response.getTokenResult(), StoriesApi.CAPTCHA_TYPE_V2 );
	}

	private void onRecaptchaV2Error( final Exception exception )
	{
		if( exception instanceof ApiException )
		{
			final ApiException apiException = (ApiException)exception;
			// Network errors and timeouts become an ERROR_NO_INTERNET event, which
			// showRegisterError turns into the connection-lost dialog. Any other status code falls
			// through to the generic error below.
			switch( apiException.getStatusCode() )
			{
				case CommonStatusCodes.NETWORK_ERROR:
				case CommonStatusCodes.TIMEOUT:
				{
					viewModel.getEvents().postValue( new CallResult( CallResult.ResourceStatus.ERROR_NO_INTERNET ) ); return;
				}
			}
		}
		Logger2.e( "[Recaptcha]", new Exception( exception ), "[MagicLinkSendFragment] reCaptcha V2 returned error: " + exception.getMessage() );
		// The generic ERROR carries the exception, so the error dialog opened by showRegisterError
		// can report it under code CCE_11.
		viewModel.getEvents().postValue( new CallResult(CallResult.ResourceStatus.ERROR, null, exception) );
	}

	private void onRecaptchaV2Complete( final Task task )
	{
		hideBanner();
	}

	/**
	 * captchaAppName is one of the StoriesApi captcha type constants, or an empty string paired
	 * with a null token when captcha is disabled.
	 */
	private void register(final String captchaToken, final String captchaAppName )
	{
		// Callbacks can arrive after the fragment is detached or its view is destroyed. Observing is
		// then skipped and only logged. The observer is tied to the view lifecycle, so it stops with the view.
		if( isAdded() && getView() != null ) viewModel.registerUser( captchaToken, captchaAppName ).observe( getViewLifecycleOwner(), state -> onRegisterState( (CallResult)state ) );
		else Logger2.w( "[MagicLinkSendFragment]","Could not register observer for register with captchaToken because the fragment(LifecycleOwner) is null" );
	}

	private void onRegisterState(final CallResult state)
	{
		// STARTED returns early so the loading view stays visible. Every other status reaches the
		// last line and hides it, including statuses that match no branch.
		if( CallResult.ResourceStatus.STARTED.equals( state.getStatus() ) )
		{
			loadingView.setVisibility( View.VISIBLE ); return;
		}
		else if( CallResult.ResourceStatus.SUCCESS.equals( state.getStatus() ) )
		{
			// Success moves to the magic-link screen, marking the user as new.
			Navigation.findNavController( requireActivity(), ViewIds.navHostFragment ).navigate( ViewIds.actionToMagicLink, MagicLinkFragment.createArguments( MagicLinkFragment.UserStatus.NEW ) );
		}
		else if( CallResult.ResourceStatus.ERROR_RECAPTCHA.equals( state.getStatus() ) )
		{
			// The server rejected the token. The v2 challenge then runs, and on a new token
			// register starts a fresh attempt with its own observer.
			Logger2.e( "[Recaptcha]", new Exception( "reCaptcha error" ),"[MagicLinkSendFragment] register returned error 403 (recaptcha error) when using recaptcha V3, fallback to V2." );
			startRecaptchaV2();
		}
		else if( CallResult.ResourceStatus.ERROR_NO_INTERNET.equals( state.getStatus() ) ) DialogFactory.INSTANCE.showConnectionLostDialog( requireActivity() );
		else if( CallResult.ResourceStatus.ERROR_TOO_MANY_REQUESTS.equals( state.getStatus() ) ) DialogFactory.INSTANCE.showTooManyAttemptsDialog( requireActivity() );
		else if( CallResult.ResourceStatus.ERROR.equals( state.getStatus() ) ) DialogFactory.INSTANCE.showErrorDialog( requireActivity(), getResources(), ConnectionErrorCode.CCE_9, "[MagicLinkSendFragment]", (Throwable)state.getError() );
		loadingView.setVisibility( View.GONE );
	}

	private void showRegisterError(final CallResult state )
	{
		// Handles whatever reaches the view model's event stream, including the v2 failures posted
		// above. No-internet shows the connection dialog; any other status shows the error dialog
		// with code CCE_11.
		if( state.getStatus() == CallResult.ResourceStatus.ERROR_NO_INTERNET ) DialogFactory.INSTANCE.showConnectionLostDialog( requireActivity() );
		else DialogFactory.INSTANCE.showErrorDialog( requireActivity(), getResources(), ConnectionErrorCode.CCE_11, "[MagicLinkSendFragment]", (Throwable)state.getError() );
	}

	private void onRegisterClicked( final View view )
	{
		// With the flag off, no captcha is requested and register receives a null token and an
		// empty captcha type.
		if( FeatureFlags.getInstance().isCaptchaEnabled() ) startRecaptchaV3();
		else register( null, "" );
	}

	@Override
	@Nullable
	public final View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState )
	{
		return inflater.inflate( LayoutIds.fragmentMagicLinkSend, container, false );
	}

	@Override
	public final void onResume()
	{
		super.onResume();

		hideBanner();
		TrackingDispatcher.INSTANCE.trackScreen( requireActivity(), ScreenName.CREATE_ACCOUNT_MAGIC_LINK_SCREEN );
	}

	@Override
	public final void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState)
	{
		super.onViewCreated( view, savedInstanceState );

		setHeaderText( StringIds.magicLinkSendHeader );
		// Resolved from the activity because the overlay lives outside this fragment's layout.
		loadingView = requireActivity().findViewById( ViewIds.loadingView );

		( (AppCompatActivity)requireActivity() ).setSupportActionBar( view.findViewById( ViewIds.toolbar ) );
		TrackingDispatcher.INSTANCE.onBackground();
		bannerView = view.findViewById( ViewIds.banner );
		final TextView email = view.findViewById( ViewIds.emailText );

		// The email text follows the view model's value for as long as this view exists.
		viewModel.getEmail().observe( getViewLifecycleOwner(), value -> email.setText( (CharSequence)value ) );

		final Button registerButton = view.findViewById( ViewIds.registerButton );
		final TextView legalTermsText = view.findViewById( ViewIds.legalTermsText );

		registerButton.setOnClickListener( this::onRegisterClicked );

		// Country code PL selects the Poland-specific legal text. Every other stored country uses
		// the general one.
		legalTermsText.setText( SharedPrefs.getInstance().getCountry().equals("PL") ? StringIds.legalTermsPoland : StringIds.legalTerms );
		// The button's spoken label is the register label followed by the general legal terms
		// text, whatever the country.
		registerButton.setContentDescription( getResources().getString( StringIds.registerButtonLabel ) + " " + getResources().getString( StringIds.legalTerms ) );

		final ConfigurationManager configManager = ConfigurationManager.INSTANCE;
		// Each new URL value rebinds the click listener and replaces the previous one, so a tap
		// opens the latest URL received.
		configManager.getSharedTermsUrl().observe( getViewLifecycleOwner(), url -> bindTermsLink( view, url ) );
		configManager.getSharedPrivacyPolicy().observe( getViewLifecycleOwner(), url -> bindPrivacyLink( view, url ) );

		viewModel.getEvents().observe( getViewLifecycleOwner(), state -> showRegisterError( (CallResult)state ) );
	}

	private void bindTermsLink( final View v, final String url )
	{
		v.findViewById( ViewIds.termsLink ).setOnClickListener( _v -> onTermsClicked( url, _v ) );
	}

	private void onTermsClicked( final String url, final View view )
	{
		TrackingDispatcher.INSTANCE.onAppClosed();
		// Opens WebViewFragment with usage TOS and no title. That screen then hides its toolbar
		// and keeps its default title.
		Navigation.findNavController( requireActivity(), ViewIds.navHostFragment ).navigate( ViewIds.actionToWebView, WebViewFragment.createArguments( url, WebViewFragment.Usage.TOS, null ) );
	}

	private void bindPrivacyLink( final View v, final String url )
	{
		v.findViewById( ViewIds.privacyLink ).setOnClickListener( _v -> onPrivacyClicked( url, _v ) );
	}

	private void onPrivacyClicked( final String url, final View view )
	{
		TrackingDispatcher.INSTANCE.onQuestsLoaded();
		// Same route as the terms link, but with usage PRIVACY.
		Navigation.findNavController( requireActivity(), ViewIds.navHostFragment ).navigate( ViewIds.actionToWebView, WebViewFragment.createArguments( url, WebViewFragment.Usage.PRIVACY, null ) );
	}

	private void hideBanner()
	{
		// bannerView is assigned in onViewCreated, which runs before onResume and before the
		// register button can start a captcha task.
		bannerView.setVisibility( View.GONE );
	}
}

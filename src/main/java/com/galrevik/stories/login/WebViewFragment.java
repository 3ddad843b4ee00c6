/*
 * Shows a URL in a WebView with JavaScript, DOM storage and a JavaScript bridge, configured from
 * the arguments that createArguments builds. The usage argument chooses the chrome: terms and
 * privacy pages hide the toolbar and keep a close button, while all others hide the close button
 * and show a titled toolbar. Load errors blank the page and show a dialog, and the progress bar
 * hides on full progress or on page finish. A received page title is announced to screen readers,
 * and the WebView itself becomes reachable to them shortly afterwards.
 */
package com.galrevik.stories.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.analytics.ScreenName;
import app.analytics.TrackingDispatcher;
import app.api.model.FragmentInsets;
import app.api.model.TextUtils2;
import res.LayoutIds;
import res.StringIds;
import res.StyleIds;
import app.res2.ViewIds;

import com.galrevik.stories.Logger2;
import com.galrevik.stories.web.BaseJavascriptBridge;

import androidx.navigation.Navigation;

import dialogs.DialogFactory2;

import java.util.List;

public class WebViewFragment extends Fragment
{
    /**
     * Stays OTHER when no usage argument is given. It must be read from the arguments before
     * configureToolbarVisibility runs.
     */
    private Usage usage = Usage.OTHER;
    /**
     * Null when there are no arguments. Otherwise it is the default title string, replaced by a
     * non-empty WEBVIEW_TITLE argument.
     */
    private String title;

    /**
     * These keys must match those read in onViewCreated. A null or empty title makes the fragment
     * use its default title.
     */
    public static Bundle createArguments(final String url, final WebViewFragment.Usage usage, final String title )
    {
        final Bundle args = new Bundle();
        args.putString( "URL", url );
        args.putSerializable( "USAGE_EXTRA", usage );
        args.putString( "WEBVIEW_TITLE", title );
        return args;
    }

    public final WebView getWebView( final View v )
    {
        return v.findViewById( ViewIds.webView );
    }

    private void applyWindowInsets()
    {
        FragmentInsets.applyStatusBarInset( this );
    }

    private void configureToolbarVisibility()
    {
        // For example, TOS hides the toolbar and leaves only the close button, while FAQ hides the
        // close button and sets up the toolbar.
        if( usage != Usage.PRIVACY && usage != Usage.TOS )
        {
            requireView().findViewById( ViewIds.closeButton ).setVisibility( View.GONE ); setupToolbar();
        }
        else requireView().findViewById( ViewIds.toolbar ).setVisibility( View.GONE );
    }

    private void onCloseClicked( final View view )
    {
        Navigation.findNavController( requireView() ).popBackStack();
    }

    private void onBackClicked( final View view )
    {
        Navigation.findNavController( requireView() ).popBackStack();
    }

    private void setupToolbar()
    {
        final Toolbar toolbar = requireView().findViewById( ViewIds.toolbar );

        ( (AppCompatActivity)requireActivity() ).setSupportActionBar( toolbar );
        final TextView title_ = requireView().findViewById( ViewIds.toolbarTitle );

        title_.setText( title );
        toolbar.setNavigationOnClickListener( this::onBackClicked );
    }

    @Override
    @Nullable
    public final View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState )
    {
        return inflater.inflate( LayoutIds.fragmentWebView, container, false );
    }

    @NonNull
    @Override
    public final LayoutInflater onGetLayoutInflater(@Nullable final Bundle savedInstanceState )
    {
        // Inflates this fragment's views with the web view theme layered over the host context's
        // theme.
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext( new ContextThemeWrapper( requireContext(), StyleIds.webViewTheme ) );
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        switch( usage )
        {
            case FAQ:        TrackingDispatcher.INSTANCE.trackScreen( requireActivity(), ScreenName.FAQ_SCREEN  ); break;
            case PRIVACY:    TrackingDispatcher.INSTANCE.trackScreen( requireActivity(), ScreenName.PRIVACY_NOTICE_SCREEN  ); break;
            case TOS:        TrackingDispatcher.INSTANCE.trackScreen( requireActivity(), ScreenName.TERMS_OF_SERVICE_SCREEN  ); break;
            // OTHER tracks no usage-specific screen; the generic web view screen is tracked in
            // onViewCreated.
            default:
        }
    }

    @Override
    public final void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState)
    {
        super.onViewCreated( view, savedInstanceState );

        final WebView webView = getWebView( view );

        // Kept out of accessibility until onReceivedTitle re-enables it, two seconds after a title
        // arrives.
        webView.setImportantForAccessibility( View.IMPORTANT_FOR_ACCESSIBILITY_NO );
        webView.getSettings().setJavaScriptEnabled( true );
        webView.getSettings().setDomStorageEnabled( true );
        // Page scripts reach the bridge's exposed methods through a global object named Android.
        webView.addJavascriptInterface( new BaseJavascriptBridge( requireActivity() ), "Android" );
        webView.setWebViewClient( new PageFinishedClient( this ) );
        // Every load goes to the network and bypasses the cache.
        webView.getSettings().setCacheMode( WebSettings.LOAD_NO_CACHE );

        view.findViewById( ViewIds.closeButton ).setOnClickListener( this::onCloseClicked );

        webView.setWebChromeClient( new WebChromeClient()
        {
            @Override
            public void onProgressChanged( final WebView view, final int newProgress )
            {
                // Hides the progress bar at 100 percent. PageFinishedClient also hides it on page
                // finish, so whichever comes first hides it and the later call changes nothing.
                if( isAdded() ) if( newProgress == 100 ) requireView().findViewById( ViewIds.progressBar ).setVisibility( View.GONE);
            }

            @Override
            public void onReceivedTitle( final WebView view, final String title )
            {
                super.onReceivedTitle( view, title );
                if( !isAdded() ) return;

                final TextView titleView = requireView().findViewById( ViewIds.pageTitle );
                titleView.setContentDescription( title );

                // Moves accessibility focus to the title view, whose description now holds the
                // page title.
                titleView.sendAccessibilityEvent( AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED );

                final AccessibilityManager accessibilityManager = (AccessibilityManager)requireContext().getSystemService(Context.ACCESSIBILITY_SERVICE);

                // The explicit announcement is sent only while touch exploration is on, which is
                // the mode a screen reader turns on.
                if( accessibilityManager != null && accessibilityManager.isTouchExplorationEnabled() )
                {
                    final AccessibilityEvent event = AccessibilityEvent.obtain();
                    event.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                    event.setClassName(getClass().getName());
                    event.setPackageName(requireContext().getPackageName());
                    final List<CharSequence> text = event.getText();
                    text.add(title);
                    accessibilityManager.sendAccessibilityEvent(event);
                }

                final Handler handler = new Handler( Looper.getMainLooper() );
                // 2 * 1000L is two seconds in milliseconds, and every received title schedules its
                // own re-enable.
                handler.postDelayed( () -> webView.setImportantForAccessibility( View.IMPORTANT_FOR_ACCESSIBILITY_YES ), 2 * 1000L );
            }
        } );

        if( getArguments() != null )
        {
            final Object o = getArguments().getSerializable( "USAGE_EXTRA" );

            // A missing usage keeps the field's OTHER default.
            if( o != null ) usage = (Usage)o;

            // URL takes precedence. BUNDLE_KEY_URL is read only when URL is absent, and a null or
            // empty value there loads nothing.
            if( getArguments().getString( "URL" ) != null ) webView.loadUrl( getArguments().getString( "URL" ) );
            else
            {
                final String url = getArguments().getString( "BUNDLE_KEY_URL" );
                if( !TextUtils2.isNullOrEmpty( url ) )
                {
                    webView.loadUrl( url );
                    Logger2.i( "[WebViewFragment]", "Loaded url : " + url );
                }
            }
            title = getString( StringIds.webViewDefaultTitle );

            final String title_ = getArguments().getString( "WEBVIEW_TITLE" );

            if( !TextUtils2.isNullOrEmpty( title_ ) ) title = title_;
        }

        // Must follow the argument parsing above, because it reads both usage and title.
        configureToolbarVisibility();
        applyWindowInsets();

        TrackingDispatcher.INSTANCE.trackScreen( requireActivity(), ScreenName.WEBVIEW_SCREEN );
    }

    public enum Usage
    {
        TOS,
        PRIVACY,
        OTHER,
        FAQ
    }

    /**
     * Abstract and inner, so subclasses need an enclosing fragment instance. Because
     * onReceivedError is final, every subclass keeps this error handling.
     */
    abstract class ErrorWebViewClient extends WebViewClient
    {
        @Override
        public final void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error )
        {
            // Replaces the failed page with a blank one. The platform reports failed requests for
            // any resource here, so a failing subresource also blanks the page.
            view.loadUrl("about:blank");
            // The dialog needs the fragment's context, so it is shown only while the fragment is
            // attached.
            if( isAdded() ) DialogFactory2.create( requireContext() ).show();

            super.onReceivedError( view, request, error );
        }
    }
}

/*
 * Web client that hides the fragment's progress bar when a page finishes loading, on top of the
 * error handling it inherits.
 */
package com.galrevik.stories.login;

import android.view.View;
import android.webkit.WebView;

import app.res2.ViewIds;

class PageFinishedClient extends WebViewFragment.ErrorWebViewClient
{
	final WebViewFragment webViewFragment;

	PageFinishedClient(final WebViewFragment fragment)
	{
		// ErrorWebViewClient is an inner class of WebViewFragment, so its constructor needs an
		// enclosing instance, which the qualified super call supplies.
		fragment.super();
		webViewFragment = fragment;
	}

	@Override
	public void onPageFinished(final WebView view, final String url )
	{
		super.onPageFinished( view, url );
		if( webViewFragment.isAdded() ) webViewFragment.requireView().findViewById( ViewIds.progressBar ).setVisibility( View.GONE );
	}
}

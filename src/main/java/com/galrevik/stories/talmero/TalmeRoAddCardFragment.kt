/*
 * Shows a card-entry page in a WebView and closes itself when the page redirects to one of two
 * agreed return URLs. The three URLs come from the arguments bundle built by createArguments.
 * CardWebViewClient compares each navigation against the success and fail URLs and pops the back
 * stack on either, also showing an error dialog on failure. Every other URL loads normally. The
 * progress bar is hidden once a page finishes loading.
 */
package com.galrevik.stories.talmero

import android.content.pm.ApplicationInfo
import com.galrevik.stories.R
import dialogs.DialogFactory2
import app.analytics.ScreenName as AnalyticsScreen
import app.analytics.TrackingDispatcher as AnalyticsTracker
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.navigation.fragment.findNavController
import com.galrevik.stories.Logger2
import base.BaseFragment

class TalmeRoAddCardFragment : BaseFragment() {

    private lateinit var webView: WebView
    private lateinit var progressBar: ProgressBar
    private lateinit var redirectUrl: String
    private lateinit var returnSuccessUrl: String
    private lateinit var returnFailUrl: String

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_coke_and_go_add_card, container, false)

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle(R.string.modules_coke_and_go_add_card_title)

        // Missing keys read as empty strings, but with no arguments at all the three lateinit URLs
        // stay unset and loadUrl below throws.
        arguments?.run {
            redirectUrl = getString(PARAM_REDIRECT_URL, "")
            returnSuccessUrl = getString(PARAM_SUCCESS_URL, "")
            returnFailUrl = getString(PARAM_FAIL_URL, "")
        }

        progressBar = requireView().findViewById<ProgressBar>(R.id.progress_bar)

        webView = requireView().findViewById(R.id.web_view)
        webView.setWebViewClient(CardWebViewClient())
        webView.settings.run {
            javaScriptEnabled = true
            setSupportZoom(false)
            loadWithOverviewMode = true
            domStorageEnabled = true
        }

        // This switch applies process-wide to every WebView and turns on only when the app is
        // built debuggable.
        WebView.setWebContentsDebuggingEnabled((requireContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)

        // Together with the wide viewport, the page starts at 50 percent scale.
        webView.setInitialScale(50)
        webView.settings.useWideViewPort = true

        webView.loadUrl(redirectUrl)

        AnalyticsTracker.trackScreen(requireActivity(), AnalyticsScreen.COKE_N_GO_WEBVIEW_ADD_CARD)
    }

    inner class CardWebViewClient : WebViewClient() {

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Runs after every page load, so the WebView stays visible from the first finished
            // page on.
            webView.visibility = View.VISIBLE
            progressBar.visibility = View.GONE
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val url = request?.url.toString()

            // Matching compares the whole URL string, so a return URL carrying extra query
            // parameters falls through to the else branch.
            when (url) {
                returnSuccessUrl -> {
                    Logger2.e(TAG, "Card adding - redirect to SUCCESS url")
                    findNavController().popBackStack()
                }
                returnFailUrl -> {
                    Logger2.e(TAG, "Card adding - redirect to FAIL url")
                    DialogFactory2.showMessage(requireActivity(), R.string.modules_coke_and_go_error_something_went_wrong)
                    findNavController().popBackStack()
                }
                else -> {
                    // Returning false lets the WebView load any other page itself.
                    return false
                }
            }

            // Returning true stops the WebView from loading the return URL after the screen has
            // already been popped.
            return true
        }
    }

    companion object {
        private const val TAG = "[Coke&GO]"
        private const val PARAM_REDIRECT_URL = "REDIRECT_URL"
        private const val PARAM_SUCCESS_URL = "SUCCESS_URL"
        private const val PARAM_FAIL_URL = "FAIL_URL"

        fun createArguments(redirectUrl: String, successUrl: String, failUrl: String) = Bundle().apply {
            putString(PARAM_REDIRECT_URL, redirectUrl)
            putString(PARAM_SUCCESS_URL, successUrl)
            putString(PARAM_FAIL_URL, failUrl)
        }
    }

}

/*
 * Runs a payment redirect in a WebView, starting at the view model's startUrl and watching each
 * navigation the page makes. When a navigation targets the view model's returnUrl, the fragment
 * reports success. The close button and the back press report failure. Every exit goes through
 * closeWithResult, which posts the GPAY_REDIRECT_TRUE_CALLBACK event with the Boolean result on
 * the shared view model and then pops this fragment. The view model must have startUrl and
 * returnUrl set before this screen opens.
 */
package com.galrevik.stories.talmero.googlepay

import android.annotation.SuppressLint
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import base.BaseFragment
import com.galrevik.stories.Logger2
import com.galrevik.stories.R
import com.galrevik.stories.talmero.TalmeRoViewModel

class TalmeRoGPayRedirectFragment : BaseFragment() {

    private lateinit var webView: WebView
    private lateinit var progressBar: ProgressBar
    private lateinit var closeButton: ImageView

    /**
     * Scoped to the activity, so the screen that opened this fragment receives the event posted
     * here.
     */
    private val viewModel: TalmeRoViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.talmero_gpay_redirect_fragment, container, false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    closeWithResult(false)
                }
            }
        )

        progressBar = requireView().findViewById(R.id.progress_bar)
        closeButton = requireView().findViewById(R.id.close_button)

        closeButton.setOnClickListener(::onCloseClick)

        webView = requireView().findViewById(R.id.webview)
        webView.webViewClient = RedirectWebViewClient()

        with(webView.settings) {
            javaScriptEnabled = true
            setSupportZoom(false)
            loadWithOverviewMode = true
            domStorageEnabled = true
        }

        // Enabled only when the app is built debuggable, meaning the flags ANDed with
        // FLAG_DEBUGGABLE are non-zero. This is a static, process-wide WebView setting.
        WebView.setWebContentsDebuggingEnabled((requireContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)

        // Starts at 50 percent zoom with a wide viewport, so a desktop-width page fits the screen.
        webView.setInitialScale(50)
        webView.settings.useWideViewPort = true
        webView.loadUrl(viewModel.startUrl)
    }

    private fun closeWithResult(result: Boolean) {
        Logger2.debug("[Coke&GO]", "closing GPayRedirectFragment with value $result.")

        // The event is posted before popBackStack, so it is already in place when the previous
        // destination resumes.
        viewModel.paymentEvent.value = Pair(TalmeRoViewModel.ViewModelEvent.GPAY_REDIRECT_TRUE_CALLBACK, result)
        findNavController().popBackStack()
    }

    private fun onCloseClick(@Suppress("UNUSED_PARAMETER") view: View) {
        closeWithResult(false)
    }

    inner class RedirectWebViewClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
            // For a null request this becomes the text "null", which only matches when returnUrl
            // is that same text.
            val url = request?.url.toString()

            // An exact string comparison, so a different query string or a trailing slash means no
            // match. Returning true stops the WebView from loading the return URL, and returning
            // false lets it load any other URL itself.
            if (url == viewModel.returnUrl) {
                closeWithResult(true)
                return true
            }
            return false
        }
    }
}

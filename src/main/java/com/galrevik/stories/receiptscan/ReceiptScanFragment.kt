/*
 * Shows a receipt-scanning web page in a WebView and links it to native code. When the view model
 * first reports readiness, the page URL is built from stored configuration plus locale and region,
 * then loaded. The page calls native code through a JavaScript bridge registered as "Android", and
 * each call reaches the view model only while the loaded page matches the configured URL's scheme,
 * host and port. View-model results go back into the page as JavaScript calls under the same
 * check. File-chooser requests from the page are answered with a camera photo or a gallery image
 * through a stored callback, which is cleared after every delivery.
 */
package com.galrevik.stories.receiptscan

import android.Manifest
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.Keep
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import app.analytics.ScreenName
import app.analytics.TrackingDispatcher
import com.galrevik.stories.Logger2
import com.galrevik.stories.SharedPrefs
import com.galrevik.stories.dialog.DialogFactory
import com.galrevik.stories.receiptscan.ReceiptScanViewModel.StatusEvent
import com.galrevik.stories.web.BaseJavascriptBridge
import java.io.IOException
import androidx.navigation.Navigation
import permission.PermissionFragment
import permission.PermissionRequest
import permission.PermissionViewModel
import res.Layouts
import res.ResourceIds
import res.Styles
import app.res2.ViewIds
import android.text.TextUtils as TextUtils2
import app.api.model.createImageFile
import app.api.model.displayCutout
import app.api.model.getFileUri
import app.api.model.hideSystemBarsIfNoCutout
import app.api.model.setStatusBarIconsDarkIfNoCutout
import app.api.model.getEncodedLocaleTag

class ReceiptScanFragment() : PermissionFragment() {

    companion object

    private lateinit var webView: WebView
    private lateinit var progressBar: ProgressBar
    private lateinit var closeButton: ImageView

    /**
     * Content URI of the file the camera writes to. It is kept here because the TakePicture result
     * only reports success as a boolean.
     */
    private var photoUri: Uri? = null
    /**
     * Set by onShowFileChooser and consumed by deliverResult. Between those two points the page is
     * waiting for a chooser answer.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    private val viewModelLazy by viewModels<ReceiptScanViewModel>()

    /**
     * Registered during construction, because activity-result launchers must be registered before
     * the fragment is created. A failed or cancelled capture still calls deliverResult(null), so
     * the page's chooser gets an answer.
     */
    private val cameraLauncher =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
            if (success && photoUri != null) {
                deliverResult(photoUri)
            } else {
                deliverResult(null)
            }
        }

    private val galleryLauncher =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri: Uri? ->
            deliverResult(uri)
        }

    /**
     * Returns null when no URL is configured. Otherwise it appends the query with "?", which
     * assumes the configured URL has no query of its own. The country is appended as stored, with
     * no encoding.
     */
    private fun buildUrl(): String? {
        val receiptScanningUrl = SharedPrefs.getInstance().configuration.receiptScanningUrl

        if (TextUtils2.isEmpty(receiptScanningUrl)) return null

        val locale = "?locale=" + getEncodedLocaleTag()
        val region = "&region=" + SharedPrefs.getInstance().country

        return receiptScanningUrl + locale + region
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(Layouts.lfr_fragment_receipt_scan_screen, container, false)
    }

    /**
     * On devices with a display cutout, the inflater is cloned with Styles.ItemTheme so the layout
     * picks up that theme. Otherwise the default inflater is used unchanged.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)

        return if (this@ReceiptScanFragment.displayCutout != null) {
            val wrapper = ContextThemeWrapper(requireContext(), Styles.ItemTheme)
            inflater.cloneInContext(wrapper)
        } else {
            inflater
        }
    }

    /**
     * Status-bar icon styling set here is undone in onStop by hideSystemBarsIfNoCutout.
     */
    override fun onResume() {
        super.onResume()

        TrackingDispatcher.trackScreen(requireActivity(), ScreenName.RECEIPT_SCANNING_SCREEN)

        setStatusBarIconsDarkIfNoCutout()
    }

    override fun onStop() {
        hideSystemBarsIfNoCutout()
        super.onStop()
    }

    /**
     * The close button stays hidden until loadReceiptUrl actually loads a page. setupWebView runs
     * before the observers so the bridge and chrome client are attached before any URL can load.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(ViewIds.toolbar).setVisibility(View.GONE)

        webView = view.findViewById(ViewIds.webView)
        progressBar = view.findViewById(ViewIds.progressBar)
        progressBar.setVisibility(View.GONE)

        closeButton = view.findViewById(ViewIds.toolbarCloseButton)
        closeButton.setVisibility(View.GONE)
        closeButton.setOnClickListener { closeScreen() }

        setupWebView()

        observeReady()
        observeEvents()
    }

    /**
     * Observers are removed after the first emission, whatever its value. If that first value is
     * false, the page is never loaded for this view.
     */
    private fun observeReady() {
        getViewModel().getReadyState().observe(viewLifecycleOwner) {
            if (it) {
                loadReceiptUrl()
            }

            // Only the first readiness update is handled
            getViewModel().getReadyState().removeObservers(viewLifecycleOwner)
        }
    }

    /**
     * Each payload is turned into a string and placed verbatim into JavaScript source by the
     * notify methods.
     */
    private fun observeEvents() {
        getViewModel().result.observe(viewLifecycleOwner) {
            when (it.status) {
                StatusEvent.Operation.SEND_FIREBASE_EVENT -> {
                    notifyFirebaseEventSent(it.payload.toString())
                }

                StatusEvent.Operation.GET_PROFILE -> {
                    notifyProfileResponse(it.payload.toString())
                }

                StatusEvent.Operation.REGISTER_RECEIPT -> {
                    notifyRegisterReceiptResponse(it.payload.toString())
                }
            }
        }
    }

    /**
     * TextUtils.isEmpty is also true for null, so the non-null assertion is only reached with a
     * non-empty URL. With no URL, the dialog's dismissal pops this screen.
     */
    private fun loadReceiptUrl() {
        val url = buildUrl()

        if (TextUtils2.isEmpty(url)) {
            DialogFactory.showMissingContentDialog(requireActivity()) { onMissingContentDismissed() }
        } else {
            closeButton.setVisibility(View.VISIBLE)
            webView.loadUrl(url!!)
        }
    }

    private fun onMissingContentDismissed() {
        Navigation.findNavController(requireView()).popBackStack()
    }

    private fun closeScreen() {
        Navigation.findNavController(requireView()).popBackStack()
    }

    private fun startGallery() {
        val request = PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
        galleryLauncher.launch(request)
    }

    /**
     * If the image file cannot be created, the chooser is answered with null right away instead of
     * being left pending. photoUri is stored before launch so the result callback can read it.
     */
    private fun startCamera() {
        val photoFile = try {
            requireContext().createImageFile()
        } catch (ex: IOException) {
            Log.e("[ReceiptScanWebViewFragment]", "Cannot take photo - could not create file to save the image. Error: " + ex.message)
            null
        }

        if (photoFile == null) {
            deliverResult(null)
            return
        }

        val uri = requireContext().getFileUri(photoFile)
        photoUri = uri
        cameraLauncher.launch(uri)
    }

    override fun getViewModel(): ReceiptScanViewModel {
        return viewModelLazy
    }

    private fun isReceiptOrigin(url: String?): Boolean {
        if (url == null) return false
        val expected = SharedPrefs.getInstance().configuration.receiptScanningUrl ?: return false
        if (TextUtils2.isEmpty(expected)) return false

        val actual = Uri.parse(url)
        val base = Uri.parse(expected)

        return actual.host != null &&
            actual.scheme.equals(base.scheme, ignoreCase = true) &&
            actual.host.equals(base.host, ignoreCase = true) &&
            actual.port == base.port
    }

    /**
     * Content debugging is switched on only when the app's debuggable flag is set. The bridge is
     * exposed to page scripts as window.Android.
     */
    private fun setupWebView() {
        val webSettings = webView.getSettings()
        webSettings.javaScriptEnabled = true
        webSettings.allowContentAccess = true
        webSettings.allowFileAccess = false
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.useWideViewPort = true
        webSettings.setSupportZoom(false)
        webSettings.loadWithOverviewMode = true
        webSettings.domStorageEnabled = true
        webSettings.setSafeBrowsingEnabled(true)
        WebView.setWebContentsDebuggingEnabled((requireContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)

        webView.setInitialScale(50)
        webView.addJavascriptInterface(ReceiptJavascriptBridge(requireActivity()), "Android")
        webView.setWebChromeClient(ReceiptChromeClient())
    }

    override fun getPermissionViewModel(): PermissionViewModel {
        return getViewModel()
    }

    /**
     * Only the camera permission is requested, for the camera path of the chooser.
     */
    override fun getRequiredPermissions(): MutableList<PermissionRequest> {
        return mutableListOf(
            PermissionRequest(Manifest.permission.CAMERA, ResourceIds.ic_lfr_permission_camera, ResourceIds.permission_perform_ml_description_v2)
        )
    }

    /**
     * Returning true tells the WebView the app will answer the callback. A second chooser request
     * replaces the stored callback before the first is answered.
     */
    inner class ReceiptChromeClient : WebChromeClient() {
        override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
            this@ReceiptScanFragment.filePathCallback = filePathCallback

            (DialogFactory.showImageChooserDialog(requireActivity(), { startGallery() }, { startCamera() }))

            return true
        }
    }

    /**
     * JavascriptInterface methods run on a WebView background thread. Each call posts to the UI
     * thread, where isAdded and webView.url are read. Calls are dropped if the fragment is
     * detached or the page has left the configured origin.
     */
    inner class ReceiptJavascriptBridge(context: FragmentActivity) : BaseJavascriptBridge(context) {

        private val tag = "[ReceiptJavascriptBridge]"

        @Keep
        @JavascriptInterface
        fun sendFirebaseEvent(eventName: String, json: String) {
            Logger2.e(tag, "sendFirebaseEvent")
            webView.post {
                if (isAdded && isReceiptOrigin(webView.url)) {
                    getViewModel().sendFirebaseEvent(json, requireContext(), eventName)
                }
            }
        }

        @Keep
        @JavascriptInterface
        fun getProfile() {
            Logger2.e(tag, "getProfile")
            webView.post {
                if (isAdded && isReceiptOrigin(webView.url)) {
                    getViewModel().loadPersonalProfile()
                }
            }
        }

        @Keep
        @JavascriptInterface
        fun registerReceipt(payload: String?) {
            Logger2.e(tag, "registerReceipt")
            webView.post {
                if (isAdded && isReceiptOrigin(webView.url)) {
                    getViewModel().registerReceipt2(payload)
                }
            }
        }
    }

    /**
     * The origin is checked right before loading, so a page that navigated elsewhere never
     * receives the data. The payload must already be a valid JavaScript expression, such as JSON,
     * because it is not escaped.
     */
    private fun notifyProfileResponse(json: String) {
        // Define the JavaScript function call with the serialized string
        val jsCode = "javascript: window.getProfileResponse($json)"

        if (!isReceiptOrigin(webView.url)) return

        // Evaluate the JavaScript code in the WebView
        webView.loadUrl(jsCode)
    }

    /**
     * Same origin check and raw payload insertion as notifyProfileResponse.
     */
    private fun notifyRegisterReceiptResponse(json: String) {
        val jsCode = "javascript: window.registerReceiptResponse($json)"

        if (!isReceiptOrigin(webView.url)) return

        webView.loadUrl(jsCode)
    }

    /**
     * Same origin check and raw payload insertion as notifyProfileResponse.
     */
    private fun notifyFirebaseEventSent(json: String) {
        val jsCode = "javascript: window.firebaseEventSent($json)"

        if (!isReceiptOrigin(webView.url)) return

        webView.loadUrl(jsCode)
    }

    /**
     * Passing null tells the WebView the chooser was cancelled. The callback is then cleared so
     * one request is never answered twice. The parameter shadows the photoUri field.
     */
    private fun deliverResult(photoUri: Uri?) {
        if (photoUri != null) {
            filePathCallback?.onReceiveValue(arrayOf<Uri>(photoUri))
        } else {
            filePathCallback?.onReceiveValue(null)
        }

        filePathCallback = null
    }
}

/*
 * Collects a receipt image and a receipt number for a prize draw entry, then submits them. The
 * upload button opens a chooser. The gallery or camera launcher feeds uploadImage, which checks
 * the image size off the main thread. processImageSelection then either shows a too-big dialog or
 * shows a preview. Confirming the preview reveals the number input and the bottom buttons, and the
 * positive button calls submitReceipt. The imageShown and submitting flags decide what onComplete
 * does on back. The overlay is driven through the activity-scoped view model.
 */
package com.galrevik.stories.win.details

import android.Manifest
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.analytics.TrackingDispatcher
import fragment.base.ShopFragment
import com.galrevik.stories.CokeApplication
import com.galrevik.stories.R
import com.galrevik.stories.dialog.DialogFactory
import com.galrevik.stories.model.Item
import com.galrevik.stories.model.Currency
import com.galrevik.stories.win.shop.ShoppingStatus
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import permission.PermissionRequest2
import app.api.model.Completable
import app.api.model.createImageFile
import app.api.model.BundleUtils
import app.api.model.getFileUri
import app.api.model.getParcelableCompat
import app.api.model.isImageTooLarge
import app.api.model.loadSampledBitmap
import app.api.model.encodeBase64Compressed
import ui.PrizeDrawUploadViewModel

class PrizeDrawImageAndTextFragment : ShopFragment(), Completable {

    // Shared with the hosting activity
    private val viewModel by activityViewModels<PrizeDrawUploadViewModel>()

    /**
     * Filled in readArguments during onViewCreated, so any use before that throws; it supplies the
     * tracking data, the recaptcha flag and the configuration id for submission.
     */
    private lateinit var prizeDetailsElement: Item

    private lateinit var receiptDetailsGroup: Group
    private lateinit var receiptNumberInput: EditText
    private lateinit var uploadButton: Button

    private lateinit var imageConfirmationGroup: Group
    private lateinit var imagePreviewView: ImageView
    private lateinit var confirmImageButton: ImageButton

    private lateinit var bottomButtonsLayout: LinearLayout
    private lateinit var negativeButton: Button
    private lateinit var positiveButton: Button

    /**
     * Decoded once per selection, shown in both preview modes and encoded in submitReceipt; if it
     * is still null, null is sent as the image.
     */
    private var previewBitmap: Bitmap? = null

    /**
     * True from submitReceipt until onStateHandled; while it is set, onComplete ignores back
     * requests.
     */
    private var submitting = false
    /**
     * True from showImagePreview until showReceiptInput or resetToReceiptForm; onComplete uses it
     * to choose between returning to the form and leaving the screen.
     */
    private var imageShown = false

    /**
     * Built once in createTextWatcher, attached only in showReceiptInput and detached in
     * resetToReceiptForm, so repeated cycles never stack duplicate listeners.
     */
    private var receiptTextWatcher: TextWatcher? = null

    /**
     * Target file for the camera, saved in onSaveInstanceState because the TakePicture result only
     * reports a boolean and the fragment may be recreated while the camera is open.
     */
    private var photoUri: Uri? = null

    /**
     * Launchers are registered as property initializers because registration must happen before
     * the fragment starts; a failed or cancelled capture passes null, which uploadImage ignores.
     */
    private val cameraLauncher =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
            uploadImage(if (success) photoUri else null)
        }

    /**
     * Delivers null when the user cancels the picker, and uploadImage then returns without
     * changes.
     */
    private val galleryLauncher =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            uploadImage(uri)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_prize_receipt_upload, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restores the pending camera URI before any launcher result can be delivered to the new
        // instance.
        savedInstanceState?.let {
            photoUri = BundleUtils.getParcelableCompat(
                bundle = it,
                key = "photo_uri",
                clazz = Uri::class.java
            )
        }
        bindViews(view)
        readArguments()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("photo_uri", photoUri)
    }

    override fun renderStatus(status: ShoppingStatus.Status) {
        // SUCCESS is reported as "successful"; every other status uses its own trackingStatus.
        val trackingStatus = when (status) {
            ShoppingStatus.Status.SUCCESS -> "successful"
            else -> status.trackingStatus
        }
        TrackingDispatcher.trackPrize(
            CokeApplication.application,
            prizeDetailsElement.toPrizeTrackingData(trackingStatus)
        )
    }

    override fun onComplete() {
        // Back is blocked during a submission; otherwise a shown image returns to the form with
        // the typed text kept, and the form itself navigates up.
        if (submitting) return

        if (imageShown) {
            resetToReceiptForm(clearInput = false)
        } else {
            findNavController().navigateUp()
        }
    }

    override fun showInternetConnectionError() {
        // Retrying calls submitReceipt again, which repeats observeViewModel and re-raises the
        // overlay.
        DialogFactory.showInternetConnectionErrorDialog(requireActivity()) {
            submitReceipt()
        }
    }

    override fun showCurrencies2(missingCurrencies: List<Currency>) {
        DialogFactory.showInsufficientPrizeFunds(requireActivity(), missingCurrencies)
    }

    override fun showPrize(prize: Any?) {
        // The prize argument is not used; dismissing the dialog goes through onComplete, so the
        // submitting flag still applies.
        DialogFactory.showPrizeDrawDialog(requireActivity()) {
            onComplete()
        }
    }

    override fun onStateHandled() {
        // Also called at the end of bindViews, which sets the initial flags and wires the toolbar
        // back arrow to onComplete.
        viewModel.setOverlayState(false)
        submitting = false
        toolbar.setNavigationOnClickListener { onComplete() }
    }

    private fun bindViews(view: View) {

        setToolbarTitle(getString(R.string.receipt_details_title))

        receiptDetailsGroup = view.findViewById(R.id.receiptDetailsGroup)!!
        receiptNumberInput = view.findViewById(R.id.receiptNumberInput)!!
        uploadButton = view.findViewById(R.id.uploadButton)!!

        uploadButton.setOnClickListener {
            showImageSourceDialog()
        }

        imageConfirmationGroup = view.findViewById(R.id.imageConfirmationGroup)!!
        imagePreviewView = view.findViewById(R.id.imagePreviewView)!!
        confirmImageButton = view.findViewById(R.id.confirmImageButton)!!

        confirmImageButton.setOnClickListener {
            showReceiptInput()
        }

        bottomButtonsLayout = view.findViewById(R.id.bottomButtonsLayout)!!
        negativeButton = view.findViewById(R.id.negativeButton)!!
        negativeButton.setOnClickListener {
            resetToReceiptForm(clearInput = true)
        }

        positiveButton = view.findViewById(R.id.positiveButton)!!
        positiveButton.setOnClickListener {
            submitReceipt()
        }

        createTextWatcher()

        onStateHandled()
    }

    private fun createTextWatcher() {
        receiptTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(
                textSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // A blank value such as "  " disables submission and switches the hint to the
                // required colour; any non-blank character enables it.
                positiveButton.isEnabled = !textSequence.isBlank()
                if (!textSequence.isBlank()) {
                    receiptNumberInput.setHintTextColor(
                        resources.getColor(
                            R.color.hint_text,
                            null
                        )
                    )
                } else {
                    receiptNumberInput.setHintTextColor(
                        resources.getColor(
                            R.color.hint_text_required,
                            null
                        )
                    )
                }
            }

            override fun afterTextChanged(s: Editable) {}
        }
    }

    private fun readArguments() {
        // The !! throws if the "bundle_key_object" argument is missing or has the wrong type.
        prizeDetailsElement =
            arguments?.getParcelableCompat("bundle_key_object", Item::class.java)!!
    }

    private fun showImageSourceDialog() {
        // The chooser receives the gallery action first and the camera action second.
        DialogFactory.showImageChooserDialog(requireActivity(), { openGallery() }, { takePhoto() })
    }

    private fun openGallery() {
        val request = PickVisualMediaRequest(
            ActivityResultContracts.PickVisualMedia.ImageOnly
        )
        galleryLauncher.launch(request)
    }

    private fun takePhoto() {
        // If file creation throws, the error is logged and no camera is launched; a null file also
        // launches nothing.
        val file = try {
            requireContext().createImageFile()
        } catch (e: IOException) {
            Log.e(
                "[ToolbarWithCurrenciesFragment]",
                "Cannot take photo - could not create file to save the image. Error: ${e.message}"
            )
            return
        }
        file?.let {
            val uri = requireContext().getFileUri(it)
            // Stored before launching so the result callback and onSaveInstanceState can read it.
            photoUri = uri
            cameraLauncher.launch(uri)
        }
    }

    private fun uploadImage(uri: Uri?) {
        if (uri == null) return

        // The overlay covers the screen while isImageTooLarge runs on the IO dispatcher;
        // lifecycleScope cancels the check if the fragment is destroyed first.
        viewModel.setOverlayState(true, R.layout.checking_image_size)

        lifecycleScope.launch(Dispatchers.Main) {
            val isTooLarge = withContext(Dispatchers.IO) {
                isImageTooLarge(requireContext(), uri)
            }
            processImageSelection(isTooLarge, uri)
        }
    }

    private fun processImageSelection(isTooLarge: Boolean, uri: Uri) {
        // The overlay is hidden in both outcomes; a too-large image shows a dialog whose action
        // reopens the chooser.
        viewModel.setOverlayState(false)

        if (isTooLarge) {
            DialogFactory.showSelectedImageTooBigDialog(requireActivity()) {
                showImageSourceDialog()
            }
            return
        }

        showImagePreview(uri)
    }

    private fun showImagePreview(uri: Uri) {
        imageShown = true
        setToolbarTitle("")

        receiptDetailsGroup.visibility = View.GONE
        receiptNumberInput.visibility = View.GONE

        imageConfirmationGroup.visibility = View.VISIBLE

        // The image is sampled to the screen's pixel size to limit memory; this decode runs on the
        // main thread.
        previewBitmap = loadSampledBitmap(uri,
            width = requireContext().resources.displayMetrics.widthPixels,
            height = requireContext().resources.displayMetrics.heightPixels,
            requireContext()
        )

        imagePreviewView.adjustViewBounds = false
        imagePreviewView.scaleType = ImageView.ScaleType.FIT_CENTER
        imagePreviewView.setImageBitmap(previewBitmap)
    }

    private fun showReceiptInput() {
        imageShown = false
        // positiveButton's state is set from the current text here because the watcher only fires
        // on changes. For example, text "123" kept by resetToReceiptForm(clearInput = false)
        // enables the button immediately.
        if (receiptNumberInput.text.isBlank()) {
            receiptNumberInput.setHintTextColor(
                resources.getColor(R.color.hint_text_required, null)
            )
        }
        positiveButton.isEnabled = receiptNumberInput.text.isNotBlank()
        receiptNumberInput.addTextChangedListener(receiptTextWatcher)

        setToolbarTitle(getString(R.string.receipt_details_title))
        receiptNumberInput.visibility = View.VISIBLE
        confirmImageButton.visibility = View.GONE

        receiptDetailsGroup.visibility = View.GONE
        bottomButtonsLayout.visibility = View.VISIBLE

        // The same bitmap switches from fitted preview to a cropped thumbnail above the input.
        imagePreviewView.adjustViewBounds = true
        imagePreviewView.scaleType = ImageView.ScaleType.CENTER_CROP

        imagePreviewView.setImageBitmap(previewBitmap)
    }

    /**
     * clearInput is false when coming back from the preview via onComplete, and true from the
     * negative button.
     */
    private fun resetToReceiptForm(clearInput: Boolean) {
        imageShown = false

        imageConfirmationGroup.visibility = View.GONE
        bottomButtonsLayout.visibility = View.GONE
        receiptDetailsGroup.visibility = View.VISIBLE
        receiptNumberInput.visibility = View.VISIBLE

        setToolbarTitle(getString(R.string.receipt_details_title))

        if (clearInput) {
            receiptNumberInput.text.clear()
        }

        // Detaching here lets showReceiptInput attach the watcher again without duplicates; the
        // hint is reset to the normal colour.
        receiptNumberInput.removeTextChangedListener(receiptTextWatcher)
        receiptNumberInput.setHintTextColor(
            resources.getColor(R.color.hint_text, null)
        )

    }

    private fun submitReceipt() {
        // The result observer is set up before the request is sent. The text is trimmed first, so
        // " 123 " is submitted as "123".
        observeViewModel()
        submitting = true
        viewModel.setOverlayState(true, R.layout.send_receipt)
        viewModel2.startPrizeDraw(
            prizeDetailsElement.requireRecaptchaForParticipation,
            prizeDetailsElement.configurationId,
            previewBitmap?.encodeBase64Compressed(),
            receiptNumberInput.text.trim().toString()
        )
    }

    /**
     * Declares the camera permission with its rationale dialog title and message.
     */
    fun getRequiredPermissions() = arrayListOf(
        PermissionRequest2(
            permission = Manifest.permission.CAMERA,
            title = R.string.camera_permission_dialog_title,
            message = R.string.camera_permission_dialog_message
        )
    )
}

/*
 * Lets the user choose a photo for a prize draw entry, from the gallery or the camera, and checks
 * its size before opening the participation screen. The upload button opens a source dialog, and
 * both launchers send their result to uploadImage. uploadImage shows a loading overlay through the
 * activity-scoped view model, runs the size check on the IO dispatcher, and passes the result to
 * notifyImageChecked. A too-large image shows an error dialog whose click reopens the source
 * dialog; otherwise navigation carries the URI and the Item read from the arguments. The camera's
 * target URI is kept in pendingImageUri and saved in instance state so it survives recreation.
 */
package com.galrevik.stories.win.details

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import app.analytics.ScreenName
import app.analytics.TrackingDispatcher
import app.api.model.BundleUtils
import app.api.model.isImageTooLarge
import resources.LayoutIds
import resources.StringIds
import app.res2.ViewIds
import com.galrevik.stories.dialog.DialogFactory
import com.galrevik.stories.model.Item
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.PrizeDrawUploadViewModel
import permission.PermissionFragment
import permission.PermissionRequest
import permission.PermissionViewModel
import app.api.model.createImageFile
import app.api.model.getFileUri

class PrizeDrawImageChooserFragment : PermissionFragment() {

    private lateinit var toolbar: Toolbar
    private lateinit var walletIcon: ImageView
    private lateinit var uploadButton: Button

    private lateinit var prizeDetailsElement: Item
    /**
     * Scoped to the activity, so the overlay state set here is shared with the host activity.
     */
    private val viewModel : PrizeDrawUploadViewModel by activityViewModels()

    /**
     * The file URI the camera writes into, kept because TakePicture only reports a Boolean.
     */
    private var pendingImageUri: Uri? = null

    /**
     * A failed or cancelled capture maps to null, which uploadImage ignores.
     */
    private val takePictureLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
        val uri = if (success) pendingImageUri else null
        uploadImage(uri)
    }

    /**
     * The picker returns null when the user closes it without choosing, and uploadImage then does
     * nothing.
     */
    private val pickImageLauncher = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri: Uri? ->
        uploadImage(uri)
    }

    /**
     * The overlay is cleared before either branch, so it never stays up behind the error dialog or
     * after navigation.
     */
    private fun notifyImageChecked(isImageTooLarge : Boolean, imageUri: Uri) {
        viewModel.setOverlayState(false)
        if (isImageTooLarge) {
            DialogFactory.showSelectedImageTooBigDialog(activity = requireActivity(), clickListener = ::showImageSourceDialog)
            return
        }
        openParticipation(imageUri = imageUri)
    }

    override fun createViewModel(): PermissionViewModel {
        return ViewModelProvider(this).get(PermissionViewModel::class.java)
    }

    /**
     * Only the camera permission is listed.
     */
    override fun getRequiredPermissions(): List<PermissionRequest> {
        return mutableListOf<PermissionRequest>().apply {
            add(
                PermissionRequest(
                    "android.permission.CAMERA",
                    StringIds.cameraPermissionTitle,
                    StringIds.cameraPermissionMessage
                )
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            LayoutIds.prizeDrawImageChooserFragment, container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restores the camera target after recreation, so takePictureLauncher's callback can still
        // find the URI it sent.
        savedInstanceState?.let {
            pendingImageUri = BundleUtils.getParcelableCompat(
                bundle = it,
                key = "pending_image_uri",
                clazz = Uri::class.java
            )
        }
        bindViews(view)
        // Must run before onResume, which reads prizeDetailsElement.
        readArguments()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("pending_image_uri", pendingImageUri)
    }

    override fun onResume() {
        super.onResume()
        // The configuration id is sent again on every resume, not only on first display.
        TrackingDispatcher.instance.onActivityCreated(
            requireActivity(), ScreenName.PRIZE_DRAW_PARTICIPATION_SCREEN, Bundle().apply {
                putString("configuration_id", prizeDetailsElement.configurationId)
            }
        )
    }

    private fun bindViews(view: View) {
        toolbar = view.findViewById(ViewIds.toolbar)!!
        toolbar.setNavigationOnClickListener { onBackClicked(it) }

        walletIcon = view.findViewById(ViewIds.walletIcon)!!
        walletIcon.visibility = View.GONE

        uploadButton = view.findViewById(ViewIds.uploadButton)!!
        uploadButton.setOnClickListener { onUploadButtonClicked(it) }
    }

    private fun onBackClicked(view: View) {
        Navigation.findNavController(view).navigateUp()
    }

    private fun onUploadButtonClicked(view: View) {
        showImageSourceDialog()
    }

    private fun showImageSourceDialog() {
        DialogFactory.showImageChooserDialog(requireActivity(),
            galleryButtonCallback = ::launchGallery,
            cameraButtonCallback = ::launchCamera)
    }

    private fun openParticipation(imageUri: Uri) {
        // The controller is looked up from the activity's nav host rather than from a view of this
        // fragment.
        val navController = Navigation.findNavController(
            requireActivity(), ViewIds.navHostFragment,
        )
        navController.navigate(
            ViewIds.prizeDrawParticipation,
            PrizeDrawImageParticipationFragment.newInstance(
                uri = imageUri,
                item = prizeDetailsElement
            )
        )
    }

    /**
     * A null URI is skipped before the overlay is shown, so no overlay needs clearing.
     */
    private fun uploadImage(uri: Uri?) {
        if (uri != null) {
            viewModel.setOverlayState(true, LayoutIds.loading)
            // The size check runs off the main thread; the result is handled back on the main thread.
            lifecycleScope.launch(Dispatchers.Main) {
                // The check runs on lifecycleScope, so it is cancelled if the fragment's lifecycle
                // is destroyed before the result arrives.
                val isImageTooLarge = withContext(Dispatchers.IO) {
                    isImageTooLarge(
                        context = requireContext(),
                        uri = uri
                    )
                }
                notifyImageChecked(isImageTooLarge = isImageTooLarge, imageUri = uri)
            }
        }
    }

    private fun launchCamera() {
        // If the file cannot be created, the error is logged and the method returns without
        // launching the camera or changing pendingImageUri.
        val imageFile = try {
            requireContext().createImageFile()
        } catch (e: IOException) {
            Log.e("[ToolbarWithCurrenciesFragment]", "Cannot take photo - could not create file to save the image. Error: ${e.message}")
            null
        } ?: return

        val imageUri = requireContext().getFileUri(imageFile)
        // Stored before launch so the result callback can read it.
        pendingImageUri = imageUri
        takePictureLauncher.launch(imageUri)
    }

    private fun launchGallery() {
        val request = PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
        pickImageLauncher.launch(request)
    }

    private fun readArguments() {
        // The !! throws a NullPointerException if the arguments are missing or hold no Item under
        // this key.
        prizeDetailsElement = arguments?.let {
            BundleUtils.getParcelableCompat(
                bundle = it,
                key = "bundle_key_object",
                clazz = Item::class.java
            )
        }!!
    }
}

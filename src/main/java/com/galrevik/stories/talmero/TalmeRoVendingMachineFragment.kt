/*
 * Runs the vending-machine screen and branches on the cooler type held by the activity-scoped view
 * model. For the Fenlarex type it initializes the SuelPay SDK and waits for a signal from the
 * fragment's own view model. It then makes sure Bluetooth is on, asking the user if needed, and
 * scans for a device whose name matches the expected machine; if none matches within 30 seconds, a
 * dialog is shown. For the TeleVend type it initializes the connection service and starts the flow
 * at once, with no permissions requested. Product results update the text and then show a toast or
 * a result dialog, and teardown undoes the scan state for every type except TeleVend.
 */
package com.galrevik.stories.talmero

import app.analytics.ScreenName as AnalyticsScreen
import app.analytics.TrackingDispatcher as AnalyticsTracker
import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.galrevik.stories.Logger2
import com.galrevik.stories.R
import com.galrevik.stories.SharedPrefs
import com.galrevik.stories.dialog.DialogFactory
import com.galrevik.stories.widget.BottleLottieAnimation
import com.talmero.connectsdk.connection.ARConnectService
import com.fenlarex.suelpay.sdk.BuildType
import com.fenlarex.suelpay.sdk.SWBluetoothCommListener
import com.fenlarex.suelpay.sdk.SuelPayManager
import com.talmero.connectsdk.config.BuildType as Environment
import kotlinx.coroutines.launch
import app.api.model.BundleUtils
import app.api.model.getFlavor
import vending.BaseVendingFragment
import vending.BaseVendingViewModel
import permission.PermissionRequest
import java.util.ArrayList

/**
 * Implementing SWBluetoothCommListener lets SuelPay call onVendingMachineFound on this instance
 * once startScan(this) has run.
 */
class TalmeRoVendingMachineFragment : BaseVendingFragment(), SWBluetoothCommListener {
    private lateinit var relativeLayout: RelativeLayout
    private lateinit var loadingTextView: TextView
    private lateinit var bottleAnimation: BottleLottieAnimation

    /**
     * The handler and runnable are set only in setupFenlarexScanner, so they exist only on the
     * Fenlarex path. The same runnable instance is posted and later removed, which is what lets a
     * found machine cancel the timeout.
     */
    private lateinit var fenlarexMachineScanHandler: Handler
    private lateinit var fenlarexMachineNotFoundRunnable: Runnable


    /**
     * sharedViewModel is scoped to this fragment and exposed through getViewModel.
     * machineViewModel is scoped to the activity, so the cooler type, machine name and results are
     * shared with the activity's other fragments.
     */
    private val sharedViewModel: BaseVendingViewModel by viewModels()
    private val machineViewModel: TalmeRoViewModel by activityViewModels()
    /**
     * The launcher is registered while the fragment is being constructed, because the Activity
     * Result API requires registration before the fragment is created. Its callback goes to
     * onBluetoothResult.
     */
    private var enableBluetoothLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onBluetoothResult(it) }

    private fun launchBluetoothEnableRequest() {
        enableBluetoothLauncher.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
    }

    /**
     * The handler and runnable must be assigned before observeBluetoothState runs, because its
     * observer can call startScanning, which posts the runnable.
     */
    private fun setupFenlarexScanner() {
        fenlarexMachineScanHandler = Handler(Looper.getMainLooper())
        fenlarexMachineNotFoundRunnable = Runnable { onMachineNotFound() }

        initializeSuelPay()
        observeBluetoothState()
    }

    /**
     * Posted on the main looper, this runs if no matching device arrives within the timeout. It
     * stops the SDK scan before showing the dialog.
     */
    private fun onMachineNotFound() {
        stopScanning()
        Logger2.e(LOGGER_TAG, "No vending machines found")
        DialogFactory.showNoMachinesFound(requireActivity())
    }

    private fun startTeleVendFlow() {
        bottleAnimation.stop(null)
        machineViewModel.startTeleVend()
    }

    /**
     * The "prod" flavor selects the production environment and app id; any other flavor selects
     * test. orEmpty means a non-null id is always passed to the service.
     */
    private fun initializeTeleVend() {
        val environment = when (getFlavor()) {
            "prod" -> Environment.PRODUCTION
            else   -> Environment.TEST
        }
        val appID = when (getFlavor()) {
            "prod" -> "TELEVEND_PROD_APP_ID"
            else   -> "TELEVEND_TEST_APP_ID"
        }
        ARConnectService.getInstance().initializeARServiceClient(
            requireContext().applicationContext, environment, SharedPrefs.getInstance().getHashedUuid().orEmpty(), appID, true
        )
    }

    /**
     * SuelPay receives the application context and a private preferences file as its user cache.
     * onDestroyView clears a file with the same name, so the two names must stay identical.
     */
    private fun initializeSuelPay() {

        val activity = requireActivity()
        val buildType = when (getFlavor()) {
            "prod" -> BuildType.PRODUCTION
            else   -> BuildType.TEST
        }
        val userCache = activity.getSharedPreferences("SUELPAY_USER_CACHE", Context.MODE_PRIVATE)
        SuelPayManager.getInstance().initialize(
            activity.applicationContext,
            userCache,
            "MTAwI2FwcC1jb2tlYW5kZ286WHFvWjUvPVh6fVNRJ35xNU5yPDhKKE06S30mNyZ1",
            buildType
        )
    }

    /**
     * On each emission the observer checks the adapter directly rather than using the emitted
     * value. If Bluetooth is enabled it starts scanning; otherwise it asks the system to enable
     * it.
     */
    private fun observeBluetoothState() {
        getViewModel().bluetoothEnabled.observe(viewLifecycleOwner) {
            if (BundleUtils.getBluetoothAdapter(requireContext()).isEnabled) {
                startScanning()
            } else launchBluetoothEnableRequest()
        }
    }

    /**
     * RESULT_OK means the user turned Bluetooth on. Any other result shows a prompt whose retry
     * asks again and whose other choice finishes the activity, so this repeats until the user
     * accepts or leaves.
     */
    private fun onBluetoothResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            startScanning()
        } else {

            DialogFactory.showEnableBluetoothPrompt(
                requireActivity(),
                { retryEnableBluetooth() },
                { exitActivity() }
            )

        }
    }

    private fun retryEnableBluetooth() {
        launchBluetoothEnableRequest()
    }

    private fun exitActivity() {
        requireActivity().finish()
    }

    private fun startScanning() {
        Logger2.e(LOGGER_TAG, "STARTED scanning for machines")
        // Report "not found" if no matching machine shows up within 30 seconds
        fenlarexMachineScanHandler.postDelayed(fenlarexMachineNotFoundRunnable, 30000)
        SuelPayManager.getInstance().startScan(this)
        bottleAnimation.stop(null)
    }

    /**
     * This does not remove the pending timeout. onVendingMachineFound and onDestroyView clear the
     * handler themselves, and onMachineNotFound is itself the timeout firing.
     */
    private fun stopScanning() {
        Logger2.e(LOGGER_TAG, "STOPPED scanning for machines")
        SuelPayManager.getInstance().stopScan()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Televend never runs setupFenlarexScanner, so the lateinit scan handler is unset on that
        // path and touching it here would throw.
        if (machineViewModel.getSuelType() == TalmeRoViewModel.CoolerType.TELEVEND) return
        stopScanning()
        fenlarexMachineScanHandler.removeCallbacksAndMessages(null)
        // Clears the same preferences file given to SuelPay in initializeSuelPay, so no cached
        // user data outlives the view.
        requireActivity().getSharedPreferences("SUELPAY_USER_CACHE", Context.MODE_PRIVATE).edit().clear().apply()
    }

    companion object {
        private const val LOGGER_TAG = "[Coke&GO]"
    }

    /**
     * Reading device.name needs BLUETOOTH_CONNECT on Android 12 and later, which getPermissions
     * requests. Only an exact name match is acted on; other devices are logged and ignored, and
     * the scan and its timeout keep running.
     */
    @SuppressLint("MissingPermission")
    override fun onVendingMachineFound(device: BluetoothDevice) {
        Logger2.e(LOGGER_TAG, "Vending machine found: ", device.name, " - ", device.address)
        if (device.name == machineViewModel.getMachineName()) {
            fenlarexMachineScanHandler.removeCallbacksAndMessages(null)
            stopScanning()
            loadingTextView.text = getString(R.string.connecting)
            // awaitVendingMachine runs in the view lifecycle's scope, so it is cancelled when the
            // view is destroyed. startTeleVend is called straight after it is launched, without
            // waiting for it to finish.
            viewLifecycleOwner.lifecycleScope.launch {
                machineViewModel.awaitVendingMachine()
            }
            machineViewModel.startTeleVend()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The views are bound before the observers below are registered, because those observers
        // write to these views.
        bottleAnimation = view.findViewById(R.id.bottleLottieAnimation)
        relativeLayout = view.findViewById(R.id.thanks_layout)
        loadingTextView = view.findViewById(R.id.loadingText)

        loadingTextView.text = getString(R.string.dispensing)

        requireActivity().findViewById<ImageButton>(R.id.cartButton).visibility = View.GONE

        // For TeleVend the product name is converted with toInt, so it must be a numeric string,
        // since toInt throws NumberFormatException otherwise.
        machineViewModel.getProductNames().observe(viewLifecycleOwner) { productName ->

            bottleAnimation.stopAnimation()
            loadingTextView.text = getString(R.string.enjoy)

            when (machineViewModel.getSuelType()) {
                TalmeRoViewModel.CoolerType.FENLAREX -> Toast.makeText(context, productName, Toast.LENGTH_LONG).show()
                TalmeRoViewModel.CoolerType.TELEVEND -> {
                    DialogFactory.showTeleVendResult(
                        requireActivity(),
                        productName.toInt()
                    ) {
                        findNavController().navigate(R.id.action_dispensing_to_returning)
                    }
                }
                else                             -> {}
            }

        }

        // Any emission navigates to the bluetooth destination, whatever the list holds.
        machineViewModel.getProducts().observe(viewLifecycleOwner) {
            findNavController().navigate(R.id.to_bluetooth)
        }

        // Cooler types other than these two set nothing up; only the screen tracking below runs
        // for them.
        when (machineViewModel.getSuelType()) {
            TalmeRoViewModel.CoolerType.FENLAREX -> setupFenlarexScanner()
            TalmeRoViewModel.CoolerType.TELEVEND -> {
                initializeTeleVend()
                startTeleVendFlow()

            }
            else                             -> {}
        }

        AnalyticsTracker.trackScreen(requireActivity(), AnalyticsScreen.COKE_N_GO_FETCHING_PRODUCT_LIST)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_vending_machine, container, false)
    }

    override fun getViewModel(): BaseVendingViewModel = sharedViewModel

    /**
     * TeleVend gets an empty list. Other types get fine location, plus connect and scan on API 31
     * (S) and above, or the legacy BLUETOOTH permission below it. For example, an API 30 device
     * gets two requests and an API 33 device gets three.
     */
    override fun getPermissions(): MutableList<PermissionRequest> {
        val list: MutableList<PermissionRequest> = ArrayList()
        if (machineViewModel.getSuelType() == TalmeRoViewModel.CoolerType.TELEVEND) return list
        list.add(PermissionRequest(Manifest.permission.ACCESS_FINE_LOCATION, R.string.location_permission_rationale, R.string.location))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            list.add(PermissionRequest(Manifest.permission.BLUETOOTH_CONNECT, R.string.bluetooth_permission_rationale, R.string.bluetooth_connect))
            list.add(PermissionRequest(Manifest.permission.BLUETOOTH_SCAN, R.string.bluetooth_permission_rationale, R.string.bluetooth_connect))
        }
        else {
            list.add(
                PermissionRequest(
                    Manifest.permission.BLUETOOTH,
                    R.string.bluetooth_permission_rationale,
                    R.string.bluetooth
                )
            )
        }

        return list
    }

}

package vending

import android.os.Bundle
import android.view.View
import permission.PermissionFragment
import permission.PermissionRequest

/**
 * A vending screen: asks for the permissions getPermissions lists and, once they are granted,
 * sets its view model's bluetoothEnabled, on which the screen checks the adapter and scans.
 */
abstract class BaseVendingFragment : PermissionFragment() {
    abstract override fun getViewModel(): BaseVendingViewModel

    abstract fun getPermissions(): MutableList<PermissionRequest>

    override fun getRequiredPermissions(): List<PermissionRequest> = getPermissions()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        getViewModel().permissionGranted.observe(viewLifecycleOwner) { granted ->
            if (granted) getViewModel().bluetoothEnabled.value = true
        }
        super.onViewCreated(view, savedInstanceState)
    }
}

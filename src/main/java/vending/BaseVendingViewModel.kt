package vending

import android.app.Application
import androidx.lifecycle.MutableLiveData
import permission.PermissionViewModel

/** State of a vending screen: its permissions, and bluetoothEnabled once they allow Bluetooth to be used. */
open class BaseVendingViewModel(application: Application) : PermissionViewModel(application) {
    val bluetoothEnabled = MutableLiveData<Boolean>()
}

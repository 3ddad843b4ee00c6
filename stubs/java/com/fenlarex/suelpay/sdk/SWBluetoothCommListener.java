package com.fenlarex.suelpay.sdk;

import android.bluetooth.BluetoothDevice;

/* Stand-in for the SuelPay (Fenlarex) Bluetooth vending SDK's scan listener (device SDK, not
 * served by any registry). */
public interface SWBluetoothCommListener {
    void onVendingMachineFound(BluetoothDevice device);
}

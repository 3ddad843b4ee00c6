package com.fenlarex.suelpay.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/* Stand-in for the SuelPay (Fenlarex) Bluetooth vending SDK's manager (device SDK, not served by
 * any registry). Only the members the app calls. No Bluetooth machine is reachable: a scan finds
 * nothing, a payment process does not start, and finishing a vend answers false. */
public final class SuelPayManager {
    private static SuelPayManager instance;

    private SWBluetoothCommListener scanListener;

    private SuelPayManager() {}

    public static synchronized SuelPayManager getInstance() {
        if (instance == null) instance = new SuelPayManager();
        return instance;
    }

    public void initialize(Context context, SharedPreferences userCache, String key, BuildType buildType) {}

    public void startScan(SWBluetoothCommListener listener) { scanListener = listener; }

    public void stopScan() { scanListener = null; }

    /** Starts the payment and vending process on the found machine; false when it cannot start. */
    public boolean startPaymentProcess(String transactionId, SWPaymentProcessListener listener) { return false; }

    public void finishVending(String transactionId, boolean success, String selection, String failedSelections,
                              int amount, int status, String counterData, String configData, String uploadResult,
                              String transactionLog, Function1<? super Boolean, Unit> callback) {
        callback.invoke(false);
    }
}

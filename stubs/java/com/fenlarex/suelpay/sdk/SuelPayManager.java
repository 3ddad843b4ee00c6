package com.fenlarex.suelpay.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/* Stand-in for the SuelPay (Fenlarex) Bluetooth vending SDK's manager (device SDK, not served by
 * any registry). Only the members the app calls. The machine in range is the one the run names
 * (system property suelpay.machine); with none, a payment process does not start. A started
 * process is a vend of the machine's slot 1: it asks the app to complete the payment, dispenses
 * when the app confirms it, and reports the end of the vend; finishing answers true only for the
 * transaction that vended. */
public final class SuelPayManager {
    private static SuelPayManager instance;

    private SWBluetoothCommListener scanListener;
    private String vendedTransaction;

    private SuelPayManager() {}

    public static synchronized SuelPayManager getInstance() {
        if (instance == null) instance = new SuelPayManager();
        return instance;
    }

    public void initialize(Context context, SharedPreferences userCache, String key, BuildType buildType) {}

    public void startScan(SWBluetoothCommListener listener) { scanListener = listener; }

    public void stopScan() { scanListener = null; }

    /** Starts the payment and vending process on the found machine; false when it cannot start. */
    public boolean startPaymentProcess(String transactionId, SWPaymentProcessListener listener) {
        String machine = System.getProperty("suelpay.machine");
        if (machine == null) return false;
        new Handler(Looper.getMainLooper()).post(() -> listener.onPaymentCompleteRequested("1", 0.0, machine, paid -> {
            if (paid) vendedTransaction = transactionId;
            listener.onPaymentFinalizeRequested(paid, 0, paid ? 0 : 1, "", "", paid ? "1" : "", paid ? "" : "1", "", "", done -> Unit.INSTANCE);
            return Unit.INSTANCE;
        }));
        return true;
    }

    public void finishVending(String transactionId, boolean success, String selection, String failedSelections,
                              int amount, int status, String counterData, String configData, String uploadResult,
                              String transactionLog, Function1<? super Boolean, Unit> callback) {
        callback.invoke(success && transactionId.equals(vendedTransaction));
    }
}

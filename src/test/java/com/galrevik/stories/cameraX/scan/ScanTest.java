/*
 * Drives the scan flows under Robolectric against a local server on port 8089, with a user signed
 * in before each test and logged out after. Most tests open ScanActivity the way MainActivity's
 * SCAN action does, then wait for the navigation host's resumed fragment. For camera scans, a fake
 * ML Kit Barcode is passed to that fragment's processors on a separate thread. Results are checked
 * through dialog fragment tags and the user's gem balance in the server wallet. The NoFramesCamera
 * shadow replaces camera binding, so the screens open without a device camera.
 */
package com.galrevik.stories.cameraX.scan;

import static com.galrevik.stories.club.ClubScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;
import app.api.model.SessionHelpers;
import app.res2.ViewIds;
import com.galrevik.stories.R;
import com.galrevik.stories.SignInTest;
import com.galrevik.stories.login.LogInActivity;
import com.galrevik.stories.main.MainActivity;
import com.galrevik.stories.receiptscan.ReceiptScanFragment;
import com.galrevik.stories.unlockqrcode.UnlockQRCodeFragment;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource;
import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.concurrent.FutureTask;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import standin.server.StandInServer;

/**
 * The scan screen, opened by the SCAN action. The camera and ML Kit's decoder need a device, so a
 * scanned code is handed to the processors the screen registers as ML Kit's Barcode, as its
 * analyzer does with the first barcode of a frame.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScanTest.NoFramesCamera.class)
public class ScanTest {
    /**
     * The same address both signs in and looks up the wallet on the server, so the gem checks read
     * this user's balance.
     */
    static final String EMAIL = "anna@example.test";
    /**
     * The receipt code the server accepts: the fiscal test expects it to credit 25 gems, while the
     * same code with i=4322 is rejected.
     */
    static final String RECEIPT = "t=20240605T1830&s=15.90&fn=9280440300012345&i=4321&fp=2718281828&n=1";
    private StandInServer server;
    /**
     * Kept because logOut hands this activity to the session's logout.
     */
    private LogInActivity login;

    @Before
    public void signIn() throws Exception {
        server = StandInServer.start(8089);
        login = SignInTest.logIn(server, EMAIL);
    }

    @After
    public void logOut() {
        // A system property outlives the test in the same JVM, so the activity-context switch set
        // by the web app test is cleared here before the next test starts.
        System.clearProperty("robolectric.createActivityContexts");
        SessionHelpers.session.logout(login);
        server.stop();
    }

    /** The device's camera (Robolectric has none): binding gives a camera that delivers no frames. */
    @Implements(ProcessCameraProvider.class)
    public static class NoFramesCamera {
        /**
         * Every method of the returned proxy answers null, so binding succeeds but the analyzer
         * never receives an image; scans are fed through scan() instead.
         */
        @Implementation
        protected Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
            return (Camera) Proxy.newProxyInstance(Camera.class.getClassLoader(), new Class<?>[]{Camera.class}, (p, m, a) -> null);
        }
    }


    /**
     * Looks up the nav host by id and takes its primary navigation fragment.
     */
    static Fragment shown(FragmentActivity activity, int host) {
        Fragment nav = activity.getSupportFragmentManager().findFragmentById(host);
        Fragment shown = nav == null ? null : nav.getChildFragmentManager().getPrimaryNavigationFragment();
        // A fragment that is not yet resumed counts as not shown, so callers polling through until
        // keep waiting until it is ready.
        return shown != null && shown.isResumed() ? shown : null;
    }

    /** The SCAN action from the main screen starts ScanActivity; opens it with that intent. */
    static ScanActivity openScan() throws Exception {
        // setup() takes MainActivity through create, start and resume, letting it act on the
        // "scan" action.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent("scan")).setup().get();
        ShadowActivity shadow = shadowOf(main);
        // Started intents are read one at a time; those without a component or for another
        // activity are consumed and skipped until the ScanActivity one appears.
        Intent started = until(() -> {
            Intent next = shadow.getNextStartedActivity();
            return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(ScanActivity.class.getName()) ? next : null;
        });
        // The exact started intent is reused, so its action and extras reach ScanActivity as on a
        // device.
        return Robolectric.buildActivity(ScanActivity.class, started).setup().get();
    }

    /** A code as ML Kit hands it over. */
    static Barcode barcode(int format, String raw) {
        // The proxy answers getFormat with the given format, any String method ending in "Value"
        // with raw, other int methods with 0 and the rest with null. For example,
        // barcode(FORMAT_QR_CODE, RECEIPT) reports a QR code whose values are RECEIPT.
        return new Barcode((BarcodeSource) Proxy.newProxyInstance(ScanTest.class.getClassLoader(), new Class<?>[]{BarcodeSource.class},
                (proxy, method, args) -> method.getName().equals("getFormat") ? (Object) format
                        : method.getName().endsWith("Value") && method.getReturnType() == String.class ? raw
                        : method.getReturnType() == int.class ? (Object) 0 : null));
    }

    /** The processors a scan fragment registers when its analyzer is prepared (registered and prepared once, as there). */
    static HashSet<ResultProcessor> processors(AbstractBarcodeScanFragment fragment) {
        // A fresh set per call, so processors from an earlier fragment never mix in.
        HashSet<ResultProcessor> processors = new HashSet<>();
        fragment.registerProcessors(processors);
        processors.forEach(ResultProcessor::prepare);
        return processors;
    }

    /** Hands the code to the processors on a scanning thread; the first that matches handles it. */
    static FutureTask<Boolean> scan(HashSet<ResultProcessor> processors, Barcode code) {
        // anyMatch stops at the first processor whose matches returns true, in the HashSet's
        // iteration order. The task's result is false only if none matched.
        FutureTask<Boolean> task = new FutureTask<>(() -> processors.stream().anyMatch(p -> p.matches(code)));
        // Matching runs off the test thread, which stays free to wait for the dialog while the
        // processor works.
        new Thread(task, "analyzer").start();
        return task;
    }

    @Test
    public void scannedFiscalReceiptRegistersAndShowsItsDialog() throws Exception {
        // Granting the camera first keeps the screen from stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ScanActivity scan = openScan();
        ViewGroup modes = scan.findViewById(ViewIds.modeLayout);
        // Each child of the mode bar is cast to Button, and only the one labelled "Receipt" is
        // clicked.
        for (int i = 0; i < modes.getChildCount(); i++) {
            if ("Receipt".contentEquals(((Button) modes.getChildAt(i)).getText())) modes.getChildAt(i).performClick();
        }
        ScanQRReceiptFragment fragment = (ScanQRReceiptFragment) until(() -> shown(scan, ViewIds.navHostContainer) instanceof ScanQRReceiptFragment ? shown(scan, ViewIds.navHostContainer) : null);
        // The balance before the scan, so the checks compare increments rather than absolute
        // amounts.
        long gems = server.wallet(EMAIL).get("gems");
        HashSet<ResultProcessor> processors = processors(fragment);
        FutureTask<Boolean> handled = scan(processors, barcode(Barcode.FORMAT_QR_CODE, RECEIPT));
        until(() -> scan.getSupportFragmentManager().findFragmentByTag("RECEIPT_SCANNED"));
        // get() blocks until the analyzer thread ends; true means a processor took the code.
        assertTrue(handled.get());
        assertEquals(gems + 25, (long) server.wallet(EMAIL).get("gems"));

        // a fiscal code the server does not know is rejected (404): its error dialog, nothing credited
        handled = scan(processors, barcode(Barcode.FORMAT_QR_CODE, RECEIPT.replace("i=4321", "i=4322")));
        until(() -> scan.getSupportFragmentManager().findFragmentByTag("RECEIPT_SCANNED_ERROR"));
        assertTrue(handled.get());
        // Still gems + 25: the rejected code credited nothing on top of the first receipt.
        assertEquals(gems + 25, (long) server.wallet(EMAIL).get("gems"));
    }

    @Test
    public void scannedPincodeLinkOpensThePinFlow() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ScanActivity scan = openScan();
        ScanQRFragment fragment = (ScanQRFragment) until(() -> shown(scan, ViewIds.navHostContainer) instanceof ScanQRFragment ? shown(scan, ViewIds.navHostContainer) : null);
        long gems = server.wallet(EMAIL).get("gems");
        assertTrue(scan(processors(fragment), barcode(Barcode.FORMAT_QR_CODE, "https://mobile.example/pincode?pincode=QRST7890")).get());
        until(() -> scan.getSupportFragmentManager().findFragmentByTag("ENTER_BURN_PIN"));
        // The 3-gem credit is polled rather than asserted, because it lands after the PIN dialog
        // is already shown.
        until(() -> server.wallet(EMAIL).get("gems") == gems + 3 ? true : null);
    }

    @Test
    public void receiptWebAppRegistersThroughItsBridge() throws Exception {
        // logOut clears this property again.
        System.setProperty("robolectric.createActivityContexts", "true"); // as on a device: the web view reads the activity's display
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> shown(main, R.id.nav_host_fragment));
        NavHostFragment.findNavController(shown(main, R.id.nav_host_fragment)).navigate(R.id.receipt_scan_fragment);
        WebView web = until(() -> shown(main, R.id.nav_host_fragment) instanceof ReceiptScanFragment ? shown(main, R.id.nav_host_fragment).getView().findViewById(ViewIds.webView) : null);
        // The locale value is cut off by the regex, so the check holds in any locale; for example
        // "…/receipts?locale=en" becomes "…/receipts?locale=".
        assertEquals("http://127.0.0.1/receipts?locale=", until(() -> web.getUrl()).replaceAll("locale=.*", "locale="));
        long gems = server.wallet(EMAIL).get("gems");
        // The object the page reaches as "Android"; its method is called by reflection because the
        // test does not name its class.
        Object bridge = shadowOf(web).getJavascriptInterface("Android");
        bridge.getClass().getMethod("registerReceipt", String.class).invoke(bridge, "RCPT-0001"); // as the page's script calls it
        // Waits for the app's javascript: call back into the page, which carries the registration
        // answer.
        String answer = until(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript: window.registerReceiptResponse(") ? shadowOf(web).getLastLoadedUrl() : null);
        assertTrue(answer, answer.contains("Receipt registered"));
        assertEquals(gems + 20, (long) server.wallet(EMAIL).get("gems"));
    }

    @Test
    public void cameraPermissionDeniedShowsItsDialog() throws Exception {
        // No permission is granted here, so the screen must request CAMERA itself.
        ScanActivity scan = openScan();
        ShadowActivity.PermissionsRequest request = until(() -> shadowOf(scan).getLastRequestedPermission());
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // Calling the result callback directly with PERMISSION_DENIED stands for the user refusing
        // in the system prompt.
        scan.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        until(() -> scan.getSupportFragmentManager().findFragmentByTag("PERMISSIONS_DENIED"));
    }

    @Test
    public void alreadyClaimedUnlockCodeShowsItsDialog() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bundle link = new Bundle();
        link.putString("BUNDLE_KEY_ONELINK_URL", "https://qr.example.test/summer");
        until(() -> shown(main, R.id.nav_host_fragment));
        NavHostFragment.findNavController(shown(main, R.id.nav_host_fragment)).navigate(R.id.unlock_qr_code_fragment, link);
        View first = until(() -> shown(main, R.id.nav_host_fragment) instanceof UnlockQRCodeFragment ? shown(main, R.id.nav_host_fragment).getView() : null);
        // The first open of the link must finish claiming it, showing the success view, before the
        // same link is opened again.
        until(() -> first.findViewById(ViewIds.success_container).getVisibility() == View.VISIBLE ? true : null);
        NavHostFragment.findNavController(shown(main, R.id.nav_host_fragment)).navigate(R.id.unlock_qr_code_fragment, link);
        // The second claim of the same link ends in the already-claimed dialog, found by its tag
        // on the activity's fragment manager.
        until(() -> main.getSupportFragmentManager().findFragmentByTag("UNLOCK_QR_CODE_ALREADY_CLAIMED"));
    }
}

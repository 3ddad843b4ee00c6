/*
 * Scanning screen that registers three barcode processors. Links matching the configured template
 * are resolved through the deep-link manager and launched as actions, pincode links launch a code
 * action, and links with a listed prefix open a web action. Each processor ignores codes that are
 * not QR and returns true only when it used the code. The template processor blocks its thread on
 * a latch until the lookup succeeds or fails, getting the result back through a one-element array.
 * Link-service codes that miss the template open a different-market dialog, and while it shows,
 * that processor declines every code.
 */
package com.galrevik.stories.cameraX.scan;

import android.util.Log;

import app.analytics.TrackingDispatcher;
import app.api.model.SetUtils;
import app.config.ConfigurationManager;

import com.galrevik.stories.ActionPayload;
import com.galrevik.stories.CokeApplication;
import com.galrevik.stories.DeepLinkManager;
import com.galrevik.stories.Logger2;
import com.galrevik.stories.analytics.model.ScanQrCodeData;
import com.galrevik.stories.dialog.DialogFactory;
import com.galrevik.stories.main.ActionHandler;

import com.google.mlkit.vision.barcode.common.Barcode;

import actions.ActionData;
import actions.ActionType;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class ScanQRFragment extends AbstractBarcodeScanFragment {

    /**
     * Prefixes for the third processor; matching uses startsWith, so any path below a prefix
     * qualifies.
     */
    private final List<String> allowedUrls = Arrays.asList(
            "https://brand-one.example/",
            "https://brand-two.example/",
            "https://brand-three.example/",
            "https://brand-four.example/",
            "https://brand-five.example/",
            "https://brand-six.example/",
            "https://brand-seven.example/",
            "https://brand-eight.example/",
            "https://brand-nine.example/",
            "https://brand-ten.example/",
            "https://brand-eleven.example/",
            "https://brand-twelve.example/",
            "https://mobile.example/navigate/");

    @Override
    protected void registerProcessors(HashSet<ResultProcessor> processors) {
        SetUtils.addAllOrMoveToEnd(processors, Arrays.asList(
                new ResultProcessor() {

                    private String template;

                    @Override
                    protected String getName() {
                        return "AppsflyerLink QR code processor";
                    }

                    @Override
                    public void prepare() {
                        super.prepare();
                        // Read from configuration at each prepare, so a changed template takes
                        // effect from the next preparation.
                        template = getPendingLink();
                        Logger2.e(logTag, "qrTemplate : " + template);
                    }

                    @Override
                    public boolean matches(Object result) {
                        return matchBarcode((Barcode) result);
                    }

                    public boolean matchBarcode(Barcode barcode) {
                        // 256 is the QR code format
                        if (barcode.getFormat() != 256) {
                            return false;
                        }
                        final DialogFactory dialogFactory = DialogFactory.INSTANCE;
                        // While the different-market dialog is showing, every QR code is declined
                        // here, so a second dialog is not opened over it.
                        if (dialogFactory.isDialogShowing(requireActivity(), "DIFFERENT_MARKET")) {
                            return false;
                        }
                        // The one-element array lets the callbacks, which may run on another
                        // thread, set the value this method returns after the latch opens.
                        final boolean[] isHandled = {false};
                        final CountDownLatch latch = new CountDownLatch(1);
                        final String rawValue = barcode.getRawValue() != null ? barcode.getRawValue() : "";
                        // With template T, a code "T?x=1" goes to the lookup, a code without that
                        // prefix that contains onelink.me/ is treated as another market's, and any
                        // other code is declined.
                        if (rawValue.startsWith(template)) {
                            DeepLinkManager.getInstance().loadArgumentsFromOnelink(rawValue, new DeepLinkManager.ArgumentsCallback() {

                                // Sends analytics for every payload. SCAN actions are then marked
                                // unhandled so scanning continues, and any other action is tracked
                                // and launched with its bundle. The latch is released last, after
                                // isHandled is set.
                                private void handlePayload(final String qrCode, final boolean[] isHandled, final CountDownLatch latch, final ActionPayload actionPayload) {
                                    final String action = actionPayload.getAction();
                                    final String sourceId = actionPayload.getBundle().getString("BUNDLE_KEY_ID");
                                    TrackingDispatcher.INSTANCE.onAnalyticsEvent(requireContext(), new ScanQrCodeData(
                                            sourceId, action, qrCode));

                                    Logger2.e(logTag, "Extracted actionBundle : ", Logger2.LogTag.BARCODE.hide + actionPayload.getAction());
                                    Logger2.e(logTag, "Released " + Thread.currentThread().getName() + " from await");
                                    // SCAN actions received from AppsFlyer are ignored
                                    if (ActionType.SCAN.action.equals(action)) {
                                        Logger2.e(logTag, "Action SCAN is ignored");
                                        isHandled[0] = false;
                                    } else {
                                        isHandled[0] = true;
                                        final String onelinkUrl = actionPayload.getBundle().getString("BUNDLE_KEY_ONELINK_URL");
                                        DeepLinkManager.getInstance().trackQrScan(onelinkUrl);
                                        ActionHandler.launchActionWithBundle(requireActivity(), action, null, sourceId, actionPayload.getBundle());
                                    }
                                    latch.countDown();
                                }

                                @Override
                                public void onSuccess() {
                                    // The latch is released only when this consumer actually
                                    // receives a payload and handlePayload runs.
                                    DeepLinkManager.getInstance().consumeArguments(actionPayload -> {
                                        handlePayload(rawValue, isHandled, latch, actionPayload);
                                    });
                                }

                                @Override
                                public void onFailure() {
                                    // On failure, true is posted to the application's session
                                    // tracker and the code is reported as unhandled.
                                    CokeApplication.sessionTracker.postValue(Boolean.TRUE);
                                    isHandled[0] = false;
                                    latch.countDown();
                                    Logger2.e(logTag, "Release " + Thread.currentThread().getName() + " from await");
                                }
                            });

                            try {
                                Logger2.e(logTag, "Await " + Thread.currentThread().getName() + " for Appsflyer query");
                                // Waits until handlePayload or onFailure counts down.
                                latch.await();
                            } catch (InterruptedException e) {
                                Log.e(logTag, "InterruptedException: ", e);
                            }
                        } else if (isOneLink(rawValue)) {
                            // Shows the dialog and returns false, because isHandled keeps its
                            // initial value.
                            dialogFactory.showDifferentMarketDialog(requireActivity());
                            latch.countDown();

                            //different market control
                        } else {
                            isHandled[0] = false;
                        }

                        return isHandled[0];
                    }
                },
                new ResultProcessor() {
                    @Override
                    protected String getName() {
                        return "Burn pincode QR processor";
                    }

                    @Override
                    public boolean matches(Object result) {
                        return matchBarcode((Barcode) result);
                    }

                    public boolean matchBarcode(Barcode barcode) {
                        if (barcode.getFormat() != 256) {
                            return false;
                        }
                        String rawValue = barcode.getRawValue();
                        if (rawValue != null && rawValue.startsWith("https://mobile.example/pincode") && rawValue.contains("pincode")) {
                            final String pincode = rawValue.substring(rawValue.indexOf("=") + 1);
                            ActionHandler.launchFromModelWithBundle(requireActivity(), new ActionData(
                                    ActionType.CODE.action, null, pincode), null);
                            return true;
                        } else {
                            return false;
                        }
                    }
                },
                new ResultProcessor() {
                    @Override
                    protected String getName() {
                        return "Appsflyer Custom URL service";
                    }

                    @Override
                    public boolean matches(Object result) {
                        return matchBarcode((Barcode) result);
                    }

                    public boolean matchBarcode(Barcode barcode) {
                        if (barcode.getFormat() != 256) {
                            return false;
                        }
                        String rawValue = barcode.getRawValue();
                        // The raw value itself is opened as a web action when it starts with any
                        // allowed prefix.
                        if (rawValue != null && allowedUrls.stream().anyMatch(rawValue::startsWith)) {
                            ActionHandler.launchFromModelWithBundle(requireActivity(), new ActionData(
                                    ActionType.WEB.action, rawValue, null), null);
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
        ));
    }

    private String getPendingLink() {
        return ConfigurationManager.INSTANCE.getQrTemplate().getValue();
    }

    private boolean isOneLink(String rawValue) {
        // Consulted only after the template check fails, to spot link-service codes that belong to
        // another market.
        return rawValue.contains("onelink.me/");
    }
}

/*
 * Tests the smart-cooler purchase flow in TalmeRoActivity against the local StandInServer and its
 * payment backend. Each test starts the activity from the intent that ActionHandler gives for the
 * coke_and_go action. The test then accepts the terms of service and drives the cooler view model
 * or the payment screens directly, instead of scanning. The Televend test also runs an embedded
 * Moquette MQTT broker, which teardown stops. Every wait goes through ClubScreens.until. The
 * helpers here return null until the screen or dialog they look for is ready, and callers use the
 * value that until hands back.
 */
package com.galrevik.stories.talmero;

import static com.galrevik.stories.club.ClubScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import app.api.model.SessionHelpers;
import app.res2.ViewIds;
import com.galrevik.stories.R;
import com.galrevik.stories.SignInTest;
import com.galrevik.stories.api.Card;
import com.galrevik.stories.api.Product;
import com.galrevik.stories.api.PaymentDetails.PaymentType;
import com.galrevik.stories.login.LogInActivity;
import com.galrevik.stories.main.ActionHandler;
import com.galrevik.stories.passcode.PasscodeActivity;
import com.talmero.connectsdk.config.BuildType;
import com.talmero.connectsdk.connection.ARConnectService;
import com.talmero.connectsdk.data.model.ConfigurationModelManager;
import io.moquette.broker.Server;
import java.util.Properties;
import products.CouponSelectionListener;
import products.CouponSelectionOverlay;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import standin.server.StandInServer;

/** The smart-cooler purchase (TalmeRoActivity, opened by the coke_and_go action) against the stand-in's payment backend. */
@RunWith(RobolectricTestRunner.class)
public class TalmeroTest {
    private StandInServer server;
    private LogInActivity login;
    private Server broker;
    private ActivityController<TalmeRoActivity> controller;
    private TalmeRoActivity activity;

    @Before
    public void start() throws Exception {
        server = StandInServer.start(8089);
        login = SignInTest.logIn(server, "anna@example.test");
    }

    @After
    public void stop() {
        // The suelpay.machine property is a JVM-wide system property, so it is cleared after each
        // test to keep it from reaching the next one.
        System.clearProperty("suelpay.machine");
        SessionHelpers.session.logout(login);
        server.stop();
        // The broker is started only by the Televend test, so the null check covers all the other
        // tests.
        if (broker != null) broker.stopServer();
    }

    /** Opens the cooler purchase as the coke_and_go action does, accepts the terms, and waits for the landing screen. */
    private void open() throws Exception {
        start(false);
        // The terms screen is shown first, and only its accept button leads to the landing screen.
        until(() -> shown(TalmeRoTermsOfServiceFragment.class)).requireView().findViewById(R.id.tos_accept_button).performClick();
        until(() -> shown(TalmeRoLandingFragment.class));
    }

    private void start(boolean passcodeRequired) {
        // Launching through ActionHandler with the login activity only records the intent, so the
        // activity is then built from that recorded intent with the same extras.
        ActionHandler.launchActionWithBundle(login, "coke_and_go", null, null, TalmeRoActivity.Companion.createArguments(passcodeRequired));
        Intent intent = shadowOf(login).getNextStartedActivity();
        controller = Robolectric.buildActivity(TalmeRoActivity.class, intent).setup();
        activity = controller.get();
    }

    private FragmentManager screens() {
        // Screens live in the nav host's child manager, while the activity's own manager holds the
        // nav host itself.
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager();
    }

    private <T extends Fragment> T shown(Class<T> type) {
        Fragment f = screens().getPrimaryNavigationFragment();
        // Returning null while the fragment's view is missing keeps until waiting through a
        // destination that is still being created.
        return type.isInstance(f) && f.getView() != null ? type.cast(f) : null;
    }

    /** The scanned cooler, as the scan screen sets it, and its products, as the vending screen loads them. */
    private TalmeRoViewModel cooler(String qr, TalmeRoViewModel.CoolerType type) throws Exception {
        TalmeRoViewModel viewModel = activity.getViewModel();
        viewModel.setQrCode(qr);
        viewModel.setSerialNumber(qr);
        viewModel.setCoolerType(type);
        // These setters copy what the scan screen would set. Starting the vend then loads the
        // cooler's products, and until waits until the list holds a value.
        viewModel.startTeleVend();
        until(() -> viewModel.products().getValue());
        return viewModel;
    }

    /** Pays with the user's first stored card through the payment confirmation the card list shows. */
    private void payByCard() throws Exception {
        TalmeRoPaymentConfirmationOverlay overlay = new TalmeRoPaymentConfirmationOverlay(
                new Card("saferpay", "card-1", "VISA", true, "4242"));
        overlay.show(screens(), "TalmeRoPaymentConfirmationOverlay");
        // The overlay builds its dialog asynchronously after show, so the test waits for it before
        // clicking.
        until(() -> overlay.getDialog());
        ((android.app.AlertDialog) overlay.requireDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * The lookup goes to the activity's own fragment manager, not the nav host's. It returns the
     * dialog's decor view so that findViewById can reach the dialog buttons.
     */
    private View dialog(String tag) throws Exception {
        return until(() -> {
            DialogFragment d = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
            return d != null && d.getDialog() != null ? d.requireDialog().getWindow().getDecorView() : null;
        });
    }

    @Test
    public void unpaidAnswerStopsThePurchase() throws Exception {
        open();
        System.setProperty("suelpay.machine", "QR-FEN-1");
        cooler("QR-FEN-1", TalmeRoViewModel.CoolerType.FENLAREX);
        payByCard();
        String failed = activity.getString(R.string.payment_auth_message_failed);
        // The toast check uses ?: null so the boolean fits until's wait-for-a-value form.
        until(() -> failed.equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        until(() -> shown(TalmeRoLandingFragment.class));
        // A payment that is not accepted leaves the user's purchase list empty.
        assertEquals(0, server.user("anna@example.test").getAsJsonObject("talmero").getAsJsonArray("purchases").size());
    }

    @Test
    public void paidCardPurchaseThroughSuelPayReachesTheSummary() throws Exception {
        // Payments are accepted before the flow starts, so this authorisation succeeds.
        server.acceptPayments(true);
        open();
        System.setProperty("suelpay.machine", "QR-FEN-1");
        cooler("QR-FEN-1", TalmeRoViewModel.CoolerType.FENLAREX);
        payByCard();
        TalmeRoPurchaseSummaryFragment summary = until(() -> shown(TalmeRoPurchaseSummaryFragment.class));
        assertEquals("Cola 0.5 l bottle", summary.requireView().<android.widget.TextView>findViewById(R.id.amount_and_product_type).getText().toString()
                .replace(activity.getString(R.string.coke_and_go_summary_title, ""), ""));
        assertEquals(1, server.user("anna@example.test").getAsJsonObject("talmero").getAsJsonArray("purchases").size());
    }

    @Test
    public void televendVendCompletesOnTheMachinesMessageAndTimesOutWithoutOne() throws Exception {
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", "1883");
        config.setProperty("allow_anonymous", "true");
        config.setProperty("persistence_enabled", "false");
        broker = new Server();
        broker.startServer(config);
        server.acceptPayments(true);
        open();
        // the vending screen's set-up of the Televend client: its configuration from the stand-in
        ARConnectService.getInstance().initializeARServiceClient(activity.getApplicationContext(), BuildType.TEST, "anna", "TELEVEND_TEST_APP_ID", true);
        // The vend can start only after the Televend configuration has been fetched.
        until(() -> ConfigurationModelManager.getConfiguration());
        cooler("QR-TV-1", TalmeRoViewModel.CoolerType.TELEVEND);
        payByCard();
        until(() -> shown(TalmeRoPurchaseSummaryFragment.class));

        // a machine that sends nothing: the vend-status timeout's dialog, then back
        cooler("QR-TV-2", TalmeRoViewModel.CoolerType.TELEVEND);
        payByCard();
        dialog("VENDING_TIMEOUT").findViewById(ViewIds.dialogSingleButton).performClick();
        // After the timeout dialog is closed, the flow still reaches the summary screen.
        until(() -> shown(TalmeRoPurchaseSummaryFragment.class));
    }

    @Test
    public void deletingACardRemovesItFromTheList() throws Exception {
        open();
        shown(TalmeRoLandingFragment.class).requireView().findViewById(R.id.paymentIcon).performClick();
        RecyclerView cards = until(() -> shown(TalmeRoPaymentDetailsFragment.class)).requireView().findViewById(R.id.cards_recycler_view);
        // Reading getChildCount counts the rows actually laid out, and the wait expects the user's
        // two stored cards.
        until(() -> cards.getChildCount() == 2 ? cards : null);
        cards.getChildAt(0).findViewById(R.id.delete_card_button).performClick();
        dialog("DELETE_CARD").findViewById(ViewIds.dialogPositiveButton).performClick();
        until(() -> cards.getVisibility() == View.VISIBLE && cards.getChildCount() == 1 ? cards : null);
        // card-2 is still on the server, so the card deleted from the top row was the other one.
        assertTrue(server.user("anna@example.test").getAsJsonObject("talmero").getAsJsonArray("cards").toString().contains("card-2"));
    }

    @Test
    public void requiredPasscodeComesBeforeTheCoolerScreens() throws Exception {
        start(true);
        // With passcodeRequired, the activity first starts PasscodeActivity for a result.
        ShadowActivity.IntentForResult passcode = until(() -> shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(PasscodeActivity.class.getName(), passcode.intent.getComponent().getClassName());
        // The terms screen has not been shown yet, so the cooler screens are held back until the
        // passcode result arrives.
        assertNull(shown(TalmeRoTermsOfServiceFragment.class));
        activity.getActivityResultRegistry().dispatchResult(passcode.requestCode, Activity.RESULT_OK, new Intent());
        until(() -> shown(TalmeRoTermsOfServiceFragment.class));
    }

    @Test
    public void aFailedAddCardLeavesTheCardListToLoadAgain() throws Exception {
        open();
        shown(TalmeRoLandingFragment.class).requireView().findViewById(R.id.paymentIcon).performClick();
        TalmeRoPaymentDetailsFragment details = until(() -> shown(TalmeRoPaymentDetailsFragment.class));
        RecyclerView cards = details.requireView().findViewById(R.id.cards_recycler_view);
        until(() -> cards.getChildCount() == 2 ? cards : null);
        server.stop(); // the add-card request fails
        details.requireView().findViewById(R.id.add_card_button).performClick();
        // The add-card button shows again after the failed request, so the screen is back in a
        // state where it can be used.
        until(() -> details.requireView().findViewById(R.id.add_card_button).getVisibility() == View.VISIBLE ? true : null);
        // away and back: the same screen builds its view again
        NavHostFragment.findNavController(details).navigate(R.id.talmeRoCardFragment);
        until(() -> shown(TalmeRoLandingFragment.class));
        NavHostFragment.findNavController(details).popBackStack();
        // The equality shows that popping back gives the same fragment instance with a rebuilt
        // view, not a new screen.
        assertEquals(details, until(() -> shown(TalmeRoPaymentDetailsFragment.class)));
    }

    @Test
    public void productAndCardDialogsOutliveARecreatedScreenAndTheCouponOfferCloses() throws Exception {
        open();
        // The first loaded product feeds both the product overlay and the coupon overlay.
        Product product = cooler("QR-FEN-1", TalmeRoViewModel.CoolerType.FENLAREX).products().getValue().get(0);
        Card card = new Card("saferpay", "card-1", "VISA", true, "4242");
        new ProductOverlayFragment(product).show(screens(), "TalmeRoProductOverlay");
        new TalmeRoPaymentConfirmationOverlay(card).show(screens(), "TalmeRoPaymentConfirmationOverlay");
        new CouponSelectionOverlay(product, new CouponSelectionListener() {
            @Override public void onCouponSkipped() {}
            @Override public void onCouponSelected() {}
        }).show(screens(), "TalmeRoCouponSelectionOverlay");
        // The coupon overlay must be committed before the test recreates the activity.
        until(() -> screens().findFragmentByTag("TalmeRoCouponSelectionOverlay") != null ? true : null);
        controller.recreate();
        // recreate replaces the activity, so the field is updated; screens() and dialogOf then
        // read the new instance.
        activity = controller.get();
        assertEquals(product.getProductName(), shadowOf((android.app.AlertDialog) until(() -> dialogOf("TalmeRoProductOverlay"))).getTitle().toString());
        assertEquals(card.getCreditCardName(), shadowOf((android.app.AlertDialog) until(() -> dialogOf("TalmeRoPaymentConfirmationOverlay"))).getTitle().toString());
        // After recreation the product and card dialogs come back with their titles, while the
        // coupon overlay goes away.
        until(() -> screens().findFragmentByTag("TalmeRoCouponSelectionOverlay") == null ? true : null);
    }

    private android.app.Dialog dialogOf(String tag) {
        // The tag is looked up in the nav host's child manager, where these overlays were shown.
        // The method returns null both when the fragment is absent and when its dialog is not
        // created yet.
        DialogFragment d = (DialogFragment) screens().findFragmentByTag(tag);
        return d == null ? null : d.getDialog();
    }
}

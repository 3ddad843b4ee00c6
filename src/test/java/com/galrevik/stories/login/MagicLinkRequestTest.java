/*
 * Calls LoginViewModel directly, with no screen, against a local server on port 8089. request sets
 * the e-mail and asks for a magic link, then blocks by idling the main looper until the returned
 * LiveData moves past STARTED. The tests check the account status for a known and an unknown
 * e-mail, and the rate-limit error after repeated requests. A full registration is also run, and
 * its fields are read back from the server's user record.
 */
package com.galrevik.stories.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import com.galrevik.stories.model.BirthDate;
import com.galrevik.stories.model.Country;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.server.StandInServer;
import state.CallResult;

/** The log-in step's request for a magic link, as the login screen runs it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MagicLinkRequestTest {
    private StandInServer server;
    private LoginViewModel viewModel;

    @Before
    public void start() {
        server = StandInServer.start(8089);
        // A new view model for each test, built on the Robolectric application instead of an
        // activity.
        viewModel = new LoginViewModel(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Generic over the LiveData type but casts each value to CallResult, so it only suits LiveData
     * of CallResult. Values still STARTED are ignored. It polls up to 600 rounds of 25 ms, about
     * 15 s, and fails if no later value came.
     */
    private static <T> T await(LiveData<T> live) throws InterruptedException {
        AtomicReference<T> done = new AtomicReference<>();
        live.observeForever(r -> { if (((CallResult<?>) r).getStatus() != CallResult.ResourceStatus.STARTED) done.set(r); });
        for (int i = 0; i < 600 && done.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertNotNull("no answer", done.get());
        return done.get();
    }

    /**
     * Same wait as await, but typed to the magic-link result so callers need no casts.
     */
    private CallResult<LoginViewModel.AccountStatus> request(String email) throws InterruptedException {
        viewModel.getEmail(); // the screen reads the holder before setting it, as setEmail expects
        viewModel.setEmail(email);
        LiveData<CallResult<LoginViewModel.AccountStatus>> live = viewModel.requestMagicLink();
        AtomicReference<CallResult<LoginViewModel.AccountStatus>> done = new AtomicReference<>();
        live.observeForever(r -> { if (r.getStatus() != CallResult.ResourceStatus.STARTED) done.set(r); });
        for (int i = 0; i < 600 && done.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertNotNull("no answer", done.get());
        return done.get();
    }

    @Test
    public void knownUserGetsAMagicLink() throws Exception {
        CallResult<LoginViewModel.AccountStatus> result = request("anna@example.test");
        assertEquals(CallResult.ResourceStatus.SUCCESS, result.getStatus());
        assertEquals(LoginViewModel.AccountStatus.EXISTING_USER, result.getData());
        assertNotNull(server.lastMagicCode("anna@example.test"));
    }

    @Test
    public void unknownUserGoesOnToSignUp() throws Exception {
        CallResult<LoginViewModel.AccountStatus> result = request("nobody@example.test");
        assertEquals(CallResult.ResourceStatus.SUCCESS, result.getStatus());
        assertEquals(LoginViewModel.AccountStatus.NEW_USER, result.getData());
    }

    @Test
    public void tooManyRequestsAreReportedAsSuch() throws Exception {
        CallResult<LoginViewModel.AccountStatus> result = null;
        // Seven requests for the same e-mail in a row; only the last result is checked, so the
        // server's limit must be reached within those seven.
        for (int i = 0; i < 7; i++) {
            result = request("anna@example.test");
        }
        assertEquals(CallResult.ResourceStatus.ERROR_TOO_MANY_REQUESTS, result.getStatus());
    }

    @Test
    public void newUserRegistersWithTheConsentsOfTheirCountry() throws Exception {
        viewModel.getEmail();
        viewModel.setEmail("new@example.test");
        viewModel.setCountry(Country.PL);
        viewModel.getBirthDate(); // seeds the default date, posted
        shadowOf(Looper.getMainLooper()).idle();
        ((MutableLiveData<BirthDate>) viewModel.getBirthDate()).setValue(new BirthDate(1990, 4, 1));
        // Padded and with doubled spaces; the server is expected to store "New User", so
        // registration trims and collapses whitespace.
        viewModel.setFullName("  New   User ");
        // await returns the value unchecked, so it is cast back to CallResult here.
        CallResult<?> consents = (CallResult<?>) await(viewModel.loadConsents());
        assertEquals(CallResult.ResourceStatus.SUCCESS, consents.getStatus());
        assertEquals(2, ((java.util.List<?>) consents.getData()).size()); // location consent is for DE and AT only
        // Success here is what creates the user on the server, and the reads below depend on it.
        assertEquals(CallResult.ResourceStatus.SUCCESS, ((CallResult<?>) await(viewModel.registerUser(null, ""))).getStatus());
        assertEquals("PL", server.user("new@example.test").get("country").getAsString());
        // Set as 1990, 4, 1 above but stored as 1990-05-01, so BirthDate's month argument counts
        // from zero.
        assertEquals("1990-05-01", server.user("new@example.test").get("date_of_birth").getAsString());
        assertEquals("New User", server.user("new@example.test").get("displayName").getAsString());
        assertNotNull(server.lastMagicCode("new@example.test"));
    }
}

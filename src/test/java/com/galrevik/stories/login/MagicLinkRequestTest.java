package com.galrevik.stories.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.lifecycle.LiveData;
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
        viewModel = new LoginViewModel(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        server.stop();
    }

    private CallResult<LoginViewModel.AccountStatus> request(String email) throws InterruptedException {
        viewModel.getEmail(); // the screen reads the holder before setting it, as setEmail expects
        viewModel.setEmail(email);
        LiveData<CallResult<LoginViewModel.AccountStatus>> live = viewModel.requestMagicLink();
        AtomicReference<CallResult<LoginViewModel.AccountStatus>> done = new AtomicReference<>();
        live.observeForever(r -> { if (r.getStatus() != CallResult.ResourceStatus.STARTED) done.set(r); });
        for (int i = 0; i < 200 && done.get() == null; i++) {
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
        for (int i = 0; i < 7; i++) {
            result = request("anna@example.test");
        }
        assertEquals(CallResult.ResourceStatus.ERROR_TOO_MANY_REQUESTS, result.getStatus());
    }
}

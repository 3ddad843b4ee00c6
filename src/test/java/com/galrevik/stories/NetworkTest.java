/*
 * Runs the app's REST client and its configuration fetch against a StandInServer that is started
 * before each test and stopped after it. Each test starts an async call and gathers the answer
 * into an AtomicReference. waitFor then idles Robolectric's main looper until the answer arrives
 * or time runs out, and the assertions check what the server returned.
 */
package com.galrevik.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import actions.ActionType;
import android.os.Looper;
import app.config.ConfigurationManager;
import com.galrevik.stories.api.ActiveCountryResponse;
import com.galrevik.stories.api.ConfigurationResponse;
import com.galrevik.stories.api.StoriesApi;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import standin.server.StandInServer;

/** The app's REST client against the stand-in server on the port its apiKey names. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private StandInServer server;

    @Before
    public void startServer() {
        // Port 8089 is the port the client is pointed at, so the server must listen there.
        server = StandInServer.start(8089);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void listsActiveCountries() throws Exception {
        AtomicReference<Response<ActiveCountryResponse>> answer = new AtomicReference<>();
        StoriesApi.getInstance().getActiveCountries(new Callback<ActiveCountryResponse>() {
            @Override public void onResponse(Call<ActiveCountryResponse> call, Response<ActiveCountryResponse> response) { answer.set(response); }
            // An error thrown here may surface on the callback's thread instead. The test then
            // fails through waitFor's assertNotNull.
            @Override public void onFailure(Call<ActiveCountryResponse> call, Throwable t) { throw new AssertionError(t); }
        });
        waitFor(answer);
        assertTrue(answer.get().body().getCountries().contains("DE"));
        assertTrue(!answer.get().body().getCountries().contains("FR"));
    }

    @Test
    public void configurationForACountryIsPublished() throws Exception {
        ConfigurationManager.INSTANCE.fetchFromServer("AT");
        AtomicReference<ConfigurationResponse> config = new AtomicReference<>();
        // Only configurations marked as from the server are kept, so a cached configuration that
        // is already held does not satisfy waitFor.
        ConfigurationManager.INSTANCE.getSharedConfiguration().observeForever(c -> { if (c.isFromServer()) config.set(c); });
        waitFor(config);
        assertTrue(config.get().isForCountry());
        // the server's menu: home, win, news, quests on the bar (then MORE), the rest in MORE's overflow
        assertEquals(Arrays.asList(ActionType.WALLET, ActionType.PROFILE), config.get().getMenu().getOverflowItems());
    }

    /**
     * Shared with other tests. It runs up to 600 rounds of idling the main looper and sleeping 25
     * ms, about 15 s plus idle time. A final idle runs callbacks still queued, and the method
     * fails with "no answer" if the reference is still null.
     */
    public static void waitFor(AtomicReference<?> ref) throws InterruptedException {
        for (int i = 0; i < 600 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("no answer", ref.get());
    }
}

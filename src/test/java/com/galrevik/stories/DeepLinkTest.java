/*
 * Tests the shared DeepLinkManager singleton: an incoming VIEW intent is loaded against a
 * configured template, shows up as pending arguments, and is consumed once as an ActionPayload
 * with the action and bundle values. The tests cover the action/id form, the pincode path, and a
 * mismatch between the current and parsed templates, which drops the link.
 */
package com.galrevik.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import actions.ActionType;
import android.content.Intent;
import android.net.Uri;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Links that open the app become pending arguments that the main screen consumes as an action. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    /**
     * This is a process-wide singleton, so its state carries from test to test; clearTemplates
     * before each test resets it.
     */
    private final DeepLinkManager links = DeepLinkManager.getInstance();

    @Before
    public void configuredTemplate() {
        links.clearTemplates();
    }

    /**
     * Sets the template, loads the link, consumes it and checks that nothing stays pending, which
     * makes consumption one-shot. The payload is read right after consumeArguments, so the
     * callback must run synchronously, or this returns null.
     */
    private ActionPayload consume(String uri) {
        links.setCurrentTemplate("https://link.example.test/AT");
        links.loadArgumentsFromIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        assertTrue(links.hasPendingArguments());
        AtomicReference<ActionPayload> payload = new AtomicReference<>();
        links.consumeArguments(payload::set);
        assertFalse(links.hasPendingArguments());
        return payload.get();
    }

    @Test
    public void actionAndIdBecomeTheActionsArguments() {
        ActionPayload payload = consume("https://app.stories.example/open?action=news_details&id=n-7&url=https://x.test/a");
        assertEquals(ActionType.NEWS_DETAILS.action, payload.getAction());
        assertEquals("n-7", payload.getBundle().getString("BUNDLE_KEY_ID"));
        assertEquals("https://x.test/a", payload.getBundle().getString("BUNDLE_KEY_URL"));
    }

    @Test
    public void pincodeLinkOpensTheCodeAction() {
        // The pincode path maps to the CODE action, and the code is passed as the id argument.
        ActionPayload payload = consume("https://app.stories.example/pincode?pincode=ABC123");
        assertEquals(ActionType.CODE.action, payload.getAction());
        assertEquals("ABC123", payload.getBundle().getString("BUNDLE_KEY_ID"));
    }

    @Test
    public void argumentsForAnotherTemplateAreDropped() {
        links.setCurrentTemplate("https://link.example.test/AT");
        // The parsed template differs from the current one, so the loaded arguments must not
        // become pending.
        links.setParsedTemplate("https://link.example.test/DE");
        links.loadArgumentsFromIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.stories.example/x?action=win&id=1")));
        assertFalse(links.hasPendingArguments());
    }
}

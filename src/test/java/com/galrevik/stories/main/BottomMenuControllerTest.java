/*
 * Checks how BottomMenuController turns a server navigation menu into bar items, overflow items
 * and a default item. The menu helper builds the server entries, and each test hands them, or
 * null, to a new controller and reads back the three results. The cases covered are unknown and
 * repeated actions, no server default, a short menu and a missing menu.
 */
package com.galrevik.stories.main;

import static org.junit.Assert.assertEquals;

import actions.ActionType;
import com.galrevik.stories.api.ConfigurationResponse;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bottom bar's rules: four supported items then MORE, the rest in overflow, the default item. */
@RunWith(RobolectricTestRunner.class)
public class BottomMenuControllerTest {
    /**
     * Builds one NavigationMenu per action string, in the order given, so the order of the
     * arguments is the order the controller sees.
     */
    private static List<ConfigurationResponse.NavigationMenu> menu(String defaultAction, String... actions) {
        List<ConfigurationResponse.NavigationMenu> list = new ArrayList<>();
        for (String action : actions) {
            ConfigurationResponse.NavigationMenu item = new ConfigurationResponse.NavigationMenu();
            item.setAction(action);
            // equals is called on the action, so a null default matches nothing and no entry is
            // marked default; a repeated action equal to the default would be marked on each copy.
            item.setDefault(action.equals(defaultAction));
            list.add(item);
        }
        return list;
    }

    @Test
    public void serverMenuSkipsUnsupportedAndDuplicateActions() {
        BottomMenuController controller = new BottomMenuController(
                menu("news", "home", "teleport", "win", "home", "news", "quests", "wallet", "profile"));
        // Traced: "teleport" is dropped and the second "home" is skipped, leaving home, win, news,
        // quests, wallet and profile. The first four fill the bar and MORE is appended after them.
        assertEquals(Arrays.asList(ActionType.HOME, ActionType.WIN, ActionType.NEWS, ActionType.QUESTS, ActionType.MORE),
                controller.getBottomItems());
        // The two entries left after the four bar slots go to overflow, in server order.
        assertEquals(Arrays.asList(ActionType.WALLET, ActionType.PROFILE), controller.getOverflowItems());
        assertEquals(ActionType.NEWS, controller.getDefaultItem());
    }

    @Test
    public void withoutAServerDefaultTheFirstNonOverlayItemIsDefault() {
        // With null no entry is marked default, and "scan" is passed over, so the next item, WIN,
        // becomes the default.
        BottomMenuController controller = new BottomMenuController(menu(null, "scan", "win", "news", "quests"));
        assertEquals(ActionType.WIN, controller.getDefaultItem());
    }

    @Test
    public void aMenuOfFewerThanFourItemsPutsThemAllBeforeMore() {
        BottomMenuController controller = new BottomMenuController(menu("home", "home", "win", "news"));
        // Three items use three slots and MORE still follows them; the bar does not pad to four.
        assertEquals(Arrays.asList(ActionType.HOME, ActionType.WIN, ActionType.NEWS, ActionType.MORE), controller.getBottomItems());
        // Nothing is left over, so the overflow is an empty list rather than null.
        assertEquals(Arrays.asList(), controller.getOverflowItems());
    }

    @Test
    public void missingMenuFallsBackToTheFixedLayout() {
        // A null list is accepted and selects the built-in layout instead of failing.
        BottomMenuController controller = new BottomMenuController(null);
        assertEquals(Arrays.asList(ActionType.SCAN, ActionType.WIN, ActionType.MORE), controller.getBottomItems());
        assertEquals(Arrays.asList(ActionType.PROFILE), controller.getOverflowItems());
        // The fallback default is HOME even though HOME is neither in the bar nor in the overflow.
        assertEquals(ActionType.HOME, controller.getDefaultItem());
    }
}

/*
 * Hosts AgeFragment in a bare FragmentActivity and checks that an age picked in its NumberPicker
 * reaches the activity-scoped LoginViewModel's birth date and the age text field. The picker's
 * private change listener is fetched by reflection and called directly. The main looper is then
 * idled, so posted updates land before the assertions.
 */
package com.galrevik.stories.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.NumberPicker;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import com.galrevik.stories.R;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The age step of another version's sign-up (nothing routes to it), hosted in a plain activity. */
@RunWith(RobolectricTestRunner.class)
public class AgeStepTest {
    @Test
    public void pickedAgeBecomesTheSignUpsBirthDate() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The theme is set after setup but before the fragment is added, so AgeFragment inflates
        // its views with the app theme.
        activity.setTheme(R.style.AppTheme);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AgeFragment()).commitNow();
        NumberPicker picker = activity.findViewById(R.id.age_scroller);

        // a user's scroll ends in the picker's change listener (setValue does not call it)
        Field listener = NumberPicker.class.getDeclaredField("mOnValueChangeListener");
        listener.setAccessible(true);
        ((NumberPicker.OnValueChangeListener) listener.get(picker)).onValueChange(picker, 13, 20);
        shadowOf(Looper.getMainLooper()).idle();

        // Read through the activity's ViewModelProvider, so this is the same instance the fragment
        // updated only if AgeFragment scopes it to the activity.
        LoginViewModel signUp = new ViewModelProvider(activity).get(LoginViewModel.class);
        assertEquals(20, signUp.getBirthDate().getValue().getAge());
        assertEquals("20", ((EditText) activity.findViewById(R.id.age_input)).getText().toString());
        assertEquals(20, picker.getValue());
    }
}

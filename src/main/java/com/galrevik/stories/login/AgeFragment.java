/*
 * Lets the user pick an age from 1 to 100 on a NumberPicker and reports each change to the
 * presenter as a birth date. Presenter values return through showBirthDate, which copies the age
 * into both the picker and a text field. Toolbar focus and picker focusability are applied after
 * short delays.
 */
package com.galrevik.stories.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.galrevik.stories.R;
import com.galrevik.stories.model.BirthDate;

public class AgeFragment extends BaseStepFragment {
    private EditText ageInput;
    private NumberPicker agePicker;
    /**
     * Set in initViews and cleared only after a picker change has been sent to the presenter;
     * while it is set, showBirthDate makes no announcement.
     */
    private boolean loading = false;

    @Override
    protected void initViews() {
        loading = true;
        agePicker = requireView().findViewById(R.id.age_scroller);
        agePicker.setOnValueChangedListener(this::onAgeChanged);
        Toolbar toolbar = requireView().findViewById(R.id.toolbar);
        toolbar.setFocusable(true);
        toolbar.setFocusableInTouchMode(true);
        toolbar.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        // The toolbar is focused after 300 ms, and the picker only becomes focusable after 1000
        // ms.
        toolbar.postDelayed(() -> focusToolbar(toolbar), 300);
        agePicker.postDelayed(this::makeAgePickerFocusable, 1000);
        ageInput = requireView().findViewById(R.id.age_input);
        agePicker.setVisibility(View.VISIBLE);
        agePicker.setMinValue(1);
        agePicker.setMaxValue(100);
        // The picker starts at 13 within the 1 to 100 range set on the lines above.
        agePicker.setValue(13);
    }

    private void onAgeChanged(NumberPicker picker, int oldVal, int newVal) {
        // Only the year carries the age: picking 30 sends the birth date with year equal to the
        // current year minus 30, plus the fixed values 0 and 1.
        presenter.onBirthDateChanged(new BirthDate(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - newVal, 0, 1));
        loading = false;
    }

    @Override
    protected void showBirthDate(BirthDate age) {
        if (age != null) {
            agePicker.setValue(age.getAge());
            ageInput.setText(String.valueOf(age.getAge()));
            ageInput.setContentDescription(ageInput.getContext().getString(R.string.age_acc) + " " + age.getAge());
        }
        // Announce the value only once the initial setup has been interrupted by a user change
        if (!loading)
            agePicker.postDelayed(this::announcePickerValue, 200);
        // The delegate is installed on every call, including when age is null.
        ageInput.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(@NonNull View host, @NonNull AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(null); // EditText has to be treated as a normal TextView for accessibility
            }
        });
    }

    private static void focusToolbar(Toolbar toolbar) {
        toolbar.requestFocus();
        toolbar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
    }

    /**
     * Reads the picker's current value when the delayed post runs, not the value passed to
     * showBirthDate.
     */
    private void announcePickerValue() {
        String announcement = getResources().getString(R.string.age_value_acc, agePicker.getValue());
        agePicker.announceForAccessibility(announcement);
    }

    /**
     * Gives the picker accessibility importance and both focus modes together.
     */
    private void makeAgePickerFocusable() {
        agePicker.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        agePicker.setFocusable(true);
        agePicker.setFocusableInTouchMode(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_age, container, false);
    }
}

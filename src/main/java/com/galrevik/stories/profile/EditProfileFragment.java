/*
 * Lets the user view and edit a display name behind an optional passcode check, switching between
 * a read-only view and an edit form. onViewCreated obtains two view models, binds views and wires
 * listeners, then either launches the passcode screen or loads the profile. The passcode result
 * either loads the profile or navigates up. Every text change is sent to the validation view
 * model, whose state (VALID, INVALID, APPLIED) drives applyState, which toggles the two view
 * groups, the error text and the save button. Saving submits the text, and the APPLIED state
 * copies it into the read-only label.
 */
package com.galrevik.stories.profile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import app.analytics.ScreenName;
import app.analytics.TrackingDispatcher;
import base.BaseFragment;
import app.flags.FeatureFlags;
import res.LayoutIds;
import res.StringIds;
import app.res2.ViewIds;
import app.api.model.BundleUtils;
import app.api.model.Completable;
import app.api.model.TextUtils2;

import com.galrevik.stories.SharedPrefs;
import com.galrevik.stories.passcode.PasscodeActivity;
import com.google.android.material.textfield.TextInputLayout;

public class EditProfileFragment
        extends BaseFragment
        implements Completable {

    private PincodeViewModel editViewModel;
    private UserInfoViewModel userInfoViewModel;

    /**
     * Registered as a field initializer because the activity result API requires registration
     * before the fragment reaches STARTED; the callback routes to onPasscodeResult.
     */
    private final ActivityResultLauncher passcodeLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> onPasscodeResult(result));

    private Button saveButton;
    private EditText nameInput;
    private TextInputLayout inputLayout;
    private TextView nameView;
    private TextView phoneView;
    /**
     * Both groups are built in code and never added to a layout; they only hold lists of view ids
     * that setGroupVisibility walks.
     */
    private Group inputGroup;
    private Group readOnlyGroup;
    private ConstraintLayout contentLayout;

    /**
     * Set only by a successful passcode result. While it is false and the passcode flag is on,
     * onViewCreated launches the passcode screen instead of loading the profile.
     */
    private boolean passcodeConfirmed;

    /**
     * Looks each referenced id up in the whole activity hierarchy, not the fragment root, so every
     * id must be present there when this runs, since findViewById returns null for a missing one.
     */
    private void setGroupVisibility(Group group, final int visibility) {
        for (int id : group.getReferencedIds()) {
            requireActivity()
                    .findViewById(id)
                    .setVisibility(visibility);
        }
    }

    private void bindViews(View root) {
        contentLayout = root.findViewById(ViewIds.content_layout);
        nameView = root.findViewById(ViewIds.name_text);
        inputLayout = root.findViewById(ViewIds.name_input_layout);
        nameInput = root.findViewById(ViewIds.name_input);
        // The save button is the base class's action button, not part of this layout, so its id is
        // read at runtime for the input group.
        saveButton = getActionButton();
        phoneView = root.findViewById(ViewIds.phone_text);

        root.findViewById(ViewIds.next_button)
                .setOnClickListener(v -> navigateToNext(v));

        // Input group: the edit field, its layout and label, and the save button, shown while
        // editing is allowed.
        inputGroup = new Group(requireContext());
        inputGroup.setReferencedIds(new int[]{
                ViewIds.name_input_layout,
                ViewIds.name_input,
                ViewIds.name_input_label,
                saveButton.getId()});
        // Read-only group: the name and phone rows with their labels and dividers plus the next
        // button, shown once the name is applied.
        readOnlyGroup = new Group(requireContext());
        readOnlyGroup.setReferencedIds(new int[]{
                ViewIds.name_text,
                ViewIds.name_label,
                ViewIds.name_divider,
                ViewIds.phone_label,
                ViewIds.phone_text,
                ViewIds.phone_divider,
                ViewIds.next_button,
                ViewIds.next_divider
        });
    }

    /**
     * Editing is allowed in every state except APPLIED, including before the state holds any value
     * (null).
     */
    private boolean isEditAllowed() {
        return editViewModel.getState()
                .getValue() != PincodeViewModel.PincodeState.APPLIED;
    }

    private void navigateToNext(View root) {
        NavHostFragment.findNavController(this)
                .navigate(ViewIds.action_next);
    }

    /**
     * Fills both the field and the read-only label with the loaded name, and the phone row with
     * the masked email from shared preferences. It then removes this view lifecycle's observers of
     * the info data, so only the first emitted value is shown and later ones cannot overwrite
     * typed text.
     */
    private void showProfile(String name) {
        nameInput.setText(name);
        nameView.setText(name);
        phoneView.setText(TextUtils2.maskEmail(SharedPrefs.getInstance().getEmail()));
        userInfoViewModel.getInfoLiveData()
                .removeObservers(getViewLifecycleOwner());
    }

    /**
     * RESULT_OK marks the passcode confirmed and loads the profile; any other code, including a
     * cancel, leaves the screen by navigating up.
     */
    private void onPasscodeResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            passcodeConfirmed = true;
            loadProfile();
        } else {
            NavHostFragment.findNavController(this).navigateUp();
        }
    }

    /**
     * Disables the button before submitting so a second tap cannot submit again; applyState
     * enables it again when the next VALID or APPLIED state arrives.
     */
    private void onSaveClick(View view) {
        saveButton.setEnabled(false);
        editViewModel.submitPin(
                nameInput.getText().toString());
    }

    /**
     * Tapping the read-only name validates the shown text again; if the state becomes VALID,
     * applyState shows the edit group.
     */
    private void onLabelClick(View view) {
        editViewModel
                .validatePin(nameView.getText().toString());
    }

    /**
     * On Done, attaches a one-shot ValidationObserver; because LiveData hands its current value to
     * a new active observer, a state that is already VALID is submitted at once. Returning false
     * leaves the action unconsumed, so default editor handling still runs.
     */
    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            //once done - save the name if it is valid
            editViewModel.getState()
                    .observe(getViewLifecycleOwner(),
                            new ValidationObserver());
        }

        return false;
    }

    /**
     * Focus while editable moves the cursor to the end of the text and asks the input method to
     * show the keyboard; losing focus, or focus while APPLIED, hides it.
     */
    private void onFocusChanged(View view, boolean hasFocus) {
        if (hasFocus && isEditAllowed()) {
            nameInput.setSelection(
                    nameInput.getText().length()
            );
            ((InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
                    InputMethodManager.SHOW_IMPLICIT,
                    InputMethodManager.HIDE_IMPLICIT_ONLY);
        } else {
            BundleUtils.hideKeyboard(
                    requireActivity(),
                    requireView());
        }
    }

    /**
     * Each case first calls updateGroups, which reads the state again through isEditAllowed, so
     * VALID and INVALID show the edit group and APPLIED shows the read-only group.
     */
    private void applyState(PincodeViewModel.PincodeState state) {
        switch (state) {
            case VALID:
                updateGroups();

                // The focus listener is attached only once a VALID state arrives, so focus changes
                // before that do not touch the keyboard.
                nameInput.setOnFocusChangeListener(
                        (v, hasFocus) -> onFocusChanged(v, hasFocus));
                nameInput.requestFocus();

                inputLayout.setError(null);
                saveButton.setEnabled(true);
                break;
            case INVALID:
                updateGroups();
                // The error shows only for non-empty text: clearing the field gives INVALID, which
                // disables save without an error line.
                inputLayout.setError(
                        !nameInput.getText().toString().isEmpty()
                                ? getString(StringIds.name_invalid_error)
                                : null);
                saveButton.setEnabled(false);
                break;
            case APPLIED:
                updateGroups();
                // Copies the applied text into the read-only label; clearing focus lets the focus
                // listener, when attached, hide the keyboard.
                nameView.setText(nameInput.getText().toString());
                nameInput.clearFocus();
                saveButton.setEnabled(true);

                break;
        }
    }

    /**
     * Makes the content visible and observes the info data before asking for a load, so the result
     * reaches showProfile, which then detaches itself.
     */
    private void loadProfile() {
        contentLayout.setVisibility(View.VISIBLE);
        userInfoViewModel.getInfoLiveData()
                .observe(getViewLifecycleOwner(), this::showProfile);
        userInfoViewModel
                .loadInfo();
    }

    private void updateGroups() {
        if (isEditAllowed()) {
            setGroupVisibility(inputGroup, View.VISIBLE);
            setGroupVisibility(readOnlyGroup, View.INVISIBLE);
        } else {
            setGroupVisibility(inputGroup, View.INVISIBLE);
            setGroupVisibility(readOnlyGroup, View.VISIBLE);
        }
    }

    /**
     * Must run after bindViews and after both view models are obtained, since every listener here
     * uses those views and models.
     */
    private void setupListeners() {
        saveButton.setText(
                getResources().getString(StringIds.save));
        saveButton.setOnClickListener(view -> onSaveClick(view));
        nameView.setOnClickListener(view -> onLabelClick(view));

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text changes are validated only while editing is allowed; in the APPLIED state
                // they leave the state as it is.
                if (isEditAllowed()) {
                    //obtain validation state to update UI
                    editViewModel
                            .validatePin(s.toString());
                }
            }
        });

        nameInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        nameInput.setOnEditorActionListener(
                (v, actionId, event) -> onEditorAction(v, actionId, event));

        // This observer lives for the whole view lifecycle and drives all UI updates, apart from
        // the one-shot ValidationObserver.
        editViewModel.getState()
                .observe(getViewLifecycleOwner(),
                        result -> applyState(result));
    }

    @Override
    public void onComplete() {
        // Pops back to and including the edit profile destination on the activity's nav host,
        // closing this screen.
        Navigation
                .findNavController(requireActivity(), ViewIds.nav_host_fragment)
                .popBackStack(ViewIds.edit_profile_destination, true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(
                LayoutIds.fragment_edit_profile,
                container,
                false);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Reports the screen view on every resume, including returns from the passcode activity.
        TrackingDispatcher.instance
                .trackScreen(requireActivity(),
                        ScreenName.EDIT_BASIC_INFO_SCREEN);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(StringIds.edit_profile_title);
        // Both view models are scoped to this fragment, so they survive view recreation but not
        // the fragment itself.
        editViewModel = new ViewModelProvider(this)
                .get(PincodeViewModel.class);
        userInfoViewModel = new ViewModelProvider(this)
                .get(UserInfoViewModel.class);

        bindViews(requireView());
        setupListeners();

        // The profile loads here only when the passcode feature is off or already confirmed;
        // otherwise loading waits for onPasscodeResult.
        if (FeatureFlags.getInstance().isPasscodeEnabled() && !passcodeConfirmed) {
            passcodeLauncher
                    .launch(PasscodeActivity.Companion.createIntent(requireActivity()));
        } else {
            loadProfile();
        }
    }

    /**
     * One-shot observer: on its first value it submits the current text if the state is VALID,
     * then removes itself whatever the state was. An INVALID state at the moment of Done therefore
     * submits nothing.
     */
    class ValidationObserver implements Observer<PincodeViewModel.PincodeState> {

        @Override
        public void onChanged(PincodeViewModel.PincodeState state) {
            if (PincodeViewModel.PincodeState.VALID
                    .equals(state)) {
                saveButton.setEnabled(false);
                editViewModel
                        .submitPin(nameInput.getText().toString());
            }
            editViewModel
                    .getState()
                    .removeObserver(this);
        }
    }
}

package com.galrevik.stories.login;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.galrevik.stories.model.BirthDate;

/**
 * Base of a sign-up step screen (AgeFragment, from another version of the sign-up): the step sets
 * up its views once created, hands what the user picks to its presenter, the sign-up's
 * LoginViewModel of the host activity, and shows the birth date that the view model holds.
 */
public abstract class BaseStepFragment extends Fragment {

    /** What a step reports to the sign-up. */
    public interface StepPresenter {
        void onBirthDateChanged(BirthDate birthDate);
    }

    protected StepPresenter presenter;

    protected abstract void initViews();

    protected void showBirthDate(BirthDate birthDate) {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final LoginViewModel viewModel = new ViewModelProvider(requireActivity()).get(LoginViewModel.class);
        presenter = viewModel::setBirthDate;
        initViews();
        viewModel.getBirthDate().observe(getViewLifecycleOwner(), this::showBirthDate);
    }
}

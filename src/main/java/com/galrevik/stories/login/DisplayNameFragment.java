/*
 * Collects the display name during account creation. The input is prefilled from
 * viewModel.getFullName. Each time the input's listener fires, its current text is written back
 * with setFullName. Continuing needs no server call: beforeClick reports done at once, and the
 * click listener navigates to the next destination.
 */
package com.galrevik.stories.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analytics.ScreenName;
import app.analytics.TrackingDispatcher;
import resources.LayoutIds;
import resources.StringIds;
import app.res2.ViewIds;
import app.ui.ActionHandler;

import com.galrevik.stories.widget.ValidatedInputText;

import androidx.navigation.Navigation;

public class DisplayNameFragment extends BaseLoginFragment2 {

    public DisplayNameFragment() {
        super();
    }

    private void setupInput() {
        setHeaderText(StringIds.displayNameTitle);
        ValidatedInputText inputText = requireView().findViewById(ViewIds.displayNameInput);
        // Each call writes the whole current text, so the viewModel always holds the latest value.
        inputText.setListener(() -> this.saveDisplayName(inputText));
        inputText.setText(viewModel.getFullName());
    }

    private void saveDisplayName(final ValidatedInputText inputText) {
        viewModel.setFullName(inputText.getText());
    }

    @Nullable
    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        return inflater.inflate(LayoutIds.fragmentDisplayName, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        TrackingDispatcher.instance.trackScreen(requireActivity(), ScreenName.CREATE_ACCOUNT_DISPLAY_NAME_SCREEN);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here because setupInput looks up views through requireView.
        setupInput();
    }

    @Override
    protected ActionHandler getNavigationAction() {
        return new ActionHandler() {
            @Override
            public View.OnClickListener getOnClickListener() {
                return Navigation.createNavigateOnClickListener(ViewIds.actionDisplayNameContinue);
            }

            @Override
            public void beforeClick(CallDoneListener activity) {
                // Nothing to prepare, so it reports done at once.
                activity.onDone();
            }
        };
    }
}

/*
 * Screen shown after a magic link is requested. It marks setup completed and sets its title and
 * message from the UserStatus argument. It offers opening an email app, resending the link, and
 * typing a code by hand. Resend is enabled by the viewModel's getResendEnabled; pressing it
 * restarts the timer and observes requestMagicLink, and each outcome shows its own dialog. Manual
 * entry opens an input dialog whose MagicLinkDialogListener passes the code to
 * LogInActivity.handleMagicLink as a made-up link. Back shows a confirmation dialog whose callback
 * finishes the activity.
 */
package com.galrevik.stories.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analytics.ScreenName;
import app.analytics.TrackingDispatcher;
import app.api.model.EmailChooser;
import resources.LayoutIds;
import resources.StringIds;
import app.res2.ViewIds;

import com.galrevik.stories.ConnectionErrorCode;
import com.galrevik.stories.SharedPrefs;
import com.galrevik.stories.dialog.DialogFactory;

import state.CallResult;

public class MagicLinkFragment extends BaseLoginFragment2 {

    /**
     * Only OLD_BUT_SURPRISED changes the texts; NEW and OLD share the default title and message.
     */
    public enum UserStatus {
        NEW,
        OLD_BUT_SURPRISED,
        OLD
    }

    /**
     * onViewCreated reads this key without a null check, so the fragment must be opened with these
     * arguments.
     */
    public static Bundle createArguments(UserStatus userStatus) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("user_status", userStatus);
        return bundle;
    }

    private void openEmailApp(View view) {
        TrackingDispatcher.instance.onPause();
        EmailChooser.openEmailChooser(requireActivity());
    }

    /**
     * Statuses other than the four listed show nothing.
     */
    private void handleSendResult(CallResult result) {
        switch (result.getStatus()) {
            case ERROR_NO_INTERNET:
                DialogFactory.INSTANCE.showConnectionLostDialog(requireActivity());
                break;
            case ERROR_TOO_MANY_REQUESTS:
                DialogFactory.INSTANCE.showTooManyAttemptsDialog(requireActivity());
                break;
            case ERROR:
                DialogFactory.INSTANCE.showErrorDialog(
                        requireActivity(),
                        getResources(),
                        ConnectionErrorCode.CCE_7,
                        "[MagicLinkFragment]",
                        (Throwable) result.getError()
                );
                break;
            case SUCCESS:
                DialogFactory.INSTANCE.showMagicLinkOnTheWayDialog(requireActivity());
                break;
        }
    }

    private void sendMagicLink(View view) {
        TrackingDispatcher.instance.onSessionStart();
        // Restarts the resend timer before each request.
        viewModel.refreshResendTimer();
        // Each click adds another observer on the returned result, bound to the view lifecycle.
        viewModel.requestMagicLink().observe(this.getViewLifecycleOwner(), result -> handleSendResult(result));
    }

    private void showEmailDialog(View view) {
        // The tag guards against opening the dialog twice
        if (view.getTag() != null && (Boolean) view.getTag()) return;
        // Stays TRUE until MagicLinkDialogListener.onDismissed sets it back to FALSE.
        view.setTag(Boolean.TRUE);
        DialogFactory.INSTANCE.showEnterTextDialog(
                requireActivity(),
                new MagicLinkDialogListener(this, view)
        );
    }

    public MagicLinkFragment() {
        super();
    }

    @Nullable
    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        return inflater.inflate(LayoutIds.fragmentMagicLink, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        TrackingDispatcher.instance.trackScreen(requireActivity(), ScreenName.MAGIC_LINK_SCREEN);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Once set, LogInActivity opens this screen with OLD on its next fresh start.
        SharedPrefs.getInstance().setSetupCompleted();
        TrackingDispatcher.instance.onRefresh();
        // A missing argument makes userStatus null, and the equals calls below would throw.
        UserStatus userStatus = (UserStatus) getArguments().getSerializable("user_status");
        ((TextView) view.findViewById(ViewIds.magicLinkTitleText)).setText(userStatus.equals(UserStatus.OLD_BUT_SURPRISED) ? StringIds.magicLinkTitleSurprised : StringIds.magicLinkTitle);
        ((TextView) view.findViewById(ViewIds.magicLinkMessageText)).setText(userStatus.equals(UserStatus.OLD_BUT_SURPRISED) ? StringIds.magicLinkMessageSurprised : StringIds.magicLinkMessage);
        view.findViewById(ViewIds.openEmailButton).setOnClickListener(v -> openEmailApp(v));
        Button resendButton = view.findViewById(ViewIds.resendButton);
        // The button's enabled state follows the viewModel value for as long as the view exists.
        viewModel.getResendEnabled().observe(this.getViewLifecycleOwner(), resendButton::setEnabled);
        resendButton.setOnClickListener(v -> sendMagicLink(v));
        view.findViewById(ViewIds.enterCodeButton).setOnClickListener(v -> showEmailDialog(v));
        // Tied to the view lifecycle, so it is removed when the view is destroyed. Confirming the
        // dialog finishes the whole activity instead of moving back one screen.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            private void closeScreen() {
                (MagicLinkFragment.this.getActivity()).finish();
            }

            @Override
            public void handleOnBackPressed() {
                DialogFactory.INSTANCE.showMagicLinkBackDialog(MagicLinkFragment.this.requireActivity(), () ->
                        closeScreen()
                );
            }
        });
    }
}

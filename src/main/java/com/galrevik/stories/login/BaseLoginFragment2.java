/*
 * Base for the login screens: each subclass shares one LoginViewModel scoped to the host activity,
 * so state entered on one screen is visible on the next. Once the view exists, the toolbar becomes
 * the support action bar and the next button is wired up. A click hands startButtonAnimation to
 * the subclass's navigation action through beforeClick. The button then fades out, announces
 * itself when the fade starts, and fires the navigation click listener when it ends.
 */
package com.galrevik.stories.login;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import com.galrevik.stories.widget.NextLottieButton;

import app.res2.ResourceIdsL;
import app.res2.ViewIds;

import app.ui.ActionHandler;

public abstract class BaseLoginFragment2 extends Fragment {

    /**
     * Static nested class that holds the fragment explicitly and drives the announce-then-navigate
     * sequence around the next button's fade-out.
     */
    static class ButtonAnimationListener implements Animation.AnimationListener {

        final BaseLoginFragment2 fragment;

        ButtonAnimationListener(BaseLoginFragment2 baseFragment) {
            fragment = baseFragment;
        }

        @Override
        public void onAnimationStart(Animation _animation) {
            fragment.loginButton.announceForAccessibility(fragment.getResources().getString(ResourceIdsL.nextButtonAnnouncement));
        }

        @Override
        public void onAnimationEnd(Animation _animation) {
            if (fragment.getNavigationAction().getOnClickListener() != null) {
                // Navigates only while the fragment is RESUMED, so a fade that finishes after the
                // screen was left or backgrounded triggers no click.
                if (fragment.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                    fragment.getNavigationAction().getOnClickListener().onClick(fragment.requireView());
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    protected LoginViewModel viewModel;
    protected NextLottieButton loginButton;

    private void focusButton() {
        loginButton.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    private void startButtonAnimation() {
        loginButton.fadeOut(new ButtonAnimationListener(this));
    }

    private void onButtonClicked(View v) {
        // Navigation does not happen here: startButtonAnimation is passed to the action's
        // beforeClick, and the click listener runs later in
        // ButtonAnimationListener.onAnimationEnd.
        getNavigationAction().beforeClick(this::startButtonAnimation);
    }

    private void initButton() {
        loginButton = requireView().findViewById(ViewIds.nextButton);
        // When the layout has no view with this id, loginButton stays null and no click handling
        // is installed.
        if (loginButton != null) {
            loginButton.setOnClickListener(this::onButtonClicked);
        }
    }

    /**
     * Final, so subclasses cannot skip the shared view model lookup.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to requireActivity() rather than this fragment, so every login fragment in the
        // same activity gets the same LoginViewModel instance.
        viewModel = new ViewModelProvider(requireActivity())
                .get(LoginViewModel.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((AppCompatActivity) requireActivity()).setSupportActionBar(view.findViewById(ViewIds.toolbar));

        initButton();
    }

    protected final void setButtonClickable(boolean clickable) {
        loginButton.setClickable(clickable);
    }

    protected ActionHandler getNavigationAction() {
        return null;
    }

    protected final void announceAfterDelay(boolean screenReaderEnabled) {
        if (screenReaderEnabled) {
            // Focus is sent 2000 ms after posting; with no screen reader, nothing is scheduled.
            loginButton.postDelayed(this::focusButton, 2000L);
        }
    }

    protected final void setHeaderText(int titleResId) {
        TextView text = requireView().findViewById(ViewIds.headerTitle);
        if (text != null) {
            text.setText(titleResId);
            // The content description is set to the same resolved string, so accessibility
            // services read the title.
            text.setContentDescription(getString(titleResId));
        }
    }

}

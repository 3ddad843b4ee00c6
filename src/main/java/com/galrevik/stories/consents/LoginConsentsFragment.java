/*
 * Shows the consent list during login and moves on to the next login step. setupViews, run from
 * onViewCreated, wires the list, the privacy link from configuration, the next button that the
 * view model's loading state enables, and observation of the view model's consents. Accessibility
 * listeners are created in setupViews, added in onResume and removed in onPause, and any change
 * rebinds the whole list. multipleConsents is read from a feature flag before setupViews because
 * the adapter and the divider decoration take it at construction.
 */
package com.galrevik.stories.consents;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityManager.AccessibilityStateChangeListener;
import android.view.accessibility.AccessibilityManager.TouchExplorationStateChangeListener;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.ScreenName;
import app.analytics.TrackingDispatcher;
import app.config.ConfigurationManager;
import app.flags.FeatureFlags;
import res.LayoutIds;
import app.res2.ResDrawable;
import res.StringIds;
import app.res2.ViewIds;

import com.galrevik.stories.login.BaseLoginFragment2;
import com.galrevik.stories.login.LoginViewModel;
import com.galrevik.stories.login.WebViewFragment;
import com.galrevik.stories.model.Consent;

import androidx.navigation.Navigation;

import decoration.ConsentItemDecoration;

import androidx.core.content.ContextCompat;

import java.util.List;

import state.CallResult;

public class LoginConsentsFragment extends BaseLoginFragment2 {

    private ConsentsAdapter adapter;
    private ImageView imageView;
    private AccessibilityManager accessibilityManager;
    private AccessibilityStateChangeListener accessibilityStateListener;
    private TouchExplorationStateChangeListener touchExplorationListener;
    /**
     * True when the MULTIPLE_CONSENTS_BUTTON flag is off; set once in onViewCreated before the
     * views are built.
     */
    private boolean multipleConsents;

    private void setupViews() {
        setHeaderText(StringIds.consentsHeader);
        Button privacyButton = requireView().findViewById(ViewIds.consentsPrivacyButton);
        Button nextButton = requireView().findViewById(ViewIds.consentsNextButton);
        imageView = requireView().findViewById(ViewIds.consentsScrollHint);
        RecyclerView consentsRecyclerView = requireView().findViewById(ViewIds.consentsList);
        consentsRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        consentsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The scroll hint is hidden once the end of the list is reached
                if (!recyclerView.canScrollVertically(1)) {
                    // Reaching the bottom also calls viewModel.startLoading. This only fires on a
                    // scroll state change, so a list too short to scroll never triggers it.
                    viewModel.startLoading();
                    imageView.setVisibility(View.INVISIBLE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                }
            }
        });

        consentsRecyclerView.addItemDecoration(new ConsentItemDecoration(ContextCompat.getDrawable(requireContext(), ResDrawable.consentsDivider), multipleConsents));
        adapter = new ConsentsAdapter(multipleConsents);
        consentsRecyclerView.setAdapter(adapter);

        // Until the policy URL arrives, the privacy button has no click listener; each new URL
        // replaces it.
        ConfigurationManager.instance.getSharedPrivacyPolicy().observe(getViewLifecycleOwner(), policyUrl -> {
            privacyButton.setOnClickListener(Navigation.createNavigateOnClickListener(ViewIds.actionToWebView, WebViewFragment.createArguments(policyUrl, WebViewFragment.Usage.PRIVACY, null)));
        });
        // The next button is enabled exactly while the loading value is true.
        viewModel.getLoading().observe(getViewLifecycleOwner(), loading -> nextButton.setEnabled((Boolean) loading));
        nextButton.setOnClickListener(this::onButtonClicked2);

        observeConsents(viewModel);

        accessibilityManager = (AccessibilityManager) requireContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        // The lambdas are kept in fields because removal needs the same listener instances that
        // were added.
        accessibilityStateListener = enabled -> onAccessibilityChanged(enabled);
        touchExplorationListener = enabled -> onTouchExplorationChanged(enabled);

    }

    private void onButtonClicked2(View view) {
        // Uses the nav host in the activity layout rather than a controller found from this
        // fragment.
        Navigation.findNavController(requireActivity(), ViewIds.navHostFragment).navigate(ViewIds.actionConsentsNext);
        TrackingDispatcher.instance.onConsentIdsChanged(viewModel.getAcceptedConsentIds());
    }

    private void onAccessibilityChanged(boolean enabled) {
        // The new state is ignored and every row is rebound; the touch exploration handler below
        // does the same.
        adapter.notifyDataSetChanged();
    }

    private void onTouchExplorationChanged(boolean enabled) {
        adapter.notifyDataSetChanged();
    }

    private void onConsentsLoaded(CallResult<List<Consent>> result) {
        // The data is passed as it is, so an error result hands null to setConsents and still
        // hides the progress indicator.
        adapter.setConsents(result.getData());
        requireView().findViewById(ViewIds.consentsProgress).setVisibility(View.GONE);
    }

    private void observeConsents(LoginViewModel loginViewModel) {
        loginViewModel.getConsents3().observe(getViewLifecycleOwner(), result -> onConsentsLoaded((CallResult<List<Consent>>) result));
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragmentLoginConsents, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pending toggles live in ConsentController's static set, which outlives this fragment;
        // clearing it here means a later saveConsents finds nothing pending.
        ConsentController.getInstance().clearPendingChanges();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Null only if setupViews never ran for this instance.
        if (accessibilityManager != null) {
            accessibilityManager.removeAccessibilityStateChangeListener(accessibilityStateListener);
            accessibilityManager.removeTouchExplorationStateChangeListener(touchExplorationListener);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        TrackingDispatcher.instance.trackScreen(requireActivity(), ScreenName.PRIVACY_SETTINGS_SCREEN);
        if (accessibilityManager != null) {
            accessibilityManager.addAccessibilityStateChangeListener(accessibilityStateListener);
            accessibilityManager.addTouchExplorationStateChangeListener(touchExplorationListener);
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be set before setupViews, which passes it to the decoration and the adapter.
        multipleConsents = !FeatureFlags.getInstance().isEnabled(FeatureFlags.Feature.MULTIPLE_CONSENTS_BUTTON);
        TrackingDispatcher.instance.onLogout();
        setupViews();
    }
}

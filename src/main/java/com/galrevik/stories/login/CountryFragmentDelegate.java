/*
 * Supplies the continue behaviour for CountryFragment. beforeClick clears the fragment's
 * countryRequest, asks ConfigurationManager to fetch for the selected country code, and observes
 * the result. onStateChanged marks the fragment submitted and calls onDone on success. On failure
 * it shows a dialog and makes the button clickable again. getOnClickListener returns a navigation
 * listener only once submitted is true. In explore mode it goes to the explore privacy screen with
 * the country code; otherwise it uses the continue action.
 */
package com.galrevik.stories.login;

import android.view.View;

import app.analytics.TrackingDispatcher;
import app.config.ConfigurationManager;
import app.res2.ViewIds;
import app.ui.ActionHandler;

import com.galrevik.stories.ConnectionErrorCode;
import com.galrevik.stories.Logger2;
import com.galrevik.stories.dialog.DialogFactory;
import com.galrevik.stories.explore.ExplorePrivacyFragment;
import com.galrevik.stories.model.Country;

import androidx.navigation.Navigation;

import state.CallResult;

class CountryFragmentDelegate implements ActionHandler {

    final CountryFragment fragment;

    CountryFragmentDelegate(CountryFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A null result is ignored and keeps the observer attached. Any non-null status, including
     * ones not listed, removes the observers afterwards.
     */
    private void onStateChanged(final CallDoneListener activity, CallResult<Void> result) {
        Logger2.e("[CountryFragment]", "onChanged");
        if (result != null) {
            switch (result.getStatus()) {
                case SUCCESS:
                    // Set before activity.onDone(); getOnClickListener returns null while this is
                    // false.
                    fragment.submitted = true;
                    TrackingDispatcher.instance.onFlush();
                    activity.onDone();
                    break;
                case ERROR_NO_INTERNET:
                    fragment.submitted = false;
                    DialogFactory.INSTANCE.showConnectionLostDialog(fragment.requireActivity());
                    // Makes the button clickable again so the user can retry.
                    fragment.setButtonClickable(true);
                    break;
                case ERROR:
                    fragment.submitted = false;
                    DialogFactory.INSTANCE.showErrorDialog(
                            fragment.requireActivity(),
                            fragment.getResources(),
                            ConnectionErrorCode.CCE_4,
                            "[CountryFragment]",
                            (Throwable) result.getError()
                    );
                    fragment.setButtonClickable(true);
                    break;
            }
            // Stop listening once a final result has been handled
            fragment.countryRequest.removeObservers(fragment.getViewLifecycleOwner());
        }
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        // The code is null when no country is selected.
        if (fragment.exploreAppFlow) {
            Country country = fragment.viewModel.getCountry().getValue();
            String code = country != null ? country.getCountryCode() : null;
            return fragment.submitted
                    ? Navigation.createNavigateOnClickListener(ViewIds.actionToExplorePrivacy, ExplorePrivacyFragment.Companion.createArguments(code))
                    : null;
        }
        return fragment.submitted
                ? Navigation.createNavigateOnClickListener(ViewIds.actionCountryContinue)
                : null;
    }

    @Override
    public void beforeClick(final CallDoneListener activity) {
        // Clearing first keeps an earlier result from being taken as the answer to this request.
        fragment.countryRequest.setValue(null);
        // Assumes a selected country; the fragment makes the button clickable only when getCountry
        // holds a non-null value.
        ConfigurationManager.instance.fetchFromServer(fragment.viewModel.getCountry().getValue().getCountryCode());
        fragment.countryRequest.observe(fragment.getViewLifecycleOwner(), result ->
                onStateChanged(activity, (CallResult<Void>) result)
        );
    }
}

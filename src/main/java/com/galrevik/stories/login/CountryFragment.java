/*
 * Shows a list of countries during account creation and stores the chosen one on the shared
 * viewModel. The "is_explore_app_flow" argument picks one of two modes. In explore mode the list
 * is loaded through loadActiveCountries and a spinner shows until success. Otherwise the list
 * comes from countries already held by the viewModel, with the current choice preselected. Each
 * selection goes from the adapter into viewModel.setCountry, and the getCountry observer makes the
 * continue button clickable only for a non-null country. CountryFragmentDelegate drives the
 * continue action using the fields set here, so onViewCreated must set exploreAppFlow and
 * countryRequest before any click.
 */
package com.galrevik.stories.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.ScreenName;
import app.analytics.TrackingDispatcher;
import app.config.ConfigurationManager;
import app.flags.FeatureFlags;
import resources.LayoutIds;
import resources.StringIds;
import app.res2.ViewIds;
import app.ui.ActionHandler;

import com.galrevik.stories.dialog.DialogFactory;
import com.galrevik.stories.model.Country;

import androidx.navigation.Navigation;

import java.util.ArrayList;
import java.util.List;

import state.CallResult;
import state.ObservableState;

public class CountryFragment extends BaseLoginFragment2 implements CountryAdapter.CountrySelectListener {

    private TextView headerText;
    private ProgressBar progressBar;
    private TextView footerText;
    // Read and written by CountryFragmentDelegate
    ObservableState countryRequest;
    /**
     * Set true by the delegate after a successful fetch; until then the delegate returns a null
     * click listener, so no navigation happens.
     */
    boolean submitted;
    /**
     * Read from the arguments in onViewCreated; false when there are no arguments or the key is
     * absent.
     */
    boolean exploreAppFlow;

    /**
     * Builds the bundle that onViewCreated reads, so the key must match the one used there.
     */
    public static Bundle createArguments(boolean exploreAppFlow) {
        Bundle args = new Bundle();
        args.putBoolean("is_explore_app_flow", exploreAppFlow);
        return args;
    }

    /**
     * Needs the inflated view and a set exploreAppFlow, which is why onViewCreated calls it last.
     */
    private void initViews() {
        progressBar = requireView().findViewById(ViewIds.countryProgress);
        headerText = requireView().findViewById(ViewIds.countryHeaderText);
        footerText = requireView().findViewById(ViewIds.countryFooterText);
        RecyclerView recyclerView = requireView().findViewById(ViewIds.countryList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        CountryAdapter countryAdapter = new CountryAdapter(requireContext(), this);
        // Explore mode hides the header and footer and shows the spinner; handleCountriesResult
        // reverses this on SUCCESS.
        if (exploreAppFlow) {
            progressBar.setVisibility(View.VISIBLE);
            headerText.setVisibility(View.GONE);
            footerText.setVisibility(View.GONE);
            observeCountries(recyclerView, countryAdapter);
        } else {
            setHeaderText(StringIds.selectCountryTitle);
            populateFromViewModel(recyclerView, countryAdapter);
        }
    }

    /**
     * A null country, as after resetCountry, disables the button; announceAfterDelay gets the same
     * flag.
     */
    private void onCountryChanged(Country country) {
        boolean enabled = country != null;
        setButtonClickable(enabled);
        announceAfterDelay(enabled);
    }

    /**
     * Pops the back stack, leaving this screen rather than reloading the list.
     */
    private void retryAfterNoInternet() {
        Navigation.findNavController(requireView()).popBackStack();
    }

    private void retryAfterError() {
        Navigation.findNavController(requireView()).popBackStack();
    }

    /**
     * Statuses other than the three listed do nothing, so the spinner stays up. On SUCCESS nothing
     * is preselected (null), matching the resetCountry done for explore mode in onViewCreated. The
     * adapter is attached only on success.
     */
    private void handleCountriesResult(CountryAdapter countryAdapter, RecyclerView recyclerView, CallResult<List<Country>> result) {
        switch (result.getStatus()) {
            case ERROR_NO_INTERNET:
                DialogFactory.INSTANCE.showConnectionLostCustomDialog(requireActivity(), () -> retryAfterNoInternet());
                break;
            case ERROR:
                DialogFactory.INSTANCE.showRequestErrorDialog(requireActivity(), () -> retryAfterError());
                break;
            case SUCCESS:
                progressBar.setVisibility(View.GONE);
                headerText.setVisibility(View.VISIBLE);
                footerText.setVisibility(View.VISIBLE);
                countryAdapter.setCountries(result.getData(), null);
                recyclerView.setAdapter(countryAdapter);
                break;
        }
    }

    /**
     * If the countries value is null, shows an empty list with no selection. Otherwise it
     * preselects the viewModel's current country, so returning to this screen keeps the earlier
     * choice.
     */
    private void populateFromViewModel(RecyclerView recyclerView, CountryAdapter countryAdapter) {
        List<Country> countries;
        Country current;
        if (viewModel.getCountries2().getValue() != null) {
            countries = viewModel.getCountries2().getValue().getData();
            current = viewModel.getCountry().getValue();
        } else {
            countries = new ArrayList<>();
            current = null;
        }
        countryAdapter.setCountries(countries, current);
        recyclerView.setAdapter(countryAdapter);
    }

    private void observeCountries(RecyclerView recyclerView, CountryAdapter countryAdapter) {
        // The observer is bound to the view lifecycle and is dropped when the view is destroyed.
        viewModel.loadActiveCountries().observe(this.getViewLifecycleOwner(), result -> handleCountriesResult(countryAdapter, recyclerView, result));
    }

    @Override
    public void onCountrySelected(Country country) {
        viewModel.setCountry(country);
    }

    public CountryFragment() {
        super();
    }

    @Nullable
    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        return inflater.inflate(LayoutIds.fragmentCountry, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clears the selection so a later instance of this screen starts with none.
        viewModel.resetCountry();
    }

    @Override
    public final void onResume() {
        super.onResume();
        TrackingDispatcher.instance.trackScreen(requireActivity(), ScreenName.CREATE_ACCOUNT_SELECT_COUNTRY_SCREEN);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null arguments bundle counts as the normal flow.
        exploreAppFlow = getArguments() != null && getArguments().getBoolean("is_explore_app_flow", false);
        // Explore mode starts with no country, so the observer below reports null and keeps the
        // button disabled.
        if (exploreAppFlow) viewModel.resetCountry();
        TrackingDispatcher.instance.onSessionEnd();
        FeatureFlags.getInstance().clearRemoteDisabled();
        // The shared fetch result that the delegate clears and observes when continue is pressed.
        countryRequest = ConfigurationManager.instance.getSharedFetchResult();
        // Registered before initViews, so the button state follows the selection from the start.
        viewModel.getCountry().observe(this.getViewLifecycleOwner(), country -> {
            this.onCountryChanged(country);
        });
        initViews();
    }

    @Override
    protected ActionHandler getNavigationAction() {
        // A fresh delegate on each call; all shared state lives in this fragment's fields.
        return new CountryFragmentDelegate(this);
    }
}

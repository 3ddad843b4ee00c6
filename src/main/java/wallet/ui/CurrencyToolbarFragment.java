/*
 * Base fragment for screens whose toolbar shows selected wallet currencies and a currency button.
 * onViewCreated finds the button and sets its visibility from the WALLET feature flag. A subclass
 * then calls observeCurrencies with the currencies to show. On each wallet update, the wallet's
 * currencies are filtered to those ids and handed to the toolbar's currency list. currencyButton
 * is shared state, so the observer and hideCurrencyButton need onViewCreated to have run first.
 */
package wallet.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import base.BaseFragment;
import app.flags.FeatureFlags;
import app.res2.ViewIds;

import com.galrevik.stories.CokeApplication;
import com.galrevik.stories.Logger2;
import com.galrevik.stories.model.Currency;
import com.galrevik.stories.model.Wallet;
import com.galrevik.stories.wallet.WalletViewModel;
import com.galrevik.stories.widget.CurrenciesRecyclerView;

import androidx.navigation.Navigation;

import java.util.ArrayList;
import java.util.List;

public abstract class CurrencyToolbarFragment extends BaseFragment {

    protected ImageView currencyButton;


    protected final void observeCurrencies(List<Currency> currencySummary) {

        // The ids are captured once, so every later wallet update is filtered against this same
        // list; a null summary leaves it empty and nothing is shown.
        List<String> currencyIds = new ArrayList<>();
        if(currencySummary!=null) {
            for (Currency currency : currencySummary) {
                currencyIds.add(currency.getCurrencyId());
            }
        }
        // The observer is tied to the view lifecycle owner, so it follows the view rather than the
        // fragment.
        wallet.ui.WalletViewModel.INSTANCE.observe(getViewLifecycleOwner(), wallet -> {
            showWalletCurrencies(currencyIds,wallet);
        });


    }

    private void showWalletCurrencies(final List<String> currencySummary, final Wallet wallet){
        // The listener is set again on every update, replacing the previous one.
        currencyButton.setOnClickListener((view) -> Navigation.findNavController(view).navigate(ViewIds.walletDestination));
        if (wallet.getCurrencies()!=null) {
            List<Currency> currencies = new ArrayList<>();
            for (Currency currency : wallet.getCurrencies()) {
                // The result keeps the wallet's order: summary ids A and B against wallet
                // currencies B, C and A give B then A.
                if (currencySummary.contains(currency.getCurrencyId()))
                    currencies.add(currency);
            }
            showCurrencies(currencies);

        } else {
            // A wallet without a currency list is treated as invalid: true is posted to the
            // application's session tracker and the error is logged.
            CokeApplication.sessionTracker.postValue(true);
            Logger2.logError("[ToolbarWithCurrenciesFragment]",new Exception("Invalid wallet data : getCurrencies() is null!"));
        }
    }

    private void showCurrencies(final List<Currency> currencies) {
        // An empty match list leaves the currency list as it was, rather than clearing it.
        if (currencies != null && !currencies.isEmpty()) {
            ((CurrenciesRecyclerView) requireView().findViewById(ViewIds.currenciesRecyclerView)).submitCurrencies(currencies,true, null);

        }
    }

    /**
     * ViewModelProvider scoped to this fragment returns the same instance on repeated calls; this
     * is the imported WalletViewModel class, not the wallet.ui one observed above.
     */
    public final WalletViewModel getViewModel() {
        return new ViewModelProvider(this).get(WalletViewModel.class);
    }


    protected final void hideCurrencyButton() {
        currencyButton.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);

        currencyButton = view.findViewById(ViewIds.currencyButton);
        if (currencyButton != null) {
            if(FeatureFlags.getInstance().isEnabled(FeatureFlags.Feature.WALLET)) {
                currencyButton.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the button's layout space, whereas hideCurrencyButton uses GONE,
                // which removes it.
                currencyButton.setVisibility(View.INVISIBLE);
            }
        }
    }
}

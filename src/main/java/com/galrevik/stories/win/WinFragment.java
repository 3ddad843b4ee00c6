/*
 * Shows a shop's products in a tabbed pager, with the first page listing everything and one page
 * per shop category after it. When the view is created, it reads an id and action from the
 * fragment arguments, starts a prize redemption if the action asks for one, and then loads the
 * shop through the view model. Each shop update replaces the `shop` field, which both the pager
 * adapter and the tab labels read. A category action from the arguments then selects the matching
 * page. Loading state goes to an activity-scoped view model, and errors reset the arguments and
 * return to the win graph.
 */
package com.galrevik.stories.win;

import shared.LoadingViewModel;
import shared.NavigationHost;
import shared.ScreenAction;

import navigation.Navigation;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.galrevik.stories.R;
import com.galrevik.stories.dialog.DialogFactory;
import com.galrevik.stories.model.Shop;
import com.galrevik.stories.model.ShopCategory;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import util.VersionUtils;
import events.EventBus;
import base.BaseFragment;
import base.ErrorState;
import analytics.AnalyticsScreen;
import analytics.AnalyticsTracker;
import features.Features;

public class WinFragment extends BaseFragment<WinViewModel> {
    private ProgressBar progressBar;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private Shop shop;
    private FragmentStateAdapter adapter;
    private int selectedTab = -1;
    private String id;
    private String action;
    private LoadingViewModel loadingViewModel;
    private LottieAnimationView lottieView;
    private TextView emptyText;
    private ConstraintLayout container;

    /**
     * Builds page fragments lazily from `shop`. Page 0 is the "all" list, and page n shows
     * category n-1. For example, a shop with 3 categories gives 4 pages, and page 2 shows the
     * category at index 1.
     */
    private FragmentStateAdapter createAdapter() {
        return new FragmentStateAdapter(WinFragment.this) {
            @Override
            @NonNull
            public Fragment createFragment(int position) {
                Bundle arguments;
                if (position == 0) {
                    // display ALL content from shop
                    arguments = ProductsListFragment.argsAll(ProductsListFragment.ListType.ALL);
                } else {
                    // display tabs
                    ShopCategory category = shop.getShopCategoryByPosition(position - 1);
                    // A missing category still produces a page, with a null category id, rather
                    // than failing.
                    String categoryId = category != null ? category.getId() : null;
                    arguments = ProductsListFragment.argsForCategory(ProductsListFragment.ListType.TAB, categoryId);
                }
                Fragment f = new ProductsListFragment();
                f.setArguments(arguments);
                return f;
            }

            @Override
            public int getItemCount() {
                // A shop with items but no categories yields 0 pages, so no tabs and not even the
                // "all" page are shown.
                return shop != null && shop.getCategoriesCount() > 0? shop.getCategoriesCount() + 1 : 0; // return count + 1 for default tab (all)
            }
        };
    }

    @Override
    public WinViewModel createViewModel() {
        return new ViewModelProvider(this).get(WinViewModel.class);
    }

    @Override
    protected void onError(ErrorState error) {
        // Clears the id and action, and the arguments they came from, so that the screen reached
        // by the next navigation and later view re-creations do not repeat the failed redeem or
        // category selection.
        loadingViewModel.setLoading(false);
        action = null;
        id = null;
        if (getArguments() != null) {
            getArguments().clear();
        }
        Navigation.getNavController(requireActivity(), R.id.main_nav_host).navigateWithArguments(R.id.win_nav_graph, null);
    }

    @Override
    protected void onNoData() {

    }

    @Override
    protected void onNetworkError() {
        // Retrying repeats the redemption using the current id and action. It does nothing if
        // those were already cleared.
        DialogFactory.INSTANCE.showNetworkErrorDialog(requireActivity(), this::observeRedeemPrize, null);
        hideLoading();
    }

    @Override
    protected void showLoadingState() {
        loadingViewModel.showLoading(true, R.layout.logo_view_tags);
    }

    @Override
    protected void hideLoading() {
        loadingViewModel.setLoading(false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Scoped to the activity, so the loading indicator state is shared with other screens of
        // that activity. It is obtained in `onAttach` so it exists before any loading or error
        // callback can use it.
        loadingViewModel = new ViewModelProvider(requireActivity()).get(LoadingViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_win, container, false);
    }

    @Override
    public void onDestroyView() {
        // On API 29 and above, the pager's own state saving is turned off, so the selected tab is
        // remembered here instead. It must be read before `tabLayout` is cleared below.
        if (VersionUtils.isAtLeast(29)) {
            selectedTab = tabLayout.getSelectedTabPosition();
        }
        tabLayout = null;
        progressBar = null;
        lottieView = null;
        emptyText = null;
        adapter = null;
        // Detaching the adapter drops the pager's reference to the adapter, which was created from
        // this fragment.
        viewPager.setAdapter(null);
        EventBus.INSTANCE.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.INSTANCE.trackScreen(requireActivity(), AnalyticsScreen.WIN_SCREEN);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prepareView();
        bindViews(view);
        // Arguments must be read before `observeRedeemPrize`, which checks the `id` and `action`
        // they set.
        readArguments();

        observeRedeemPrize();

        progressBar.setVisibility(View.VISIBLE);
        progressBar.announceForAccessibility(progressBar.getContentDescription());
        // Needs the views and adapter from `bindViews`. The shop is observed before `loadShop` so
        // the first result is delivered to `onShopChanged`.
        setupTabs();
        viewModel.getShop().observe(getViewLifecycleOwner(), this::onShopChanged);
        viewModel.loadShop();
        categoryButton.requestFocus();
    }

    private void observeRedeemPrize() {
        // Runs only for a redeem action that has an id. Each call registers a new observer on the
        // LiveData returned by `redeemPrize`.
        if (id != null && ScreenAction.REDEEM_PRIZE.action.equals(action)) {
            viewModel.redeemPrize(id).observe(getViewLifecycleOwner(), this::onRedeemResult);
        }
    }

    private void onShopChanged(@Nullable Shop shop) {
        progressBar.setVisibility(View.GONE);
        // Content is treated as empty when the shop is null or has no items, even if it has
        // categories.
        if (shop != null && shop.getShopItemsCount() > 0) {
            lottieView.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            container.setElevation(getResources().getDimension(R.dimen.card_elevation));
            // The adapter is refreshed whenever the page count changes, including the first
            // non-null shop. Updates that keep the count replace the shop without
            // rebuilding the pages.
            final int oldPageCount = adapter.getItemCount();
            // `getItemCount` reads this field, so the old count has to be taken before this
            // assignment for the comparison below to detect a change, for example from 0 pages to
            // 4 pages.
            this.shop = shop;
            if (oldPageCount != adapter.getItemCount()) {
                adapter.notifyDataSetChanged();
            }
            // check type of arguments
            if (ScreenAction.WIN_CATEGORY.action.equals(action)) {
                // Runs on every non-empty shop update while the category action is still set. It
                // is cleared only when the category cannot be found.
                selectCategoryFromArgs();
            }
            // Tab 0 is skipped because it is already the default page. A tab saved before the view
            // was destroyed is restored once pages exist.
            if (VersionUtils.isAtLeast(29) && selectedTab > 0) {
                tabLayout.selectTab(tabLayout.getTabAt(selectedTab), true);
            }
        } else {
            lottieView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    private void bindViews(View view) {
        progressBar = view.findViewById(R.id.progress);
        container = view.findViewById(R.id.error_container);
        lottieView = view.findViewById(R.id.lottie_animation_no_content);
        emptyText = view.findViewById(R.id.empty_text_view);
        tabLayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.view_pager);
        adapter = createAdapter();
        viewPager.setAdapter(adapter);
        // Swiping is disabled, so pages change only through tab selection or code.
        viewPager.setUserInputEnabled(false);
        viewPager.setNestedScrollingEnabled(true);
        if (VersionUtils.isAtLeast(29)) {
            viewPager.setSaveEnabled(false);
        }
        // Uses a static method reference, so the listener does not capture this fragment.
        categoryButton.setOnClickListener(WinFragment::onCategoryButtonClick);
        setupPinButton(view);
    }

    private static void onCategoryButtonClick(View view) {
        Navigation.findNavController(view).navigate(R.id.action_win_nav_graph_to_categories_nav_graph);
    }

    private void setupPinButton(@NonNull View view) {
        final FloatingActionButton pin = view.findViewById(R.id.fab_pin);
        // The pin button is shown and wired only when the feature is enabled. Otherwise it keeps
        // whatever visibility the layout gives it.
        if (Features.getInstance().isEnabled(Features.Feature.PIN)) {
            pin.show();
            pin.setOnClickListener(this::onPinClick);
        }
    }

    private void onPinClick(View view) {
        // Does nothing if the hosting activity cannot open the pin screen.
        if (getActivity() instanceof NavigationHost) {
            ((NavigationHost) getActivity()).openPin();
        }
    }

    private void setupTabs() {
        // The mediator relabels tabs whenever the adapter changes. With no shop the adapter has 0
        // items, so `bindTab` is not called before `shop` is set.
        final TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager, true, false,
                this::bindTab);
        mediator.attach();
    }

    private void bindTab(TabLayout.Tab tab, int position) {
        ShopCategory shopCategory = shop.getShopCategoryByPosition(position - 1);
        // Tab 0 is the "all" tab. Later tabs take the name of category position-1, and a tab whose
        // category cannot be found keeps no text.
        if (position == 0) {
            tab.setText(getString(R.string.category_all));
        } else if (shopCategory != null) {
            tab.setText(shopCategory.getName());
        }
    }

    private void selectCategoryFromArgs() {
        if (id == null) {
            return;
        }
        // Pages are offset by one from category indexes because of the "all" page. For example,
        // category index 2 is shown on page 3.
        int index = shop.getCategoryIndex(id);
        if (index == -1) {
            // content has been removed or id is invalid
            DialogFactory.INSTANCE.showMissingContentDialog(requireActivity());
            // For an unknown id, this falls back to the "all" page and clears the arguments and
            // fields so later shop updates do not show the dialog again.
            viewPager.setCurrentItem(0);
            setArguments(null);
            id = null;
            action = null;
        } else {
            // Jumps straight to the category page without a scroll animation.
            viewPager.setCurrentItem(index + 1, false);
        }
    }

    private void readArguments() {
        if (getArguments() == null) {
            return;
        }
        // Either key may be absent, which leaves the field null and disables the redeem and
        // category actions.
        id = getArguments().getString("BUNDLE_KEY_ID");
        action = getArguments().getString("BUNDLE_KEY_ACTION");
    }

    private void navigateBack() {
        Navigation.getNavController(requireActivity(), R.id.main_nav_host).navigateUp();
    }

    private void onRedeemResult(WinViewModel.Result result) {
        switch (result.getStatus()) {
            case OK:
                // Only a successful redemption passes products on. Every other handled status
                // opens a dialog.
                viewModel.showProducts(result.getProducts(), false);
                break;
            case MOVED_OR_DELETED:
                DialogFactory.INSTANCE.showMissingContentDialog(requireActivity(), this::navigateBack);
                break;
            case INTERNET_ERROR:
                // Retrying calls `observeRedeemPrize` again, which starts a new redemption
                // request.
                DialogFactory.INSTANCE.showRetryDialog(requireActivity(), this::observeRedeemPrize);
                break;
            case AGE_RESTRICTION:
                DialogFactory.INSTANCE.showAgeRestrictedDialog(requireActivity(), true);
                break;
        }
    }
}

/*
 * Shows a prize shop as tabbed category pages and, when opened with a redeem action, starts a
 * prize redemption and reacts to its outcome. onViewCreated binds the views, observes the shop
 * from ShopViewModel and loads it only if none is held yet. When the arguments carry a redeem
 * action and an id, it also observes the redemption state and starts redeeming. The pager adapter
 * reads viewModel.shop whenever it counts or builds pages, so showShop refreshes it once a shop
 * arrives. Action and id come from the arguments bundle and are removed once handled, and an
 * activity-scoped view model shows and hides the redemption overlay.
 */
package com.galrevik.stories.win.shop

import actions.ActionData
import actions.ActionType
import dialogs.DialogFactory2
import app.analytics.ScreenName
import app.analytics.TrackingDispatcher
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.galrevik.stories.api.BlockedResponse
import com.galrevik.stories.dialog.DialogFactory
import com.galrevik.stories.main.ActionHandler
import com.galrevik.stories.model.Currency
import com.galrevik.stories.model.Shop
import com.galrevik.stories.win.shop.ShoppingStatus.Status.*
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import androidx.navigation.Navigation
import app.flags.FeatureFlags
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.prizes.CategoryFragment
import res.LayoutIds
import app.res2.ResDimen
import res.StringIds
import app.res2.ViewIds
import wallet.ui.CurrencyToolbarFragment
import ui.PrizeDrawUploadViewModel
import java.util.Locale

class WinFragment : CurrencyToolbarFragment() {
    /**
     * Scoped to this fragment, so the loaded shop and redemption state outlive view recreation
     * while the fragment itself lives.
     */
    private val viewModel by viewModels<ShopViewModel>()

    private lateinit var loader: ProgressBar
    private lateinit var emptyIndicator: LottieAnimationView
    private lateinit var emptyIndicatorText: TextView
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager2
    private lateinit var fragmentStateAdapter: FragmentStateAdapter
    private lateinit var topBar: ConstraintLayout

    private lateinit var overlayViewModel: PrizeDrawUploadViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Taken from the activity's provider, so the overlay state is shared with anything else in
        // the activity asking for PrizeDrawUploadViewModel, and it is ready before any view
        // callback uses it.
        overlayViewModel = ViewModelProvider(requireActivity())[PrizeDrawUploadViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(LayoutIds.fragmentWin, container, false)

    override fun onResume() {
        super.onResume()
        TrackingDispatcher
            .trackScreen(requireActivity(), ScreenName.WIN_SCREEN)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        bindViews()

        // Action and id are read once here, and the observer below keeps these values even after
        // clearBundleArguments empties the bundle.
        val argumentsPair = getArgumentsPair()
        val action = argumentsPair.first
        val id = argumentsPair.second

        viewModel.getLiveData().observe(viewLifecycleOwner) {
            // The error dialog does not stop the shop from being shown. A null shop falls
            // through to the empty indicator in showShop.
            if (it.status == FetchShopStatus.Status.ERROR) {
                DialogFactory2.create(requireContext())
                    .show()
            }
            // Only a WIN_CATEGORY action turns the id into a category to jump to; any other action
            // shows the shop on its current page.
            val categoryId = if (action == ActionType.WIN_CATEGORY.action) {
                id
            } else {
                null
            }
            showShop(it.shop, categoryId)
        }

        // A shop already held by the view model is not fetched again.
        if (viewModel.shop == null) {
            viewModel.loadShop()
        }

        // Redemption starts only when both the REDEEM_PRIZE action and an id are present; the
        // state observer is attached before redeemPrize so it is in place when the request starts.
        if (ActionType.REDEEM_PRIZE.action == action && id != null) {
            viewModel.stateLiveData
                .observe(viewLifecycleOwner, ::onPrizeRedeemResult)
            redeemPrize(id)
        }

        announceLoading()
        requestFocusOnButton()
    }

    private fun announceLoading() {
        loader.announceForAccessibility(loader.contentDescription)
    }

    private fun showShop(
        shop: Shop?,
        categoryId: String?
    ) {
        // The loader is hidden on every result, whether the shop is shown or the empty indicator
        // is.
        loader.visibility = View.GONE
        if (shop == null || shop.isShopEmpty()) {
            emptyIndicator.visibility = View.VISIBLE
            emptyIndicatorText.visibility = View.VISIBLE
        } else {
            topBar.elevation = resources.getDimension(ResDimen.topBarElevation)
            // The adapter has no list of its own and recounts pages from viewModel.shop, so this
            // call is what makes the new categories appear.
            fragmentStateAdapter.notifyDataSetChanged()
            if (categoryId != null) {
                selectCategory(shop, categoryId)
                // Clearing after the jump stops a later view creation from reading the same
                // category id from the bundle again.
                clearBundleArguments()
            }
        }
    }

    private fun bindViews() {
        loader = requireView().findViewById(ViewIds.loader)!!
        emptyIndicator = requireView().findViewById(ViewIds.emptyIndicator)!!
        emptyIndicatorText = requireView().findViewById(ViewIds.emptyIndicatorText)!!
        topBar = requireView().findViewById(ViewIds.topBar)!!
        tabLayout = requireView().findViewById(ViewIds.tabLayout)!!
        fragmentStateAdapter = createPagerAdapter()

        viewPager = requireView().findViewById(ViewIds.viewPager)!!
        viewPager.adapter = fragmentStateAdapter
        // Swiping is off, so pages change only through the tabs or setCurrentItem.
        viewPager.isUserInputEnabled = false
        viewPager.isNestedScrollingEnabled = true

        // Tab 0 is labelled with the tabAll string and tab n with the name of category n - 1.
        // Uppercasing with Locale.ROOT keeps the casing independent of the device language; a
        // missing shop or name leaves the tab text null.
        TabLayoutMediator(tabLayout, viewPager, true, false) { tab, position ->
            tab.setText(if (position == 0) {
                requireContext().getString(StringIds.tabAll)
            } else {
                viewModel.shop
                    ?.getShopCategoryByPosition(position - 1)
                    ?.name
            }?.uppercase(Locale.ROOT))
        }
            .attach()

        currencyButton.setOnClickListener {
            navigateOnClick(it)
        }

        setupPinButton()
    }

    private fun navigateOnClick(it: View) {
        Navigation.findNavController(it).navigate(ViewIds.currencyScreen)
    }

    private fun requestFocusOnButton() {
        currencyButton.requestFocus()
    }

    // Page 0 lists every category, each further page holds one category.
    private fun createPagerAdapter() = object : FragmentStateAdapter(this@WinFragment) {
        // Category pages look up their id by position - 1 because page 0 is the all-categories
        // page.
        override fun createFragment(position: Int): Fragment {
            val arguments = if (position == 0) {
                CategoryFragment.newArguments(CategoryFragment.TabType.ALL)
            } else {
                CategoryFragment.newArguments(CategoryFragment.TabType.TAB, viewModel.shop?.getShopCategoryByPosition(position - 1)?.id)
            }

            val fragment = CategoryFragment()
            fragment.arguments = arguments
            return fragment
        }

        override fun getItemCount(): Int {
            // Pages are the category count plus one for the all page, so 3 categories give 4
            // pages. A shop with no categories gives 1, which becomes 0 so a lone all tab is not
            // shown, and no shop gives 0.
            val itemCount = viewModel.shop?.run { getCategoriesCount() + 1 } ?: 0
            return if (itemCount == 1) {
                0
            } else {
                itemCount
            }
        }
    }

    private fun selectCategory(
        shop: Shop,
        categoryId: String?
    ) {
        // An index of -1 means the id is not among the shop's categories.
        val index = shop.getCategoryIndex(categoryId)
        if (index == -1) {
            DialogFactory.showPrizeNotFoundDialog(requireActivity())
            // Falls back to the all page after telling the user the prize was not found.
            viewPager.setCurrentItem(0)
        } else {
            // The +1 skips the all page, so category index 2 opens page 3 with no scroll
            // animation.
            viewPager.setCurrentItem(index + 1, false)
        }
    }

    private fun onPrizeRedeemResult(shoppingStatus: ShoppingStatus) {
        // Every outcome that ends the redemption, except an internet error, goes through
        // resetLoading, which hides the overlay, clears the arguments and resets the view model
        // state.
        when (shoppingStatus.status) {
            SUCCESS -> {
                resetLoading()
                Navigation.findNavController(requireActivity(), ViewIds.navHost).navigate(ViewIds.redeemSuccess, null)
            }
            BLOCKED -> {
                resetLoading()
                DialogFactory.showPrizeBuyingBlockedDialog(
                    requireActivity(),
                    (shoppingStatus.error as? BlockedResponse)?.errorDetails
                )
            }
            NON_EXISTING, MISSING_PRIZE -> {
                resetLoading()
                DialogFactory.showPrizeNotFoundDialog(requireActivity())
            }
            NO_CURRENCY -> {
                resetLoading()
                // The error is read as a list and only its Currency entries are kept, so a
                // different error type or an empty list shows no dialog.
                val currencies = (shoppingStatus.error as? List<*>)?.filterIsInstance<Currency>()
                if (!currencies.isNullOrEmpty()) {
                    showCurrencyDialog(currencies)
                }
            }
            REDEMPTION_LIMIT -> {
                resetLoading()
                DialogFactory.showRedemptionLimitDialog(requireActivity())
            }
            GENERIC_ERROR -> {
                resetLoading()
                DialogFactory.showGenericErrorDialog(requireActivity())
            }
            // These states change nothing, so the overlay stays as it was.
            IN_PROGRESS, INITIAL, RECAPTCHA_ERROR, PARTICIPATION_LIMIT_REACHED -> {
            }
            INTERNET_CONNECTION_ERROR -> {
                setOverlayVisible(false)
                // Only the overlay is hidden here: the arguments and view model state are kept so
                // a retry can still read the id. The first callback gives up through resetLoading,
                // the second starts the redemption again.
                DialogFactory.showInternetErrorDialog(requireActivity(), { retryAction(this) }, { retryLoadWin(this) })
            }
        }
    }

    private fun retryLoadWin(winFragment: WinFragment) {
        // The !! depends on the id still being in the arguments, which holds because the internet
        // error path does not clear them.
        redeemPrize(getArgumentsPair().second!!)
    }

    private fun retryAction(winFragment: WinFragment) {
        resetLoading()
    }

    private fun setOverlayVisible(b: Boolean) {
        overlayViewModel.setOverlayState(b, LayoutIds.redeemOverlay)
    }

    private fun showCurrencyDialog(currencies: List<Currency>) {
        if (currencies.isNotEmpty()) {
            DialogFactory.showInsufficientPrizeFunds(requireActivity(), currencies)
        }
    }

    private fun resetLoading() {
        clearBundleArguments()
        setOverlayVisible(false)
        viewModel.reset()
    }

    private fun clearBundleArguments() {
        // These keys must match the ones read in getArgumentsPair.
        arguments?.remove("BUNDLE_KEY_ACTION")
        arguments?.remove("BUNDLE_KEY_ID")
    }

    private fun getArgumentsPair(): Pair<String?, String?> {
        val action = arguments?.getString("BUNDLE_KEY_ACTION")
        val id = arguments?.getString("BUNDLE_KEY_ID")
        return Pair(action, id)
    }

    private fun redeemPrize(id: String) {
        // The overlay is shown before the request so it covers the screen while the redemption is
        // in progress.
        setOverlayVisible(true)
        viewModel.redeem(false, id)
    }

    private fun setupPinButton() {
        // With the PIN feature off, the button is neither shown nor given a click listener.
        if (FeatureFlags.getInstance()
                .isEnabled(FeatureFlags.Feature.PIN)
        ) {
            val fab = requireView().findViewById<FloatingActionButton>(ViewIds.pinButton)
            fab.show()

            fab.setOnClickListener {
                openCodeScreen(this, it)
            }
        }
    }

    private fun openCodeScreen(winFragment: WinFragment, view: View) {
        // Opens the code screen by handing a CODE action to ActionHandler rather than navigating
        // within this fragment's graph.
        ActionHandler.launchFromModel(requireActivity(), ActionData(ActionType.CODE.action))
    }
}

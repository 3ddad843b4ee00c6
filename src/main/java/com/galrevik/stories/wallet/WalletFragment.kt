/*
 * Shows the user's wallet as a list of currencies, with a loader, an optional learn-more button
 * that opens a news item, and a chest image that scrolls and fades out under the toolbar.
 * onViewCreated binds the views, recolours the toolbar and status bar, starts a network fetch and
 * then observes the view model's load state. renderState reads the wallet itself from
 * WalletStore's shared value, so the state only tells it when to look there. On a network error it
 * shows a dialog whose two callbacks retry with different fetch policies. onDestroy restores a
 * transparent status bar and the default icon tint.
 */
package com.galrevik.stories.wallet

import fetch.FetchPolicy
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ScreenName
import app.analytics.TrackingDispatcher
import config.ToolbarFragment
import app.res2.ResColor
import app.res2.LayoutIds
import app.res2.StringIds
import app.res2.ViewIds
import com.galrevik.stories.dialog.DialogFactory
import com.galrevik.stories.main.ActionHandler
import actions.ActionData
import actions.ActionType
import wallet.ui.CurrencyAdapter
import wallet.ui.WalletViewModel as WalletStore
import app.api.model.setStatusBarColor
import app.api.model.setTransparentStatusBar

class WalletFragment : ToolbarFragment() {
    private lateinit var currencyRecyclerView: RecyclerView
    private lateinit var scrollView: NestedScrollView
    private lateinit var chestImage: ImageView
    private lateinit var ellipse: ImageView
    private lateinit var learnMoreButton: Button
    private lateinit var gradientView: View
    private lateinit var loader: ProgressBar
    /**
     * Scoped to this fragment by viewModels(), so it outlives the view and keeps its in-flight
     * guard across re-creation.
     */
    private val viewModel: WalletViewModel by viewModels()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
        = inflater.inflate(LayoutIds.fragment_wallet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().setStatusBarColor(requireContext().getColor(ResColor.walletBackground))
        currencyRecyclerView = view.findViewById(ViewIds.currency_recycler_view)
        currencyRecyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        chestImage = view.findViewById(ViewIds.chest_image)
        ellipse = view.findViewById(ViewIds.ellipse)
        learnMoreButton = view.findViewById(ViewIds.learn_more_button)
        scrollView = view.findViewById(ViewIds.scroll_view)
        gradientView = view.findViewById(ViewIds.gradient_view)
        loader = view.findViewById(ViewIds.loader)
        bindScrollListener()
        configureToolbar()
        // The fetch sets FETCHING synchronously before the observer attaches; LiveData hands the
        // latest value to a new observer, so the loader is still rendered.
        fetchWallet()
        TrackingDispatcher.trackScreen(requireActivity(), ScreenName.WALLET_SCREEN)
    }

    override fun onDestroy() {
        super.onDestroy()
        requireActivity().setTransparentStatusBar()
        toolbar.navigationIcon = toolbar.navigationIcon?.apply {
            setTint(requireContext().getColor(ResColor.navigationIconDefault))
        }
    }

    private fun fetchWallet(){
        viewModel.fetchWallet(FetchPolicy.NETWORK)
        observeWallet()
    }

    private fun observeWallet() {
        // Tied to viewLifecycleOwner, so no updates reach views after the view is destroyed.
        viewModel.getState().observe(viewLifecycleOwner) {
            renderState(it)
        }
    }

    private fun renderState(state: WalletViewModel.LoadState?) {
        when (state) {
            WalletViewModel.LoadState.SUCCESSFUL -> {
                // If currencies is null, the loader stays visible and the list stays hidden even
                // on success.
                WalletStore.wallet.value?.currencies?.let {
                    currencyRecyclerView.adapter = CurrencyAdapter(it)
                    currencyRecyclerView.visibility = View.VISIBLE
                    loader.visibility = View.GONE
                }
                // The button and gradient appear only when a news id exists, and nothing here
                // hides them again.
                WalletStore.wallet.value?.walletNewsId?.let {
                    learnMoreButton.visibility = View.VISIBLE
                    learnMoreButton.setOnClickListener { itView ->
                        openNewsDetails(it, itView)
                    }
                    gradientView.visibility = View.VISIBLE
                }
            }
            WalletViewModel.LoadState.NETWORK_ERROR -> {
                // The view is left as it was; a retry sets FETCHING, which brings the loader back
                // through the else branch.
                DialogFactory.showInternetErrorDialog(requireActivity(),
                    { retryCacheAndNetwork() },
                    { retryNetwork() })
            }
            else -> {
                // Reached for FETCHING and for a null state.
                loader.visibility = View.VISIBLE
                currencyRecyclerView.visibility = View.GONE
            }
        }
    }

    /**
     * Builds a NEWS_DETAILS action carrying the id and hands it to ActionHandler; the clicked view
     * is not used.
     */
    private fun openNewsDetails(walletNewsId: String, itView: View?) {
        val action = ActionType.NEWS_DETAILS.action
        ActionHandler.launchFromModel(requireActivity(), ActionData(action, newsId = walletNewsId))
    }

    private fun retryCacheAndNetwork() {
        viewModel.fetchWallet(FetchPolicy.CACHE_AND_NETWORK)
    }

    private fun retryNetwork() {
        viewModel.fetchWallet(FetchPolicy.NETWORK)
    }

    private fun bindScrollListener() {
        scrollView.setOnScrollChangeListener(View.OnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
            onScrollChanged(view, scrollX, scrollY, oldScrollX, oldScrollY)
        })
    }

    private fun onScrollChanged(view: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // Move the chest image with the content and fade it and the ellipse out as it nears the toolbar title
        chestImage.translationY = -scrollY.toFloat()
        // y is top plus translationY, so the fade follows the scroll. Example: top 500, title
        // bottom 100, scrollY 160 gives y 340 and alpha 240/320 = 0.75. At scrollY 400, y equals
        // the title bottom, so alpha is 0. Below scrollY 80, alpha goes above 1.
        chestImage.alpha = if (chestImage.y > titleView.bottom)
            (chestImage.y - titleView.bottom) / (0.8F * (chestImage.top - titleView.bottom))
        else
            0F
        // Fades the ellipse in step with the chest.
        ellipse.alpha = chestImage.alpha
    }

    private fun configureToolbar() {
        setToolbarTitle(StringIds.wallet_title)
        titleView.setTextColor(requireContext().getColor(ResColor.walletToolbarContent))
        // With no outline provider, the toolbar casts no elevation shadow against the wallet
        // background.
        toolbar.outlineProvider = null
        toolbar.setBackgroundColor(requireContext().getColor(ResColor.walletBackground))
        toolbar.navigationIcon = toolbar.navigationIcon?.apply {
            setTint(requireContext().getColor(ResColor.walletToolbarContent))
        }
    }
}

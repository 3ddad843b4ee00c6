/*
 * The landing screen of this flow. In onViewCreated it binds its views, wires the scan button,
 * payment icon and toolbar, records an analytics screen event, and then starts observing home
 * screen data from a view model shared with the activity. Each emission hides the loader and shows
 * either the promotions group with whichever promo widgets have data, or the fallback group.
 * Navigation to the next-ten screen, payment details or a terms web view goes through the nav
 * controller.
 */
package com.galrevik.stories.talmero

import config.ToolbarFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.galrevik.stories.R
import com.galrevik.stories.login.WebViewFragment
import app.analytics.ScreenName as AnalyticsScreen
import app.analytics.TrackingDispatcher as AnalyticsTracker

class TalmeRoLandingFragment: ToolbarFragment() {

    /**
     * activityViewModels scopes this view model to the host activity, so its data outlives this
     * fragment's view and is shared with other fragments of the same activity.
     */
    private val viewModel by activityViewModels<TalmeRoViewModel>()

    /**
     * UI references.
     */

    private lateinit var scanButton: Button
    private lateinit var closeButton: ImageButton
    private lateinit var loader: ProgressBar
    private lateinit var paymentIcon: ImageView
    private lateinit var fbfPromoWidget: TalmeRoFBFPromoWidget
    private lateinit var buyXGet1Promo: TalmeRoBuyXGet1PromoWidget
    private lateinit var activePromotionsGroup: Group
    private lateinit var fallbackHomeScreenGroup: Group

    private fun observeHomeScreen() {
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // recreated view does not pile up observers. Each emission is destructured into the data
        // and a hasPromotions flag.
        viewModel.homeScreenData().observe(this.viewLifecycleOwner) { (homeScreenData, hasPromotions) ->
            loader.visibility = View.GONE

            if (hasPromotions) {
                activePromotionsGroup.visibility = View.VISIBLE

                // FBF promo
                homeScreenData?.offerData?.fbfPromo?.let { fbfPromoData ->
                    fbfPromoWidget.setCheersText(fbfPromoData.getCheersText())
                    // The red buttons on both promos go to the same destination as scanButton.
                    fbfPromoWidget.setRedButton(fbfPromoData.getBtnText()) {
                        next10ItemsFragment()
                    }
                    fbfPromoWidget.setTransparentButton(fbfPromoData.getBtnTermsText()) {
                        // The terms link may be null; it is passed unchanged into the web view
                        // arguments with TOS usage.
                        openWebView(fbfPromoData.btnTermsLink)
                    }
                    fbfPromoWidget.setBannerImage(fbfPromoData.bannerImage)

                    fbfPromoWidget.visibility = View.VISIBLE
                }

                // Buy X Get 1 promo
                homeScreenData?.offerData?.buyXGet1Promo?.let { bxgyData ->
                    buyXGet1Promo.updateRewardProgress(bxgyData.earnedStamps,
                        bxgyData.requiredStampsForReward, bxgyData.totalUnclaimedStamps,
                        nonAchievedRewardText = bxgyData.getNonAchievedRewardText(),
                        achievedRewardText = bxgyData.getAchievedRewardText(),
                        rewardIconName = bxgyData.imgProgress)
                    buyXGet1Promo.setRedButton(bxgyData.getBtnText()) {
                        next10ItemsFragment()
                    }
                    buyXGet1Promo.setTransparentButton(bxgyData.getBtnTermsText()) {
                        openWebView(bxgyData.btnTermsLink)
                    }

                    buyXGet1Promo.visibility = View.VISIBLE
                    // The reward animation starts only after the widget has been made visible.
                    buyXGet1Promo.playRewardAnimation()
                }
            } else {
                fallbackHomeScreenGroup.visibility = View.VISIBLE
            }
        }
    }

    private fun openPaymentDetails() {
        findNavController().navigate(R.id.action_landing_to_paymentDetails,
            TalmeRoPaymentDetailsFragment.newArguments(false))
    }

    private fun next10ItemsFragment() {
        findNavController().navigate(R.id.action_landing_to_next_ten)
    }

    private fun openWebView(url: String?) {
        findNavController().navigate(R.id.action_landing_to_webview,
            WebViewFragment.createArguments(url, WebViewFragment.Usage.TOS, null))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.talmero_landing_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        scanButton = view.findViewById(R.id.scanButton)
        scanButton.setOnClickListener { next10ItemsFragment() }

        // closeButton belongs to the host activity's layout, not this fragment's, so it is looked
        // up through requireActivity(). The toolbar's navigation click then finishes the whole
        // activity instead of popping the back stack.
        closeButton = requireActivity().findViewById(R.id.closeButton)
        closeButton.visibility = View.GONE
        toolbar.setNavigationOnClickListener { requireActivity().finish() }

        loader = view.findViewById(R.id.loader)

        paymentIcon = view.findViewById(R.id.paymentIcon)
        paymentIcon.setOnClickListener { openPaymentDetails() }

        fbfPromoWidget = view.findViewById(R.id.fbfPromoWidget)
        buyXGet1Promo = view.findViewById(R.id.buyXGet1Promo)

        activePromotionsGroup = view.findViewById(R.id.promotions)
        fallbackHomeScreenGroup = view.findViewById(R.id.fallbackHomeScreen)

        AnalyticsTracker.trackScreen(requireActivity(), AnalyticsScreen.COKE_N_GO_HOMESCREEN)

        // The observer callback reads loader, the promo widgets and both groups, so observation
        // starts only after every lateinit field above has been assigned.
        observeHomeScreen()
    }
}

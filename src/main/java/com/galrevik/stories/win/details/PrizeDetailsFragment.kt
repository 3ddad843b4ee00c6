/*
 * Shows one shop item (a prize, instant win, prize draw, donation or raffle) and runs the steps to
 * take part in it. The arguments carry either a parcelled Item or an action string plus an id;
 * readArguments and loadContent either apply that item at once or fetch it through viewModel2, and
 * handleShopStatus stores a successful result and calls applyItem to bind every view. A tap on the
 * action button goes through the marketing-consent overlay, participate and its confirmation
 * dialogs, then dispatchPrizeAction. Results come back through the overridden ShopFragment hooks,
 * and showPrize sends instant-win responses on to a game screen or a loser video. Most methods
 * dereference item with !!, so it must be set before they run, and bindViews must run before
 * anything touches the lateinit views.
 */
package com.galrevik.stories.win.details

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment

import app.analytics.ScreenName
import app.analytics.TrackingDispatcher

import fragment.base.CarouselAdapter
import fragment.base.PrizeGridAdapter
import fragment.base.ShopFragment

import fetch.FetchPolicy

import com.galrevik.stories.Logger2
import com.galrevik.stories.CokeApplication
import com.galrevik.stories.SharedPrefs
import com.galrevik.stories.api.InstantWinResponse
import com.galrevik.stories.api.Video
import com.galrevik.stories.consents.ConsentController
import com.galrevik.stories.dialog.DialogFactory
import com.galrevik.stories.main.EntryPointData
import com.galrevik.stories.model.Consent
import com.galrevik.stories.model.Currency
import com.galrevik.stories.model.Item
import com.galrevik.stories.widget.CountdownTimerView
import com.galrevik.stories.widget.CurrenciesRecyclerView
import com.galrevik.stories.widget.CustomIndicatorView
import com.galrevik.stories.widget.GetPrizeLottieButton
import com.galrevik.stories.widget.ParallaxScrollView
import com.galrevik.stories.widget.PrizeAmountCustomView
import com.galrevik.stories.widget.SpinnerRecyclerView
import com.galrevik.stories.win.AutoSizingGridView
import com.galrevik.stories.win.game.BaseGameFragment
import com.galrevik.stories.win.game.CustomLottieAnimationGameFragment
import com.galrevik.stories.win.game.PrizeWinCelebrationFragment
import com.galrevik.stories.win.game.SpinnerGameFragment
import com.galrevik.stories.win.shop.FetchItemStatus
import com.galrevik.stories.win.shop.ShoppingStatus

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView

import actions.ActionType
import actions.EntryPoint as EntryScreen

import app.pincode.InstantWinCallback

import com.galrevik.stories.R

import state.CallResult

import app.api.model.BundleUtils

import app.video.dialog.BaseVideoDialog
import app.api.model.navigateIfPresent

/**
 * Overrides the ShopFragment hooks further down (onStateHandled, showCurrencies2,
 * showInternetConnectionError, showGenericError, renderStatus, showPrize) to react to shopping
 * results for the current item.
 */
class PrizeDetailsFragment : ShopFragment() {
    private lateinit var bottomContainer: ConstraintLayout
    private lateinit var prizeFragmentCarouselAdapter: CarouselAdapter
    private lateinit var carouselContainer: FrameLayout
    private lateinit var carouselIndicator: CustomIndicatorView
    private lateinit var dividerView: View
    private lateinit var gamePrizesGridView: AutoSizingGridView
    private lateinit var longDescriptionView: TextView
    private lateinit var lockedInfo: MaterialCardView
    private lateinit var lockedInfoText: MaterialTextView
    private lateinit var actionButton: GetPrizeLottieButton
    private lateinit var priceView: CurrenciesRecyclerView
    private lateinit var shortDescriptionView: TextView
    private lateinit var stockView: PrizeAmountCustomView
    private lateinit var timerView: CountdownTimerView
    private lateinit var titleView: TextView

    private lateinit var consentContainerView: MaterialCardView
    private lateinit var consentOverlay: FrameLayout

    private lateinit var consentRow: LinearLayout

    private lateinit var consentCloseButton: ImageView
    private lateinit var consentName: TextView
    private lateinit var consentDescription: TextView

    /**
     * Marketing consent found by observeConsents; it stays null until a successful load finds a
     * visible "marketing" entry, and setupActionButton only offers the overlay when it is
     * non-null.
     */
    private var consent: Consent? = null
    /**
     * Changed only by setConsentContainerExpanded; the scroll view's touch listener consumes
     * touches while this is false.
     */
    private var consentExpanded = false
    private lateinit var consentButton: Button
    private lateinit var scrollView: ScrollView
    private lateinit var consentLoader: ProgressBar

    /**
     * Full carousel height taken once from the layout in bindViews; updateCarouselHeight shrinks
     * the container from this value.
     */
    private var carouselHeight = 0
    /**
     * Comes from the arguments or from a successful fetch; null until then, and the !!
     * dereferences elsewhere depend on it being set first.
     */
    private var item: Item? = null
    /**
     * Read from IS_EXPLORE_FLOW. When true, the currency button is hidden, the wallet and currency
     * observation are skipped, prize-grid clicks are not wired and the action button leads to the
     * explore gate.
     */
    private var exploreFlow = false
    /**
     * Used together with prizeId only when no parcelled item was passed; loadContent picks the
     * fetch to run from it.
     */
    private var action: String? = null

    private var prizeId: String? = null

    /**
     * Makes trackScreenView report at most once per fragment instance, although both the direct
     * path and every fetch result call it.
     */
    private var screenTracked: Boolean = false
    /**
     * The SharedPrefs singleton is fetched on the first getPrefs call, not when the fragment is
     * built.
     */
    private val prefsLazy: Lazy<SharedPrefs> = kotlin.lazy { SharedPrefs.getInstance() }

    private lateinit var parallaxScrollView: ParallaxScrollView

    /**
     * Nullable because the activity may have no bottom_navigation view; bindViews hides it and
     * showBottomNavigation shows it again.
     */
    private var bottomNavigation: BottomNavigationView? = null

    /**
     * Makes one carousel page per URL, all with the same screen width and margin; getDimension
     * returns pixels as a float, and toInt truncates it.
     */
    private fun buildCarouselItems(urls: List<String>, winChance: Float): List<CarouselItemFragment> {
        val screenWidth = BundleUtils.getScreenWidth(requireActivity())
        val imageMargin = requireActivity().resources.getDimension(R.dimen.dimen_11).toInt()
        return urls.map { url ->
            CarouselItemFragment.newInstance(url, winChance, screenWidth, imageMargin)
        }.toList()
    }

    /**
     * Returns the action button to its idle state; it is called after setup and whenever a dialog
     * or overlay step ends without a participation running.
     */
    override fun onStateHandled() {
        actionButton.reset()
    }

    /**
     * Replaces the arguments with just the item and the explore flag, dropping the action and id
     * keys, so a recreated fragment reads the parcelled item instead of fetching it again.
     * observeConsents and bindItemViews read item, so it must already be set.
     */
    private fun applyItem() {
        arguments =
            PrizeDetailsFragment.createExploreArgs(item!!, exploreFlow)
        actionButton.setupPrize(requireContext(), item!!)
        observeConsents()
        showBottomNavigation()
        bindItemViews()
    }

    /**
     * When showing, the overlay becomes visible at once and the bottom container loses its
     * background when the slide-up starts. When hiding, the overlay stays visible until the
     * slide-down ends, and only then is it set GONE, its background restored and the container
     * collapsed. Because isConsentShown reads the overlay's visibility, it still returns true for
     * the whole hide animation.
     */
    private fun animateConsent(show: Boolean) {
        val animation: Animation
        if (show) {
            animation = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_up)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    bottomContainer.background = null
                }

                override fun onAnimationRepeat(animation: Animation) {

                }

                override fun onAnimationEnd(animation: Animation) {

                }
            })
            consentOverlay.visibility = View.VISIBLE
        } else {
            animation = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_down)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation) {
                    consentOverlay.visibility = View.GONE
                    bottomContainer.background = ResourcesCompat.getDrawable(requireContext().resources, R.drawable.new_life_bottom_container_bg, null)
                    setConsentContainerExpanded(false)
                }

                override fun onAnimationStart(animation: Animation) {

                }

                override fun onAnimationRepeat(animation: Animation) {

                }
            })
        }

        consentContainerView.startAnimation(animation)
    }

    private fun bindConsentViews(view: View) {
        // The !! turns a missing view id into an immediate crash here, instead of a later lateinit
        // failure.
        consentOverlay = view.findViewById(R.id.consent_overlay)!!
        scrollView = view.findViewById(R.id.scroll_view)!!
        // Returning true consumes the event, so the scroll view cannot scroll until the consent
        // container is expanded.
        scrollView.setOnTouchListener { _, _ ->
            // If the consent is not expanded, disable scroll
            !consentExpanded
        }
        consentContainerView = view.findViewById(R.id.consent_container)!!
        consentRow = view.findViewById(R.id.consent_row)!!
        // A tap can only expand the container; it collapses only at the end of the hide animation.
        consentRow.setOnClickListener {
            if (consentExpanded.not())
                setConsentContainerExpanded(true)
        }
        consentCloseButton = view.findViewById(R.id.iv_arrow)!!
        // Adds this prize's id to the don't-show list in prefs, hides the overlay and logs the
        // consent event with false.
        consentCloseButton.setOnClickListener {
            getPrefs().addDontShowPrizeClaimConfirmationId(item!!.prizeId)
            animateConsent(false)
            ConsentController.getInstance().logConsentEvent(item!!.prizeId, item!!.configurationId, false)
        }
        consentName = view.findViewById(R.id.consent_name)!!
        consentDescription = view.findViewById(R.id.consent_description)!!
        consentButton = view.findViewById(R.id.consent_button)!!
        // Records consent as given (the loaded consent may still be null here) and then calls
        // participate before the hide starts. The overlay is still visible at that point, so
        // shouldShowConfirmation and isConsentRequired both return false and participate goes
        // straight to dispatchPrizeAction.
        consentButton.setOnClickListener {
            ConsentController.getInstance().updateConsent(consent, true, item!!.prizeId, item!!.configurationId)
            participate(item!!)
            animateConsent(false)
        }

        consentLoader = view.findViewById(R.id.consent_loader)!!

    }

    /**
     * Carousel images are taken from carouselImagesUrls when that list is non-empty; otherwise
     * imgUrl is used, or the "invalid_link" placeholder when imgUrl is blank. addAll returns a
     * non-null Boolean, so the run block is skipped whenever the list was used. For example, two
     * carousel URLs give two pages with the indicator kept, while an empty list and a blank imgUrl
     * give one placeholder page with the indicator hidden.
     */
    private fun bindCarousel(item: Item) {
        val images = ArrayList<String>()

        item.carouselImagesUrls?.takeIf { it.isNotEmpty() }?.let { images.addAll(it) }
            ?: run {
                if (!item.imgUrl.isNullOrBlank()) {
                    images += item.imgUrl
                } else {
                    images += "invalid_link"
                }
            }

        val numberOfImages = images.size

        // The indicator is only ever hidden here; it keeps its layout visibility when there are
        // two or more images.
        if (numberOfImages <= 1) {
            carouselIndicator.visibility = View.GONE
        }

        // Each page gets 1.0 when hasWinChance is true and 0.2 otherwise.
        val winChance = if (item.hasWinChance()) 1.0f else 0.2f

        prizeFragmentCarouselAdapter.setItems(buildCarouselItems(images, winChance), 5)
        // Called after setItems so the new pages start right away; onResume also resumes the
        // adapter during later lifecycle passes.
        prizeFragmentCarouselAdapter.resume()
    }

    /**
     * The callback receives whether the start date is still ahead. While counting down, the action
     * button is hidden behind the timer; afterwards the timer is hidden and the button takes the
     * visibility that getActionButtonVisibility decides.
     */
    private fun bindCountdown(item: Item) {
        timerView.startTimer(
            item.startDate,
            CountdownTimerView.TimerStyle.SMALL_COMING_SOON
        ) { isCountingDown: Boolean ->
            if (isCountingDown) {
                actionButton.visibility = View.GONE
                timerView.visibility = View.VISIBLE
            } else {
                timerView.visibility = View.GONE
                actionButton.visibility = getActionButtonVisibility(item)
            }
        }
    }

    /**
     * The views are bound in this order: texts, prize grid, action button listener, price, stock,
     * carousel, then either the countdown or a direct button visibility, then the locked card.
     * Only instant wins and prize draws whose flow passes isPrizeDrawFlowSupported get the
     * countdown.
     */
    private fun bindItemViews() {
        item?.apply {
            if (!exploreFlow) {
                observeCurrencies(price)
            }

            titleView.text = title
            // The short description is hidden when it is null or empty; the long description is
            // set even if empty.
            if (shortDescription().isNullOrEmpty()) {
                shortDescriptionView.visibility = View.GONE
            } else {
                shortDescriptionView.text = shortDescription()
            }
            longDescriptionView.text = description()
            dividerView.visibility = View.VISIBLE

            bindPrizes(this)
            setupActionButton(this)
            bindPrice(this)
            bindStock(this)
            bindCarousel(this)
            if (isInstantWin() || (isPrizeDraw() && isPrizeDrawFlowSupported(flow))) {
                bindCountdown(this)
            } else {
                actionButton.visibility = getActionButtonVisibility(this)
            }
            bindLockedInfo()
        }
    }

    /**
     * Runs only when shouldShowConsent holds. On a successful load it stores the first consent
     * whose id is "marketing" and which is visible, or null if there is none; it fills the texts
     * and hides the loader only when one is found. Results that are not successful change nothing.
     */
    private fun observeConsents() {
        if (shouldShowConsent()) {

            ConsentController.getInstance().loadConsents().observe(
                viewLifecycleOwner
            ) { result: CallResult<List<Consent>> ->
                if (result.status == CallResult.ResourceStatus.SUCCESS) {
                    val loadedConsent =
                        result.data.firstOrNull { it.id == "marketing" && it.isVisible }
                    consent = loadedConsent

                    loadedConsent?.let {
                        consentName.text = it.title
                        // Description and body are joined with a blank line between them.
                        consentDescription.text = "${it.description}\n\n${it.body}"

                        consentLoader.visibility = View.GONE
                    }
                }
            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.prize_details_fragment, container, false)
    }

    override fun onPause() {
        super.onPause()

        // The carousel is paused and resumed with the fragment's lifecycle; the adapter is created
        // in onViewCreated, which runs before onResume.
        prizeFragmentCarouselAdapter.pause()
    }

    override fun onResume() {
        super.onResume()

        prizeFragmentCarouselAdapter.resume()
    }

    override fun onStop() {
        super.onStop()
        // Scrolls the page back to the top, so it opens from the top when the user returns.
        parallaxScrollView.scrollTo(0, 0)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The views must be bound first, because readArguments leads to loadContent, which may
        // call applyItem at once and touch every lateinit view.
        bindViews(view)

        readArguments()
    }

    /**
     * Reads the keys written by the companion builders and the action and id keys. A missing
     * bundle leaves item, action and prizeId null and exploreFlow false.
     */
    private fun readArguments() {
        item =
            arguments?.let {
                BundleUtils.getParcelable(
                    it,
                    "bundle_key_object",
                    Item::class.java
                )
            }
        exploreFlow = arguments?.getBoolean("IS_EXPLORE_FLOW", false) ?: false
        action = arguments?.getString("BUNDLE_KEY_ACTION")
        prizeId = arguments?.getString("BUNDLE_KEY_ID")
        loadContent()
    }

    /**
     * In explore flow the currency button is hidden and the bottom container gets a dimen_twelve
     * bottom margin; otherwise the wallet is fetched. With a parcelled item the item is applied
     * and tracked at once. Without one, the action string picks one of three fetches, and each
     * result reaches handleShopStatus.
     */
    private fun loadContent() {
        if (exploreFlow) {
            hideCurrencyButton()

            bottomContainer.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = resources.getDimensionPixelSize(R.dimen.dimen_twelve)
            }
        } else {
            viewModel.fetchWallet()
        }

        if (item != null) {
            applyItem()
            trackScreenView()
        } else {
            // If the action matches but prizeId is null, nothing is fetched, no dialog is shown
            // and no screen view is tracked.
            if (ActionType.PRIZE_DETAILS.action == action) {
                prizeId?.let { observePrize(it) }
            } else if (ActionType.INSTANT_WIN_DETAILS.action == action) {
                prizeId?.let { observeShopPrize(it) }
            } else if (ActionType.PRIZE_DRAW_DETAILS.action == action) {
                prizeId?.let { observePrizeDraw(it) }
            } else {
                // With neither an item nor a known action, the error is logged and a
                // missing-content dialog is shown; its callback pops this screen off the back
                // stack.
                Logger2.logError(
                    "[PrizeDetailsFragment]",
                    Throwable("Can't load without object or parameters")
                )
                DialogFactory.showMissingContentDialog(requireActivity()) {
                    requireActivity().findNavController(R.id.nav_host_fragment).popBackStack()
                }
            }
        }
    }

    /**
     * "nongated" is the string "true" or "false" of exploreFlow. Prize draws send
     * configuration_id; everything else sends prize_id, taken from the item, or from the id
     * argument when no item was loaded. For example, a fetch that ends in GENERIC_ERROR leaves
     * item null, so prize_id is the argument id.
     */
    private fun trackScreenView() {
        if (screenTracked) {
            return
        }

        val bundle = Bundle()
        bundle.putString("nongated", exploreFlow.toString())
        if (item?.isPrizeDraw() == true) {
            bundle.putString("configuration_id", item?.configurationId)
        } else {
            bundle.putString("prize_id", if (item != null) item?.prizeId else prizeId)
        }
        TrackingDispatcher.onActivityCreated(
            requireActivity(),
            ScreenName.PRIZE_DETAILS_SCREEN,
            bundle
        )

        screenTracked = true
    }

    companion object {
        /**
         * Writes the same keys as createExploreArgs. createItemArgs leaves out the flag, so
         * readArguments falls back to false.
         */
        fun createArgs(item: Item, exploreFlow: Boolean): Bundle {
            val args = Bundle()
            args.putParcelable("bundle_key_object", item)
            args.putBoolean("IS_EXPLORE_FLOW", exploreFlow)
            return args
        }

        fun createItemArgs(item: Item): Bundle {
            val args = Bundle()
            args.putParcelable("bundle_key_object", item)
            return args
        }

        fun createExploreArgs(item: Item, exploreFlow: Boolean): Bundle {
            val args = createItemArgs(item)
            args.putBoolean("IS_EXPLORE_FLOW", exploreFlow)
            return args
        }
    }

    /**
     * Each call starts a new observation. The connection-error retry calls this method again, and
     * showPrize also calls it after a redeem, so a successful reload runs applyItem again.
     */
    private fun observePrize(prizeId: String) {
        viewModel2.fetchPrizeItem(prizeId).observe(
            viewLifecycleOwner
        ) { itemStatus: FetchItemStatus ->
            handleShopStatus(
                itemStatus
            ) { observePrize(prizeId) }
        }
    }

    /**
     * Only SUCCESS stores the item and binds it; every status ends in trackScreenView, which
     * reports only once. A missing-content result pops through the activity's nav_host_fragment
     * controller, while a generic error pops through this fragment's own NavController.
     */
    private fun handleShopStatus(itemStatus: FetchItemStatus, refresh: () -> Unit) {
        when (itemStatus.status) {
            FetchItemStatus.ResponseCodeStatus.SUCCESS -> {
                item = itemStatus.item
                applyItem()
            }

            // The age-restriction dialog is shown with no navigation from here.
            FetchItemStatus.ResponseCodeStatus.AGE_RESTRICTION -> DialogFactory.showAgeRestrictedDialog(
                requireActivity(),
                true
            )

            FetchItemStatus.ResponseCodeStatus.MOVED_OR_DELETED -> DialogFactory.showMissingContentDialog(
                requireActivity()
            ) {
                requireActivity().findNavController(R.id.nav_host_fragment).popBackStack()
            }

            // The retry calls the refresh lambda, which restarts the same fetch for the same id.
            FetchItemStatus.ResponseCodeStatus.INTERNET_CONNECTION_ERROR -> DialogFactory.showConnectionLostTwoButtonsDialog(
                requireActivity()
            ) {
                refresh()
            }

            FetchItemStatus.ResponseCodeStatus.GENERIC_ERROR -> DialogFactory.showGenericErrorDialog(
                requireActivity()
            ) {
                NavHostFragment.findNavController(this).popBackStack()
            }
        }
        trackScreenView()
    }

    private fun observePrizeDraw(prizeId: String) {
        viewModel2.fetchPrizeDrawItem(prizeId).observe(
            viewLifecycleOwner
        ) { itemStatus: FetchItemStatus ->
            handleShopStatus(
                itemStatus
            ) { observePrizeDraw(prizeId) }
        }
    }

    /**
     * The game type is looked up from item.type, and the !! throws when no InstantWin type
     * matches. A loss that comes with a loser video, for any type except SPINNER, skips the game
     * screens: the wallet is refreshed network-first when the item has a valid price or the loss
     * earned currencies, and the video is shown. Every other response opens the game screen for
     * its type, with the winner flag passed along.
     */
    private fun handleInstantWinResponse(response: InstantWinResponse) {
        val wonPrizeId = response.getWonPrizeId()
        val voucher = response.voucherCode()
        val prizeImageUrl = response.prizeImageUrl
        val winner = response.winner
        val type = Item.InstantWin.getInstantWinType(item!!.type)!!
        val loserVideo = response.loserVideo
        val loserEarnedCurrencies = response.loserEarnedCurrencies

        // For example, winner false with a loser video and type SCRATCH shows the video; the same
        // response with type SPINNER goes on to the spinner screen, which receives the video
        // itself.
        if (!winner && loserVideo != null && type != Item.InstantWin.SPINNER) {
            if (item!!.isPriceValid() || !loserEarnedCurrencies.isNullOrEmpty())
                viewModel.fetchWallet(FetchPolicy.NETWORK_FIRST)

            showVideo(loserVideo, loserEarnedCurrencies)
            return
        }

        when (type) {
            Item.InstantWin.ICE_BREAKER -> {
                navigateToIceBreakerGame(
                    wonPrizeId,
                    voucher,
                    prizeImageUrl,
                    winner,
                    loserEarnedCurrencies
                )
            }

            Item.InstantWin.PUSH_THE_BUTTON -> {
                navigateToPushTheButtonGame(
                    wonPrizeId,
                    voucher,
                    prizeImageUrl,
                    winner,
                    loserEarnedCurrencies
                )
            }

            Item.InstantWin.XMAS20 -> {
                navigateToXmas20Game(
                    wonPrizeId,
                    voucher,
                    prizeImageUrl,
                    winner,
                    loserEarnedCurrencies
                )
            }

            Item.InstantWin.XMAS23 -> {
                navigateToXmas23Game(
                    wonPrizeId,
                    voucher,
                    prizeImageUrl,
                    winner,
                    loserEarnedCurrencies
                )
            }

            Item.InstantWin.FANTA -> navigateToFantaGame(
                wonPrizeId,
                voucher,
                prizeImageUrl,
                winner,
                loserEarnedCurrencies
            )

            Item.InstantWin.XMAS_ANIMATION -> {
                navigateToXmasAnimationGame(
                    wonPrizeId,
                    voucher,
                    prizeImageUrl,
                    winner,
                    loserEarnedCurrencies
                )
            }

            Item.InstantWin.LOTTIE_ANIMATION ->
                navigateToLottieGame(
                    wonPrizeId,
                    voucher,
                    prizeImageUrl,
                    winner,
                    loserEarnedCurrencies,
                    item?.animationUrl
                )

            Item.InstantWin.SCRATCH -> {
                navigateToScratchGame(
                    wonPrizeId,
                    voucher,
                    prizeImageUrl,
                    winner,
                    loserEarnedCurrencies
                )
            }

            // The spinner receives image URLs built from item.prizes, cast to ArrayList<Item>,
            // instead of the won-prize id and voucher that the other screens get.
            Item.InstantWin.SPINNER ->
                navigateToSpinnerGame(
                    prizeImageUrl,
                    SpinnerRecyclerView.getImageUrls(item!!.prizes as ArrayList<Item>),
                    loserVideo,
                    loserEarnedCurrencies
                )
        }
    }

    /**
     * Also resets viewModel2, and applyItem calls this each time an item is applied.
     */
    private fun showBottomNavigation() {
        viewModel2.reset()
        bottomNavigation?.visibility = View.VISIBLE
    }

    /**
     * Fetch used for the INSTANT_WIN_DETAILS action; results go through the same handleShopStatus
     * as the other fetches.
     */
    private fun observeShopPrize(prizeId: String) {
        viewModel2.fetchInstantWinItem(prizeId)
            .observe(viewLifecycleOwner) { itemStatus: FetchItemStatus ->
                handleShopStatus(itemStatus) { observeShopPrize(prizeId) }
            }
    }

    /**
     * The video dialog is shown from the activity's fragment manager under the tag "VIDEO_TAG",
     * with the currencies earned by the loss.
     */
    private fun showVideo(video: Video, loserEarnedCurrencies: List<Currency>?) {
        BaseVideoDialog.create(video, true, loserEarnedCurrencies)
            .show(requireActivity().supportFragmentManager, "VIDEO_TAG")
    }

    /**
     * Expanded means MATCH_PARENT; collapsed means the dimen_171 height. The layout params are
     * assigned back so the new height is laid out, and the flag that the scroll listener reads is
     * updated to match.
     */
    private fun setConsentContainerExpanded(expand: Boolean) {
        val layoutParams = consentContainerView.layoutParams
        layoutParams.height =
            if (expand) ViewGroup.LayoutParams.MATCH_PARENT else resources.getDimensionPixelSize(
                R.dimen.dimen_171
            )
        consentContainerView.layoutParams = layoutParams
        consentExpanded = expand
    }

    /**
     * True from the start of the show animation until the end of the hide animation.
     */
    private fun isConsentShown(): Boolean {
        return consentOverlay.visibility == View.VISIBLE
    }

    /**
     * Picks the insufficient-funds dialog by whether the item is a donation.
     */
    override fun showCurrencies2(missingCurrencies: List<Currency>) {
        if (item!!.isDonation())
            DialogFactory.showInsufficientDonationFunds(requireActivity(), missingCurrencies)
        else
            DialogFactory.showInsufficientPrizeFunds(requireActivity(), missingCurrencies)
    }

    /**
     * The retry submits participation again for the current item.
     */
    override fun showInternetConnectionError() {
        DialogFactory.showConnectionLostCustomDialog(requireActivity()) {
            submitParticipation(item!!)
        }
    }

    override fun showGenericError() {
        DialogFactory.showGenericErrorDialog(requireActivity())
    }

    /**
     * Sends a screen event for the current item with the tracking value of the new status.
     */
    override fun renderStatus(status: ShoppingStatus.Status) {
        TrackingDispatcher.onScreenEvent(
            CokeApplication.application, ScreenName.PRIZE_DETAILS_SCREEN,
            item!!.toPrizeTrackingData(status.trackingStatus)
        )
    }

    /**
     * A null prize is ignored. Instant-win items treat the result as an InstantWinResponse. Other
     * items reload the item by prizeId and then show the celebration screen (prizes), or a success
     * dialog whose second callback goes home (donations and raffles).
     */
    override fun showPrize(prize: Any?) {
        if (prize == null) return

        if (item!!.isInstantWin()) {
            handleInstantWinResponse(prize as InstantWinResponse)
        } else {
            observePrize(item!!.prizeId)
            if (item!!.isPrize()) {
                navigateToPrizeCelebration((prize as Item).imgUrl)
            } else if (item!!.isDonation()) {
                DialogFactory.showDonationSuccessDialog(
                    requireActivity(),
                    {},
                    { navigateHome() })
            } else if (item!!.isRaffle()) {
                DialogFactory.showRaffleSuccessDialog(
                    requireActivity(),
                    {},
                    { navigateHome() })
            }
        }

        // Any result that is not an InstantWinResponse counts as a win; for example, a redeemed
        // prize Item gives true, and an instant-win response with winner false gives false.
        val didWin = prize !is InstantWinResponse || prize.winner
        viewModel2.markTutorialShown(didWin)
    }

    private fun getPrefs(): SharedPrefs {
        return prefsLazy.value
    }

    /**
     * Opens the celebration destination with the prize image URL through the navigateIfPresent
     * extension.
     */
    private fun navigateToPrizeCelebration(prizeImageUrl: String?) {
        requireActivity().findNavController(R.id.nav_host_fragment).navigateIfPresent(R.id.prize_win_celebration_fragment, PrizeWinCelebrationFragment.newInstance(prizeImageUrl))
    }

    /**
     * Guarded by isAdded because dialog callbacks can fire after the fragment has been detached,
     * and requireActivity would then throw.
     */
    private fun navigateHome() {
        if (isAdded) requireActivity().findNavController(R.id.nav_host_fragment)
            .navigate(R.id.home_fragment, null)
    }

    /**
     * Unlike the sibling navigators, this one accepts a nullable winner and unwraps it with !!.
     */
    private fun navigateToFantaGame(
        wonPrizeId: String?,
        voucher: String?,
        prizeImageUrl: String?,
        winner: Boolean?,
        loserEarnedCurrencies: List<Currency>?
    ) {
        val navController =
            requireActivity().findNavController(R.id.nav_host_fragment)
        navController.navigate(
            R.id.fanta_game_fragment, BaseGameFragment.createArgs(
                wonPrizeId,
                voucher,
                prizeImageUrl,
                winner!!,
                loserEarnedCurrencies
            )
        )
    }

    /**
     * Takes no won-prize id, voucher or winner flag; the spinner screen gets the prize images and
     * the loser video instead.
     */
    private fun navigateToSpinnerGame(
        prizeImageUrl: String?,
        images: ArrayList<String>,
        loserVideo: Video?,
        loserEarnedCurrencies: List<Currency>?
    ) {
        val navController =
            requireActivity().findNavController(R.id.nav_host_fragment)
        navController.navigate(
            R.id.spinner_game_fragment,
            SpinnerGameFragment.newInstance(prizeImageUrl, images, loserVideo, loserEarnedCurrencies)
        )
    }

    /**
     * This and the push-the-button, Xmas20, Xmas23, scratch and xmas-animation navigators all pass
     * the same five values through BaseGameFragment.createArgs and differ only in the destination
     * id.
     */
    private fun navigateToIceBreakerGame(
        wonPrizeId: String?,
        voucher: String?,
        prizeImageUrl: String?,
        winner: Boolean,
        loserEarnedCurrencies: List<Currency>?
    ) {
        val navController =
            requireActivity().findNavController(R.id.nav_host_fragment)
        navController.navigate(
            R.id.ice_breaker_game_fragment, BaseGameFragment.createArgs(
                wonPrizeId,
                voucher,
                prizeImageUrl,
                winner,
                loserEarnedCurrencies
            )
        )
    }

    private fun navigateToPushTheButtonGame(
        wonPrizeId: String?,
        voucher: String?,
        prizeImageUrl: String?,
        winner: Boolean,
        loserEarnedCurrencies: List<Currency>?
    ) {
        val navController =
            requireActivity().findNavController(R.id.nav_host_fragment)
        navController.navigate(
            R.id.push_button_game_fragment, BaseGameFragment.createArgs(
                wonPrizeId,
                voucher,
                prizeImageUrl,
                winner,
                loserEarnedCurrencies
            )
        )
    }

    private fun navigateToXmas20Game(
        wonPrizeId: String?,
        voucher: String?,
        prizeImageUrl: String?,
        winner: Boolean,
        loserEarnedCurrencies: List<Currency>?
    ) {
        val navController =
            requireActivity().findNavController(R.id.nav_host_fragment)
        navController.navigate(
            R.id.xmas20_game_fragment, BaseGameFragment.createArgs(
                wonPrizeId,
                voucher,
                prizeImageUrl,
                winner,
                loserEarnedCurrencies
            )
        )
    }

    private fun navigateToXmas23Game(
        wonPrizeId: String?,
        voucher: String?,
        prizeImageUrl: String?,
        winner: Boolean,
        loserEarnedCurrencies: List<Currency>?
    ) {
        val navController =
            requireActivity().findNavController(R.id.nav_host_fragment)
        navController.navigate(
            R.id.xmas23_game_fragment, BaseGameFragment.createArgs(
                wonPrizeId,
                voucher,
                prizeImageUrl,
                winner,
                loserEarnedCurrencies
            )
        )
    }

    private fun navigateToScratchGame(
        wonPrizeId: String?,
        voucher: String?,
        prizeImageUrl: String?,
        winner: Boolean,
        loserEarnedCurrencies: List<Currency>?
    ) {
        val navController =
            requireActivity().findNavController(R.id.nav_host_fragment)
        navController.navigate(
            R.id.scratch_game_fragment, BaseGameFragment.createArgs(
                wonPrizeId,
                voucher,
                prizeImageUrl,
                winner,
                loserEarnedCurrencies
            )
        )
    }

    /**
     * The only game navigator that also passes an animation URL, taken from the item and possibly
     * null.
     */
    private fun navigateToLottieGame(
        wonPrizeId: String?,
        voucher: String?,
        prizeImageUrl: String?,
        winner: Boolean,
        loserEarnedCurrencies: List<Currency>?,
        animationUrl: String?
    ) {
        val navController =
            requireActivity().findNavController(R.id.nav_host_fragment)
        navController.navigate(
            R.id.custom_lottie_game_fragment, CustomLottieAnimationGameFragment.newInstance(
                wonPrizeId,
                voucher,
                prizeImageUrl,
                winner,
                loserEarnedCurrencies,
                animationUrl
            )
        )
    }

    private fun navigateToXmasAnimationGame(
        wonPrizeId: String?,
        voucher: String?,
        prizeImageUrl: String?,
        winner: Boolean,
        loserEarnedCurrencies: List<Currency>?
    ) {
        val navController =
            requireActivity().findNavController(R.id.nav_host_fragment)
        navController.navigate(
            R.id.xmas_animation_game_fragment, BaseGameFragment.createArgs(
                wonPrizeId,
                voucher,
                prizeImageUrl,
                winner,
                loserEarnedCurrencies
            )
        )
    }

    /**
     * Hides the activity's bottom navigation while this screen is shown; applyItem shows it again.
     * The carousel adapter is built here, before readArguments, so onResume and bindCarousel can
     * use it.
     */
    private fun bindViews(v: View) {
        bottomNavigation = activity?.findViewById(R.id.bottom_navigation)
        bottomNavigation?.visibility = View.GONE
        dividerView = v.findViewById(R.id.divider_view)!!
        timerView = v.findViewById(R.id.timer_view)!!
        carouselContainer = v.findViewById(R.id.carousel_container)!!
        carouselIndicator = v.findViewById(R.id.indicator)!!
        priceView = v.findViewById(R.id.price_view)!!
        bottomContainer = v.findViewById(R.id.bottom_container)!!
        actionButton = v.findViewById(R.id.action_button)!!
        titleView = v.findViewById(R.id.title_view)!!
        shortDescriptionView = v.findViewById(R.id.short_description_view)!!
        // LinkMovementMethod makes links in the description texts clickable.
        shortDescriptionView.movementMethod = LinkMovementMethod.getInstance()
        longDescriptionView = v.findViewById(R.id.long_description_view)!!
        longDescriptionView.movementMethod = LinkMovementMethod.getInstance()
        stockView = v.findViewById(R.id.stock)!!
        gamePrizesGridView = v.findViewById(R.id.win_grid_view)!!

        prizeFragmentCarouselAdapter = CarouselAdapter(
            carouselContainer,
            childFragmentManager,
            carouselIndicator
        )

        // Expects the layout to give the container a fixed pixel height; MATCH_PARENT or
        // WRAP_CONTENT would be a negative constant here.
        carouselHeight = carouselContainer.layoutParams.height

        parallaxScrollView = v.findViewById(R.id.parallax_scroll_view)!!
        // Only the vertical scroll position is passed on, to shrink the carousel.
        parallaxScrollView.setOnScrollChangedListener { _, _, y, _, _ ->
            updateCarouselHeight(y)
        }
        lockedInfo = v.findViewById(R.id.locked_info)!!
        lockedInfoText = v.findViewById(R.id.locked_info_text)!!

        bindConsentViews(v)
    }

    /**
     * Only acts for locked items: it shows the card with the tier title (a locked item must have a
     * tier, or the !! throws) and gives the long description a dimen_twenty_four bottom margin.
     */
    private fun bindLockedInfo() {
        if (item!!.isUnlocked().not()) {
            lockedInfo.visibility = View.VISIBLE
            lockedInfoText.text =
                this.getString(R.string.prize_locked_message, item!!.tier!!.title)

            longDescriptionView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                this.bottomMargin =
                    this@PrizeDetailsFragment.requireContext().resources.getDimensionPixelSize(
                        R.dimen.dimen_twenty_four
                    )
            }
        }
    }

    /**
     * Price currencies are shown only when the price is valid; locked items show the small lock
     * icon in place of the currency icons.
     */
    private fun bindPrice(item: Item) {
        if (item.isPriceValid()) {
            priceView.submitCurrencies(
                currencyList = item.price!!,
                overrideIconResId = if (item.isUnlocked()) null else R.drawable.ic_lock_small
            )
            priceView.isVisible = true
        }
    }

    /**
     * The grid is shown only when the item has prizes. Outside explore flow, a tap opens the
     * public prize details for the entry at the adapter-reported id, using createItemArgs, so that
     * screen reads exploreFlow as false.
     */
    private fun bindPrizes(item: Item) {
        val items = item.prizes()
        if (items != null && items.isNotEmpty()) {
            gamePrizesGridView.visibility = View.VISIBLE
            gamePrizesGridView.adapter =
                PrizeGridAdapter(requireContext(), items)
            if (!exploreFlow) {
                gamePrizesGridView.onItemClickListener =
                    AdapterView.OnItemClickListener { parent, v1, position, id ->
                        val selectedItem = items[id.toInt()]
                        requireActivity().findNavController(R.id.nav_host_fragment).navigate(
                            R.id.public_prize_details_fragment,
                            createItemArgs(selectedItem)
                        )
                    }
            }
        } else {
            gamePrizesGridView.visibility = View.GONE
        }
    }

    /**
     * Stock is shown for supported item types that have showStock set, titled for donations or for
     * prizes.
     */
    private fun bindStock(item: Item) {
        if (item.isItemTypeSupported() && item.showStock) {
            stockView.visibility = View.VISIBLE
            stockView.setPrizeAmount(item.remainingInStock, item.getTotalAmount(), true)

            if (item.isDonation()) {
                stockView.setStockTitle(R.string.stock_title_donations)
            } else {
                stockView.setStockTitle(R.string.stock_title_prizes)
            }
        }
    }

    /**
     * The scroll offset is clamped to 0..carouselHeight and the container shrinks by that much.
     * With a height of 600, y 250 gives 350; y 800 gives 0, which sets the container GONE and
     * hides the price; y -30 gives 600. The layout changes only when the height changes.
     */
    private fun updateCarouselHeight(y: Int) {
        val yClipped = minOf(carouselHeight, maxOf(0, y))
        val fragmentContainerLayoutParams =
            carouselContainer.layoutParams as ViewGroup.MarginLayoutParams
        val newFragmentContainerHeight = carouselHeight - yClipped

        if (fragmentContainerLayoutParams.height != newFragmentContainerHeight) {
            fragmentContainerLayoutParams.height = newFragmentContainerHeight
            carouselContainer.layoutParams = fragmentContainerLayoutParams
            with(carouselContainer) {
                this.visibility =
                    if (newFragmentContainerHeight > 0) View.VISIBLE else View.GONE
            }
            priceView.apply {
                // The price stays hidden while the carousel is collapsed, and also when the price
                // is not valid.
                isVisible = newFragmentContainerHeight > 0 && item?.isPriceValid() == true
            }
        }
    }

    /**
     * The checks run in this order: PIN entry, then prize draw, then a direct submission.
     */
    private fun dispatchPrizeAction(item: Item) {
        if (item.isIWPinEntry()) {
            showInstantWinPinDialog()
        } else if (item.isPrizeDraw()) {
            openPrizeDraw(item)
        } else {
            submitParticipation(item)
        }
    }

    /**
     * Maps the item's flow to one of three prize-draw screens; any other flow leaves destinationId
     * null and nothing is opened.
     */
    private fun openPrizeDraw(item: Item) {
        val itemType = Item.PrizeDraw.getPrizeDrawByFlow(item.flow)
        var destinationId: Int? = null
        when (itemType) {
            Item.PrizeDraw.IMAGE -> destinationId = R.id.image_prize_draw_fragment
            Item.PrizeDraw.TEXT -> destinationId = R.id.text_prize_draw_fragment
            Item.PrizeDraw.IMAGE_AND_TEXT -> destinationId = R.id.image_and_text_prize_draw_fragment
            else -> {}
        }

        if (destinationId != null) {
            requireActivity().findNavController(R.id.nav_host_fragment).navigateIfPresent(destinationId, createItemArgs(item))
        }
    }

    /**
     * The PIN dialog's result goes to handleInstantWinResponse, and its dismiss callback resets
     * the action button.
     */
    private fun showInstantWinPinDialog() {
        val item = item!!
        DialogFactory.showUnlockPinDialog(
            requireActivity(),
            item.configurationId,
            item.requireRecaptchaForParticipation,
            object : InstantWinCallback {
                override fun onResult(instantWinResponse: InstantWinResponse) {
                    handleInstantWinResponse(instantWinResponse)
                }
            }) { onStateHandled() }
    }

    /**
     * Tracks the attempt with no status first. The promo-rules dialog takes priority over the
     * claim confirmation, and both are skipped while the consent overlay counts as shown.
     * Confirming either dialog runs dispatchPrizeAction; their other callback resets the button.
     */
    private fun participate(item: Item) {
        TrackingDispatcher
            .onScreenDataEvent(
                requireContext(),
                ScreenName.PRIZE_DETAILS_SCREEN,
                item.toPrizeTrackingData(null)
            )

        if (shouldShowConfirmation(item)) {
            DialogFactory.showPromoRulesDialog(
                requireActivity(),
                item.confirmationDialogText!!,
                { dispatchPrizeAction(item) }
            ) { onStateHandled() }
        } else if (isConsentRequired(item)) {
            DialogFactory.showPrizeClaimConfirmDialog(
                requireActivity(),
                item.getGenericType(),
                { dispatchPrizeAction(item) }
            ) { onStateHandled() }
        } else {
            dispatchPrizeAction(item)
        }
    }

    /**
     * Needs non-empty confirmation text and a hidden consent overlay.
     */
    private fun shouldShowConfirmation(item: Item): Boolean {
        return !isConsentShown() &&
                !item.confirmationDialogText.isNullOrEmpty()
    }

    /**
     * The item's generic type must be missing from the stored don't-show ids, the price must be
     * non-empty with every amount above zero, and the overlay must be hidden. For example, prices
     * of 5 and 0 give false, and a null price gives false.
     */
    private fun isConsentRequired(item: Item): Boolean {
        return !getPrefs().dontShowPrizeClaimConfirmationIds.contains(item.getGenericType()) &&
                item.price?.let { price -> price.isNotEmpty() && price.all { it.amount > 0 } } == true &&
                !isConsentShown()
    }

    /**
     * True only when prefs have no marketing consent, the item asks for it and the prize is not in
     * the never-ask list. This decides both loading the consent and showing the overlay on a tap.
     */
    private fun shouldShowConsent(): Boolean {
        return !getPrefs().isConsentMarketing &&
                item!!.marketingConsentPrompt == true &&
                !getPrefs().neverAskAgainPrizeIds.contains(item!!.prizeId)
    }

    /**
     * observeViewModel runs before the request starts so the result is observed. Items that are
     * not prizes, donations or raffles start an instant win by configuration id; the others are
     * redeemed by prize id.
     */
    private fun submitParticipation(item: Item) {
        observeViewModel()
        actionButton.playIntro()
        if (!item.isPrize() && !item.isDonation() && !item.isRaffle()) {
            viewModel2.startInstantWin(
                item.requireRecaptchaForParticipation,
                item.configurationId
            )
        } else {
            viewModel2.redeem(item.requireRecaptchaForParticipation, item.prizeId)
        }
    }

    private fun setupActionButton(item: Item) {
        // In explore flow the entry point is saved before the registration gate opens, so login can
        // lead back to this prize.
        if (exploreFlow) {
            actionButton.setOnClickListener {
                getPrefs().setExploreEntryPoint(EntryPointData(EntryScreen.PRIZE_DETAILS, item.prizeId))
                requireActivity().findNavController(R.id.nav_host_fragment)
                    .navigate(R.id.exploreGateAction)
            }
        } else if (!item.isInstantWinPrize()) {
            // Instant-win prizes get no listener here. The first tap when consent applies only
            // shows the overlay and resets the button. A tap while the overlay is shown
            // participates, starts the hide and logs the consent event as false. Unsupported types
            // show a dialog.
            actionButton.setOnClickListener {
                if (item.isItemTypeSupported()) {
                    if (shouldShowConsent() && consent != null) {
                        if (isConsentShown()) {
                            participate(item)
                            animateConsent(false)
                            ConsentController.getInstance()
                                .logConsentEvent(item.prizeId, item.configurationId, false)
                        } else {
                            animateConsent(true)
                            onStateHandled()
                        }
                    } else {
                        participate(item)
                    }
                } else {
                    DialogFactory.showUnsupportedItemDialog(requireActivity())
                    onStateHandled()
                }
            }
        }
        // Runs on every setup, so a rebind also returns the button to idle.
        onStateHandled()
    }

    /**
     * Locked items never show the button. For supported types, instant wins and prize draws always
     * show it, instant-win prizes never do, and the rest show it only with stock; for example, a
     * supported raffle with no stock gives GONE. Unsupported types give VISIBLE, so where
     * setupActionButton attached its listener, a tap shows the unsupported-item dialog.
     */
    private fun getActionButtonVisibility(item: Item): Int {
        if (!item.isUnlocked()) {
            return View.GONE
        }

        return if (item.isItemTypeSupported()) {
            if (item.isInstantWin() || item.isPrizeDraw()) {
                View.VISIBLE
            } else if (item.isInstantWinPrize()) {
                View.GONE
            } else if (item.hasStock()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        } else {
            View.VISIBLE
        }
    }

    /**
     * Instant wins are always true, prize draws depend on their flow, instant-win prizes depend on
     * stock, and everything else needs a supported type, active set and stock; the result chooses
     * the carousel's 1.0 or 0.2 value.
     */
    private fun Item.hasWinChance(): Boolean {
        if (isInstantWin()) {
            return true
        }
        if (isPrizeDraw()) {
            return isPrizeDrawFlowSupported(flow)
        }
        return if (isInstantWinPrize()) {
            hasStock()
        } else {
            isItemTypeSupported() && active && hasStock()
        }
    }
}

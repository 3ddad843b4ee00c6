/*
 * Shows one news article: a collapsing image carousel, title, date, an HTML description and up to
 * two action buttons, all tinted with the article's own colors. The fragment arguments either
 * carry the article itself or only its id. In the id case, the view model fetches the article and
 * onLoadResult routes each status to showArticle or to a dialog. Scrolling the ParallaxScrollView
 * shrinks the carousel container through updateCarouselHeight. trackScreenView sends the screen
 * event once per fragment instance, and button clicks either open the explore gate or launch the
 * button's action.
 */
package com.galrevik.stories.news

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.graphics.toColorInt
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import app.analytics.ScreenName
import app.analytics.TrackingDispatcher
import app.api.model.BundleUtils
import res.Layouts
import app.res2.ResColor
import app.res2.ViewIds
import com.galrevik.stories.SharedPrefs
import com.galrevik.stories.analytics.model.NewsArticleData
import com.galrevik.stories.api.Button
import com.galrevik.stories.dialog.DialogFactory
import com.galrevik.stories.main.ActionHandler
import com.galrevik.stories.main.EntryPointData
import com.galrevik.stories.model.NewsArticle
import com.galrevik.stories.widget.CustomIndicatorView
import com.galrevik.stories.widget.ParallaxScrollView
import com.galrevik.stories.win.details.CarouselItemFragment
import com.google.android.material.button.MaterialButton
import fragment.base.CarouselAdapter
import actions.ActionData
import actions.ActionType
import actions.EntryPoint

class NewsDetailsFragment : Fragment() {
    /**
     * Full carousel height read from the layout in onViewCreated; it is the upper bound for the
     * scroll-driven shrink.
     */
    private var carouselHeight = 0
    /**
     * Set on both argument paths before anything reads it, since button clicks and trackNewsRead
     * depend on it.
     */
    private lateinit var newsArticleId: String
    private lateinit var carouselAdapter: CarouselAdapter
    private lateinit var carouselContainer: FrameLayout
    private lateinit var carouselIndicator: CustomIndicatorView
    private lateinit var parallaxScrollView: ParallaxScrollView
    private var exploreFlow: Boolean = false
    private val viewModel: NewsDetailsViewModel by viewModels()
    /**
     * Guards trackScreenView so the screen event fires once, even when a network retry delivers
     * another load result.
     */
    private var analyticsSent = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(
            Layouts.fragmentNewsDetails,
            container,
            false
        )
    }

    /**
     * carouselAdapter is created in onViewCreated, which always runs before onResume and onPause.
     */
    override fun onPause() {
        super.onPause()
        carouselAdapter.pause()
    }

    override fun onResume() {
        super.onResume()
        carouselAdapter.resume()
    }

    override fun onStop() {
        super.onStop()
        // reset scroll view parallax
        parallaxScrollView.scrollTo(0, 0)
    }

    /**
     * Height is the full height minus the clamped scroll. For example, with carouselHeight 600,
     * scrollY 250 gives 350; scrollY 700 clamps to 600, giving 0 and GONE; and a negative
     * overscroll clamps to 0, keeping the full 600.
     */
    private fun updateCarouselHeight(scrollY: Int) {
        val maxScroll = carouselHeight
        val clampedScroll = scrollY.coerceAtLeast(0).coerceAtMost(maxScroll)
        val layoutParams = carouselContainer.layoutParams as ViewGroup.MarginLayoutParams
        // Directly set the height based on how much we’ve scrolled
        val newHeight = carouselHeight - clampedScroll
        // Layout params are reassigned only when the height changes, so scroll events at the same
        // clamped value cause no relayout.
        if (layoutParams.height != newHeight) {
            layoutParams.height = newHeight
            carouselContainer.layoutParams = layoutParams

            if (newHeight > 0) {
                carouselContainer.visibility = View.VISIBLE
            } else {
                carouselContainer.visibility = View.GONE
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        carouselContainer = requireView().findViewById(ViewIds.carouselContainer)!!
        carouselIndicator = requireView().findViewById(ViewIds.carouselIndicator)!!
        carouselAdapter = CarouselAdapter(carouselContainer, childFragmentManager, carouselIndicator)
        // The view must be bound before setupCarousel runs, because the adapter and both lateinit
        // views are used there.
        carouselHeight = carouselContainer.layoutParams.height

        val scrollView = requireView().findViewById<ParallaxScrollView>(ViewIds.parallaxScrollView)
        parallaxScrollView = scrollView
        parallaxScrollView.setOnScrollChangedListener { _, _, scrollY, _, _ ->
            updateCarouselHeight(scrollY)
        }

        // An article passed in the arguments is shown at once; otherwise it is fetched by id.
        val item = BundleUtils.getParcelableCompat(
            requireArguments(),
            "BUNDLE_KEY_NEWS_ITEM",
            NewsArticle::class.java
        )
        // A missing key reads as false, so the normal (non-explore) flow is the default.
        exploreFlow = requireArguments().getBoolean("IS_EXPLORE_FLOW")
        if (item == null) {
            // Without a parcelled article, the id string is required; the !! throws if it is
            // absent.
            val newsItemId = requireArguments().getString("BUNDLE_KEY_ID")!!
            newsArticleId = newsItemId
            loadArticle(newsItemId)
        } else {
            newsArticleId = item.id
            showArticle(item)
            // Only the direct path tracks here; the fetched path tracks inside onLoadResult.
            trackScreenView(item)
        }
    }

    private fun loadArticle(newsItemId: String) {
        val loadNewsArticleResult = viewModel.fetchNewsItem(newsItemId)
        loadNewsArticleResult.observe(viewLifecycleOwner, onLoadResult(newsItemId))
    }

    fun showArticle(newsArticle: NewsArticle) {
        // Colors are hex strings; toColorInt parses them and throws on a malformed value, while a
        // null color just leaves the layout's default.
        val textColor = newsArticle.textColor?.toColorInt()
        val backgroundColor = newsArticle.backgroundColor?.toColorInt()
        val main = requireView().findViewById<ConstraintLayout>(ViewIds.newsDetailsRoot)
        backgroundColor?.let { bgColor -> main.setBackgroundColor(bgColor) }
        setupCarousel(newsArticle.getCarouselImagesUrls(), backgroundColor, newsArticle.showGradientOverlay)
        val textView = requireView().findViewById<TextView>(ViewIds.newsTitle)
        textView.text = newsArticle.title
        textColor?.let { color -> textView.setTextColor(color) }
        val dateView = requireView().findViewById<TextView>(ViewIds.newsDate)
        dateView.text = newsArticle.getNewsPublishingDate()
        textColor?.let { color -> dateView.setTextColor(color) }

        newsArticle.description?.let { description ->
            loadDescription(description, backgroundColor, newsArticle.textColor)
        }
        bindButtons(newsArticle)
        requireView().findViewById<View>(ViewIds.backButton)
            .setOnClickListener { navigateBack(it) }

        // Hidden here as well as in onLoadResult, because the direct-argument path never goes
        // through onLoadResult.
        requireView().findViewById<View>(ViewIds.loadingView)!!.visibility = View.GONE
        // In explore flow the article is shown, but no read is recorded.
        if (!exploreFlow) {
            viewModel.trackNewsRead(newsArticleId)
        }
    }

    private fun navigateBack(view: View) {
        requireView().findNavController().navigateUp()
    }


    /**
     * The raw textColor string, not the parsed int, is passed to both color arguments of
     * loadHtmlContent, together with the value 14 and true.
     */
    private fun loadDescription(newsArticleDescription: String, backgroundColor: Int?, textColor: String?) {
        val newsWebView = requireView().findViewById<NewsWebView>(ViewIds.newsWebView)
        backgroundColor?.let { color -> newsWebView.setBackgroundColor(color) }
        newsWebView.setupWebView(requireActivity())
        newsWebView.loadHtmlContent(
            newsArticleDescription,
            14,
            textColor,
            textColor,
            true
        )
    }

    /**
     * With no images, only the indicator is hidden; the container keeps its height and still
     * collapses on scroll.
     */
    private fun setupCarousel(
        carouselImagesUrls: List<String>,
        @ColorInt articleBackgroundColor: Int?,
        hasGradient: Boolean
    ) {
        if (carouselImagesUrls.isEmpty()) {
            carouselIndicator.visibility = View.GONE
        } else {
            val images = mapCarouselImages(carouselImagesUrls)
            carouselAdapter.setItems(images, 11)
            // Started right after the items are set, because the article can arrive after onResume
            // has already resumed an empty adapter.
            carouselAdapter.resume()
            // The overlay needs both the flag and a parsed background color. It fades from the
            // article background at the bottom edge to gradientEndColor at 30% of the height, then
            // holds that color to the top.
            if (hasGradient && articleBackgroundColor != null) {
                val borderColor = requireContext().getColor(ResColor.gradientEndColor)
                val gradient = GradientDrawable()
                gradient.orientation = GradientDrawable.Orientation.BOTTOM_TOP
                val gradientPositions = floatArrayOf(0.0f, 0.3f, 1.0f)

                gradient.setColors(
                    intArrayOf(
                        articleBackgroundColor,
                        borderColor,
                        borderColor
                    ),
                    gradientPositions
                )
                gradient.setSize(carouselContainer.layoutParams.width, carouselContainer.layoutParams.height)
                carouselContainer.foreground = gradient
            }
        }
    }

    /**
     * Each URL becomes one carousel page fragment, with the screen width passed for both size
     * arguments.
     */
    private fun mapCarouselImages(carouselImagesUrls: List<String>): List<Fragment> {
        val screenWidth = BundleUtils.getScreenWidth(requireActivity())
        return carouselImagesUrls.map {
            CarouselItemFragment.newInstanceDefaultAlpha(it, screenWidth, screenWidth)
        }
    }

    /**
     * The shared group is shown only if at least one button bound successfully, and the bottom
     * gradient is painted only in that case too.
     */
    private fun bindButtons(newsArticle: NewsArticle) {
        val primaryButton = requireView().findViewById<MaterialButton>(ViewIds.primaryButton)
        val secondaryButton = requireView().findViewById<MaterialButton>(ViewIds.secondaryButton)
        val buttonsContainer = requireView().findViewById<Group>(ViewIds.buttonsGroup)
        var updatePrimaryButton = false
        var updateSecondaryButton = false

        val primaryButtonModel = newsArticle.primaryButton
        if (primaryButtonModel != null) {
            updatePrimaryButton = bindButton(
                newsArticle,
                primaryButtonModel,
                primaryButton,
                ButtonType.BUTTON_TYPE_PRIMARY
            )
        }
        val secondaryButtonModel = newsArticle.secondaryButton
        if (secondaryButtonModel != null) {
            updateSecondaryButton = bindButton(
                newsArticle,
                secondaryButtonModel,
                secondaryButton,
                ButtonType.BUTTON_TYPE_SECONDARY
            )
        }
        buttonsContainer.visibility =
            if (updatePrimaryButton || updateSecondaryButton)
                View.VISIBLE else View.GONE
        val backgroundColor = newsArticle.backgroundColor
        // The gradient runs bottom to top: the opaque background at 0, the same color at alpha C7
        // at 0.3, at alpha 7A at 0.6, and gradientEndColor at the top.
        if ((updatePrimaryButton || updateSecondaryButton) && backgroundColor != null) {
            val color1 = backgroundColor.toColorInt()
            val v = requireView().findViewById<LinearLayout>(ViewIds.buttonsBackground)
            v.setBackgroundColor(color1)
            // the background color with the alpha channel 0xC7 and 0x7A
            val color2 = backgroundColor.replace("#", "#C7").toColorInt()
            val color3 = backgroundColor.replace("#", "#7A").toColorInt()
            val color4 = requireContext().getColor(ResColor.gradientEndColor)
            val bottomGradient = requireView().findViewById<View>(ViewIds.buttonsGradient)
            val gradient = GradientDrawable()
            gradient.orientation = GradientDrawable.Orientation.BOTTOM_TOP
            val gradientPositions = floatArrayOf(0.0f, 0.3f, 0.6f, 1.0f)

            gradient.setColors(
                intArrayOf(
                    color1,
                    color2,
                    color3,
                    color4,
                ),
                gradientPositions
            )
            bottomGradient.background = gradient
        }
    }

    /**
     * Returns false without touching the view when the button has no action, so that view keeps
     * its layout visibility; true marks it as shown and wired.
     */
    private fun bindButton(
        newsArticle: NewsArticle,
        button: Button,
        materialButton: MaterialButton,
        buttonType: ButtonType
    ): Boolean {
        if (!button.isActionSet()) {
            return false
        }
        val title = button.text
        materialButton.visibility = View.VISIBLE
        materialButton.text = title
        button.textColor?.toColorInt()?.let { color -> materialButton.setTextColor(color) }
        button.backgroundColor?.toColorInt()?.let { color -> materialButton.setBackgroundColor(color) }
        val action = button.action
        // The click handler captures the action and title read at bind time.
        materialButton.setOnClickListener { view ->
            onButtonClicked(action, button, newsArticle, buttonType, title, view)
        }
        return true
    }

    private fun onButtonClicked(
        action: String,
        button: Button,
        newsArticle: NewsArticle,
        buttonType: ButtonType,
        title: String?,
        view: View
    ) {
        // In explore flow the button's action is ignored; the entry point is saved to SharedPrefs
        // and the explore gate opens instead.
        if (exploreFlow) {
            SharedPrefs.getInstance().setExploreEntryPoint(
                EntryPointData(
                    EntryPoint.NEWS_DETAILS,
                    newsArticleId
                )
            )
            requireActivity().findNavController(
                ViewIds.exploreNavHost
            )
                .navigate(ViewIds.exploreGateAction)
        } else if (ActionType.isSupported(action)) {
            val actionUrl = button.url
            val actionId = button.id
            ActionHandler.launchFromModel(requireActivity(),
                ActionData(action, actionUrl, actionId))

            TrackingDispatcher.onQuestDataEvent(
                requireContext(),
                NewsArticleData(
                    newsArticle.id,
                    buttonType.type,
                    action,
                    actionUrl,
                    actionId,
                    title,
                    newsArticle.campaign
                )
            )
        } else {
            DialogFactory.showSoftKillDialog(requireActivity())
        }
    }

    /**
     * The type string is sent as the button slot in the NewsArticleData click event.
     */
    private enum class ButtonType(val type: String) {
        BUTTON_TYPE_PRIMARY("primary"),
        BUTTON_TYPE_SECONDARY("secondary")
    }

    /**
     * Builds an observer that captures newsItemId, so the network-error retry refetches the same
     * article.
     */
    private fun onLoadResult(newsItemId: String): (result: NewsDetailsViewModel.NewsState) -> Unit {
        return { loadNewsArticleResult ->
            requireView().findViewById<View>(ViewIds.loadingView)!!.visibility = View.GONE
            when (loadNewsArticleResult.status) {
                // An OK status must carry the article; the !! throws otherwise.
                NewsDetailsViewModel.NewsState.NewsStatus.NEWS_OK -> showArticle(
                    loadNewsArticleResult.article!!
                )

                NewsDetailsViewModel.NewsState.NewsStatus.NEWS_NOT_ACTIVE,
                NewsDetailsViewModel.NewsState.NewsStatus.NEWS_NOT_FOUND ->
                    DialogFactory.showMissingContentDialog(requireActivity()) {
                        // Dismissing the missing-content dialog leaves the screen through the main
                        // nav host.
                        requireActivity().findNavController(
                            ViewIds.mainNavHost
                        )
                            .navigateUp()
                    }

                NewsDetailsViewModel.NewsState.NewsStatus.NEWS_AGE_RESTRICTED ->
                    DialogFactory.showAgeRestrictedDialog(requireActivity(), true)

                NewsDetailsViewModel.NewsState.NewsStatus.NEWS_NETWORK_ERROR ->
                    DialogFactory.showConnectionLostTwoButtonsDialog(requireActivity()) {
                        // Each retry calls loadArticle again, which adds an observer on the new
                        // fetch result.
                        loadArticle(newsItemId)
                    }
            }

            // Called for every status. Non-OK results usually have no article, so only "nongated"
            // is sent, and the analyticsSent flag stops a later successful retry from tracking
            // again.
            trackScreenView(loadNewsArticleResult.article)
        }
    }

    private fun trackScreenView(newsArticle: NewsArticle?) {
        if (analyticsSent) return
        val params = Bundle()
        // "nongated" records the explore flag as the string "true" or "false".
        params.putString("nongated", exploreFlow.toString())
        newsArticle?.let {
            params.putString("news_article_id", it.id)
            params.putString("campaign", it.campaign)
        }
        TrackingDispatcher.onActivityCreated(
            requireActivity(),
            ScreenName.NEWS_DETAILS_SCREEN,
            params
        )
        analyticsSent = true
    }

    companion object {

        /**
         * A null article is allowed. It makes onViewCreated take the fetch-by-id path, which then
         * needs "BUNDLE_KEY_ID" in the same bundle.
         */
        fun createArguments(
            newsArticle: NewsArticle?,
            isExploreFlow: Boolean,
        ): Bundle {
            return Bundle().apply {
                putParcelable("BUNDLE_KEY_NEWS_ITEM",
                    newsArticle)
                putBoolean("IS_EXPLORE_FLOW", isExploreFlow)
            }
        }
    }
}

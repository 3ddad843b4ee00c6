/*
 * Shows game categories as tabs over a pager, one page per category. onCreateView postpones the
 * enter transition and builds two corner shapes and a fade reenter transition. onViewCreated binds
 * the views and adapter, observes the view model's categories and then asks it to load them. Each
 * result replaces the categories list the adapter reads, then swaps the loader for either the tabs
 * or the empty indicator and preloads images. A session-tracker flag is also observed so that a
 * dialog opens when it becomes true; bindViews must run before the observers because
 * bindGameCenter uses the views and adapter it sets.
 */
package com.galrevik.stories.games

import app.analytics.ScreenName
import app.analytics.TrackingDispatcher
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.viewpager2.widget.ViewPager2
import base.BaseFragment
import com.airbnb.lottie.LottieAnimationView
import com.galrevik.stories.CokeApplication
import com.galrevik.stories.model.Game
import com.galrevik.stories.model.GameCategory
import com.galrevik.stories.model.GameCenter
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import dialogs.DialogFactory2 as DialogFactory
import com.google.android.material.shape.ShapeAppearanceModel
import app.gamecenter.GameCenterViewModel
import androidx.viewpager2.adapter.FragmentStateAdapter
import res.LayoutIds
import app.res2.ResDimen
import res.StringIds
import app.res2.ViewIds

class GameCenterFragment : BaseFragment() {

    /**
     * The same view model is handed to every category page, so the pages share its state with this
     * screen.
     */
    val viewModel by viewModels<GameCenterViewModel>()
    private lateinit var categoryAdapter: FragmentStateAdapter

    /**
     * The adapter reads this list directly. It is reassigned, not mutated, so each new list must
     * be followed by notifyDataSetChanged.
     */
    private var categories: List<GameCategory> = arrayListOf()

    private lateinit var emptyIndicator: LottieAnimationView
    private lateinit var emptyIndicatorText: TextView
    private lateinit var loader: ProgressBar
    private lateinit var topBar: ConstraintLayout
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager2

    /**
     * Found at the start of the reenter transition by its tag matching selectedCategoryId. It
     * stays null when no view carries that tag, and then the shape swaps are skipped.
     */
    private var shapeImage: ShapeableImageView? = null
    private lateinit var shapeAppearanceModelDefault: ShapeAppearanceModel
    private lateinit var shapeAppearanceModelNoCut: ShapeAppearanceModel

    /**
     * Each page is a fresh CategoryGamesFragment whose arguments hold the category at that
     * position, so the item count and the list must describe the same categories.
     */
    private fun createCategoryAdapter(): FragmentStateAdapter = object : FragmentStateAdapter(this) {
        override fun createFragment(position: Int): Fragment {
            val fragment = CategoryGamesFragment(viewModel)
            fragment.arguments = CategoryGamesFragment.createArgs(categories[position])
            return fragment
        }

        override fun getItemCount() = categories.size
    }

    private fun bindGameCenter(result: GameCenter?) {
        // A null result or a null list becomes empty and takes the empty-indicator branch.
        categories = result?.categories ?: arrayListOf()
        if (categories.isNotEmpty()) {
            loader.visibility = View.GONE
            emptyIndicator.visibility = View.GONE
            emptyIndicatorText.visibility = View.GONE
            topBar.elevation = resources.getDimension(ResDimen.topBarElevation)
            categoryAdapter.notifyDataSetChanged()
            preloadImages(categories.flatMap { it.games }.toSet())
            // This keeps every other page alive; for example, 4 categories give a limit of 3. With
            // a single category the limit would be 0, which ViewPager2 rejects, so the default is
            // used instead.
            viewPager.offscreenPageLimit =
                if (categories.size - 1 > 0) categories.size - 1 else ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
            TabLayoutMediator(tabLayout, viewPager) { tab, pos ->
                tab.text = categories[pos].title.uppercase()
            }.attach()
        } else {
            loader.visibility = View.GONE
            emptyIndicator.visibility = View.VISIBLE
            emptyIndicatorText.visibility = View.VISIBLE
        }
    }

    private fun showPendingDialog(pending: Boolean?) {
        if (pending == true) {
            // The flag is reset to false before the dialog opens, so the next value this observer
            // receives does not show it again.
            CokeApplication.sessionTracker.postValue(false)
            DialogFactory.create(requireActivity()).show()
        }
    }

    private fun bindViews() {
        emptyIndicator = requireView().findViewById(ViewIds.emptyIndicator)!!
        emptyIndicatorText = requireView().findViewById(ViewIds.emptyIndicatorText)!!
        loader = requireView().findViewById(ViewIds.loader)!!
        viewPager = requireView().findViewById(ViewIds.viewPager)!!
        tabLayout = requireView().findViewById(ViewIds.tabLayout)!!
        topBar = requireView().findViewById(ViewIds.topBar)!!
        // The loader stays visible until bindGameCenter receives the first result.
        loader.visibility = View.VISIBLE
        categoryAdapter = createCategoryAdapter()
        viewPager.adapter = categoryAdapter
        // Swiping is turned off, so pages change only through tab selection or code.
        viewPager.isUserInputEnabled = false
        viewPager.isNestedScrollingEnabled = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The enter transition waits until the first pre-draw, which is set up in onViewCreated.
        postponeEnterTransition()
        val rootView = inflater.inflate(LayoutIds.fragmentGameCenter, container, false)
        shapeAppearanceModelNoCut = ShapeAppearanceModel.builder()
            .setAllCornerSizes(resources.getDimension(ResDimen.noCutCornerSize))
            .build()
        shapeAppearanceModelDefault = ShapeAppearanceModel.builder().apply {
            // Every corner is rounded (family 0) and the top-right corner is cut (family 1). The
            // no-cut shape above sets only sizes and keeps the rounded default.
            setAllCorners(0, resources.getDimension(ResDimen.defaultCornerSize))
            setTopRightCorner(1, resources.getDimension(ResDimen.defaultCutSize))
        }.build()
        reenterTransition = Fade(Fade.IN).apply {
            setDuration(450L)
        }.apply {
            addListener(object : TransitionListenerAdapter() {
                override fun onTransitionStart(transition: Transition) {
                    // While the fade runs, the pager is hidden and the tagged image is drawn
                    // without its cut. Both are restored when the transition ends.
                    viewPager.visibility = View.INVISIBLE
                    shapeImage = rootView.findViewWithTag(viewModel.selectedCategoryId)
                    shapeImage?.setShapeAppearanceModel(shapeAppearanceModelNoCut)
                }
                override fun onTransitionEnd(transition: Transition) {
                    viewPager.visibility = View.VISIBLE
                    shapeImage?.setShapeAppearanceModel(shapeAppearanceModelDefault)
                }
            })
        }
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // The screen is reported on every resume, not only on first creation.
        TrackingDispatcher.trackScreen(requireActivity(), ScreenName.GAMES_SCREEN)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.doOnPreDraw {
            startPostponedEnterTransition()
        }
        bindViews()
        setupBase()
        viewModel.categories.observe(viewLifecycleOwner, ::bindGameCenter)
        viewModel.loadCategories()
        setTitle(StringIds.gameCenterTitle)
        CokeApplication.sessionTracker.observe(viewLifecycleOwner, ::showPendingDialog)
    }

    /**
     * Games are de-duplicated across categories by Game equality. The cover and every non-null
     * screenshot are loaded with the application context, so loading is not tied to this fragment.
     */
    private fun preloadImages(games: Set<Game>) {
        for (game in games) {
            game.imageUrl?.let {
                CokeApplication.imageLoader.load(CokeApplication.application, it)
            }
            game.screenshots?.filterNotNull()?.forEach {
                CokeApplication.imageLoader.load(CokeApplication.application, it)
            }
        }
    }
}

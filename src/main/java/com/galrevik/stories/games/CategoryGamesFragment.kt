/*
 * Shows one game category as a horizontal carousel, with a TabLayout kept in step with the pages.
 * The category arrives as a Parcelable in the fragment arguments, which must be built with
 * createArgs. GameAdapter gets two callbacks. Play launches the game through ActionHandler and
 * then records a games-screen tracking call. Details stores a transition tag in the shared
 * GameCenterViewModel and navigates to GameDetailsFragment, with the tapped game's image as a
 * shared element.
 */
package com.galrevik.stories.games

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.viewpager2.widget.ViewPager2
import app.analytics.ScreenName
import app.analytics.TrackingDispatcher
import app.gamecenter.GameAdapter
import app.gamecenter.GameCenterViewModel
import res.LayoutIds
import res.StringIds
import app.res2.ViewIds
import com.galrevik.stories.main.ActionHandler
import com.galrevik.stories.model.GameCategory
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import actions.ActionData
import actions.ActionType

/**
 * The viewModel is passed through the constructor; the details callback writes the tapped image's
 * tag into its selectedCategoryId before navigating.
 */
class CategoryGamesFragment(private val viewModel: GameCenterViewModel) : Fragment() {

    private lateinit var viewPager: ViewPager2
    private lateinit var adapter: GameAdapter
    private lateinit var category: GameCategory
    private lateinit var layoutInflater: LayoutInflater

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(LayoutIds.fragmentCategoryGames, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws when no arguments were set, and the !! throws when the key is
        // absent, so the fragment only works with a Bundle from createArgs.
        category = requireArguments().getParcelable(GameCategoryArgs.ARG_CATEGORY)!!
        layoutInflater = LayoutInflater.from(context)

        viewPager = requireView().findViewById(ViewIds.viewPager)!!

        // Both callbacks receive the game of the tapped page; neither runs until the user taps, so
        // requireActivity and requireContext are only called while the fragment is attached to an
        // activity.
        adapter = GameAdapter(
            category.gameCategoryId,
            playCallback = {
                ActionHandler.launchFromModel(
                    requireActivity(), ActionData(
                        ActionType.GAME.action,
                        data = it.url,
                        rewardId = it.gameId
                    )
                )
                TrackingDispatcher.instance.trackScreenDetails(
                    requireContext(),
                    ScreenName.GAMES_SCREEN,
                    it.title,
                    it.gameType?.name,
                    it.gameId,
                    it.campaign,
                    "false"
                )
            },
            detailsCallback = { game ->
                val tag =
                    "tag_" + category.gameCategoryId + "_" + game.gameId
                viewModel.selectedCategoryId = tag

                val extras = FragmentNavigatorExtras(
                    view.findViewWithTag<ShapeableImageView>(tag) to getString(StringIds.gameImageTransitionName)
                )
                androidx.navigation.Navigation.findNavController(requireActivity(), ViewIds.navHostFragment).navigate(
                    ViewIds.gameDetailsFragment,
                    GameDetailsFragment.createArgs(game),
                    null,
                    extras
                )
            }
        )
        // The pager shows category.games in list order, one page per game.
        adapter.submitList(category.games)

        viewPager.adapter = adapter //// carousel setup ////
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL)
        // With clipping off and one offscreen page kept laid out on each side, neighbouring pages
        // can draw into the pager's padding and show at its edges.
        viewPager.clipToPadding = false
        viewPager.clipChildren = false
        viewPager.offscreenPageLimit = 1
        // Edge glow is turned off on the pager's first child view through the extension in
        // ViewPagerExtensionsKt.
        viewPager.setInnerOverScrollMode(View.OVER_SCROLL_NEVER)

        // Shrinks pages vertically as they move away from the centre

        viewPager.setPageTransformer { page, position ->
            val absPos = Math.abs(position)
            // Worked values: position 0 gives scale 1, ±0.5 gives 0.9, ±1 gives 0.8 and ±2 gives
            // 0.6; only height is scaled, not width.
            page.scaleY = 1 - (0.2f * absPos)
        }
        val tabLayout = requireView().findViewById<TabLayout>(ViewIds.tabLayout)!!
        // The mediator creates one tab per adapter item and selects the tab of the current page;
        // the lambda sets no text or icon, so tabs only mark position.
        TabLayoutMediator(
            tabLayout,
            viewPager
        ) { _, _ ->
            // Simply attach the TabLayout with other page adapter
        }.attach()
    }

    /**
     * createArgs writes the category under the same key that onViewCreated reads back.
     */
    companion object GameCategoryArgs {
        private const val ARG_CATEGORY = "game_category"

        fun createArgs(category: GameCategory): Bundle {
            return Bundle().apply {
                putParcelable(ARG_CATEGORY, category)
            }
        }
    }

}

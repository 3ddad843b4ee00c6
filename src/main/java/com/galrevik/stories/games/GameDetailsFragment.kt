/*
 * Shows one game's details in a screen that morphs in from a list thumbnail through a
 * shared-element container transform. The game comes either as a parcelable argument, posted
 * straight into the view model's state as SUCCESS, or is fetched by id through the view model.
 * handleState then renders each CallResult status. The postponed enter transition is released only
 * when both the header image callback and the content binding have finished, or when an error path
 * hides the content. The play button launches the game, opens the web game in the explore flow, or
 * sends users who cannot play it to registration. The screen-open analytics event is sent at most
 * once per fragment instance.
 */
package com.galrevik.stories.games

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.app.SharedElementCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter

import com.galrevik.stories.CokeApplication
import com.galrevik.stories.Logger2
import com.galrevik.stories.SharedPrefs
import com.galrevik.stories.dialog.DialogFactory
import com.galrevik.stories.main.ActionHandler
import com.galrevik.stories.main.EntryPointData
import com.galrevik.stories.model.Game
import com.galrevik.stories.widget.ParallaxScrollView
import com.galrevik.stories.win.game.WebGameFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.imageview.ShapeableImageView

import app.gamecenter.GameDetailsViewModel
import androidx.interpolator.view.animation.FastOutSlowInInterpolator as GameTransitionInterpolator

import app.imageloader.ImageFetcherOptions

import app.analytics.ScreenName
import app.analytics.TrackingDispatcher

import actions.ActionData
import actions.ActionType
import actions.EntryPoint

import state.CallResult

import com.galrevik.stories.R

import app.api.model.setOverlayAlpha
import app.api.model.clearOverlay
import app.api.model.getParcelableCompat

import com.google.android.material.transition.MaterialContainerTransform

import kotlin.math.max
import app.api.model.formatDate

/**
 * Besides the view references, it holds a few flags that coordinate the asynchronous image load,
 * state delivery and analytics across callbacks.
 */
class GameDetailsFragment : Fragment() {

    private lateinit var gameDetailsImage: ShapeableImageView
    private lateinit var unregisteredStatusText: TextView
    private lateinit var gameDetailsScreenshotContainer: LinearLayout
    private lateinit var gameDetailsScreenshot1: GameScreenshot
    private lateinit var gameDetailsScreenshot2: GameScreenshot
    private lateinit var gameDetailsScreenshot3: GameScreenshot
    private lateinit var gameDetailsTitle: TextView
    private lateinit var gameDate: TextView
    private lateinit var gameDetailsDescription: GameDetailsWebView
    private lateinit var guideline: Guideline
    private lateinit var gameDetailsPlayButton: Button
    private lateinit var gameDetailsButtonPanel: FrameLayout
    private lateinit var gameActiveOverlay: View
    private lateinit var gameTeaserOverlay: View
    private lateinit var progressBar: ProgressBar

    private lateinit var viewModel: GameDetailsViewModel

    private lateinit var closeButton: AppCompatImageView
    private lateinit var parallaxScrollView: ParallaxScrollView
    private lateinit var imageContainer: FrameLayout
    private lateinit var contentLayout: ConstraintLayout
    /**
     * Header height read once in initViews from the container's layout params; updateImageParallax
     * shrinks from this value, so it must not be overwritten after scrolling starts.
     */
    private var imageHeight: Int = 0
    /**
     * Guards trackScreenOpened, which is reached both from onViewCreated and from handleState, so
     * only the first call sends the event.
     */
    private var analyticsSent: Boolean = false
    private var gameId: String? = null

    /**
     * Set by either image callback, success or error, so a failed image still lets the transition
     * start.
     */
    private var imageLoaded: Boolean = false
    /**
     * Set only after the SUCCESS branch has bound every view; together with imageLoaded it gates
     * startTransitionIfReady.
     */
    private var gameShown: Boolean = false
    /**
     * Read from the arguments; it changes the status text, the play button target and the
     * analytics "nongated" value.
     */
    private var exploreFlow: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.cc_fragment_game_details, container, false)

        // The enter morph maps the list's gameListImage onto gameDetailsImage over 450 ms;
        // addListener returns the same transform, so the assigned value keeps the listener.
        sharedElementEnterTransition = MaterialContainerTransform(requireContext(), true).apply {
            setEndViewId(R.id.gameDetailsImage)
            setStartViewId(R.id.gameListImage)
            setDuration(450L)
            setInterpolator(GameTransitionInterpolator())
            setScrimColor(-1)
        }.addListener(
            object : TransitionListenerAdapter() {
                // Scroll content and button panel animate in only after the morph ends, so the
                // text appears once the image has settled in place.
                override fun onTransitionEnd(transition: Transition) {
                    parallaxScrollView.animateIn(450L, 50L)
                    gameDetailsButtonPanel.animateIn(450L, 50L)
                }
            }
        )

        // The return morph uses the same view ids with start and end swapped, and it has no
        // listener.
        sharedElementReturnTransition = MaterialContainerTransform(requireContext(), false).apply {
            setStartViewId(R.id.gameDetailsImage)
            setEndViewId(R.id.gameListImage)
            setDuration(450L)
            setScrimColor(-1)
            setInterpolator(DecelerateInterpolator())
        }

        setEnterSharedElementCallback(object : SharedElementCallback() {
            override fun onSharedElementStart(
                sharedElementNames: MutableList<String>,
                sharedElements: MutableList<View>,
                sharedElementSnapshots: MutableList<View>?
            ) {
                super.onSharedElementStart(sharedElementNames, sharedElements, sharedElementSnapshots)
                // Every shared element gets rounded corners of margin_twelve before the morph
                // starts. The cast requires each shared element to be a ShapeableImageView and
                // throws a ClassCastException otherwise.
                val rounding = requireContext().resources.getDimension(R.dimen.margin_twelve)
                val morphAppearance = com.google.android.material.shape.ShapeAppearanceModel.builder().setAllCornerSizes(rounding).build()
                for (element in sharedElements) {
                    (element as ShapeableImageView).shapeAppearanceModel = morphAppearance
                }
            }
        })

        // The enter transition stays postponed until startTransitionIfReady sees both imageLoaded
        // and gameShown set, or hideContent starts it on an error path, so the shared image does
        // not animate into an empty screen.
        postponeEnterTransition()
        return rootView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()

        // The view model is scoped to this fragment, so its state survives view recreation while
        // the fragment lives.
        viewModel = ViewModelProvider(this).get(GameDetailsViewModel::class.java)
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, which
        // matters because handleState touches views.
        viewModel.mutableState.observe(viewLifecycleOwner, ::handleState)

        val game = arguments?.getParcelableCompat(ARG_KEY_GAME, Game::class.java)
        exploreFlow = arguments?.getBoolean(ARG_KEY_EXPLORE_FLOW) ?: false

        if (game != null) {
            // postValue delivers on a later main-thread pass, so handleState runs after
            // onViewCreated returns and the trackScreenOpened call below it has already set
            // analyticsSent.
            viewModel.mutableState.postValue(CallResult(CallResult.ResourceStatus.SUCCESS, game))
            gameId = game.gameId

            if (exploreFlow) {
                unregisteredStatusText.apply {
                    setText(
                        this@GameDetailsFragment.resources.getText(
                            if (game.playableForUnregisteredUsers) {
                                R.string.str_explore_game_available
                            } else {
                                R.string.str_explore_unlock_games
                            }
                        )
                    )
                    visibility = View.VISIBLE
                }
            }

            trackScreenOpened(game)
        } else {
            // Without a Game argument, the id comes from the "BUNDLE_KEY_ID" argument;
            // requireArguments throws if no arguments bundle was set at all.
            gameId = requireArguments().getString("BUNDLE_KEY_ID")
            viewModel.loadGame(gameId)
        }
    }

    private fun handleState(state: CallResult<Game>) {
        // Each status branch produces Unit, so the when stays exhaustive over ResourceStatus and a
        // new status value fails compilation until it is handled here.
        return when (state.status) {
            // DEFAULT and ERROR_RECAPTCHA deliberately change nothing on screen.
            CallResult.ResourceStatus.DEFAULT, CallResult.ResourceStatus.ERROR_RECAPTCHA -> Unit
            CallResult.ResourceStatus.STARTED -> showProgress()
            CallResult.ResourceStatus.SUCCESS -> {

                val game = state.data
                val active = game.active

                // The image loads asynchronously; both callbacks end by calling
                // startTransitionIfReady, which is why the ordering with gameShown does not
                // matter.
                CokeApplication.imageLoader.loadInto(
                    gameDetailsImage,
                    game.imageUrl,
                    ImageFetcherOptions(
                        errorRes = R.drawable.ic_story_error_24dp
                    ),
                    onSuccessCallback = {
                        if (active) {
                            // Inactive games get a 70% white overlay on the header; active ones
                            // clear any overlay left from an earlier state.
                            gameDetailsImage.clearOverlay()
                        } else {
                            gameDetailsImage.setOverlayAlpha(0.7f, Color.WHITE)
                        }
                        imageLoaded = true
                        startTransitionIfReady()
                    },
                    onErrorCallback = { error ->
                        Logger2.logError("[GameDetailsFragment]", error, "Error while loading image : ", Logger2.LogTag.SERVER_ID.hide + game.imageUrl)
                        imageLoaded = true
                        startTransitionIfReady()
                    }
                )

                // There are three fixed slots. A list of two fills slots 1 and 2 and hides slot 3,
                // any entries past the third are ignored, and a null list hides the whole
                // container.
                game.screenshots?.let {
                    bindScreenshot(gameDetailsScreenshot1, it.getOrNull(0), active)
                    bindScreenshot(gameDetailsScreenshot2, it.getOrNull(1), active)
                    bindScreenshot(gameDetailsScreenshot3, it.getOrNull(2), active)
                } ?: run {
                    gameDetailsScreenshotContainer.visibility = View.GONE
                }

                gameDetailsTitle.text = game.title

                updateDates(active, game.startDate, game.endDate)

                // The web view is set up on every SUCCESS before the description HTML is loaded
                // into it.
                gameDetailsDescription.setupWebView(requireActivity())
                gameDetailsDescription.loadHtmlContent(game.description, 14, null, null, true)

                // The listener captures this state's game, so a later SUCCESS replaces it with a
                // listener for the newer data.
                gameDetailsPlayButton.setOnClickListener {
                    if (exploreFlow) {
                        if (game.playableForUnregisteredUsers) {
                            androidx.navigation.Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(
                                R.id.webGameFragment,
                                WebGameFragment.createArguments(game.url, game.gameId, exploreFlow)
                            )
                            trackScreenView(game)
                        } else {
                            // Before registration, the entry point GAME_DETAILS and this
                            // fragment's gameId are stored in shared prefs; no screen-view event
                            // is tracked on this path.
                            SharedPrefs.getInstance().setExploreEntryPoint(EntryPointData(EntryPoint.GAME_DETAILS, this@GameDetailsFragment.gameId))
                            androidx.navigation.Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(R.id.exploreRegistrationFragment)
                        }
                    } else {
                        ActionHandler.launchFromModel(
                            requireActivity(),
                            ActionData(action = ActionType.GAME.action, itemId = game.url, itemIdLinked = game.gameId)
                        )
                        trackScreenView(game)
                    }
                }

                // gameShown is set only after the progress bar, active-state layout and close
                // button are in place, so the transition never reveals a half-bound screen.
                hideProgress()
                applyActiveState(active)
                showCloseButton()
                gameShown = true
                startTransitionIfReady()

                // Usually a no-op when the game came from arguments, since onViewCreated already
                // sent the event.
                trackScreenOpened(game)
            }

            // On every error branch, hideContent also starts the postponed transition so the
            // screen does not stay frozen behind it.
            CallResult.ResourceStatus.ERROR_AGE_RESTRICTION -> {
                DialogFactory.showAgeRestrictedDialog(requireActivity(), true)
                hideContent()
                trackScreenOpened(state.data)
            }

            CallResult.ResourceStatus.ERROR_NO_CONTENT -> {
                DialogFactory.showMissingContentDialog(requireActivity()) {
                    NavHostFragment.findNavController(this).navigateUp()
                }
                hideContent()
                trackScreenOpened(state.data)
            }

            // The internet error dialog offers both leaving the screen and retrying through
            // reloadGame, which feeds new states back into handleState.
            CallResult.ResourceStatus.ERROR_NO_INTERNET -> {
                DialogFactory.showInternetErrorDialog(
                    requireActivity(),
                    { NavHostFragment.findNavController(this).navigateUp() },
                    { viewModel.reloadGame() })
                hideContent()
                trackScreenOpened(state.data)
            }

            CallResult.ResourceStatus.ERROR, CallResult.ResourceStatus.ERROR_TOO_MANY_REQUESTS -> {
                DialogFactory.showRequestErrorDialog(requireActivity()) { NavHostFragment.findNavController(this).navigateUp() }
                hideContent()
                trackScreenOpened(state.data)
            }
        }
    }

    /**
     * Called from onViewCreated, because requireView throws before onCreateView has returned. Each
     * !! lookup throws if the layout lacks that id.
     */
    private fun initViews() {
        // The bottom navigation is hidden while this screen is shown; the safe call tolerates an
        // activity without it.
        requireActivity().findViewById<BottomNavigationView>(R.id.ccBottomNavigationView)?.visibility = View.GONE

        closeButton = requireView().findViewById<AppCompatImageView>(R.id.closeButton)!!.apply {
            setOnClickListener {
                androidx.navigation.Navigation.findNavController(this).navigateUp()
            }
        }
        progressBar = requireView().findViewById(R.id.progressBar)!!
        gameDetailsImage = requireView().findViewById(R.id.gameDetailsImage)!!
        unregisteredStatusText = requireView().findViewById(R.id.unregisteredStatusText)!!
        gameDetailsTitle = requireView().findViewById(R.id.gameDetailsTitle)!!
        gameDate = requireView().findViewById(R.id.gameDate)!!
        gameDetailsDescription = requireView().findViewById(R.id.gameDetailsDescription)!!
        guideline = requireView().findViewById(R.id.guideline)!!
        gameDetailsPlayButton = requireView().findViewById(R.id.gameDetailsPlayButton)!!
        gameDetailsButtonPanel = requireView().findViewById(R.id.gameDetailsButtonPanel)!!
        gameActiveOverlay = requireView().findViewById(R.id.gameActiveOverlay)!!
        gameTeaserOverlay = requireView().findViewById(R.id.gameTeaserOverlay)!!
        contentLayout = requireView().findViewById(R.id.contentLayout)!!
        gameDetailsScreenshotContainer = requireView().findViewById(R.id.gameDetailsScreenshotContainer)!!
        gameDetailsScreenshot1 = requireView().findViewById(R.id.gameDetailsScreenshot1)!!
        gameDetailsScreenshot2 = requireView().findViewById(R.id.gameDetailsScreenshot2)!!
        gameDetailsScreenshot3 = requireView().findViewById(R.id.gameDetailsScreenshot3)!!

        parallaxScrollView = requireView().findViewById<ParallaxScrollView>(R.id.parallaxScrollView)!!
            .apply {
                // Only the new vertical offset t is passed on; horizontal and old positions are
                // ignored.
                setOnScrollChangedListener { _, _, t, _, _ ->
                    updateImageParallax(t)
                }
            }
        imageContainer = requireView().findViewById(R.id.imageContainer)!!
        // Captured before any scroll so the parallax always measures from the layout's own height.
        imageHeight = imageContainer.layoutParams.height

        // The spinner stays until SUCCESS or an error branch calls hideProgress.
        showProgress()
    }

    // Shrinks the header image by the scrolled distance and hides it once fully collapsed
    private fun updateImageParallax(scrollY: Int) {
        val currentHeight = imageHeight
        // Scroll is clamped to 0..imageHeight. With imageHeight 600, scrollY 250 gives 350,
        // scrollY 800 clamps to 600 and gives 0 (GONE), and a negative overscroll gives 0, which
        // keeps the full height.
        val scrollVelocity = minOf(currentHeight, max(0, scrollY))
        val lp = imageContainer.layoutParams as ViewGroup.MarginLayoutParams
        val height = currentHeight - scrollVelocity

        // Layout params are reassigned only when the height changes, avoiding a layout request on
        // every scroll event.
        if (lp.height != height) {
            lp.height = height
            imageContainer.layoutParams = lp
            imageContainer.visibility = if (height <= 0) View.GONE else View.VISIBLE
        }
    }

    /**
     * Sent when the user starts the game, either through ActionHandler or the web game route, with
     * exploreFlow passed as a string.
     */
    private fun trackScreenView(game: Game) {
        TrackingDispatcher.trackScreenDetails(
            requireContext(),
            ScreenName.GAME_DETAILS_SCREEN,
            game.title,
            game.gameType?.name,
            game.gameId,
            game.campaign,
            exploreFlow.toString()
        )
    }

    private fun trackScreenOpened(game: Game?) {
        if (analyticsSent) {
            return
        }

        // game_id comes from the field, so it is present even when game is null on an error path;
        // campaign is added only when a game is available.
        val bundle = Bundle()
        bundle.putString("game_id", gameId)
        bundle.putString("nongated", exploreFlow.toString())
        if (game != null) {
            bundle.putString("campaign", game.campaign)
        }

        TrackingDispatcher.onActivityCreated(requireActivity(), ScreenName.GAME_DETAILS_SCREEN, bundle)
        analyticsSent = true
    }

    /**
     * Active games show "available until" the end date and inactive ones show "available from" the
     * start date. For example, active with a null endDate hides the line even if startDate is set.
     */
    private fun updateDates(active: Boolean, startDate: Long?, endDate: Long?) {
        if (active) {
            if (endDate != null) {
                gameDate.text = getString(R.string.game_available_until, endDate.formatDate())
                gameDate.visibility = View.VISIBLE
            } else {
                gameDate.visibility = View.GONE
            }
        } else {
            if (startDate != null) {
                gameDate.text = getString(R.string.game_available_from, startDate.formatDate())
                gameDate.visibility = View.VISIBLE
            } else {
                gameDate.visibility = View.GONE
            }
        }
    }

    /**
     * A null url hides the slot; otherwise the screenshot loads with the active flag, which
     * GameScreenshot uses when drawing.
     */
    private fun bindScreenshot(screenshot: GameScreenshot, url: String?, active: Boolean) {
        if (url != null) {
            screenshot.loadImage(url, active)
            screenshot.visibility = View.VISIBLE
        } else {
            screenshot.visibility = View.GONE
        }
    }

    /**
     * Only the spinner, screenshots and close button are hidden; title and description keep
     * whatever they held, and the error dialog is expected to leave the screen.
     */
    private fun hideContent() {
        hideProgress()
        startPostponedEnterTransition()
        gameDetailsScreenshot1.visibility = View.GONE
        gameDetailsScreenshot2.visibility = View.GONE
        gameDetailsScreenshot3.visibility = View.GONE
        closeButton.visibility = View.GONE
    }

    private fun showProgress() {
        progressBar.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        progressBar.visibility = View.GONE
    }

    private fun showCloseButton() {
        closeButton.visibility = View.VISIBLE
    }

    /**
     * Active games move the guideline to 80% and show the play panel and active overlay; inactive
     * ones use 90%, hide the panel and show the teaser overlay.
     */
    private fun applyActiveState(active: Boolean) {
        if (active) {
            guideline.setGuidelinePercent(0.8f)
            gameDetailsButtonPanel.visibility = View.VISIBLE
            gameActiveOverlay.visibility = View.VISIBLE
            gameTeaserOverlay.visibility = View.GONE
        } else {
            guideline.setGuidelinePercent(0.9f)
            gameDetailsButtonPanel.visibility = View.GONE
            gameActiveOverlay.visibility = View.GONE
            gameTeaserOverlay.visibility = View.VISIBLE
        }
    }

    // The postponed enter transition starts only once both the image and the content are ready
    private fun startTransitionIfReady() {
        // Both flags must be true, so whichever of the image callback and the SUCCESS binding
        // finishes last triggers the start.
        if (gameShown && imageLoaded) {
            startPostponedEnterTransition()
        }
    }

    /**
     * Arguments built here carry the parcelable game and the explore flag; onViewCreated reads
     * them back with the same keys.
     */
    companion object {
        private const val ARG_KEY_GAME: String = "SELECTED_GAME"
        private const val ARG_KEY_EXPLORE_FLOW: String = "IS_EXPLORE_FLOW"

        /**
         * exploreFlow defaults to false, so callers that omit it get the regular launch path for
         * the play button.
         */
        fun createArgs(game: Game, exploreFlow: Boolean = false): Bundle {
            return Bundle().apply {
                putParcelable(ARG_KEY_GAME, game)
                putBoolean(ARG_KEY_EXPLORE_FLOW, exploreFlow)
            }
        }
    }
}

/*
 * Runs a spinner of prize images and then shows the outcome held in the arguments. The arguments
 * are read in onCreateView and the list is built in onViewCreated. The first onResume posts
 * startScroll after two seconds, which hands the won item to the spinner. When the list goes idle
 * while resumed, loadContent posts the result one second later, and showPrizeDialog picks a
 * celebration, loser video, loser currencies or a plain lost dialog. onPause drops every pending
 * post and lets the screen sleep, while the spinStarted and resultShown flags let onResume pick up
 * where it stopped.
 */
package com.galrevik.stories.win.game

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ScreenName
import app.analytics.TrackingDispatcher
import app.api.model.BundleUtils
import app.api.model.Completable
import app.api.model.setKeepScreenOn
import app.res2.ResLayout
import app.res2.ViewIds
import app.video.dialog.BaseVideoDialog
import com.galrevik.stories.api.Video
import com.galrevik.stories.dialog.DialogFactory
import com.galrevik.stories.model.Currency
import com.galrevik.stories.widget.SpinnerRecyclerView
import androidx.navigation.Navigation

/**
 * UI for displaying a spinner game of prize images. The fragment expects to receive the result as its arguments.
 */
class SpinnerGameFragment : Fragment(), Completable {

    companion object Factory {
        private const val WON_ITEM_KEY = "WON_ITEM_KEY"
        private const val PRIZE_LIST_KEY = "PRIZE_LIST_KEY"
        private const val LOSER_VIDEO_KEY = "LOSER_VIDEO_KEY"
        private const val LOSER_CURRENCIES_KEY = "LOSER_CURRENCIES_KEY"
        private const val VIDEO_TAG = "VIDEO_TAG"

        /**
         * Builds only the argument Bundle; wonItem doubles as the prize image URL passed to
         * PrizeWinCelebrationFragment.
         */
        fun newInstance(
            wonItem: String?,
            prizeListImageUrl: ArrayList<String>,
            video: Video?,
            currencies: List<Currency>?
        ) = Bundle().apply {
            putString(WON_ITEM_KEY, wonItem)
            putStringArrayList(PRIZE_LIST_KEY, prizeListImageUrl)
            putParcelable(LOSER_VIDEO_KEY, video)
            putParcelableArrayList(LOSER_CURRENCIES_KEY, currencies as? ArrayList<Currency>)
        }
    }

    private lateinit var spinnerRecyclerView: SpinnerRecyclerView

    private var wonItem: String? = null
    private var loserVideo: Video? = null
    private lateinit var prizeImageUrlList: ArrayList<String>
    /**
     * Set once startScroll runs. A pause before the two-second post fires leaves it false, so the
     * next resume posts the start again.
     */
    private var spinStarted = false
    /**
     * Set just before the outcome is shown, so onResume does not schedule it again.
     */
    private var resultShown = false
    /**
     * A main-looper handler used for every delayed step; onPause clears all of its posts at once.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var loserCurrencies: List<Currency>? = null

    private fun showPrizeDialog() {
        // The branches are checked in order, so a non-blank won item takes priority over any loser
        // data, and a video takes priority over currencies.
        when {
            !wonItem.isNullOrBlank() -> {
                Navigation.findNavController(requireActivity(), ViewIds.navHostFragment)
                    .navigate(ViewIds.action_to_prize_win_celebration, PrizeWinCelebrationFragment.newInstance(wonItem))
            }
            loserVideo != null -> {
                // Pops this screen before showing the video dialog on the activity's fragment
                // manager.
                androidx.navigation.fragment.NavHostFragment.findNavController(this).navigateUp()
                val dialog = BaseVideoDialog.create(loserVideo!!, false, loserCurrencies)
                dialog.show(requireActivity().supportFragmentManager, VIDEO_TAG)
            }
            !loserCurrencies.isNullOrEmpty() -> {
                // The callback runs navigateBackFromPrize once the dialog finishes; the !! holds
                // because this branch already checked that the list is not empty.
                DialogFactory.showIwLoserCurrenciesDialog(requireActivity(), loserCurrencies!!) { navigateBackFromPrize() }
            }
            else -> {
                DialogFactory.showGameLostDialog(requireActivity()) { navigateUp() }
            }
        }
    }

    private fun navigateBackFromPrize() {
        Navigation.findNavController(requireActivity(), ViewIds.navHostFragment).navigateUp()
    }

    private fun navigateUp() {
        androidx.navigation.fragment.NavHostFragment.findNavController(this).navigateUp()
    }

    private fun loadContent() {
        handler.postDelayed({ showResultDelayed() }, 1_000)
    }

    private fun showResultDelayed() {
        resultShown = true
        showPrizeDialog()
    }

    private fun startScroll() {
        spinnerRecyclerView.setWinningPrize(wonItem)
        spinStarted = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        arguments?.let { bundle ->
            wonItem = bundle.getString(WON_ITEM_KEY)
            // The prize list is required, and a bundle without it throws here. With no arguments
            // at all, the list stays uninitialised and onViewCreated fails on its first access.
            prizeImageUrlList = bundle.getStringArrayList(PRIZE_LIST_KEY)!!
            loserVideo = BundleUtils.getParcelableCompat(bundle, LOSER_VIDEO_KEY, Video::class.java)
            loserCurrencies = BundleUtils.getParcelableListCompat(bundle, LOSER_CURRENCIES_KEY, Currency::class.java)
        }

        return inflater.inflate(ResLayout.spinner_game_fragment, container, false)
    }

    override fun onComplete() {
        // do nothing
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacksAndMessages(null)
        // Cleared on pause so the screen may sleep while the game is not in front.
        requireActivity().setKeepScreenOn(false)
    }

    override fun onResume() {
        super.onResume()
        requireActivity().setKeepScreenOn(true)

        // On the first resume the spin starts after two seconds. On a later resume, a settled
        // layout manager with no result shown yet causes the result to be scheduled through loadContent.
        if (!spinStarted) {
            handler.postDelayed({ startScroll() }, 2000)
        } else if (!resultShown && (spinnerRecyclerView.layoutManager as SpinnerRecyclerView.SpinnerLayoutManager).isSettled()) {
            // The isSettled check covers a spin that went idle while paused, when the scroll
            // listener skipped it.
            loadContent()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        spinnerRecyclerView = view.findViewById(ViewIds.spinnerList)!!
        spinnerRecyclerView.setSpinnerLayout(requireContext())
        spinnerRecyclerView.setPrizes(requireContext(), prizeImageUrlList)
        spinnerRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The result is scheduled each time the list reaches the idle scroll state while resumed.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isResumed) {
                    loadContent()
                }
            }
        })

        TrackingDispatcher.instance.trackScreen(requireActivity(), ScreenName.IW_ANIMATION_SCREEN)
    }
}

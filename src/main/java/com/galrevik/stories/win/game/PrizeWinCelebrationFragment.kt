/*
 * A celebration screen shown after a win. It loads the prize image from the URL in its arguments
 * and offers two buttons. Every exit first pops this screen off the back stack. "Continue" then
 * navigates on to the prize destination, while "not now" and onComplete only go back. The screen
 * is reported to analytics when its view is created.
 */
package com.galrevik.stories.win.game

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.analytics.ScreenName
import app.analytics.TrackingDispatcher
import app.api.model.Completable
import app.imageloader.ImageFetcherOptions
import app.res2.ResDrawable
import app.res2.ResLayout
import app.res2.ViewIds
import com.galrevik.stories.CokeApplication
import androidx.navigation.Navigation

class PrizeWinCelebrationFragment : Fragment(), Completable {

    companion object Factory {
        private const val BUNDLE_KEY_PRIZE_URL = "BUNDLE_KEY_PRIZE_URL"

        /**
         * Returns only the argument Bundle, for use with a navigation action.
         */
        fun newInstance(prizeUrl: String?): Bundle = Bundle().apply { putString(BUNDLE_KEY_PRIZE_URL, prizeUrl) }
    }

    private fun navigateBack() {
        // Looks up the controller through the activity's navHostFragment view id and pops the top
        // destination.
        Navigation.findNavController(requireActivity(), ViewIds.navHostFragment).navigateUp()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(ResLayout.prize_win_celebration_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val prizeUrl = arguments?.getString(BUNDLE_KEY_PRIZE_URL)
        val image = requireView().findViewById<ImageView>(ViewIds.prize)
        // A null or failed URL ends with the image_error drawable set in ImageFetcherOptions.
        CokeApplication.imageLoader.loadInto(
            target = image,
            data = prizeUrl,
            options = ImageFetcherOptions(errorRes = ResDrawable.image_error), null, null
        )

        requireView().findViewById<Button>(ViewIds.continueToPrize)!!.setOnClickListener(::onContinueClicked)
        requireView().findViewById<Button>(ViewIds.prizeNotNow)!!.setOnClickListener(::onCloseClicked)

        TrackingDispatcher.instance.trackScreen(
            requireActivity(),
            ScreenName.PRIZE_WIN_CELEBRATION_SCREEN
        )
    }

    private fun onContinueClicked(view: View) {
        // Popping first means the prize destination takes this screen's place, so going back from
        // it does not return here.
        navigateBack()
        Navigation.findNavController(requireActivity(), ViewIds.navHostFragment).navigate(ViewIds.action_to_prize, null)
    }

    private fun onCloseClicked(view: View) {
        navigateBack()
    }

    override fun onComplete() {
        navigateBack()
    }
}

/*
 * Shows a won prize's image with two buttons, both of which close the screen by popping the
 * navigation back stack. The view button then also navigates to the prizes destination. Callers
 * build the fragment's arguments with createArguments, which stores the prize image URL under a
 * private key. onViewCreated reads that URL back and hands it to Picasso for the image view.
 * dismiss() from DismissibleScreen does the same back-stack pop.
 */
package com.galrevik.stories.win.game

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.galrevik.stories.R

import com.squareup.picasso.Picasso

import androidx.navigation.Navigation

import screen.DismissibleScreen

class InstantWinCelebrationFragment : Fragment(), DismissibleScreen {

    /**
     * Emptied in onDestroyView through clearViewCache, when the fragment's view hierarchy is torn
     * down.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    private fun onViewButtonClicked(button: View) {
        // Pops this screen before navigating, and both calls use the same host controller, so the
        // prizes screen replaces the celebration instead of stacking above it.
        closeCelebration()
        Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
                .navigate(R.id.action_my_prizes, null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.instant_win_celebration_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Normally set only through createArguments, which rejects a null URL.
        val prizeUrl = arguments?.getString(BUNDLE_KEY_PRIZE_URL)
        val prizeImage: ImageView = requireView().findViewById(R.id.prize_image)!!
        // The broken-image drawable appears if the load fails.
        Picasso.get()
            .load(prizeUrl)
            .error(R.drawable.ic_image_error_broken_bottle)
            .into(prizeImage)
        val viewButton: Button = requireView().findViewById(R.id.view_button)!!
        viewButton.setOnClickListener { this.onViewButtonClicked(it) }
        val noThanksButton: Button = requireView().findViewById(R.id.no_thx_button)!!
        noThanksButton.setOnClickListener { this.onNoThanksClicked(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.clearViewCache()
    }

    private fun closeCelebration() {
        Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).popBackStack()
    }

    private fun onNoThanksClicked(button: View) {
        closeCelebration()
    }

    /**
     * Same back-stack pop as the no-thanks button.
     */
    override fun dismiss() {
        closeCelebration()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    companion object {
        private const val BUNDLE_KEY_PRIZE_URL = "BUNDLE_KEY_PRIZE_URL"

        fun createArguments(prizeUrl: String?): Bundle {
            // Failing here keeps a null URL out of the bundle, so onViewCreated gets a non-null
            // prize URL whenever the arguments come from this method.
            if (prizeUrl == null) {
                throw IllegalArgumentException("Prize url must be set if game is won")
            }
            return Bundle().apply {
                putString(BUNDLE_KEY_PRIZE_URL, prizeUrl)
            }
        }
    }
}

/*
 * Displays one prize, passed in as a Parcelable argument, on a card with slanted top and bottom
 * edges. The page can copy the voucher code, show it as a barcode and open a redemption link. The
 * view model is taken lazily from the parent MyPrizesPagingFragment, and so is the arguments
 * bundle that records the prize being left. Before navigating away, the page writes its prize id
 * into the parent's arguments, so the pager can return to the same prize when it is recreated.
 */
package com.galrevik.stories.win

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.window.layout.WindowMetricsCalculator
import com.galrevik.stories.R
import com.galrevik.stories.login.WebViewFragment
import com.galrevik.stories.model.BarcodeType
import com.galrevik.stories.model.MyPrize
import com.galrevik.stories.widget.CustomRichTextView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.shape.ShapeAppearanceModel
import app.prizes.MyPrizesViewModel
import app.api.model.BundleUtils
import app.api.model.SlantedEdgeTreatment
import app.api.model.showBarcode

open class PrizeDetailFragment : Fragment() {
    /**
     * Assigned in onViewCreated before bindPrize reads it.
     */
    private lateinit var prize: MyPrize
    /**
     * Resolved on first access and cached for the life of the fragment.
     */
    private val viewModelLazy = lazy { resolveViewModel() }
    /**
     * Fills the card views from prize. Views whose optional data is null keep whatever the layout
     * defines, and the link button appears only when the view model accepts the link.
     */
    private fun bindPrize() {
        val materialCardView = requireView().findViewById<MaterialCardView>(R.id.prize_card)
        val topEdge = SlantedEdgeTreatment(72f, .25f)
        val bottomEdge = SlantedEdgeTreatment(72f, .75f)
        materialCardView.shapeAppearanceModel = ShapeAppearanceModel.Builder()
            .setAllCornerSizes(requireView().getResources().getDimensionPixelSize(R.dimen.prize_card_corner_radius).toFloat())
            .setTopEdge(topEdge)
            .setBottomEdge(bottomEdge)
            .build()
        val prizeTitle = prize.title()
        prizeTitle?.let {
            val prizeTitleTv = requireView().findViewById<TextView>(R.id.prize_title)
            prizeTitleTv.text = it
        }
        val expiryTv = requireView().findViewById<TextView>(R.id.prize_expiration)
        expiryTv.text = prize.expirationString()
        val redemptionDescription = prize.redemptionDescription()
        redemptionDescription?.let {
            val textTv = requireView().findViewById<CustomRichTextView>(R.id.prize_redemption_description)
            textTv.text = it
        }
        // The whole voucher group is toggled, so the code text and barcode are hidden or shown
        // together.
        if (prize.hideVoucherCode()) {
            requireView().findViewById<Group>(R.id.voucher_code_group)!!.visibility = View.GONE
        } else {
            requireView().findViewById<Group>(R.id.voucher_code_group)!!.visibility = View.VISIBLE
            val codeTextTv = requireView().findViewById<TextView>(R.id.voucher_code)
            codeTextTv.text = prize.voucherCode()
            codeTextTv.setOnClickListener {
                // The copied text is the voucher code itself, and the toast confirms the copy.
                BundleUtils.copyToClipboard(requireContext(), "code", prize.voucherCode())
                Toast.makeText(codeTextTv.context, getString(R.string.code_copied), Toast.LENGTH_SHORT).show()
            }
            val barCodeImageView = requireView().findViewById<ImageView>(R.id.barcode_image)
            val screenWidth = WindowMetricsCalculator.getOrCreate()
                .computeCurrentWindowMetrics(requireActivity()).bounds.width()
            // For example, a 1080-pixel-wide window gives a 756-pixel barcode.
            val barcodeSize = (screenWidth * .7).toInt()
            barCodeImageView.showBarcode(prize.voucherCode(), BarcodeType.getBarcodeType(prize.barcodeType()), barcodeSize)
            // A tap on the barcode opens the barcode screen for the same prize.
            barCodeImageView.setOnClickListener { navigateToRedeem(it) }
        }
        val viewModel = viewModel
        if (viewModel.canOpenLink(prize.redemptionLink())) {
            val linkButton = requireView().findViewById<Button>(R.id.redemption_link_button)
            linkButton.visibility = View.VISIBLE
            linkButton.setOnClickListener { openRedemptionLink(it) }
        }
    }

    /**
     * Records the prize in the parent first, then opens the link either in the in-app web view
     * through the activity's nav host or through the view model.
     */
    private fun openRedemptionLink(view: View) {
        putPrizeIdArgument()
        if (prize.openRedemptionLinkInWebView()) {
            val navController = requireActivity().findNavController(R.id.nav_host_fragment)
            navController.navigate(
                R.id.action_open_web_view,
                WebViewFragment.createArguments(prize.redemptionLink(), WebViewFragment.Usage.OTHER, null)
            )
        } else {
            viewModel.openLink(requireActivity(), prize.redemptionLink())
        }
    }

    /**
     * Reuses this fragment's own argument format, so the barcode screen receives the same prize
     * Parcelable.
     */
    private fun navigateToRedeem(view: View) {
        putPrizeIdArgument()
        requireView().findNavController().navigate(R.id.action_show_barcode, PrizeDetailArgsFactory.create(prize))
    }

    // Remembers the current prize in the parent's arguments so the pager reopens on it.
    private fun putPrizeIdArgument() {
        val myPrizePagingFragment = parentFragment as MyPrizesPagingFragment
        val arguments = myPrizePagingFragment.arguments
        // The key and hash formula match the parent's PrizeArgsFactory.create, so the parent's
        // indexOfLastPrize can find this prize again. If the parent has no arguments bundle,
        // nothing is stored.
        arguments?.putInt("prize_id", MyPrize.getCustomUniqueId(prize.prizeId, prize.voucherCode()).hashCode())
    }

    /**
     * Open, so subclasses can supply a view model without going through the parent.
     */
    open val viewModel: MyPrizesViewModel
        get() {
            return viewModelLazy.value
        }

    private fun resolveViewModel(): MyPrizesViewModel {
        // The cast throws ClassCastException unless the fragment is hosted by
        // MyPrizesPagingFragment, whose viewModel must already be assigned.
        val myPrizePagingFragment = parentFragment as MyPrizesPagingFragment
        return myPrizePagingFragment.viewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_prize_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the argument bundle or prize is missing, so pages must be built through
        // PrizeDetailArgsFactory.create.
        prize = requireArguments().getParcelable<MyPrize>(ARG_SELECTED_PRIZE)!!
        bindPrize()
    }

    companion object PrizeDetailArgsFactory {
        private const val ARG_SELECTED_PRIZE = "selected_prize"

        /**
         * Packs the prize under the key that onViewCreated reads back.
         */
        fun create(myPrize: MyPrize): Bundle {
            val bundle = Bundle()
            bundle.putParcelable(ARG_SELECTED_PRIZE, myPrize)
            return bundle
        }
    }
}

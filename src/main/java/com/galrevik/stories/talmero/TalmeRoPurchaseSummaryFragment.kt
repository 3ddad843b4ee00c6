/*
 * Shows a receipt screen after a purchase. It reads the payment type from its arguments, then
 * fills the layout from the activity-scoped TalmeRoViewModel's product, card, currency and
 * discount values. onViewCreated must set paymentType before bindViews runs, because bindViews
 * branches on it. The toolbar navigation arrow and the scan-again button both leave through
 * openTalmeRo, which relaunches the flow through ActionHandler. Callers build the arguments with
 * createArguments so the bundle key matches the one read here.
 */
package com.galrevik.stories.talmero

import com.galrevik.stories.R
import config.ToolbarFragment
import actions.ActionType
import app.api.model.BundleUtils
import app.api.model.formatDate
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.galrevik.stories.api.PaymentDetails.PaymentType
import com.galrevik.stories.main.ActionHandler
import com.galrevik.stories.widget.ButtonWithIconAndOutline
import com.squareup.picasso.Picasso
import app.analytics.ScreenName as AnalyticsScreen
import app.analytics.TrackingDispatcher as AnalyticsTracker

class TalmeRoPurchaseSummaryFragment : ToolbarFragment() {
    /**
     * Scoped to the host activity, so values set by other fragments of that activity, such as the
     * scanner, are read here.
     */
    private val viewModel: TalmeRoViewModel by activityViewModels()
    /**
     * Set only from the arguments bundle; if the fragment has no arguments it stays uninitialized,
     * and the when in bindViews throws on its first read.
     */
    private lateinit var paymentType: PaymentType
    private lateinit var paymentTypeIcon: ImageView

    private lateinit var cardLabel: TextView
    private lateinit var cardNumber: TextView

    private lateinit var purchaseDate: TextView
    private lateinit var purchaseTime: TextView

    private lateinit var amountAndProductType: TextView
    private lateinit var productPrice: TextView
    private lateinit var productImage: ImageView

    private lateinit var purchaseDiscountText: TextView
    private lateinit var purchaseDiscountPrice: TextView

    private lateinit var totalPrice: TextView
    private lateinit var taxLabel: TextView

    private lateinit var brandName: TextView
    private lateinit var brandLogo: ImageView
    private lateinit var scanAgainButton: ButtonWithIconAndOutline

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_purchase_summary, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar.setNavigationOnClickListener { openTalmeRo() }
        setTitle(R.string.screen_title_purchase_summary)
        arguments?.let { args ->
            paymentType = BundleUtils.getSerializable(args, PAYMENT_TYPE, PaymentType::class.java) as PaymentType
        }

        bindViews()

        AnalyticsTracker.trackScreen(requireActivity(), AnalyticsScreen.COKE_N_GO_PURCHASE_SUMMARY)
    }

    private fun bindViews() {
        purchaseDate = requireView().findViewById(R.id.purchase_date)
        purchaseTime = requireView().findViewById(R.id.purchase_time)

        paymentTypeIcon = requireView().findViewById(R.id.payment_type_icon)
        cardLabel = requireView().findViewById(R.id.last_used_card_label)
        cardNumber = requireView().findViewById(R.id.last_used_card)
        amountAndProductType = requireView().findViewById(R.id.amount_and_product_type)
        productImage = requireView().findViewById(R.id.product_image)
        productPrice = requireView().findViewById(R.id.product_price)
        totalPrice = requireView().findViewById(R.id.total_price)
        brandName = requireView().findViewById(R.id.brand_name)
        brandLogo = requireView().findViewById(R.id.brand_logo)
        scanAgainButton = requireView().findViewById(R.id.scan_again_button)
        purchaseDiscountText = requireView().findViewById(R.id.purchase_discount_text)
        purchaseDiscountPrice = requireView().findViewById(R.id.purchase_discount_price)
        // Only CREDITCARD and GOOGLEPAY change the views; any other type leaves the icon, label
        // and card number as the layout defines them.
        when (paymentType) {
            PaymentType.CREDITCARD -> {
                paymentTypeIcon.setImageResource(R.drawable.ac_credit_card)
                cardLabel.text = getString(R.string.coke_and_go_card)
                // The shortened card number comes from the view model's stored card and is shown
                // only for card payments; Google Pay hides this field.
                cardNumber.text = viewModel.card.getCreditCardNumberShort(requireContext())
                cardNumber.visibility = View.VISIBLE
            }

            PaymentType.GOOGLEPAY -> {
                paymentTypeIcon.setImageResource(R.drawable.ic_google_pay_vector)
                cardLabel.text = getString(R.string.coke_and_go_google_pay)
                cardNumber.visibility = View.GONE
            }

            else -> {}
        }

        // The date comes from the device clock at the moment the view is bound, not from any order
        // data, so recreating the view shows a new time.
        val formattedDate = System.currentTimeMillis().formatDate()
        purchaseDate.text = formattedDate

        val product = viewModel.product
        amountAndProductType.text =
            getString(R.string.coke_and_go_summary_title, product.formatAmountAndType(requireContext()))

        productPrice.text = product.formatPrice(requireContext(), viewModel.currency.currencyCode)

        if (viewModel.isDiscounted) {
            purchaseDiscountText.text = getString(R.string.coke_post_discount, viewModel.discount)
            // Reuses the text already set on productPrice, so this must stay after that
            // assignment; the discount row shows the undiscounted price, while formatTotal
            // supplies the total below.
            purchaseDiscountPrice.text = getString(R.string.purchase_discount_price, productPrice.text)

            purchaseDiscountText.visibility = View.VISIBLE
            purchaseDiscountPrice.visibility = View.VISIBLE
            totalPrice.text = product.formatTotal(requireContext(), viewModel.currency.currencyCode)
        } else {
            // With no discount, the total shows the same formatted value as the single product
            // price.
            totalPrice.text = product.formatPrice(requireContext(), viewModel.currency.currencyCode)
        }

        val picassoInstance = Picasso.get()
        val requestCreator = picassoInstance.load(product.imageUrl)
            .placeholder(R.drawable.ic_photo)
            .error(R.drawable.ic_error_outline)
            .fit()

        requestCreator.into(productImage)

        // taxLabel is bound here rather than with the other views, and it must be found before the
        // branch below writes to it.
        taxLabel = requireView().findViewById(R.id.tax_label)
        // Any positive tax shows the tax-included note; a tax of zero or a negative value hides
        // the label entirely.
        if (product.tax > 0) {
            taxLabel.text = getString(R.string.tax_included)
            taxLabel.visibility = View.VISIBLE
        } else {
            taxLabel.visibility = View.GONE
        }

        val productImageRequest = Picasso.get().load(product.imageUrl).fit()
        productImageRequest.into(productImage)

        // Uses the same exit as the toolbar navigation button.
        scanAgainButton.setOnClickListener { openTalmeRo() }
    }

    private fun openTalmeRo() {
        // Both exits relaunch the flow through the COKE_AND_GO action, passing a bundle built by
        // TalmeRoActivity.createArguments(false).
        val action = ActionType.COKE_AND_GO.action
        ActionHandler.launchActionWithBundle(
            requireActivity(),
            action, null, null,
            TalmeRoActivity.createArguments(false)
        )
    }

    companion object Args {
        private const val PAYMENT_TYPE = "payment_type"

        /**
         * Pairs with the read in onViewCreated. Both use PAYMENT_TYPE, and the enum is stored as a
         * Serializable, so the receiver gets it back through BundleUtils.getSerializable.
         */
        fun createArguments(paymentType: PaymentType): Bundle {
            val arguments = Bundle()
            arguments.putSerializable(PAYMENT_TYPE, paymentType)
            return arguments
        }
    }
}

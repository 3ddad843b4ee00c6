package com.galrevik.stories.talmero

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import app.api.model.getParcelableCompat
import com.galrevik.stories.R
import com.galrevik.stories.api.Product
import com.google.android.gms.wallet.PaymentDataRequest
import org.json.JSONObject
import payments.PaymentsUtil

/**
 * The product tapped in the products grid and how to pay for it: by a stored card (the card list,
 * as a purchase) or, when the device is ready for it, by Google Pay, whose sheet the products
 * screen opens on the "gpay_payment" result.
 */
class ProductOverlayFragment() : DialogFragment() {

    /** The product goes into the arguments, which a dialog restored by the system keeps. */
    constructor(product: Product) : this() {
        arguments = bundleOf("product" to product)
    }

    private val product: Product get() = requireArguments().getParcelableCompat("product", Product::class.java)!!
    private val viewModel by activityViewModels<TalmeRoViewModel>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val currencyCode = viewModel.currency.currencyCode
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(product.productName)
            .setMessage(product.formatPrice(requireContext(), currencyCode))
            .setPositiveButton(R.string.coke_and_go_card) { _, _ ->
                findNavController().navigate(R.id.talmero_payment_details_fragment, TalmeRoPaymentDetailsFragment.newArguments(true))
            }
        val request = PaymentsUtil.isReadyToPayRequest()
        if ((requireActivity() as TalmeRoActivity).isReadyToPay && request != null) {
            builder.setNeutralButton(R.string.coke_and_go_google_pay) { _, _ ->
                request.put("transactionInfo", JSONObject().put("totalPriceStatus", "FINAL")
                    .put("totalPrice", product.totalAmount.toString()).put("currencyCode", currencyCode))
                setFragmentResult("gpay_payment", bundleOf("gpay_request" to PaymentDataRequest.fromJson(request.toString())))
            }
        }
        return builder.create()
    }
}

package com.galrevik.stories.talmero

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.api.model.getParcelableCompat
import com.galrevik.stories.R
import com.galrevik.stories.api.Card
import com.galrevik.stories.api.PaymentDetails

/** Asks to pay the current purchase with the tapped card; proceeding authorizes the card payment. */
class TalmeRoPaymentConfirmationOverlay() : DialogFragment() {

    /** The card goes into the arguments, which a dialog restored by the system keeps. */
    constructor(card: Card) : this() {
        arguments = bundleOf("card" to card)
    }

    private val card: Card get() = requireArguments().getParcelableCompat("card", Card::class.java)!!
    private val viewModel by activityViewModels<TalmeRoViewModel>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(card.creditCardName)
            .setMessage(card.getCreditCardNumber(requireContext()))
            .setPositiveButton(R.string.proceed) { _, _ ->
                viewModel.setCard(card)
                findNavController().navigate(R.id.talmeRoPaymentAuthorizationFragment,
                    TalmeRoPaymentAuthorizationFragment.createArguments(PaymentDetails.PaymentType.CREDITCARD))
            }
            .setNegativeButton(R.string.not_now, null)
            .create()
}

/*
 * Shows the user's saved payment cards and lets them delete a card, start adding one, or, while a
 * purchase is in progress, tap a card to open a confirmation overlay. All data comes from the
 * activity-scoped TalmeRoViewModel as LiveData observed against the view lifecycle. Adding a card
 * submits a payment, stores the returned URLs and token, and navigates to TalmeRoAddCardFragment.
 * When the view is rebuilt afterwards, isPaymentFlow is still true, so the stored token is
 * confirmed instead of loading cards, and the cards are reloaded after that. A single loading
 * counter, shared by every request, decides whether the spinner or the content is visible.
 */
package com.galrevik.stories.talmero

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galrevik.stories.R
import com.galrevik.stories.api.Card
import com.galrevik.stories.dialog.DialogFactory
import kotlin.properties.Delegates
import base.BaseFragment
import app.analytics.ScreenName as AnalyticsScreen
import app.analytics.TrackingDispatcher as AnalyticsTracker
import ui.UserMessages as ToastHelper
import t5.CardListener
import t5.CardsAdapter

class TalmeRoPaymentDetailsFragment : BaseFragment() {

    companion object {
        private const val EXTRA_IS_PURCHASING = "IS_PURCHASING"

        /**
         * Builds the bundle that onViewCreated reads; if the key is absent, getBoolean yields
         * false.
         */
        fun newArguments(isPurchasing: Boolean): Bundle {
            val bundle = Bundle()
            bundle.putBoolean(EXTRA_IS_PURCHASING, isPurchasing)
            return bundle
        }
    }

    /**
     * Assigned in onViewCreated from the arguments; it decides whether a card tap opens the
     * overlay and whether submitPayment receives the selected card id.
     */
    private var isPurchaseInProgress: Boolean by Delegates.notNull()

    /**
     * These four are filled by a successful submitPaymentDetails; token is read later by
     * confirmPayment on the next view creation.
     */
    private lateinit var token: String
    private lateinit var redirectUrl: String
    private lateinit var successUrl: String
    private lateinit var failUrl: String

    private lateinit var progressBar: ProgressBar
    private lateinit var cardsRecyclerView: RecyclerView
    private lateinit var cardsUnavailable: Group
    private lateinit var addCardButton: Button
    private lateinit var talmeRoCardsAdapter: CardsAdapter

    /**
     * Counts outstanding requests, and only zero means idle; the initial -1 is reset to 1 by the
     * first beginLoading.
     */
    private var loadingCount = -1
    private val viewModel by activityViewModels<TalmeRoViewModel>()
    /**
     * Fields live on the fragment instance, so this flag survives the view being destroyed and
     * rebuilt across navigation.
     */
    private var isPaymentFlow = false
    /**
     * Read by updateViews only when the count reaches zero.
     */
    private var noCards = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.talmero_payment_check_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.run {
            isPurchaseInProgress = getBoolean(EXTRA_IS_PURCHASING)
        }
        setToolbarTitle(R.string.talmero_payment_details)

        bindViews()

        // Normally the cards are loaded; right after returning from the add-card screen, the
        // pending payment is confirmed instead.
        if (!isPaymentFlow) {
            loadCards()
        } else {
            confirmPayment()
        }

        AnalyticsTracker.trackScreen(requireActivity(), AnalyticsScreen.COKE_N_GO_CARD_LIST)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun loadCards() {
        beginLoading()
        val loadingData = viewModel.getCards()
        // The pair's first value is the success flag and its second is the card list; on failure,
        // noCards keeps its previous value.
        loadingData.observe(viewLifecycleOwner) {
            val result = it.first
            val cards = it.second

            if (result) {
                if (cards.isNotEmpty()) {
                    noCards = false
                    talmeRoCardsAdapter.updateCards(cards)
                } else {
                    noCards = true
                }
            } else {
                DialogFactory.showErrorDialog(requireActivity())
            }
            endLoading()
        }
    }

    private fun bindViews() {
        progressBar = requireView().findViewById(R.id.progressBar)

        addCardButton = requireView().findViewById(R.id.add_card_button)
        addCardButton.setOnClickListener { submitPaymentDetails() }

        cardsUnavailable = requireView().findViewById(R.id.cards_unavailable_group)
        cardsUnavailable.visibility = View.GONE

        cardsRecyclerView = requireView().findViewById(R.id.cards_recycler_view)
        cardsRecyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        talmeRoCardsAdapter = CardsAdapter(object : CardListener {
            override fun onDeleteClick(card: Card) {
                // The confirm callback starts loading here, and deleteCard's observer ends it; on
                // success, loadCards raises the count before that end, so the count goes 1, 2, 1
                // and reaches 0 only when the cards arrive.
                DialogFactory.showDeleteCardDialog(requireActivity(), card.lastDigits) {
                    beginLoading()
                    deleteCard(card)
                }
            }

            override fun onCardClick(card: Card) {
                // Outside a purchase, tapping a card does nothing.
                if (isPurchaseInProgress) {
                    TalmeRoPaymentConfirmationOverlay(card).show(parentFragmentManager,
                        "TalmeRoPaymentConfirmationOverlay")
                }
            }
        })
        cardsRecyclerView.adapter = talmeRoCardsAdapter
    }

    private fun submitPaymentDetails() {
        isPaymentFlow = true

        beginLoading()
        // A card id is sent only in purchase mode; otherwise null is passed.
        viewModel.submitPayment(if (isPurchaseInProgress) viewModel.getSelectedCardId() else null)
            .observe(viewLifecycleOwner) {
                val response = it.first
                val result = it.second
                if (result) {
                    // The fields are kept so that confirmPayment can use the token after the
                    // add-card screen returns.
                    response?.let { paymentResponse ->
                        redirectUrl = paymentResponse.redirectURL
                        successUrl = paymentResponse.returnSuccessUrl
                        failUrl = paymentResponse.returnFailUrl
                        token = paymentResponse.token
                    }
                    findNavController().navigate(R.id.action_navigate_talmeRoAddCardFragment,
                        TalmeRoAddCardFragment.createArguments(redirectUrl, successUrl, failUrl))
                } else {
                    // Nothing was submitted, so a later view rebuild loads the cards again.
                    isPaymentFlow = false
                    DialogFactory.showErrorDialog(requireActivity())
                }
                endLoading()
            }
    }

    private fun deleteCard(card: Card) {
        viewModel.deleteCard(card.cardID).observe(viewLifecycleOwner) { result ->
            when (result) {
                CardResult.DeleteStatus.SUCCESS -> {
                    ToastHelper.show(requireContext(), getString(R.string.talmero_card_delete_success))
                    loadCards()
                }
                else -> {
                    ToastHelper.show(requireContext(), getString(R.string.genericError_message))
                }
            }
            endLoading()
        }
    }

    private fun confirmPayment() {
        beginLoading()

        // Cleared before the request so that a later view rebuild loads the cards rather than
        // confirming again.
        isPaymentFlow = false

        viewModel.confirmPayment(token).observe(viewLifecycleOwner) { result ->
            if (result) {
                ToastHelper.show(requireContext(), getString(R.string.talmero_card_added))
            } else {
                ToastHelper.show(requireContext(), getString(R.string.talmero_card_not_added))
            }

            // loadCards calls beginLoading before the endLoading below, so the count moves 1, 2, 1
            // and the spinner stays until the card list arrives.
            loadCards()

            endLoading()
        }
    }

    private fun beginLoading() {
        // A count of zero or below (including the initial -1) restarts at one.
        loadingCount = if (loadingCount > 0) loadingCount + 1 else 1
        updateViews()
    }

    private fun endLoading() {
        loadingCount -= 1
        updateViews()
    }

    private fun updateViews() {
        // Any nonzero count, including a negative one, falls to the else branch and keeps the
        // spinner showing.
        if (loadingCount == 0) {
            progressBar.visibility = View.GONE
            addCardButton.visibility = View.VISIBLE
            if (noCards) {
                cardsUnavailable.visibility = View.VISIBLE
                cardsRecyclerView.visibility = View.GONE
            } else {
                cardsUnavailable.visibility = View.GONE
                cardsRecyclerView.visibility = View.VISIBLE
            }
        } else {
            progressBar.visibility = View.VISIBLE
            addCardButton.visibility = View.GONE
            cardsUnavailable.visibility = View.GONE
            cardsRecyclerView.visibility = View.GONE
        }
    }

}

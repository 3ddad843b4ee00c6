/*
 * Shows products in a two-column grid and starts a Google Pay checkout when a payment request is
 * posted to this fragment. All state lives in the activity-scoped TalmeRoViewModel, so the product
 * list, selection, token and card written here are shared with other fragments of the same
 * activity. A fragment result under "gpay_payment" carries a PaymentDataRequest, which the view
 * model's payments client loads. The completed task goes to googlePayLauncher, and on success the
 * token is extracted and the app navigates to payment authorization. Tapping a product clears the
 * selection and opens either a coupon overlay or the product overlay directly.
 */
package com.galrevik.stories.talmero

import com.galrevik.stories.api.PaymentDetails
import app.analytics.ScreenName as AnalyticsScreen
import app.analytics.TrackingDispatcher as AnalyticsTracker
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import com.galrevik.stories.R
import com.galrevik.stories.api.Card
import com.galrevik.stories.api.GetProductListDetailsResponse
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.contract.TaskResultContracts
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject
import products.CouponSelectionListener
import products.CouponSelectionOverlay
import com.galrevik.stories.api.Product
import products.ProductAdapter
import products.ProductClickListener

class TalmeRoProductsFragment : BaseFragment() {

    private val viewModel: TalmeRoViewModel by activityViewModels()
    private lateinit var productsRecyclerView: RecyclerView

    /**
     * Registered as a field initializer, so registration happens while the fragment is constructed
     * and before it is started, as the Activity Result API requires. Status codes other than the
     * three handled are dropped without any log.
     */
    private val googlePayLauncher =
        registerForActivityResult(TaskResultContracts.GetPaymentDataResult()) { result ->
            when (result.status.statusCode) {
                // Success
                0 -> {
                    val paymentData = result.result!!
                    Log.i("[Coke&GO]", "Google Pay response received")
                    handleGooglePayData(paymentData)
                }

                // Error reported by the Google Pay API
                1 -> {
                    logError(1, result.status.statusMessage)
                }

                // Internal error
                8 -> {
                    logError(
                        8,
                        "Unexpected non API exception when trying to deliver the task result to an activity!"
                    )
                }
            }
        }

    /**
     * Uses the default locale, and String.format prints a null message as the text "null".
     */
    private fun logError(statusCode: Int, statusMessage: String?) {
        Log.e(
            "[Coke&GO]",
            String.format(
                Locale.getDefault(),
                "Error code: %d, Message: %s",
                statusCode,
                statusMessage
            )
        )
    }

    /**
     * Walks paymentMethodData, then tokenizationData, then token in the JSON from Google Pay. If
     * any level is missing, getJSONObject or get throws JSONException, which is only logged, so no
     * token is stored and no navigation happens.
     */
    private fun handleGooglePayData(paymentData: PaymentData) {
        val paymentInfo = paymentData.toJson()
        try {
            val token = JSONObject(paymentInfo).getJSONObject("paymentMethodData")
                .getJSONObject("tokenizationData")
                .get("token")

            // Token and card are stored before navigating, so the view model already holds them
            // when the authorization screen opens with the GOOGLEPAY payment type.
            viewModel.setPaymentToken(token.toString())
            viewModel.setCard(Card("campus", "1111", "VISA", true, "1111"))

            findNavController().navigate(
                R.id.talmeRoPaymentAuthorizationFragment,
                TalmeRoPaymentAuthorizationFragment.createArguments(PaymentDetails.PaymentType.GOOGLEPAY)
            )
        } catch (e: JSONException) {
            Log.e("handleGooglePayDataLoadSuccess", "Error: $e")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, so the listener is tied to the fragment's lifecycle rather than
        // to its view. A result bundle without a "gpay_request" parcelable is ignored.
        setFragmentResultListener("gpay_payment") { _, result ->
            result.getParcelable<PaymentDataRequest>("gpay_request")
                ?.let { paymentRequest ->
                    val task = viewModel.paymentsClient.loadPaymentData(paymentRequest)
                    val launcher = googlePayLauncher
                    // The launcher runs only once the task has completed and is given the finished
                    // task. The outcome then arrives back in the googlePayLauncher callback above.
                    task.addOnCompleteListener { completedTask -> launcher.launch(completedTask) }
                }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
    {
        return inflater.inflate(R.layout.fragment_talmero_products, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        productsRecyclerView = view.findViewById(R.id.productsRecyclerView)
        productsRecyclerView.layoutManager =
            GridLayoutManager(
                requireContext(),
                2,
                RecyclerView.VERTICAL,
                false
            )

        // The list is read once as a snapshot, so later updates to products() don't rebuild the
        // adapter. A null value is treated as empty and leads to the not-found layout.
        val products = viewModel.products().value ?: arrayListOf()
        if (products.isNotEmpty()) {
            val productListDetails: GetProductListDetailsResponse = viewModel.productListDetails()
            val adapter = ProductAdapter(
                productList = products,
                currencyCode = productListDetails.currencyCode,
                discountMessage = productListDetails.fbfPromo,
                buyXGet1Promo = productListDetails.buyXGet1Promo,
                clickListener = object : ProductClickListener {
                    override fun onProductClick(product: Product) {
                        // Any earlier selection is cleared first, so only a coupon chosen during
                        // this tap leads to selectProduct.
                        viewModel.clearSelection()
                        if (product.hasCoupons() || product.hasFbfCoupons()) {
                            val coupon =
                                CouponSelectionOverlay(product, object : CouponSelectionListener {
                                    // Skipping still opens the product overlay but leaves the
                                    // product unselected.
                                    override fun onCouponSkipped() {
                                        ProductOverlayFragment(product).show(
                                            parentFragmentManager,
                                            "TalmeRoProductOverlay"
                                        )
                                    }

                                    override fun onCouponSelected() {
                                        viewModel.selectProduct(product)
                                        ProductOverlayFragment(product).show(
                                            parentFragmentManager,
                                            "TalmeRoProductOverlay"
                                        )
                                    }
                                })
                            coupon.show(parentFragmentManager, "TalmeRoCouponSelectionOverlay")
                        } else {
                            ProductOverlayFragment(product).show(
                                parentFragmentManager,
                                "TalmeRoProductOverlay"
                            )
                        }
                    }
                }
            )
            productsRecyclerView.adapter = adapter

            productsRecyclerView.visibility = View.VISIBLE
        } else {
            view.findViewById<LinearLayout>(R.id.notFoundProductsLayout).visibility = View.VISIBLE
            // The grid is set INVISIBLE rather than GONE, so it keeps its space in the layout
            // while the empty-state layout is shown.
            productsRecyclerView.visibility = View.INVISIBLE
        }

        // The navigation icon finishes the whole activity instead of popping back within the
        // navigation graph.
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            requireActivity().finish()
        }

        setTitle(R.string.coke_and_go_view_coke_n_go_products)

        // The screen view is reported on every onViewCreated, so coming back to this fragment with
        // a recreated view reports it again.
        AnalyticsTracker.trackScreen(requireActivity(), AnalyticsScreen.COKE_N_GO_PRODUCT_LIST)
    }
}

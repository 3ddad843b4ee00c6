/*
 * Shows a selected prize's voucher code as a barcode image at full screen brightness. onCreateView
 * reads the MyPrize from the "selected_prize" argument. onViewCreated records the window's
 * brightness, draws the barcode at 70% of the window width and tracks the screen. onResume sets
 * brightness to 1.0, and onStop writes the recorded value back.
 */
package com.galrevik.stories.profile

import app.analytics.ScreenName
import app.analytics.TrackingDispatcher
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.window.layout.WindowMetricsCalculator
import base.BaseFragment
import com.galrevik.stories.model.BarcodeType
import com.galrevik.stories.model.MyPrize
import app.api.model.getParcelableCompat
import app.api.model.setScreenBrightness
import app.api.model.showBarcode
import res.LayoutIds
import app.res2.ViewIds

internal class MyPrizeItemBarcodeFragment : BaseFragment() {

    /**
     * Stays -1f until onViewCreated stores the window's value. For WindowManager.LayoutParams, a
     * negative screenBrightness means the user's own setting applies.
     */
    private var originalBrightness = -1f
    private lateinit var myPrize: MyPrize

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // myPrize is set only here. With no arguments it stays uninitialised and onViewCreated
        // throws, and the !! throws if the key is absent.
        arguments?.apply {
            myPrize =
                getParcelableCompat("selected_prize", MyPrize::class.java)!!
        }
        return inflater.inflate(LayoutIds.layout_prize_item_barcode__t, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Maximum brightness while the barcode is shown
        requireActivity().setScreenBrightness(1.0f)
    }

    override fun onStop() {
        // Returning device's default brightness
        requireActivity().setScreenBrightness(originalBrightness)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This read happens before onResume raises the brightness, so it captures the value in
        // force when the view was created.
        originalBrightness = requireActivity().window.attributes.screenBrightness
        val barcodeWidth =
            (WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(requireActivity()).bounds.width() * 0.7).toInt()
        view.findViewById<ImageView>(ViewIds.myPrizeItem__selfImageBarcode).showBarcode(
            myPrize.voucherCode(), BarcodeType.getBarcodeType(myPrize.barcodeType()), barcodeWidth
        )

        TrackingDispatcher.trackScreen(requireActivity(), ScreenName.MY_PRIZE_ITEM_BARCODE_SCREEN)
    }
}

/*
 * Plugs a QR-code handler into the shared scanner. A barcode whose text starts with the configured
 * URL prefix and contains the qr, sn and coolerType keys is parsed into the activity-scoped
 * TalmeRoViewModel. The screen then moves to order review. Matching and handling both happen
 * inside one call of matches, which posts the view-model updates and the navigation to the UI
 * thread.
 */
package com.galrevik.stories.talmero

import com.galrevik.stories.R
import com.galrevik.stories.AppConfig
import app.api.model.addAllOrMoveToEnd
import android.net.Uri
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.galrevik.stories.cameraX.scan.ResultProcessor
import com.galrevik.stories.cameraX.scan.ScanQRFragment
import com.google.mlkit.vision.barcode.common.Barcode
import app.analytics.ScreenName as AnalyticsScreen
import app.analytics.TrackingDispatcher as AnalyticsTracker

class TalmeRoScanFragment : ScanQRFragment() {
    val viewModel: TalmeRoViewModel by activityViewModels()

    /**
     * These are the query parameter names expected in the scanned URL; the same keys drive both
     * the presence check and the value extraction.
     */
    private val qrKey: String = "qr"
    private val serialKey: String = "sn"
    private val coolerTypeKey: String = "coolerType"

    override fun onScannerOpened() {
        AnalyticsTracker.trackScreen(requireActivity(), AnalyticsScreen.COKE_N_GO_SCANNER)
    }

    /**
     * A null prefix means no URL is configured, and matches then rejects every code.
     */
    fun getUrlPrefix(): String? {
        return AppConfig.getTalmeRoUrl()
    }

    /**
     * This is a plain substring test over the whole URL, so a key counts as present even if it
     * appears only in the path or inside another parameter's value.
     */
    private fun hasRequiredParams(url: String): Boolean {
        return url.contains(qrKey) && url.contains(coolerTypeKey) && url.contains(serialKey)
    }

    override fun registerProcessors(processors: HashSet<ResultProcessor>) {
        processors.addAllOrMoveToEnd(listOf(object : ResultProcessor() {
            override fun getName(): String {
                return "TalmeRo QR code processor"
            }

            override fun matches(result: Any): Boolean {
                val toProcess = result as Barcode
                // Only QR codes (format 256) are handled
                if (toProcess.format != 256) return false
                val url = toProcess.rawValue ?: ""
                var handled = false

                getUrlPrefix()?.let { prefix ->
                    if (url.startsWith(prefix) && hasRequiredParams(url)) {
                        // The view-model setters and the navigation touch UI state, so they are
                        // posted to the UI thread instead of running on the caller's thread.
                        requireActivity().runOnUiThread {
                            val uri = Uri.parse(url)
                            viewModel.setQrCode(uri.getQueryParameter(qrKey).toString())
                            viewModel.setSerialNumber(uri.getQueryParameter(serialKey).toString())
                            viewModel.setCoolerType(
                                TalmeRoViewModel.CoolerType.fromValue(
                                    uri.getQueryParameter(coolerTypeKey).toString()
                                )
                            )

                            // Navigation happens after all three values are stored, so they are
                            // already set when the review destination opens.
                            findNavController().navigate(R.id.action_go_to_coke_n_go_review_order)
                        }
                        // This is set before the posted block has run, so returning true means the
                        // code was accepted, not that navigation finished.
                        handled = true
                    }
                }

                return handled
            }
        }))
    }
}

package com.galrevik.stories.talmero

import com.galrevik.stories.R
import core.AppConfig
import utils.ProcessorUtils
import android.net.Uri
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.galrevik.stories.cameraX.scan.ScanProcessor
import com.galrevik.stories.cameraX.scan.ScanQRFragment
import barcode.ScanResult
import analytics.AnalyticsScreen
import analytics.AnalyticsTracker

class TalmeRoScanFragment : ScanQRFragment() {
    val viewModel: TalmeRoViewModel by activityViewModels()

    private val qrKey: String = "qr"
    private val serialKey: String = "sn"
    private val coolerTypeKey: String = "coolerType"

    override fun onScannerOpened() {
        AnalyticsTracker.trackScreen(requireActivity(), AnalyticsScreen.COKE_N_GO_SCANNER)
    }

    override fun getUrlPrefix(): String? {
        return AppConfig.getTalmeRoUrl()
    }

    /**
     * Substring test on the raw URL. Each key only has to appear somewhere in the text, not as a
     * parsed query parameter.
     */
    private fun hasRequiredParams(url: String): Boolean {
        return url.contains(qrKey) && url.contains(coolerTypeKey) && url.contains(serialKey)
    }

    override fun addProcessors(processors: HashSet<ScanProcessor<ScanResult>>) {
        ProcessorUtils.add(processors, listOf(object : ScanProcessor<ScanResult>() {
            override fun getName(): String {
                return "TalmeRo QR code processor"
            }

            public override fun accept(toProcess: ScanResult): Boolean {
                // Only QR codes (format 256) are handled
                if (toProcess.format() != 256) return false
                val url = toProcess.text() ?: ""
                var handled = false

                // With no configured prefix, no scan is handled and accept returns false.
                getUrlPrefix()?.let { prefix ->
                    if (url.startsWith(prefix) && hasRequiredParams(url)) {
                        // View model updates and navigation are posted to the UI thread. accept
                        // returns true right after posting, before they run.
                        requireActivity().runOnUiThread {
                            val uri = Uri.parse(url)
                            // Query values are read after the prefix and key checks have passed.
                            viewModel.setQrCode(uri.getQueryParameter(qrKey).toString())
                            viewModel.setSerialNumber(uri.getQueryParameter(serialKey).toString())
                            viewModel.setCoolerType(
                                TalmeRoViewModel.CoolerType.fromValue(
                                    uri.getQueryParameter(coolerTypeKey).toString()
                                )
                            )

                            findNavController().navigate(R.id.action_go_to_coke_n_go_review_order)
                        }
                        handled = true
                    }
                }

                return handled
            }
        }))
    }
}

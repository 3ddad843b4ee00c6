/*
 * When invoked, passes its ad layer to host.updateAdLayer with null and false.
 */
package app.story.ui

class AdLoadRetryAction(
    private val host: AdLayerHost,
    private val adView: AdLayerView
) : () -> Unit {
    override fun invoke() {
        host.updateAdLayer(adView, null, false)
    }
}

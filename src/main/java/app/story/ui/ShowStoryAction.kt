/*
 * Deferred action that shows the captured image layer view on the host without instant focus.
 */
package app.story.ui

/**
 * Shows [item] on [layer].
 */
internal class ShowStoryAction(private val layer: AdLayerHost, private val item: ImageLayerView) : () -> Unit {
    override fun invoke() {
        layer.showLayer(item, instantFocus = false)
    }
}

/*
 * Deferred action that shows the captured non-toggle layer view on the host without instant focus.
 */
package app.story.ui

/**
 * Shows [item] on [layer].
 */
internal class ShowLayerWithDataAction(private val layer: AdLayerHost, private val item: NonToggleLayerView) : () -> Unit {
    override fun invoke() {
        layer.showLayer(item, instantFocus = false)
    }
}

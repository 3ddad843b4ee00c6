/*
 * Deferred action that shows the chat layer view, leaving instantFocus at showLayer's default.
 */
package app.story.ui

/**
 * Shows [item] on [layer].
 */
internal class ShowLayerWithFlagsAction(private val layer: AdLayerHost, private val item: ChatLayerView) : () -> Unit {
    override fun invoke() {
        layer.showLayer(item)
    }
}

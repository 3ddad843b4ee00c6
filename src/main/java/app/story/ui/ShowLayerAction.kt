/*
 * Deferred action: when invoked, shows the captured story item on the host without instant focus.
 */
package app.story.ui

internal class ShowLayerAction(private val layer: AdLayerHost, private val item: StoryItem) :
    () -> Unit {
    override fun invoke() {
        layer.showLayer(item, instantFocus = false)
    }
}

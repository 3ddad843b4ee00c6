/*
 * Marks the layer LoadFailed so later loadItem calls replay the failure, then notifies.
 */
package app.story.ui

internal class LayerLoadFailAction(
    private val layer: StoryLayer
) : () -> Unit {
    override fun invoke() {
        layer.currentState = StoryLayer.LoadState.LoadFailed
        layer.onLayerLoadFail?.invoke()
    }
}

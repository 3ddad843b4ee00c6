package app.story.ui

/**
 * Notifies [AdLayerHost.onUserInteractionEnded] that the user interaction has ended.
 */
internal class NotifyInteractionEnded(private val layer: AdLayerHost) : () -> Unit {
    override fun invoke() {
        // No-op when onUserInteractionEnded is null.
        layer.onUserInteractionEnded?.invoke()
    }
}

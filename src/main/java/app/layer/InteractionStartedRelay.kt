package app.layer

/**
 * Lambda que reenvía el evento a
 * onUserInteractionStarted del container.
 */
class InteractionStartedRelay(
    private val layer: StoryLayerContainer
) : Function0<Unit> {
    /**
     * Does nothing when onUserInteractionStarted is unset on the container.
     */
    override fun invoke() {
        layer.onUserInteractionStarted?.invoke()
    }
}

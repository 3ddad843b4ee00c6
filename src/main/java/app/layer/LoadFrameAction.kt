package app.layer

/**
 * Lambda que llama a updateLayer(frame)
 * con los demás argumentos por defecto.
 */
class LoadFrameAction(
    private val layer: StoryLayerContainer,
    private val frame: FrameLayer
) : Function0<Unit> {
    /**
     * Other updateLayer parameters take their defaults, unlike the show/hide actions.
     */
    override fun invoke() {
        layer.updateLayer(frame)
    }
}

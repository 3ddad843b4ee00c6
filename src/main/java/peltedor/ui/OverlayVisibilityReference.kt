/*
 * Forwards a show or hide flag to the receiver's overlay visibility change handler.
 */
package peltedor.ui

internal class OverlayVisibilityReference(
    private val receiver: PeltedorZentaBexView
) : (Boolean) -> Unit {
    override fun invoke(shouldShow: Boolean) {
        receiver.onOverlayVisibilityChange(shouldShow)
    }
}

/*
 * Forwards each call to the receiver's controls visibility toggle.
 */
package peltedor.ui

internal class ControlsToggleReference(
    private val receiver: PeltedorZentaBexView
) : () -> Unit {
    override fun invoke() {
        receiver.onControlsVisibilityToggle()
    }
}

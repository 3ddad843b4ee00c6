/*
 * A no-argument action that turns horizontal scrolling back on for the story view's layer
 * container.
 */
package peltedor.ui

internal class EnableHorizontalScrollAction(private val storyView: PeltedorZentaBexView) :
    () -> Unit {

    override fun invoke() {
        storyView.layerContainerOf().apply {
            horizontalScrollActive = true
        }
    }
}

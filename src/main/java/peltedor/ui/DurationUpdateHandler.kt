/*
 * Stores a reported duration as a Long on the presenter's current story item, then signals that
 * the story is visible.
 */
package peltedor.ui

internal class DurationUpdateHandler(
    private val presenter: PeltedorZentaBexView
) : (Int?) -> Unit {
    override fun invoke(generatedDuration: Int?) {
        presenter.peltedorItemOf()?.duration = generatedDuration?.toLong()
        presenter.onStoryVisible()
    }
}
